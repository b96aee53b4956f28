/*
 * Tests package handling on two paths. One is the platform's subscription logic, with a user
 * signed in through the sign-in SDK in setUp. The other is SubscriptionConfig, which calls the
 * subscription API and reports through a listener. Orders pause at the bound-phone gate until a
 * static-password login provides a phone, and then come back with a failing result code. The API
 * path first waits for its key from remote config, and the listener's answers go into one list
 * that is cleared between calls.
 */
package com.huawei.musiclogic.service.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.schedule.center.LogicCenter.LogicType;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.trueutil.SubscriptionConfig;
import com.huawei.musicsdk.request.subscription.SubscriptionInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.Host;

/** Packages on the platform (bound phone needed to order) and on the subscription API; billing is unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscriptionTest {
    /**
     * Holds listener answers in arrival order; synchronized because the callbacks add to it while
     * the test thread polls it.
     */
    private final List<Object> answers = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        Logics.start();
        Logics login = new Logics();
        // signed in through the sign-in SDK: the platform account of that user
        ((IAccountLogic) Logics.logic(LogicType.AccountLogic)).loginByTrueId(login.input(), "38207952", "Somchai J.");
        assertTrue(login.awaitResult().output.success);
    }

    @Test
    public void packagesAreOfferedAndAnOrderIsNotPaid() {
        ISubscriptionLogic subscription = Logics.logic(LogicType.SubscripionLogic);
        Logics available = new Logics();
        subscription.queryAvailablePackages(available.input());
        assertTrue(available.awaitResult().output.resultCode, available.output.success);

        // a sign-in SDK account has no phone number bound: the order waits for one
        Logics unbound = new Logics();
        // The same package id as the later order, so the two orders differ only in whether a phone
        // is bound.
        subscription.orderPackage(unbound.input(), "1000000000130012");
        assertEquals(PauseReasonType.UnbindPhone, unbound.await().pauseReason);

        Logics login = new Logics();
        ((IAccountLogic) Logics.logic(LogicType.AccountLogic)).loginByStaticPassword(login.input(), "0812345678", "secret1");
        assertTrue(login.awaitResult().output.success);
        Logics order = new Logics();
        subscription.orderPackage(order.input(), "1000000000130012");
        // The order reaches billing and returns this code instead of a success, and afterwards the
        // logic reports no package as ordered.
        assertEquals("26300102", order.awaitResult().output.resultCode);
        assertFalse(subscription.isOrderPackage());
    }

    @Test
    public void theSubscriptionApiHasNoActivePackageAndNamesTheLockedLabels() {
        // The API key comes from remote config after start; waiting until it is non-empty keeps
        // the loads below from running before the key is set.
        assertTrue(Host.idleUntil(() -> !ApplicationRealtimeConfig.TMSubscriptionApiKey.isEmpty(), 20000));
        SubscriptionConfig config = new SubscriptionConfig();
        config.setListener(new SubscriptionConfig.SubScriptionListener() {
            public void onLoadPackageSuccess(ArrayList<SubscriptionInfo.PackageBean> packageBeans) { answers.add("packages"); }
            public void onLoadPackageFail() { answers.add("fail"); }
            public void onLoadNoPackage() { answers.add("none"); }
            // Locked labels are added as the list itself, so they can be compared with an expected
            // list.
            public void onLoadLockedContent(ArrayList<String> cpLabels) { answers.add(cpLabels); }
        });
        config.loadPackages();
        assertTrue(Host.idleUntil(() -> !answers.isEmpty(), 20000));
        assertEquals("none", answers.get(0));

        answers.clear();
        // Loads the catalog for one package id; its locked labels come back through
        // onLoadLockedContent.
        config.loadContentCatalog("1000000000130014");
        assertTrue(Host.idleUntil(() -> !answers.isEmpty(), 20000));
        assertEquals(List.of("Premium Label"), answers.get(0));
    }
}
