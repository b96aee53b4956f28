package com.music.base.ui.app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J26: a song's purchase, priced by the platform; the unpaid order shows the app's message. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {
    /**
     * The purchase as the hum search result's download starts it (the song menus offer no download):
     * the song queried again, then PurchaseMusicActivity with it.
     */
    public static PurchaseMusicActivity openPurchase() throws Exception {
        Screens.tabMain();
        Screens.login("812345678", "secret1"); // buying asks for a bound phone
        Logics song = new Logics();
        ((IMusicLogic) Logics.logic(LogicCenter.LogicType.MusicLogic)).queryMusicByMusicId(song.input(), "M0004");
        MusicContent river = (MusicContent) song.awaitResult().info[0];
        Screens.device.start(new Intent(RuntimeEnvironment.getApplication(), PurchaseMusicActivity.class)
                .putExtra("key_musiccontent", JsonUtil.musicContentToStr(river)));
        return Screens.next(PurchaseMusicActivity.class);
    }

    @Test
    public void songPricedAndOrderUnpaid() throws Exception {
        PurchaseMusicActivity purchase = openPurchase();
        TextView price = purchase.findViewById(R.id.new_price);
        assertTrue("the price", Screens.waitFor(() -> "15 THB".contentEquals(price.getText())));
        purchase.findViewById(R.id.purchase_btn).performClick();
        // the billing stand-in answers unpaid (26300102); the app's text for it comes from its rc tips
        assertTrue("the unpaid order's message", Screens.waitFor(() -> "Payment was not completed.".equals(Screens.lastToast())));
        Screens.device.step();
        assertEquals("no download follows", PurchaseMusicActivity.class, Screens.device.top().getClass());
    }
}
