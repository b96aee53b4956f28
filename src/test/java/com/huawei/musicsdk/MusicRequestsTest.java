/*
 * Logs in, asks DownloadLogic for a song's purchase price and orders the priced product, expecting
 * the order to fail with a given result code.
 */
package com.huawei.musicsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.huawei.musiclogic.schedule.center.LogicCenter.LogicType;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musicsdk.request.bean.MusicProductInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A song's price and its order through DownloadLogic, as PurchaseMusicActivity calls them; billing answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MusicRequestsTest {
    @Test
    public void aSongIsPricedAndItsOrderIsNotPaid() throws Exception {
        LogicCall.startApp();
        LogicCall.login("66812345678", "secret1");
        IDownloadLogic download = LogicCall.logic(LogicType.DownloadLogic);

        LogicCall price = new LogicCall();
        download.queryChargePrice(price.input(), IDownloadLogic.QueryPriceType.purchase, "PRM0001-152", null);
        // The priced product arrives as the first extra value of the result; its real price is
        // 1500.
        MusicProductInfo product = (MusicProductInfo) price.await().info[0];
        assertEquals("1500", product.getRealPrice());

        LogicCall order = new LogicCall();
        // The order uses the product code from the price answer, so the two calls must run in this
        // order.
        download.orderMusicProduct(order.input(), product.getProductCode());
        assertFalse(order.await().output.success);
        // The refusal must carry this result code, not merely a failure flag.
        assertEquals("26300102", order.output.resultCode);
    }
}
