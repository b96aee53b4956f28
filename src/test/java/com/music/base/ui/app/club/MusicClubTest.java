/*
 * Drives the music club screen as a user reaches it from a song purchase. The test waits for the
 * package list and checks the monthly package's price, then picks it. It types a friend code into
 * the prompt that follows, confirms twice and expects the unpaid-payment message. Last, it reads
 * the reference code back from the account profile to show the code was kept though payment
 * failed.
 */
package com.music.base.ui.app.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;
import com.music.base.ui.app.purchase.PurchaseTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The music club's packages; choosing one takes a friend code, then the order answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicClubTest {
    @Test
    public void packagesFriendCodeAndUnpaidOrder() throws Exception {
        // while the free trial runs the account's VIP row is off: the club opens from a purchase's VIP tip
        PurchaseTest.openPurchase().findViewById(R.id.puchase_vip_discount_tips).performClick();
        // Screens.next hands back the activity the tip click started, so the club screen is the
        // one reached through the purchase.
        MusicClubActivity club = Screens.next(MusicClubActivity.class);

        ListView packages = club.findViewById(R.id.pkg_list_view);
        // Rows arrive from the platform after the screen opens, so the list is polled instead of
        // read at once.
        assertTrue("the packages", Screens.waitFor(() -> Screens.row(packages, "Music Club Monthly") != null));
        assertNotNull("the monthly club's price in baht", Screens.row(packages, "99 THB"));
        assertTrue(Screens.clickItem(packages, "Music Club Monthly"));
        // The friend-code prompt may not exist when the click returns; the wait retries
        // Screens.type until it reports success.
        assertTrue("the friend code asked", Screens.waitFor(() -> Screens.type("U1002")));
        assertTrue(Screens.confirm());
        // The first confirm sends the friend code; the order's own prompt appears later and needs
        // a second confirm.
        assertTrue("the order's prompt", Screens.waitFor(Screens::confirm));
        assertTrue("the unpaid order's message", Screens.waitFor(() -> "Payment was not completed.".equals(Screens.lastToast())));
        // Read from the stored profile, so it proves the code was saved even though the order
        // stayed unpaid.
        assertEquals("U1002", Screens.account().getUserProfile().getMusicUserInfo().getReferenceCode());
    }
}
