/*
 * Runs a play-cache download from start to finish. The music logic finds a song, and its present
 * id for the full track is derived. The download logic then returns a play URL for that id. A play
 * task built from the same song gets that URL and is cached, while an observer records its
 * lifecycle events. The test waits for completion and checks that the local file has content. It
 * then asks for finished cache tasks with the same id, URL type and quality and expects exactly
 * this one.
 */
package com.huawei.musiclogic.service.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter.LogicType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.DownloadTaskObserver;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.config.GlobalConstants.MusicConstants.MusicType;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.Host;

/** The play cache: a song's play URL from the platform, fetched into the cache and recorded for the player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadLogicTest {
    @Test
    public void aStreamedSongIsCachedAndFoundAgain() throws Exception {
        Logics.start();
        IMusicLogic music = Logics.logic(LogicType.MusicLogic);
        Logics found = new Logics();
        music.queryMusicByMusicId(found.input(), "M0003");
        MusicContent content = (MusicContent) found.awaitResult().info[0];
        String present = AppTool.getPresentId(content, MusicType.FullTrack);

        IDownloadLogic download = Logics.logic(LogicType.DownloadLogic);
        Logics url = new Logics();
        // The id, URL type and quality given here match the later finished-task query, which looks
        // tasks up by the same three values.
        download.getMusicPlayUrl(url.input(), present, DownloadTask.UrlType.full, DownloadTask.QualityType.normal);
        assertTrue(url.awaitResult().output.resultCode, url.output.success);

        DownloadTask task = DownloadTask.genPlayTask(content, MusicType.FullTrack, DownloadTask.QualityType.normal,
                DownloadTask.UrlType.full);
        // The play URL comes back in info[1] of the URL result; without it the task would have no
        // address to fetch.
        task.setUrl((String) url.info[1]);
        // Synchronized because the observer adds events while the test thread reads the list in
        // its wait.
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        CommonInput input = new CommonInput(this, null);
        DownloadTaskObserver observer = new DownloadTaskObserver() {
            public void onCancel(DownloadTask t) { events.add("cancel"); }
            public void onComplete(DownloadTask t) { events.add("complete"); }
            public void onStart(DownloadTask t) { events.add("start"); }
            public void onPause(DownloadTask t) { events.add("pause"); }
            public void onConnError(DownloadTask t) { events.add("error"); }
            // Progress callbacks add nothing, so the list holds only state changes.
            public void onProgress(DownloadTask t) { }
        };
        input.setDownloadTaskObserver(observer);
        download.cacheMusic(input, task);

        // The event list is the assertion message, so a timeout shows whether an error, pause or
        // cancel arrived instead of completion.
        assertTrue(events.toString(), Host.idleUntil(() -> events.contains("complete"), 20000));
        assertTrue(new File(task.getLocalPath()).length() > 0);
        List<DownloadTask> cached = download.queryFinishedCacheDownloadTasks(present, DownloadTask.UrlType.full,
                DownloadTask.QualityType.normal);
        assertEquals(1, cached.size());
        assertEquals(task.getLocalPath(), cached.get(0).getLocalPath());
    }
}
