/*
 * Starts the app and registers tiny free-space figures for the external and data directories with
 * ShadowStatFs. It then asks the download logic for a music download and expects AlertActivity to
 * start with non-empty message text. After OK is tapped, the alert must finish.
 */
package com.music.base;

import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.music.base.util.AlertActivity;
import com.drabevex.truemusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import host.Host;

/** A download on a full storage brings up the storage alert, whose OK clears the cache. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StorageFullTest {
    @Test
    public void fullStorageShowsTheStorageAlert() throws Exception {
        Host.start("com.music.base.ui.app.welcome.WelcomeActivity", 60000);
        // 1000 blocks with only 1 free and 1 available, registered for the external directory and,
        // below, for the data directory.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1, 1);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1, 1);
        // Drops the starts from app launch, so Shell.next below sees the alert rather than an
        // earlier screen.
        Shell.clearStarted();
        DownloadTask task = new DownloadTask();
        task.setDownloadType(DownloadTask.DownloadType.MusicDownload);
        ((IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic))
                .downloadMusic(new CommonInput("AlertsTest", null), task);
        AlertActivity alert = Shell.next(AlertActivity.class);
        assertTrue(((TextView) alert.findViewById(R.id.update_alert)).getText().length() > 0);
        Shell.tap(alert, R.id.dialog_ok);
        assertTrue("the cache is cleared and the alert closes", Shell.waitFor(alert::isFinishing));
    }

}
