/*
 * Opens My Music's purchased songs row and then its ringtones row. Each time it checks that the
 * opened list shows its empty layout, and then goes back before trying the next row.
 */
package com.music.base.ui.mymusic.purchase;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;
import com.music.base.ui.mymusic.main.MyMusicActivity;
import com.music.base.ui.mymusic.ringtone.RingtoneSongListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * My Music's purchased songs and ringtones rows open their queryMusicDownInfo lists, which
 * stay empty, as billing leaves every order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchasesTest {
    @Test
    public void purchasedSongsAndRingtonesOpenTheirEmptyLists() throws Exception {
        FragmentActivity main = Screens.tabMain();
        MyMusicActivity myMusic = Screens.tab(main, 2, MyMusicActivity.class);
        ListView rows = myMusic.getView().findViewById(R.id.mymusic_list_view);
        // the ringtones row shows its string resource itself, not through ConfigMgr
        Object[][] entries = {
            {Screens.text(R.string.gui_mymusic_pagefield_my_purchase), PurchaseSongListActivity.class},
            {main.getString(R.string.gui_mymusic_pagefield_my_ringtone), RingtoneSongListActivity.class},
        };
        for (Object[] entry : entries) {
            // The label also serves as the message if the row is never found.
            assertTrue((String) entry[0], Screens.waitFor(() -> Screens.clickRow(rows, (String) entry[0])));
            // asSubclass checks at run time that the class is an Activity before Screens.next
            // waits for it.
            Activity list = Screens.next(((Class<?>) entry[1]).asSubclass(Activity.class));
            assertTrue(list + " empty", Screens.waitFor(() -> list.findViewById(R.id.empty_layout) != null
                    && list.findViewById(R.id.empty_layout).isShown()));
            // Going back returns to My Music, so the rows view is on screen again for the next
            // entry.
            Screens.back();
        }
    }
}
