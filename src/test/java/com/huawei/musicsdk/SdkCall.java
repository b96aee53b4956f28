/*
 * Acts as a request's callback: each of the three callbacks records an outcome label and the
 * response's cache flag in step, and send sets itself as callback, sends and runs the looper until
 * enough callbacks came. One instance can take several callbacks for one request, which the
 * cache-first test needs.
 */
package com.huawei.musicsdk;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import host.Host;

/** Test helper: records a request's callbacks. */
final class SdkCall implements BaseCallback {
    /** "success", "server error" or "connection error", one per callback, in order. */
    final List<String> outcomes = new ArrayList<>();
    /** Whether the response of each callback came from the cache. */
    final List<Boolean> fromCache = new ArrayList<>();

    /**
     * Synchronized with count and last because callbacks can come from another thread; both lists
     * grow together, so fromCache at index i belongs to outcome i.
     */
    private synchronized void record(String outcome, BaseRequest request) {
        outcomes.add(outcome);
        // Reads the response from the request, so it must be set even on a connection error.
        fromCache.add(request.getResponse().isFromCache());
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

    /** Sends the request and waits (running the main looper) for the given number of callbacks (10 s at most). */
    <T extends BaseRequest> T send(T request, int callbacks) {
        request.setCallback(this);
        request.send();
        // Waits up to 10 s; a timeout is not reported here, and callers see it as too few
        // outcomes.
        Host.idleUntil(() -> count() >= callbacks, 10000);
        return request;
    }

    private synchronized int count() {
        return outcomes.size();
    }

    <T extends BaseRequest> T send(T request) {
        return send(request, 1);
    }

    synchronized String last() {
        // none stands for no callback yet.
        return outcomes.isEmpty() ? "none" : outcomes.get(outcomes.size() - 1);
    }
}
