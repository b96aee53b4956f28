package com.huawei.musicsdk;

import android.content.Context;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.init.SDKInit;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import host.Host;

/** Test helper: sets the SDK up against the platform stand-in and records a request's callbacks. */
final class SdkCall implements BaseCallback {
    static final String PLATFORM = "http://127.0.0.1:80";

    /** "success", "server error" or "connection error", one per callback, in order. */
    final List<String> outcomes = new ArrayList<>();
    /** Whether the response of each callback came from the cache. */
    final List<Boolean> fromCache = new ArrayList<>();

    static void setUp() {
        Host.startServers();
        Context app = RuntimeEnvironment.getApplication();
        SDKInit.getInstance().setContext(app);
        SDKInit.getInstance().setOseServerUrl(PLATFORM);
        SDKInit.getInstance().setStoreRootPath(app.getCacheDir().getPath());
    }

    private synchronized void record(String outcome, BaseRequest request) {
        outcomes.add(outcome);
        fromCache.add(request.getResponse().isFromCache());
        notifyAll();
    }

    @Override
    public void onServerSuccess(BaseRequest request) {
        record("success", request);
    }

    @Override
    public void onServerError(BaseRequest request) {
        record("server error", request);
    }

    @Override
    public void onConnError(BaseRequest request) {
        record("connection error", request);
    }

    /** Sends the request and waits for the given number of callbacks (10 s at most). */
    synchronized <T extends BaseRequest> T send(T request, int callbacks) throws InterruptedException {
        request.setCallback(this);
        request.send();
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (outcomes.size() < callbacks && System.nanoTime() < end) {
            wait(200);
        }
        return request;
    }

    <T extends BaseRequest> T send(T request) throws InterruptedException {
        return send(request, 1);
    }

    String last() {
        return outcomes.isEmpty() ? "none" : outcomes.get(outcomes.size() - 1);
    }
}
