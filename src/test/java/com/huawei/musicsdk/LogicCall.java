/*
 * Connects tests to the app's logic layer: static startApp and login give a started, signed-in
 * app, logic looks a logic up by type, and an instance is one call's callback. input wraps the
 * instance for a logic method, onResult stores the output and extra values, and await or fetch run
 * the main looper until they arrive. One instance serves one call, since output is never cleared.
 */
package com.huawei.musicsdk;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetchingCallback;
import com.music.base.MusicApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.Host;

/** Test helper: starts the app as a device does, and records one result of a logic call. */
final class LogicCall implements LogicCallback {
    /**
     * Set by onResult; await treats a non-null value as the result having come.
     */
    CommonOutput output;
    /**
     * The extra values passed with the result, such as the priced product or new playlist id the
     * tests read at index 0.
     */
    Object[] info;

    /**
     * The app's own start without a screen: the device installs the manifest's providers (Firebase's
     * among them) before the app runs, then LoadActivity calls MusicApplication.init.
     */
    static void startApp() throws Exception {
        // The servers start before anything can send a request to them.
        Host.startServers();
        Host.deviceSettings();
        Host.installProviders();
        MusicApplication.getInstance().init();
    }

    /** Signs in with a phone account as LoginActivity sends it (country prefix + number). */
    static IAccountLogic login(String phone, String password) {
        IAccountLogic account = logic(LogicCenter.LogicType.AccountLogic);
        LogicCall login = new LogicCall();
        account.loginByStaticPassword(login.input(), phone, password);
        // A refused login throws with its result code, so callers need no check of their own.
        if (!login.await().output.success) {
            throw new AssertionError("login refused: " + login.output.resultCode);
        }
        return account;
    }

    @SuppressWarnings("unchecked")
    static <T> T logic(LogicCenter.LogicType type) {
        // Unchecked: the caller's variable type chooses T, so asking for the wrong interface
        // throws ClassCastException at the caller's assignment.
        return (T) LogicCenter.getInstance().getLogic(type);
    }

    CommonInput input() {
        return new CommonInput(this, this);
    }

    @Override
    public void onResult(OutputBase output, Object... args) {
        this.output = (CommonOutput) output;
        this.info = args;
    }

    /**
     * Pause and cancel are ignored, so a paused or cancelled call leaves output null and await
     * fails after 15 s.
     */
    @Override
    public void onPause(PauseReasonType pauseReason, String continueID, Object... args) {
    }

    @Override
    public void onCancel(PauseReasonType cancelEvent) {
    }

    /** Fetches the first page of the result's data fetcher and waits for it. */
    @SuppressWarnings("unchecked")
    <E> List<E> fetch() {
        // A one-element array lets the anonymous callback set the page from inside.
        final List<Object>[] page = new List[1];
        output.dataFetcher.fetch(new DataFetchingCallback() {
            @Override
            public <T> void onFetch(CommonOutput fetched, List<T> result) {
                // A null result becomes an empty list, and the copy detaches the page from the
                // fetcher's own list.
                page[0] = result == null ? new ArrayList<>() : new ArrayList<Object>(result);
            }
        });
        // Unlike await, a timeout is not checked here; fetch then returns null.
        Host.idleUntil(() -> page[0] != null, 15000);
        return (List<E>) page[0];
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    static void await(BooleanSupplier condition) {
        if (!Host.idleUntil(condition, 15000)) {
            throw new AssertionError("not within 15 s");
        }
    }

    /** Waits (running the main looper) until the result came. */
    LogicCall await() {
        // idleUntil's answer is ignored here; the null check below decides after up to 15 s.
        Host.idleUntil(() -> output != null, 15000);
        if (output == null) {
            throw new AssertionError("no result within 15 s");
        }
        return this;
    }
}
