/*
 * Drives the application logic's update check twice through the Logics harness. The first call
 * uses a low client version and must return a tip-upgrade answer, set the new-version flag and
 * raise both the About and home tips. The second call passes back the version string that the
 * first answer returned in info[1]. It must then clear the flag and the About tip. The two calls
 * must run in this order, because the second one reuses a value that only the first produces.
 */
package com.huawei.musiclogic.service.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.schedule.center.LogicCenter.LogicType;
import com.huawei.musiclogic.tools.tip.TipsMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The update check marks a newer client (and the About tip) until the latest one runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApplicationLogicTest {
    @Test
    public void anOlderClientIsToldOfTheNewVersion() throws Exception {
        Logics.start();
        IApplicationLogic application = Logics.logic(LogicType.ApplicationLogic);
        Logics old = new Logics();
        application.checkUpdate(old.input(), "1.0.0");
        assertTrue(old.awaitResult().output.resultCode, old.output.success);
        assertEquals(IApplicationLogic.UpgradeType.TIP_UPGRADE, old.info[0]);
        assertTrue(application.hasNewAppVersion());
        assertTrue(TipsMgr.getInstance().getTip(TipsMgr.TipType.setting_about_tip, null));
        assertTrue(TipsMgr.getInstance().getTip(TipsMgr.TipType.home_tip, null));

        Logics latest = new Logics();
        // Sending back info[1] from the first answer makes this client the latest one, so every
        // marker set above must now be undone.
        application.checkUpdate(latest.input(), (String) old.info[1]);
        assertEquals(IApplicationLogic.UpgradeType.NO_UPGRADE, latest.awaitResult().info[0]);
        assertFalse(application.hasNewAppVersion());
        assertFalse(TipsMgr.getInstance().getTip(TipsMgr.TipType.setting_about_tip, null));
    }
}
