package com.huawei.musiclogic.service.common.datafetcher;

import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedCallbackBase;

/**
 * DataFetching hosted callback.
 */
public abstract class HostedDataFetchingCallback extends HostedCallbackBase implements DataFetchingCallback {
    /**
     * Construct with task holder.
     *
     * @param hoster Task Holder or Task Context
     */
    public HostedDataFetchingCallback(CallbackHoster hoster) {
        super(hoster);
    }
}
