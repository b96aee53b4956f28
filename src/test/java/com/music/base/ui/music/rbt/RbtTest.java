/*
 * Saves the flag the menu sets, then starts the ringback tone screen and waits for its empty view
 * to be shown.
 */
package com.music.base.ui.music.rbt;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.drabevex.truemusic.R;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * My ringback tones. Nothing reaches the tone box unpaid, so RbtActivity shows its empty
 * view and no tone to set, clear, delete or preview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RbtTest {
    @Test
    public void myTonesShowTheEmptyToneBox() throws Exception {
        FragmentActivity main = Screens.tabMain();
        // what the menu's ringback tone row saves before it opens the screen
        ShareData.getInstance().saveString(RbtActivity.IS_FROM_SLIDINGMENU, String.valueOf(true));
        // Started from main, so Screens.next can take the screen this start opened.
        main.startActivity(new Intent(main, RbtActivity.class));
        RbtActivity rbt = Screens.next(RbtActivity.class);
        // The null check keeps the poll from throwing while the view is not yet in the hierarchy.
        assertTrue("the empty tone box", Screens.waitFor(() -> rbt.findViewById(R.id.empty_layout) != null
                && rbt.findViewById(R.id.empty_layout).isShown()));
    }
}
