/*
 * Checks video playback and sharing. A media-info provider records every data source the shadow
 * MediaPlayer is given. The video's content is fetched through the music logic, and
 * PlayerMVActivity is started with it serialized in the key_musiccontent extra. Robolectric
 * creates no real surface, so the test fires the surface callbacks itself before expecting the
 * platform's video URL among the recorded sources. It then opens the share menu and checks the
 * data string of the activity that the system share starts.
 */
package com.music.base.ui.app.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drabevex.truemusic.R;
import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.Phone;

/**
 * A music video's item opens PlayerMVActivity, which plays the video URL the platform gives; its share
 * gives the video's text and link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Phone.PostedCallState.class)
public class MusicVideoTest {
    @Test
    public void aVideoPlays() throws Exception {
        // Written by the provider callback and scanned by the polling check, so a copy-on-write
        // list keeps a scan from failing when a source is added meanwhile.
        List<String> played = new CopyOnWriteArrayList<>();
        // Each source's URL is read by reflection from its dataSource field, and every source
        // reports 125000 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(org.robolectric.util.ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(125000, 0);
        });
        Phone.freeStorage();
        Phone.onWifi();
        Screens.tabMain();
        // The query answers into found.input(); awaitResult returns that answer, and its first
        // info entry is the video's MusicContent.
        Logics found = new Logics();
        ((IMusicLogic) Logics.logic(LogicCenter.LogicType.MusicLogic)).queryMusicVideoById(found.input(), "V0001");
        MusicContent video = (MusicContent) found.awaitResult().info[0];
        // the extras a video item opens the player with
        Screens.device.start(new Intent(RuntimeEnvironment.getApplication(), PlayerMVActivity.class)
                .putExtra("key_musiccontent", JsonUtil.musicContentToStr(video)));
        PlayerMVActivity screen = Screens.next(PlayerMVActivity.class);
        // the system creates the video's surface
        List<android.view.View> surfaces = Screens.find(Screens.content(screen), v -> v instanceof SurfaceView);
        assertTrue("a video surface", !surfaces.isEmpty());
        SurfaceView surface = (SurfaceView) surfaces.get(0);
        // Every callback registered on the fake holder gets surfaceCreated, which a real surface
        // would trigger once the system created it.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Polled because the data source is set only after the surface exists and the platform's
        // URL has been fetched.
        assertTrue("plays the platform's video URL", Screens.waitFor(() -> played.stream().anyMatch(u -> u.contains("/platform/media/video.mp4?code="))));

        // shared to Line: the video's text and link
        screen.findViewById(R.id.player_title_right_icon).performClick();
        // Two menus in turn: the share entry, then the entry that hands the text to a system app.
        assertTrue(Screens.menu(Screens.text(R.string.gui_common_pagelist_menu_share)));
        assertTrue(Screens.menu(Screens.text(R.string.gui_common_pagelist_menu_share_sysapp)));
        // The system share starts an activity whose data string carries the message text and link;
        // getNextStartedActivity takes it from Robolectric's record.
        String line = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        assertTrue(line, line.contains("Morning Light (Video) by Mali Sun<http://share.example/video.html?id=V0001&sns=other&K="));
    }
}
