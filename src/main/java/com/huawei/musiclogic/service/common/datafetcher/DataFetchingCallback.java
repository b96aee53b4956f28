package com.huawei.musiclogic.service.common.datafetcher;

import com.huawei.musiclogic.service.common.CommonOutput;

import java.util.List;

/**
 * Callback of data fetching action.
 */
public interface DataFetchingCallback {

    /**
     * Callback for result data.
     *
     * @param output the output of the fetching action
     * @param result the list result of the fetching action
     * @param <E>  Data type
     */
    <E> void onFetch(CommonOutput output, List<E> result);
}
