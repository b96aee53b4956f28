/*
 * Tests binding and logging in with Facebook. signInWithFacebook opens FacebookLoginActivity,
 * checks that it asks FacebookActivity for a result, and feeds back a signed-in result with a
 * token and a user id. With the bind extra the screen finishes with result 456, stores the account
 * id and name in ShareData, and the user info stops offering to bind. After logging out, a
 * cancelled login closes the screen without asking again, and a normal login with the bound
 * account opens a session.
 */
package com.music.base.ui.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.facebook.FacebookActivity;
import com.facebook.login.FacebookLoginPage;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.Screens;
import com.music.base.ui.account.userinfo.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import host.Phone;

/** Facebook's login result, the Graph "me" profile, then the account bound (user info shows it) or logged in with it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookLoginTest {
    /** FacebookLoginActivity opened with the extras; Facebook's login page answers for the user of the token. */
    private static FacebookLoginActivity signInWithFacebook(Intent extras) {
        // extras is reused as the launch intent: setClass points it at FacebookLoginActivity, so
        // any extras already on it reach the screen.
        FacebookLoginActivity screen = Robolectric.buildActivity(FacebookLoginActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), FacebookLoginActivity.class)).setup().get();
        // On create the screen must already have asked FacebookActivity for a result.
        IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        // Delivers RESULT_OK together with the data that the login page builds for this token and
        // user id.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK,
                FacebookLoginPage.signedIn(login.intent, "fb-token-somchai", "1000000000001"));
        return screen;
    }

    @Test
    public void bindThenLogInWithFacebook() throws Exception {
        // Storage, Wi-Fi and the HTTPS setting come from host.Phone before the app starts.
        Phone.freeStorage();
        Phone.onWifi();
        Phone.androidHttps();
        FragmentActivity main = Screens.tabMain();
        // UserInfo's "bind Facebook"
        FacebookLoginActivity bind = signInWithFacebook(new Intent().putExtra("key_is_to_bind", true));
        assertTrue("bound", Screens.waitFor(bind::isFinishing));
        // Binding finishes the screen with result code 456.
        assertEquals(456, shadowOf(bind).getResultCode());
        assertEquals("1000000000001", ShareData.getInstance().getString("key_facebook_account"));
        assertEquals("Somchai Dee", ShareData.getInstance().getString("key_facebook_name"));
        // the user info no longer offers to bind Facebook
        main.findViewById(R.id.base_fragment_left_icon).performClick();
        Screens.waitFor(() -> true);
        // get() throws if the menu has no user info fragment, failing the test.
        View info = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserInfoActivity).findFirst().get().getView();
        TextView facebook = info.findViewById(R.id.facebook_status_txt);
        // Bound means the status text is disabled and no longer reads as the bind offer.
        assertTrue("Facebook bound", Screens.waitFor(() -> !facebook.isEnabled()
                && !Screens.text(R.string.gui_userinfo_pagefield_bind_facebook).contentEquals(facebook.getText())));

        // the login screen's Facebook button, signed out: the bound account logs in
        Screens.account().logout();
        // a Facebook login the user cancels closes the screen and asks no more
        FacebookLoginActivity cancelled = Robolectric.buildActivity(FacebookLoginActivity.class).setup().get();
        // A cancelled result comes with null data.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue("closed", cancelled.isFinishing());
        // After the cancel, no further login request is started.
        assertNull("no new login", shadowOf(cancelled).getNextStartedActivityForResult());
        // No bind extra, so the Facebook result signs in with the bound account.
        FacebookLoginActivity login = signInWithFacebook(new Intent());
        assertTrue("logged in", Screens.waitFor(() -> Screens.account().isLogin() && login.isFinishing()));
    }
}
