/*
 * Follows a song's "offline streaming" menu entry in two situations. For a user without a package,
 * the test waits for the prompt dialog, closes it and checks that the offline songs screen shows
 * its empty layout. For a signed-in user holding a package, it tracks two downloads through an
 * observer on the download logic. Every task must end Complete with a non-empty file. With the
 * network then removed, tapping one song must play it from the directory that holds its downloaded
 * file. Two helpers share the navigation steps: offline opens a song's menu from the search
 * results, and offlineSongs opens the offline songs screen from My Music.
 */
package com.music.base.ui.mymusic.offline;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.DownloadListObserver;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.music.base.ui.Screens;
import com.music.base.ui.mymusic.main.MyMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import host.Host;
import host.Phone;
import standin.PlatformHandler;

/**
 * A song's "offline streaming" without an offline package first orders the free trial, which
 * billing leaves unpaid, so the gate's own prompt shows and OfflineStreamingActivity stays empty.
 * For a subscriber it downloads two songs (tasks, progress, files) into OfflineStreamingActivity,
 * and one plays from its file with the network off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineTest {
    /**
     * Fetched once per test instance and used both to watch unfinished tasks and to count finished
     * ones.
     */
    private final IDownloadLogic downloads = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    /** Taps "offline streaming" in the menu of the song that the search for text finds. */
    private static void offline(FragmentActivity main, String text, String name) {
        ListView results = Screens.search(main, text, name);
        Screens.row(results, name).findViewById(R.id.item_music_more_layout).performClick();
        // The menu entry is chosen by its label, so the helper fails here if the song's menu does
        // not offer it.
        assertTrue("the song's menu", Screens.waitFor(() -> Screens.menu(Screens.text(R.string.gui_common_pagefield_offline_streaming))));
    }

    private static OfflineStreamingActivity offlineSongs(FragmentActivity main) {
        MyMusicActivity myMusic = Screens.tab(main, 2, MyMusicActivity.class);
        ListView rows = myMusic.getView().findViewById(R.id.mymusic_list_view);
        // The offline streaming row is clicked once it exists, and the screen it starts is
        // returned.
        assertTrue(Screens.waitFor(() -> Screens.clickRow(rows, Screens.text(R.string.gui_mymusic_pagefield_offline_streaming))));
        return Screens.next(OfflineStreamingActivity.class);
    }

    @Test
    public void withoutPackageTheGatePromptASubscriberOfflinesTwoSongsAndPlaysOneOffline() throws Exception {
        // Taken at the start and read at the end to find the source that the player used.
        List<String> played = Screens.playedSources();
        Phone.freeStorage();
        // Device storage and Wi-Fi are set before the app starts. RecentTest shows that mobile
        // data keeps songs from streaming.
        Phone.onWifi();
        FragmentActivity main = Screens.tabMain();
        offline(main, "river", "River Song");
        String prompt = Screens.text(R.string.gui_alert_error_msg_to_logout);
        assertTrue("the gate's prompt", Screens.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The checks allow for no dialog yet, or one that has already closed, before the
            // description text is compared.
            TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_desp);
            return text != null && prompt.contentEquals(text.getText());
        }));
        // The prompt is closed through its own close button before the offline list is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_retry_sub_close).performClick();
        OfflineStreamingActivity none = offlineSongs(main);
        assertTrue("no offline songs", Screens.waitFor(() -> none.findViewById(R.id.empty_layout) != null
                && none.findViewById(R.id.empty_layout).isShown()));
        Screens.back();

        // a user who holds the Music Club package, which allows offline streaming, signs in
        PlatformHandler.orderedPackage("66812345678", "1000000000130012");
        // Sign-in follows the package order, so the signed-in user already holds it.
        Screens.login("812345678", "secret1");
        // the download progress of each song, as the offline songs' screen follows it
        Map<String, DownloadTask> progress = new ConcurrentHashMap<>();
        CommonInput monitor = new CommonInput("OfflineTest", null);
        // Each report overwrites the entry for its song name, so the map keeps the latest state of
        // each task.
        DownloadListObserver observer = list -> list.forEach(task -> progress.put(task.getMusic().getMusicName(), task));
        monitor.setDownloadListObserver(observer);
        // The monitor is set up before either song is queued, so it reports both downloads from
        // the start.
        downloads.monitorUnfinishedTasks(monitor, DownloadTask.DownloadType.OfflineStreaming);
        offline(main, "river", "River Song");
        offline(main, "morning", "Morning Light");
        // Both downloads are waited for together, since they were queued one right after the
        // other.
        assertTrue("two songs downloaded", Screens.waitFor(() -> downloads.queryFinishedOfflineDownloadTasks().size() == 2));
        for (String name : new String[] {"River Song", "Morning Light"}) {
            DownloadTask task = progress.get(name);
            assertTrue(name + " went from the downloading list to complete, into its file", task != null
                    && task.getStatus() == DownloadTask.Status.Complete && new File(task.getLocalPath()).length() > 0);
        }

        OfflineStreamingActivity offline = offlineSongs(main);
        ListView songs = offline.findViewById(R.id.offline_content_detail_listview);
        assertTrue("offline songs", Screens.waitFor(() -> Screens.row(songs, "River Song") != null && Screens.row(songs, "Morning Light") != null));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network leaves the device with no connection before the tap, so playback
        // cannot fetch the song over the network.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(Screens.clickRow(songs, "River Song"));
        IPlayerLogic player = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        // The directory holding River Song's downloaded file is the place the played source must
        // come from.
        File cache = new File(progress.get("River Song").getLocalPath()).getParentFile();
        assertTrue("plays its file offline", Screens.waitFor(() -> player.isPlaying() && "River Song".equals(player.getCurPlayMusic().getMusicName())
                && played.stream().anyMatch(source -> new File(source).isFile() && cache.equals(new File(source).getParentFile()))));
        // A screenshot of the offline songs screen is saved under the name "OfflineTest-offline".
        Host.screenshot(offline, "OfflineTest-offline");
    }
}
