/*
 * Pages through a remote list by sending one BaseRequest per page and gathering the replies as
 * this object's own callback. fetch asks for page currentPage + 1 as a 1-based start note with
 * pageSize items. onServerSuccess stores each converted page by index in content and then reports
 * every stored page joined into one list. The connection and server error handlers report a failed
 * CommonOutput with a tip message instead. setRequest must be called before fetch, and fetch
 * before any reply arrives, because the replies go to the callback that fetch saves.
 */
package com.huawei.musiclogic.service.common.datafetcher;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.init.SDKInit;

import java.util.ArrayList;

/**
 * DataFetcher used to fetch data, it implements default logic to construct Request and handle Response.
 *
 * @param <E> Data Type
 */
public abstract class DataFetcher<E> implements IDataFetching, BaseCallback {
    private static final String TAG = "DataFetcher";

    private BaseRequest request;
    private SafeDataFetchingCallback callback;
    /**
     * Read from the record sum of a page-0 reply only, so it stays 0 until the first page
     * succeeds.
     */
    private int totalSize = 0;
    /**
     * Count of pages received in order; it is also the 0-based index of the next page fetch asks
     * for.
     */
    private int currentPage = 0;
    private int pageSize = 30;

    private CommonInput input = null;

    /**
     * Converted pages indexed by page number; a later reply for a stored index replaces that page.
     */
    private ArrayList<ArrayList<E>> content = new ArrayList<>();

    public DataFetcher() {
    }

    public DataFetcher(int pageSize) {
        this.pageSize = pageSize;
    }

    public DataFetcher(int pageSize, CommonInput input) {
        this.pageSize = pageSize;
        this.input = input;
    }

    public void setRequest(BaseRequest request) {
        this.request = request;
        // Routes the reply handlers to this fetcher, so onServerSuccess and the error handlers
        // below receive the result.
        this.request.setCallback(this);
    }

    @Override
    public void fetch(DataFetchingCallback callback) {
        // Without a request this returns with no callback call and keeps any callback saved
        // earlier.
        if (request == null) {
            return;
        }

        this.callback = SafeDataFetchingCallback.from(callback);

        // The start note is a page number, not an item offset: with pageSize 30, the third call
        // sends "3" and "30".
        request.setStartNote(String.valueOf(currentPage + 1));
        request.setNoteNo(String.valueOf(pageSize));

        request.send();
    }

    @Override
    public boolean hasMore() {
        // Before any success both sides are 0, so this is false. With totalSize 75 and pageSize
        // 30, it stays true until currentPage reaches 3 (90 >= 75).
        return currentPage * pageSize < totalSize;
    }

    /**
     * Get how many items is there in remote server.
     *
     * @return total size
     */
    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Whether this is the first page.
     *
     * @return whether this is the first page
     */
    public boolean isFirstPage() {
        if (request == null) {
            return false;
        }
        return "1".equals(request.getStartNote());
    }

    @Override
    public final void onConnError(BaseRequest request) {
        CommonOutput output = new CommonOutput(input);
        output.success = false;
        output.connErr = true;
        output.actionName = request.getActionNameForDynamicTips();
        output.resultCode = request.getResponse().getHttpCodeString();

        // Picks the no-network tip when the device has no connection, and the generic network tip
        // otherwise.
        if (!NetworkUtil.isNetworkAvailable((Context) SDKInit.getInstance().getContext())) {
            output.messageDisplay = ServerResourceManager.getInstance().getNoNetworkTips();
        } else {
            output.messageDisplay = ServerResourceManager.getInstance().getNetworkexceptionTips();
        }

        this.callback.onFetch(output, null);

        BaseResponse response = request.getResponse();
        if (!response.isFromCache()) {
        }
    }

    @Override
    public final void onServerError(BaseRequest request) {
        CommonOutput output = new CommonOutput(input);
        output.success = false;
        output.resultCode = request.getResponse().getResultCode();
        output.actionName = request.getActionNameForDynamicTips();
        output.messageDisplay = ServerResourceManager.getInstance()
                .getDynamicTips(output.actionName, output.resultCode);
        // Falls back to the default tip when no dynamic tip matches this action and result code.
        if (output.messageDisplay == null) {
            output.messageDisplay = ServerResourceManager.getInstance().getDefaultErrorTips();
        }
        this.callback.onFetch(output, null);

        BaseResponse response = request.getResponse();
        if (!response.isFromCache()) {
        }
    }

    @Override
    public final void onServerSuccess(BaseRequest request) {
        submitGAReport(request);

        BaseResponse response = request.getResponse();
        // An HTTP 304 (Not Modified) reply ends here with no stored page and no callback.
        if (response.getHttpCode() == 304) {
            return;
        }

        int currRequestPageIndex = Integer.valueOf(request.getStartNote()) - 1;
        if (currRequestPageIndex == 0) {
            totalSize = request.getResponse().getRecordSum();
        }

        ArrayList<E> list = transferData(request);
        if (null == list) {
            // A null page 0 still reports an empty list, but a null later page gets only a log
            // line and no callback.
            if (currRequestPageIndex == 0) {
                doCallback(request, new ArrayList<E>());
            } else {
                Logger.e(TAG, "empty response, and page index error, curr:" + currRequestPageIndex);
            }
            return;
        } else if (currRequestPageIndex == content.size()) {
            content.add(list);
        } else if (currRequestPageIndex < content.size()) {
            content.set(currRequestPageIndex, list);
        } else {
            Logger.e(TAG, "page index error, curr:" + currRequestPageIndex + ", size:" + content.size());
            return;
        }
        // Only the expected next page moves the cursor; replacing an earlier page leaves
        // currentPage as it is.
        if (currRequestPageIndex == currentPage) {
            currentPage++;
        }

        // The reply holds every stored page in order, not just the new one: after two pages of 30,
        // it has 60 items.
        ArrayList<E> result = new ArrayList<>();
        for (int i = 0; i < content.size(); i++) {
            result.addAll(content.get(i));
        }
        doCallback(request, result);
    }

    /**
     * transfer the request result to data item list.
     *
     * @param request the request
     * @return the list result of the request
     */
    protected abstract ArrayList<E> transferData(BaseRequest request);

    /**
     * file GA report.
     *
     * @param request http request result
     */
    private void submitGAReport(BaseRequest request) {
        BaseResponse response = request.getResponse();
        if (!response.isFromCache()) {
        }
    }

    private void doCallback(BaseRequest request, ArrayList<E> result) {
        CommonOutput output = new CommonOutput(input);
        output.resultCode = request.getResponse().getResultCode();
        output.actionName = request.getActionNameForDynamicTips();
        // Unlike onServerError, this leaves the message null when no dynamic tip matches.
        output.messageDisplay = ServerResourceManager.getInstance().
                getDynamicTips(output.actionName, output.resultCode);

        this.callback.onFetch(output, result);
    }
}
