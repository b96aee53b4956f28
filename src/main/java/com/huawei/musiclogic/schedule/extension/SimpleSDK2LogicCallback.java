/*
 * The simplest bridge: it leaves the output unchanged and returns an empty array. Success results
 * therefore reach a non-null input's callback with no extra arguments.
 */
package com.huawei.musiclogic.schedule.extension;

import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musicsdk.ability.http.data.BaseRequest;

public class SimpleSDK2LogicCallback extends SDKCallbackBridge {
    public SimpleSDK2LogicCallback(CommonInput input) {
        super(input);
    }

    public SimpleSDK2LogicCallback(CommonInput input, CommonOutput.ResultType resultType) {
        super(input, resultType);
    }

    @Override
    protected Object[] adjust(BaseRequest request, CommonOutput output) {
        // Must stay non-null, because a null here would suppress success callbacks in
        // SDKCallbackBridge.
        Object[] info = new Object[]{};
        return info;
    }
}
