package com.music.base.ui.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;
import com.music.base.ui.account.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J03: sign in with account and password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
    @Test
    public void wrongPasswordShowsTheServersTipThenTheRightOneSignsIn() throws Exception {
        Screens.tabMainSignedOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_number_edt)).setText("812345678");
        ((EditText) login.findViewById(R.id.psw_edt)).setText("not-the-password");
        login.findViewById(R.id.login_btn_layout).performClick();
        assertTrue("the server's tip", Screens.waitFor(() -> Screens.lastToast() != null));
        assertFalse(Screens.account().isLogin());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.psw_edt)).setText("secret1");
        login.findViewById(R.id.login_btn_layout).performClick();
        assertTrue("session", Screens.waitFor(() -> Screens.account().isLogin() && login.isFinishing()));
    }
}
