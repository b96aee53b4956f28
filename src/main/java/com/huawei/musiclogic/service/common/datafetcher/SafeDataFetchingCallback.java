/*
 * Wraps a DataFetchingCallback so that results are passed on through UiThreadRunner. The wrapped
 * callback is stored with save and read back with get on each call.
 */
package com.huawei.musiclogic.service.common.datafetcher;

import com.huawei.musiclogic.schedule.fundation.SafeCallbackBase;
import com.huawei.musiclogic.schedule.fundation.UiThreadRunner;
import com.huawei.musiclogic.service.common.CommonOutput;

import java.util.List;

class SafeDataFetchingCallback extends SafeCallbackBase<DataFetchingCallback> {
    public static SafeDataFetchingCallback from(DataFetchingCallback callback) {
        SafeDataFetchingCallback wrapper = new SafeDataFetchingCallback();
        wrapper.save(callback);
        return wrapper;
    }

    public <E> void onFetch(final CommonOutput output, final List<E> result) {
        final DataFetchingCallback callback = get();
        // When get returns null, the output and result are dropped with no call made.
        if (null == callback) {
            return;
        }

        // The target's onFetch runs inside the runnable that UiThreadRunner is given, not on the
        // calling thread.
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                callback.onFetch(output, result);
            }
        });
    }
}
