/*
 * Wraps a callback, holding UI objects (Activity, Fragment, View, BaseAdapter) and validly hosted
 * callbacks weakly, so a pending command does not keep them alive. Any other callback is held
 * strongly. isValid becomes false once a weakly held target has been collected.
 */
package com.huawei.musiclogic.schedule.fundation;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;

public class SafeCallbackBase<E> {
    private WeakReference<E> weakRef = null;
    private E strongRef = null;

    public boolean isValid() {
        return get() != null;
    }

    protected SafeCallbackBase() {
    }

    protected void save(E callback) {
        if (usingStrongRef(callback)) {
            this.strongRef = callback;
        } else {
            this.weakRef = new WeakReference<>(callback);
        }
    }

    protected E get() {
        // A null callback leaves both fields null, so its wrapper is never valid.
        return strongRef != null ? strongRef : (weakRef == null ? null : weakRef.get());
    }

    private boolean usingStrongRef(E callback) {
        return !(callback instanceof Activity)
                && !(callback instanceof Fragment)
                && !(callback instanceof View)
                && !(callback instanceof BaseAdapter)
                && !(callback instanceof HostedCallbackBase && ((HostedCallbackBase) callback).hasValidHost());
    }
}
