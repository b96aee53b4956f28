/*
 * Adapts SDK HTTP callbacks into CommonOutput results for the caller's logic callback. Each
 * outcome builds a CommonOutput from the input and fills in the result code, action name, result
 * type and a display message taken from ServerResourceManager. It then calls onResult on the
 * input's callback. Subclasses supply adjust, which may change the output and returns the extra
 * arguments passed along; on success, a null from adjust suppresses the callback. The post hooks
 * run after delivery and can be overridden, while the final handlers keep the order fixed.
 */
package com.huawei.musiclogic.schedule.extension;

import android.content.Context;

import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.init.SDKInit;

public abstract class SDKCallbackBridge implements BaseCallback {
    private CommonInput input;
    /**
     * Copied into every output. The one-argument constructor leaves it NotSet.
     */
    private CommonOutput.ResultType resultType;

    public SDKCallbackBridge(CommonInput input) {
        this.input = input;
        this.resultType = CommonOutput.ResultType.NotSet;
    }

    public SDKCallbackBridge(CommonInput input, CommonOutput.ResultType resultType) {
        this.input = input;
        this.resultType = resultType;
    }

    @Override
    public final void onServerError(BaseRequest request) {
        BaseResponse response = request.getResponse();
        CommonOutput output = new CommonOutput(input);
        output.success = false;
        output.resultCode = response.getResultCode();
        output.resultMessage = response.getResultMessage();
        output.actionName = request.getActionNameForDynamicTips();
        output.resultType = resultType;
        output.messageDisplay = ServerResourceManager.getInstance().getDynamicTips(output.actionName, output.resultCode);
        // Falls back to the generic error text when there is no dynamic tip for this action and
        // result code.
        if (output.messageDisplay == null) {
            output.messageDisplay = ServerResourceManager.getInstance().getDefaultErrorTips();
        }

        // adjust runs after the output is filled, so subclasses can read or overwrite those
        // fields. On this path its return value is passed on as the extra arguments even when it
        // is null.
        Object[] info = adjust(request, output);

        // A null input means no one is notified, but postServerError still runs.
        if (input != null) {
            input.getLogicCallback().onResult(output, info);
        }

        postServerError(request);
    }


    protected void postServerError(BaseRequest req) {
        BaseResponse response = req.getResponse();
        if (response.isFromCache()) {
            return;
        }
    }

    @Override
    public final void onConnError(BaseRequest request) {
        BaseResponse response = request.getResponse();
        CommonOutput output = new CommonOutput(input);
        output.success = false;
        output.connErr = true;
        output.resultType = resultType;
        // Connection failures carry the HTTP code string as the result code, not a server result
        // code.
        output.resultCode = response.getHttpCodeString();
        output.actionName = request.getActionNameForDynamicTips();
        // Chooses between the no-network tip and the generic network-exception tip, based on
        // device connectivity at the moment of failure.
        if (!NetworkUtil.isNetworkAvailable((Context) SDKInit.getInstance().getContext())) {
            output.messageDisplay = ServerResourceManager.getInstance().getNoNetworkTips();
        } else {
            output.messageDisplay = ServerResourceManager.getInstance().getNetworkexceptionTips();
        }


        // Unlike the server-error path, adjust is not called here and no extra arguments are
        // passed.
        if (input != null) {
            input.getLogicCallback().onResult(output);
        }

        postConnError(request);
    }

    protected void postConnError(BaseRequest req) {
        BaseResponse response = req.getResponse();
        if (response.isFromCache()) {
            return;
        }
    }

    @Override
    public final void onServerSuccess(BaseRequest request) {
        submitGAReport(request);

        BaseResponse response = request.getResponse();
        // A 304 (not modified) response delivers nothing and also skips postServerSuccess.
        if (304 != response.getHttpCode()) {
            CommonOutput output = new CommonOutput(input);
            output.resultCode = response.getResultCode();
            output.resultType = resultType;
            output.actionName = request.getActionNameForDynamicTips();
            output.messageDisplay = ServerResourceManager.getInstance().getDynamicTips(output.actionName, output.resultCode);

            Object[] info = adjust(request, output);
            // A null from adjust suppresses delivery, but postServerSuccess still runs.
            if (info != null && input != null) {
                input.getLogicCallback().onResult(output, info);
            }
            postServerSuccess();
        }
    }

    private void submitGAReport(BaseRequest request) {
        BaseResponse response = request.getResponse();
        if (response.isFromCache()) {
            return;
        }

    }

    protected void postServerSuccess() {
    }

    /**
     * Called on server error and on non-304 success. It returns the extra arguments for onResult.
     */
    protected abstract Object[] adjust(BaseRequest request, CommonOutput output);
}
