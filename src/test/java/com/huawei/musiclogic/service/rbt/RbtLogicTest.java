/*
 * Follows a ringback tone query through the login gate. The query pauses while logged out, is
 * continued after a static-password login, and must then return a non-empty list of tones in
 * info[0]. An order for a tone is then expected to fail. Continuing only works after the login, so
 * these steps must run in this order.
 */
package com.huawei.musiclogic.service.rbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.schedule.center.LogicCenter.LogicType;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Ringback tones need a bound phone; a song's tones are listed, an order is not paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RbtLogicTest {
    @Test
    public void tonesOfASongForABoundPhone() throws Exception {
        Logics.start();
        IRbtLogic rbt = Logics.logic(LogicType.RbtLogic);
        Logics notLoggedIn = new Logics();
        rbt.queryMusicToneInfo(notLoggedIn.input(), "M0001");
        assertEquals(PauseReasonType.Unlogin, notLoggedIn.await().pauseReason);

        Logics login = new Logics();
        ((IAccountLogic) Logics.logic(LogicType.AccountLogic)).loginByStaticPassword(login.input(), "0812345678", "secret1");
        assertTrue(login.awaitResult().output.success);
        // The paused call is resumed by its continueID, and its result arrives on that same Logics
        // call rather than on a new one.
        rbt.continueProcess(notLoggedIn.continueID, true);
        assertTrue(notLoggedIn.awaitResult().output.resultCode, notLoggedIn.output.success);
        List<?> tones = (List<?>) notLoggedIn.info[0];
        assertFalse(tones.isEmpty());

        Logics order = new Logics();
        rbt.orderToneInfo(order.input(), "R0001");
        // Only failure is asserted, so any unsuccessful output passes this check.
        assertFalse(order.awaitResult().output.success);
    }
}
