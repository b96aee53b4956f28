package com.music.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.drabevex.truemusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

/** J37: when the platform no longer knows the session, the screen asks to log in again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SessionExpiredTest {
    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        Activity welcome = Host.start("com.music.base.ui.app.welcome.WelcomeActivity", 60000);
        ShareData.getInstance().saveString(ShareData.KEY_SID, "expired-session");
        ((IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic))
                .getUserProfile(new CommonInput("AlertsTest", null));
        assertTrue("the re-login prompt shows", Shell.waitFor(() -> prompt() != null));
        Shell.clearStarted();
        prompt().findViewById(R.id.alertdialog_btn_positiveButton).performClick();
        Host.idleUntil(() -> false, 300);
        assertFalse("logged out", ((IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic)).isLogin());
        String next = Shell.nextIntent().getComponent().getClassName();
        assertTrue(next, next.endsWith("WelcomeActivity") || next.endsWith("LoginActivity"));
        welcome.finish();
    }

    private static Dialog prompt() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing()
                && latest.findViewById(R.id.alertdialog_btn_positiveButton) != null ? latest : null;
    }
}
