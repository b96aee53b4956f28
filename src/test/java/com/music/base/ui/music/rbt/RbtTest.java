package com.music.base.ui.music.rbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.drabevex.truemusic.R;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J27: my ringback tones; nothing reaches the tone box unpaid, so the list is empty. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RbtTest {
    @Test
    public void myTonesFromTheMenuShowTheEmptyToneBox() throws Exception {
        Screens.tabMain();
        Screens.login("812345678", "secret1");
        // what the menu's ringback tone row saves before it opens the screen
        ShareData.getInstance().saveString(RbtActivity.IS_FROM_SLIDINGMENU, String.valueOf(true));
        RbtActivity rbt = Robolectric.buildActivity(RbtActivity.class).setup().get();
        assertTrue("the empty tone box", Screens.waitFor(() -> rbt.findViewById(R.id.empty_layout) != null
                && rbt.findViewById(R.id.empty_layout).isShown()));
        assertEquals(0, ((ListView) rbt.findViewById(R.id.list)).getAdapter().getCount());
    }
}
