/*
 * Drives the app to the main screen, replaces the saved session id with one the server rejects,
 * then requests the user profile so the rejection shows as a re-login prompt. The back key must
 * leave the prompt showing, and its positive button must sign the user out and lead to
 * WelcomeActivity. Signing in again must leave exactly one TabMainActivity among the device's
 * activities. prompt() finds the dialog by its positive button.
 */
package com.music.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;
import com.music.base.ui.app.main.TabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

/** When the platform no longer knows the session, the screen asks to log in again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SessionExpiredTest {
    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        Screens.tabMain();
        // Overwrites the session from the sign-in that tabMain performed, so the profile request
        // below carries the rejected id.
        ShareData.getInstance().saveString(ShareData.KEY_SID, "expired-session");
        ((IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic))
                .getUserProfile(new CommonInput("AlertsTest", null));
        assertTrue("the re-login prompt shows", Shell.waitFor(() -> prompt() != null));
        Dialog shown = prompt();
        // The back key is sent as a down and then an up, as a physical press would send it.
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("the back key leaves the prompt up", shown.isShowing());
        Shell.clearStarted();
        prompt().findViewById(R.id.alertdialog_btn_positiveButton).performClick();
        Host.idleUntil(() -> false, 300);
        // The account logic reports signed out as soon as the positive button has been handled.
        assertFalse("logged out", ((IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic)).isLogin());
        // signed in again (the sign-in service still knows the user): one main screen on the stack, not the one
        // the prompt showed on as well
        assertTrue("the login screen", Screens.device.runUntil(a -> a.getClass().getSimpleName().equals("WelcomeActivity"), Screens.WAIT));
        Screens.device.top().findViewById(R.id.guide_item1_skip_image).performClick();
        Screens.device.top().findViewById(R.id.guide_item1_login_layout).performClick();
        assertTrue("the main screen", Screens.device.runUntil(TabMainActivity.class::isInstance, 60000));
        // Exactly one, so a TabMainActivity left behind from before the prompt would make the
        // count 2.
        assertEquals(1, Screens.device.activities().stream().filter(TabMainActivity.class::isInstance).count());
    }

    /**
     * Gives the latest dialog only while it shows and holds the alert's positive button, otherwise
     * null, so a waitFor on it keeps polling.
     */
    private static Dialog prompt() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing()
                && latest.findViewById(R.id.alertdialog_btn_positiveButton) != null ? latest : null;
    }
}
