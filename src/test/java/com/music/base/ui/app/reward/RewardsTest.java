/*
 * Follows the rewards flow from the side menu. The rewards page must load its banners, and the
 * list must show three gifts. The first gift's button opens its detail, and redeeming shows a
 * result dialog saying Redeemed!. The history must then list exactly one item. A detail page for
 * id 999, which the CMS answers with 404, is built directly and must stop loading with an empty
 * title. redeemResult finds the redeem dialog among the dialogs Robolectric recorded as shown.
 */
package com.music.base.ui.app.reward;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.music.base.Shell;
import com.music.base.ui.Screens;
import com.music.base.ui.app.main.TabMainActivity;
import com.music.base.widget.dialog.RewardRedeemDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** From the account in the menu to the rewards: banners, catalogue, a gift, redeeming it, the history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardsTest {
    @Test
    public void redeemAGiftAndFindItInTheHistory() throws Exception {
        TabMainActivity main = (TabMainActivity) Screens.tabMain();
        // Cleared before the menu taps so Shell.next reads only the activities started from here
        // on.
        Shell.clearStarted();
        Screens.tap(main.findViewById(R.id.base_fragment_left_icon));
        Screens.tap(main.findViewById(R.id.point_info_layout));
        RewardActivity rewards = Shell.next(RewardActivity.class);
        ViewPager banners = rewards.findViewById(R.id.gui_reward_banner_viewpager);
        // The adapter may be null until the banners arrive, so it is checked before its count.
        assertTrue("banners from the CMS", Shell.waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0));

        Shell.tap(rewards, R.id.reward_list);
        RewardListActivity list = Shell.next(RewardListActivity.class);
        RecyclerView gifts = list.findViewById(R.id.reward_list);
        assertTrue("the catalogue", Shell.waitFor(() -> gifts.getAdapter().getItemCount() == 3));
        // The RecyclerView creates no child views until it is measured and laid out; a 480 by 2000
        // pixel layout makes room for the first row so getChildAt(0) is not null.
        gifts.measure(0, 0);
        gifts.layout(0, 0, 480, 2000);
        gifts.getChildAt(0).findViewById(R.id.reward_get_btn).performClick();

        RewardDetailActivity detail = Shell.next(RewardDetailActivity.class);
        TextView title = detail.findViewById(R.id.reward_detail_title);
        assertTrue("the gift", Shell.waitFor(() -> title.getText().length() > 0));
        detail.findViewById(R.id.reward_detail_redeem).performClick();
        assertTrue("the redeem result", Shell.waitFor(() -> redeemResult() != null));
        Dialog result = redeemResult();
        // Exactly one TextView in the dialog may carry the text, so a duplicated label would fail
        // as well.
        assertTrue(Screens.find(result.getWindow().getDecorView(), v -> v instanceof TextView
                && "Redeemed!".contentEquals(((TextView) v).getText())).size() == 1);

        // The history opens from the rewards page still underneath, not from the detail page.
        Shell.tap(rewards, R.id.reward_history);
        RewardHistoryListActivity history = Shell.next(RewardHistoryListActivity.class);
        RecyclerView redeemed = history.findViewById(R.id.reward_list);
        // A count of 1 matches the single redemption made above.
        assertTrue("the history", Shell.waitFor(() -> redeemed.getAdapter().getItemCount() == 1));

        // a gift the CMS no longer has (it answers 404): the page stays open and stops loading
        RewardDetailActivity gone = Robolectric.buildActivity(RewardDetailActivity.class,
                new Intent(rewards, RewardDetailActivity.class).putExtra("lang", "en").putExtra("id", "999")).setup().get();
        // Waits on the loading view, not on content, because the 404 answer brings no content to
        // wait for.
        assertTrue("answered", Shell.waitFor(() -> !gone.findViewById(R.id.loading_layout).isShown()));
        assertTrue("no gift shown", ((TextView) gone.findViewById(R.id.reward_detail_title)).getText().length() == 0);
    }

    /**
     * Returns the live redeem dialog or null; dismissed dialogs stay in Robolectric's list, hence
     * the isShowing check.
     */
    private static Dialog redeemResult() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RewardRedeemDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
