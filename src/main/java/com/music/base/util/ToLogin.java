/*
 * Chooses the screen that starts sign-in from the is_true_id_login config flag: WelcomeActivity
 * with the key_is_from_loadactivty extra set to true when the flag is on, otherwise LoginActivity.
 * Callers start the returned intent themselves.
 */
package com.music.base.util;

import android.content.Context;
import android.content.Intent;

import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;

public class ToLogin {
    public static Intent getLoginIntent(Context context) {
        boolean isTrueIdLogin = ConfigMgr.getInstance().getBoolean(
                "is_true_id_login", false);
        Intent intent;
        if (isTrueIdLogin) {
            intent = new Intent(context, WelcomeActivity.class);
            intent.putExtra("key_is_from_loadactivty", true);
        } else {
            intent = new Intent(context, LoginActivity.class);
        }
        return intent;
    }
}
