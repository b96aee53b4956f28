/*
 * Drives a song's share menu in the player to the clipboard, Line, Twitter and Facebook, and
 * checks each outgoing link or result. It then shares three detail screens to Line through
 * lineText. score reads the user's points before and after the Facebook share, which must raise
 * them by exactly 10. Screens are started on Screens.device and taken with Screens.next. Line and
 * Twitter intents are read from the shadow application's queue of started activities, so each
 * share must leave its intent there before the next one is read.
 */
package com.music.base.ui.app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabevex.truemusic.R;
import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;
import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.Screens;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import host.Phone;

/**
 * A song shared from the player to Line, Twitter, the clipboard and Facebook, which earns points; an album,
 * an artist and a playlist shared to Line.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Asks the account for the user profile through a fresh Logics input and blocks on awaitResult
     * before parsing the score, so the read sees the answer to this request. parseInt throws if
     * the score is not a decimal number.
     */
    private int score() {
        Logics profile = new Logics();
        Screens.account().getUserProfile(profile.input());
        profile.awaitResult();
        return Integer.parseInt(Screens.account().getUserProfile().getMusicUserInfo().getUserScore());
    }

    /**
     * Taps the player's share button, then Screens.menu must report true for the entry with the
     * item's text. The test stops at once when the menu lacks that entry.
     */
    private void share(PlayerActivity player, int item) {
        player.findViewById(R.id.player_share_btn).performClick();
        assertTrue(Screens.menu(Screens.text(item)));
    }

    /** The Line text of the share button of a detail screen, once the screen has its content. */
    private String lineText(Class<? extends Activity> type, Intent extras, String name) {
        Screens.device.start(extras.setClass(app, type));
        Activity screen = Screens.next(type);
        // One-element array so the lambda can store the last Line text and the method can return
        // it after waitFor.
        String[] text = {""};
        // Retried by waitFor until the Line text names the item. Before the screen has its
        // content, the share starts no intent or gives a text without the name.
        assertTrue(type.getSimpleName() + " shared", Screens.waitFor(() -> {
            while (shadowOf(app).getNextStartedActivity() != null) {
                // the screens started before
            }
            screen.findViewById(R.id.oper_share_btn).performClick();
            Screens.menu(Screens.text(R.string.gui_common_pagelist_menu_share_sysapp));
            // This is null when the share started nothing. It becomes the empty string, so
            // contains is false and waitFor tries again.
            Intent line = shadowOf(app).getNextStartedActivity();
            text[0] = line == null ? "" : line.getDataString();
            return text[0].contains(name);
        }));
        // Leaves the detail screen so the next call starts its own screen from the same place.
        Screens.back();
        return text[0];
    }

    @Test
    public void shareASong() throws Exception {
        Phone.freeStorage();
        Phone.onWifi();
        Screens.tabMain();
        MusicContent song = new MusicContent();
        song.setMusicCode("M0001");
        song.setMusicName("Morning Light");
        // The player takes its song as JSON in key_musiccontent. Only the code and name are set,
        // and the code M0001 reappears as the id in the expected links.
        Screens.device.start(new Intent(app, PlayerActivity.class).putExtra("key_musiccontent", JsonUtil.musicContentToStr(song)));
        PlayerActivity player = Screens.next(PlayerActivity.class);
        // Prefix of every song link. What follows K= is not checked, so the assertions use
        // startsWith or contains.
        String link = "http://share.example/song.html?id=M0001&K=";

        share(player, R.string.gui_common_pagelist_menu_copy_url);
        // The copied text is the first item of the clipboard's primary clip. It must carry the
        // song link and end with the copy type.
        String copied = String.valueOf(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertTrue(copied, copied.startsWith(link) && copied.endsWith("&type=copy"));
        assertEquals(Screens.text(R.string.gui_common_pagelist_copy), Screens.lastToast());

        share(player, R.string.gui_common_pagelist_menu_share_sysapp);
        // peek reads the Line intent without taking it from the started-activity queue.
        Intent line = shadowOf(app).peekNextStartedActivity();
        assertTrue(line.getDataString(), line.getDataString().startsWith("line://msg/text/") && line.getDataString().contains("Morning Light"));
        Screens.device.step();

        share(player, R.string.gui_common_pagelist_menu_share_twitter);
        Intent tweet = shadowOf(app).peekNextStartedActivity();
        // Twitter gets the link inside the text query parameter of its intent's URI.
        assertTrue(tweet.getData().getQueryParameter("text").contains(link));
        Screens.device.step();

        // Points before the Facebook share, kept for the later comparison.
        int before = score();
        share(player, R.string.gui_common_pagelist_menu_share_facebook);
        Screens.next(FacebookShareActivity.class);
        // Facebook's share page (the system's browser part) posts and answers with the post's id
        Activity facebook = Screens.next(FacebookActivity.class);
        Bundle posted = new Bundle();
        posted.putString("post_id", "10001_20002");
        // The result intent carries the post id in the protocol form that the Facebook SDK reads
        // back, as a real share page would answer.
        facebook.setResult(Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(facebook.getIntent(), posted, null));
        facebook.finish();
        // The player must be on top again before the points are polled.
        assertTrue("back to the player", Screens.device.runUntil(a -> a == player, Screens.WAIT));
        assertTrue("points for the share", Screens.waitFor(() -> score() == before + 10));

        // an album, an artist and a playlist: each its own text and link
        assertTrue(lineText(AlbumDetailActivity.class, new Intent().putExtra("key_album_id", "AL01"), "Morning Light by Mali Sun")
                .contains("<http://share.example/album.html?id=AL01&K="));
        // An artist's Line text carries its singer link with the artist's id.
        assertTrue(lineText(SingerDetailActivity.class, new Intent().putExtra("key_singer_id", "S02"), "Boon River")
                .contains("<http://share.example/singer.html?id=S02&K="));
        // the public playlist as the home column opens it
        assertTrue(lineText(ListDetailActivity.class, new Intent().putExtra("key_list_id", "P01").putExtra("key_list_type", 2)
                .putExtra("key_is_public", true), "Rainy Day").contains("<http://share.example/list.html?id=P01&K="));
    }
}
