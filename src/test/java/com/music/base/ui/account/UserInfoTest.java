package com.music.base.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;
import com.music.base.ui.account.userinfo.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** J06: the user info in TabMainActivity's menu: profile, a new nickname, logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoTest {
    @Test
    public void profileNicknameAndLogout() throws Exception {
        FragmentActivity main = Screens.tabMain();
        Screens.login("812345678", "secret1");
        main.findViewById(R.id.base_fragment_left_icon).performClick();
        Screens.waitFor(() -> true);
        UserInfoActivity info = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserInfoActivity) {
                info = (UserInfoActivity) f;
            }
        }
        assertNotNull("the menu shows the user info", info);
        TextView nickname = info.getView().findViewById(R.id.my_account_nickname_text);
        assertTrue("profile", Screens.waitFor(() -> "Somchai".equals(nickname.getText().toString())));
        TextView mobile = info.getView().findViewById(R.id.current_login_account_txt);
        assertEquals("the bound phone, not \"bind mobile\"", "0812345678", mobile.getText().toString());

        info.getView().findViewById(R.id.edit_txt).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) Screens.find(edit.getWindow().getDecorView(), v -> v instanceof EditText).get(0)).setText("Chai");
        edit.findViewById(R.id.alertdialog_btn_positiveButton).performClick();
        assertTrue("new nickname", Screens.waitFor(() -> "Chai".equals(nickname.getText().toString())));

        info.getView().findViewById(R.id.login_out_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_btn_positiveButton).performClick();
        assertTrue("logged out", Screens.waitFor(() -> !Screens.account().isLogin()));
        assertFalse(Screens.account().isLogin());
    }
}
