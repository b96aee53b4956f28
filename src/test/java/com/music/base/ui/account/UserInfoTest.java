/*
 * Covers the user info fragment in TabMainActivity's menu. After signing in through LoginActivity,
 * the fragment must show the profile's nickname and the bound phone, then the new nickname typed
 * into the edit dialog. A local song is then played so that logging out can be seen to stop the
 * player. Logging out must end the session, open WelcomeActivity, finish the main screen and clear
 * the sign-in SDK's token, and no log-in prompt may appear.
 */
package com.music.base.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.music.base.ui.Screens;
import com.music.base.ui.account.userinfo.UserInfoActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.vellelia.truelifelogin.utils.PreferencesTrueID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/** The user info in TabMainActivity's menu: profile, a new nickname, logout to the login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoTest {
    @Test
    public void profileNicknameAndLogout() throws Exception {
        // Every MediaPlayer source reports 30 s, so the local song can start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // The player logic is fetched once from LogicCenter and read again after logout.
        IPlayerLogic player = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        FragmentActivity main = Screens.tabMain();
        Screens.login("812345678", "secret1");
        // The left icon opens the menu that holds the user info fragment.
        main.findViewById(R.id.base_fragment_left_icon).performClick();
        // The condition already holds, so this runs one 50 ms pass of the looper to let the menu's
        // fragment attach.
        Screens.waitFor(() -> true);
        UserInfoActivity info = null;
        // If several UserInfoActivity fragments exist, the last one listed is kept.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserInfoActivity) {
                info = (UserInfoActivity) f;
            }
        }
        assertNotNull("the menu shows the user info", info);
        TextView nickname = info.getView().findViewById(R.id.my_account_nickname_text);
        assertTrue("profile", Screens.waitFor(() -> "Somchai".equals(nickname.getText().toString())));
        TextView mobile = info.getView().findViewById(R.id.current_login_account_txt);
        // The phone is shown with a leading 0, although the login form took it without one.
        assertEquals("the bound phone, not \"bind mobile\"", "0812345678", mobile.getText().toString());

        info.getView().findViewById(R.id.edit_txt).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) Screens.find(edit.getWindow().getDecorView(), v -> v instanceof EditText).get(0)).setText("Chai");
        edit.findViewById(R.id.alertdialog_btn_positiveButton).performClick();
        assertTrue("new nickname", Screens.waitFor(() -> "Chai".equals(nickname.getText().toString())));

        LocalMusicData local = Screens.deviceSong("501", "Rain");
        // Plays the one-song local list from position 0.
        player.playMusic(MusicPlayList.genPlayListByLocalMusicData("local_playlist_type", List.of(local), 0));
        assertTrue("plays", Screens.waitFor(player::isPlaying));

        info.getView().findViewById(R.id.login_out_btn).performClick();
        // Confirms the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_btn_positiveButton).performClick();
        assertTrue("logged out", Screens.waitFor(() -> !Screens.account().isLogin()));
        assertFalse(Screens.account().isLogin());
        // then the sign-in SDK's session ends, the player stops and the login screen opens, with no prompt
        Screens.next(WelcomeActivity.class);
        // The condition never holds, so this just runs the device for 2000 ms.
        Screens.device.runUntil(a -> false, 2000); // the profile refresh that follows a logout is answered
        assertTrue("main screen finished", main.isFinishing());
        // An empty client access token in the SDK's preferences means its session ended.
        assertTrue("sign-in SDK logged out", new PreferencesTrueID(main).getAccess_token_client().isEmpty());
        assertFalse("player stopped", player.isPlaying());
        Dialog prompt = ShadowDialog.getLatestDialog();
        String login = Screens.text(R.string.gui_common_pagedialog_message_login_immediately);
        // Passes if no dialog shows, or if the showing one has no TextView with the log-in prompt
        // text.
        assertTrue("no log-in prompt", prompt == null || !prompt.isShowing()
                || Screens.find(prompt.getWindow().getDecorView(), v -> v instanceof TextView
                        && login.equals(String.valueOf(((TextView) v).getText()))).isEmpty());
        // The prompt text must not come back as a toast either.
        assertNotEquals(login, Screens.lastToast());
    }
}
