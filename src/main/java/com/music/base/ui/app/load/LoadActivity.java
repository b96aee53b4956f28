/*
 * Initializes the application on the main thread before starting the welcome screen, then finishes
 * so Back from the welcome screen does not return here.
 */
package com.music.base.ui.app.load;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.music.base.MusicApplication;
import com.music.base.ui.app.welcome.WelcomeActivity;

/**
 * The launcher: sets the application up (settings, logic, player) and goes on to the welcome
 * screen.
 */
public class LoadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MusicApplication.getInstance().init();
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }
}
