/*
 * Wraps a callback so that its events run on the Handler's thread instead of the network worker.
 * Most events are posted and return at once, and the Handler runs them in the order they were
 * posted. onResponseCode is instead called directly, so an UnsupportedHttpCodeException can reach
 * the caller. onResponseHeader is never passed on.
 */
package com.huawei.tep.component.net.http;

import android.os.Handler;

/**
 * 在主线程调用回调接口
 *
 */
class MainThreadHttpCallback implements IHttpCallback {
    private Handler mHandler;

    private IHttpCallback mCallback;

    public MainThreadHttpCallback(Handler handler, IHttpCallback callback) {
        this.mHandler = handler;
        this.mCallback = callback;
    }

    @Override
    public void onStart(final IHttpRequest request) {
        // Arguments are final so the posted Runnable can capture them; the wrapped call happens
        // later, after this method has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onStart(request);
            }
        });
    }

    @Override
    public void onProcess(final IHttpRequest request, final long totalLen, final long currLen) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onProcess(request, totalLen, currLen);
            }
        });
    }

    @Override
    public void onResponseCode(IHttpRequest request, IResponse response)
            throws UnsupportedHttpCodeException {
        // Called synchronously on the caller's thread, since a posted call could not throw its
        // exception back to the caller.
        mCallback.onResponseCode(request, response);
    }

    @Override
    public void onResult(final IHttpRequest request, final IResponse response) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onResult(request, response);
            }
        });
    }

    @Override
    public void onError(final IHttpRequest request, final Throwable tr) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onError(request, tr);
            }
        });
    }
    
    @Override
    public void onFinish(final IHttpRequest request) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFinish(request);
            }
        });
    }

    @Override
    public void onPause(final IHttpRequest request) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onPause(request);
            }
        });
    }

    @Override
    public void onCancel(final IHttpRequest request) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCancel(request);
            }
        });
    }

    @Override
    public boolean onResponseHeader(IHttpRequest request, IResponse response)
            throws InterruptedException {
        // The wrapped callback is not consulted; true is returned for every response.
        return true;
    }
}
