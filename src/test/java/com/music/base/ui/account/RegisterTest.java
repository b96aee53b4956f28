/*
 * Registers a new account by phone. It starts from a signed-in tab screen and opens
 * RegisterActivity, then confirms sending a code and reads that code back. The code is entered
 * with a password, after which the account must be signed in, the screen finished and
 * TabMainActivity back on top with its five tabs. The code is found through a system property
 * whose key ends in the phone number.
 */
package com.music.base.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;
import com.music.base.ui.account.register.RegisterActivity;
import com.music.base.ui.app.main.TabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

import standin.PlatformHandler;

/** Register with the validate code sent to the phone, then the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {
    @Test
    public void registerWithTheCodeSentToThePhone() throws Exception {
        Screens.tabMain();
        // Started through device, so next can later see which activity replaces it.
        RegisterActivity register = (RegisterActivity) Screens.device.start(
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        ((EditText) register.findViewById(R.id.phone_number_edt)).setText("855501234");
        register.findViewById(R.id.register_start_layout).performClick();
        // Taps the positive button of the send-code confirmation that the start button just
        // showed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alertdialog_btn_positiveButton).performClick();
        // Looks for a property key with the "standin.sms." prefix ending in the phone number,
        // strips the prefix and passes the rest to sentCode; null until a code has been sent.
        Supplier<String> code = () -> {
            for (String key : System.getProperties().stringPropertyNames()) {
                if (key.startsWith("standin.sms.") && key.endsWith("855501234")) {
                    return PlatformHandler.sentCode(key.substring("standin.sms.".length()));
                }
            }
            return null;
        };
        // Waits until the code exists and the code-entry layout is shown, the point where the code
        // field can accept input.
        assertTrue("validate code sent", Screens.waitFor(() -> code.get() != null
                && register.findViewById(R.id.ver_code_lay).isShown()));
        ((EditText) register.findViewById(R.id.ver_code_edt)).setText(code.get());
        register.findViewById(R.id.submit_next_btn_layout).performClick();
        ((EditText) register.findViewById(R.id.pwd_edt)).setText("newpass1");
        register.findViewById(R.id.register_done_layout).performClick();
        // Both the session and the screen finishing must happen within WAIT.
        assertTrue("account opened", Screens.waitFor(() -> Screens.account().isLogin() && register.isFinishing()));
        TabMainActivity main = Screens.next(TabMainActivity.class);
        // Five children in tab_main_menu means the full tab bar is back.
        assertEquals(5, ((ViewGroup) main.findViewById(R.id.tab_main_menu)).getChildCount());
    }
}
