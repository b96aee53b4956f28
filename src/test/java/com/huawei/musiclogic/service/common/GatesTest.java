/*
 * Checks the pause gates that the logics put in front of their commands. The Logics harness
 * captures each call's pause reason, continue id, cancellation and final output. A paused call is
 * resumed or dropped through continueProcess with its continueID, and login() is the shared step
 * that opens the login gate. setUp restarts the logics and fetches the account logic before every
 * test, and login() depends on that field being set.
 */
package com.huawei.musiclogic.service.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.schedule.center.LogicCenter.LogicType;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.service.sandbox.ISandboxLogic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gates in front of the logics' commands: login, bound phone, package (pause, then go on or cancel). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatesTest {
    private IAccountLogic account;

    @Before
    public void setUp() throws Exception {
        Logics.start();
        account = Logics.logic(LogicType.AccountLogic);
    }

    /**
     * Logs in with a static password and fails unless the output is a success; the resultCode is
     * the assertion message, so a failure shows the code that came back.
     */
    private void login() {
        Logics login = new Logics();
        account.loginByStaticPassword(login.input(), "0812345678", "secret1");
        assertTrue(login.awaitResult().output.resultCode, login.output.success);
    }

    @Test
    public void withoutLoginTheCommandWaitsAndGoesOnAfterLogin() {
        IMyMusicLogic myMusic = Logics.logic(LogicType.MyMusicLogic);
        Logics call = new Logics();
        myMusic.querySelfLists(call.input(), true);

        // await() returns as soon as the call pauses, so a null output here proves that the
        // command itself has not run.
        assertEquals(PauseReasonType.Unlogin, call.await().pauseReason);
        assertNull(call.output);

        login();
        // Resuming with true after the login lets the paused command finish, and its output
        // arrives on the same Logics call.
        myMusic.continueProcess(call.continueID, true);
        assertTrue(call.awaitResult().output.resultCode, call.output.success);
    }

    @Test
    public void aCancelledPauseTellsTheCallerAndNeverRuns() {
        IMyMusicLogic myMusic = Logics.logic(LogicType.MyMusicLogic);
        Logics call = new Logics();
        myMusic.addSelfList(call.input(), "road trip");
        call.await();

        // Passing false cancels the pause, and the harness records the pause reason in cancelled
        // instead of producing an output.
        myMusic.continueProcess(call.continueID, false);
        // Idling gives queued work time to run, so a null output afterwards means the command did
        // not run, rather than that it has not run yet.
        Logics.idle(1000);
        assertEquals(PauseReasonType.Unlogin, call.cancelled);
        assertNull(call.output);
        // the id is used up: continuing it again does nothing
        myMusic.continueProcess(call.continueID, true);
        Logics.idle(1000);
        assertNull(call.output);
    }

    @Test
    public void phoneThenPackageGates() {
        ISandboxLogic sandbox = Logics.logic(LogicType.SandboxLogic);
        Logics notLoggedIn = new Logics();
        sandbox.executeCommandsWithLoginAndPlanCheck(notLoggedIn.input(), "x");
        assertEquals(PauseReasonType.Unlogin, notLoggedIn.await().pauseReason);

        // Once logged in, the login gate no longer stops the command, so a fresh call with the
        // same argument must reach the next gate.
        login();
        Logics noPackage = new Logics();
        sandbox.executeCommandsWithLoginAndPlanCheck(noPackage.input(), "x");
        // the phone is bound by the login; billing is unpaid, so there is no package
        assertEquals(PauseReasonType.UnsubscribePackage, noPackage.await().pauseReason);
        // Continuing past the package gate runs the command, and its info[0] is the argument
        // wrapped in plan tags.
        sandbox.continueProcess(noPackage.continueID, true);
        assertEquals("<plan>x</plan>", noPackage.awaitResult().info[0]);
    }
}
