/*
 * Starts signed out and taps an online song in the home feed. The player's login gate must show a
 * LoginPromptDialog with the configured default text, while the mini player holds the song in the
 * normal state. The prompt's button must start WelcomeActivity. Sign-in is then driven through a
 * directly built LoginActivity: a wrong password leaves a toast and an open screen, and the
 * forgotten-password screen sends its code to whatever number the field holds at each tap. The
 * right password then signs in and finishes the screen.
 */
package com.music.base.ui.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.music.base.ui.Screens;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.account.password.ChangePswActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.widget.dialog.LoginPromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import host.Phone;
import standin.PlatformHandler;

/** Sign in with account and password; signed out, an online song prompts for it first (the player's login gate). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
    @Test
    public void anOnlineSongSignedOutPromptsForLoginThenAWrongPasswordShowsTheServersTipAndTheRightOneSignsIn() throws Exception {
        Phone.onWifi();
        FragmentActivity main = Screens.tabMainSignedOut();
        // signed out, an online song of the home feed: the login gate's prompt, and the mini player back to normal
        Screens.tap(Screens.homeSong(main, "Morning Light"));
        // The expected text is the ConfigMgr value whose key is this resource string, so it
        // follows the app's configuration.
        String content = Screens.text(R.string.gui_common_pagedialog_login_default_content);
        assertTrue("the login prompt", Screens.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a showing LoginPromptDialog counts; any other dialog yields null and the wait
            // goes on.
            TextView text = dialog instanceof LoginPromptDialog && dialog.isShowing() ? dialog.findViewById(R.id.dialog_login_desc) : null;
            return text != null && content.contentEquals(text.getText());
        }));
        IPlayerLogic player = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        assertTrue("the mini player not buffering", "Morning Light".equals(player.getCurPlayMusic().getMusicName())
                && player.getUIShowState() == MusicPlayConstant.PlayerState.normal && main.findViewById(R.id.song_play).isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login_btn).performClick();
        // Intents the app started before WelcomeActivity are consumed and passed over.
        assertTrue("the sign-in", Screens.started(WelcomeActivity.class) != null);

        // Built on its own, not reached through the welcome guide, so the form can be filled
        // straight away.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_number_edt)).setText("812345678");
        ((EditText) login.findViewById(R.id.psw_edt)).setText("not-the-password");
        login.findViewById(R.id.login_btn_layout).performClick();
        // Any toast counts as the server's tip; the session must still be absent and the screen
        // open for another try.
        assertTrue("the server's tip", Screens.waitFor(() -> Screens.lastToast() != null));
        assertFalse(Screens.account().isLogin());
        assertFalse(login.isFinishing());

        // forgotten password: the code goes to the number now in the field, the one submit sends
        ChangePswActivity forgot = Robolectric.buildActivity(ChangePswActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChangePswActivity.class).putExtra(ChangePswActivity.Constants.KEY_TYPE, ChangePswActivity.Constants.TYPE_FORGET_PSW)).setup().get();
        EditText number = forgot.findViewById(R.id.mobile_number);
        number.setText("812345679");
        forgot.findViewById(R.id.get_checkcode_btn).performClick();
        // The code is recorded under the typed number with the prefix the app adds.
        assertTrue("code sent", Screens.waitFor(() -> PlatformHandler.sentCode("66812345679") != null));
        number.setText("812345678");
        forgot.findViewById(R.id.get_checkcode_btn).performClick();
        // The second code reaching the edited number shows that each tap reads the field anew, not
        // a number kept from the first tap.
        assertTrue("code sent to the corrected number", Screens.waitFor(() -> PlatformHandler.sentCode("66812345678") != null));

        ((EditText) login.findViewById(R.id.psw_edt)).setText("secret1");
        login.findViewById(R.id.login_btn_layout).performClick();
        // Success needs both a session and the login screen closing itself.
        assertTrue("session", Screens.waitFor(() -> Screens.account().isLogin() && login.isFinishing()));
    }
}
