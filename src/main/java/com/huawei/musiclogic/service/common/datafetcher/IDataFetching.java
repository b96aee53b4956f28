package com.huawei.musiclogic.service.common.datafetcher;

/**
 * Data fetching action.
 */
public interface IDataFetching {
    /**
     * Fetch the next page of data, callback will
     * be called when the fetching complete.
     *
     * @param callback the data fetching callback
     */
    void fetch(DataFetchingCallback callback);

    /**
     * whether there is more data.
     *
     * @return whether there is more data (on the remote server)
     */
    boolean hasMore();
}
