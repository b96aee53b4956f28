/*
 * Plain holder with no logic: a subclass parsed from a response also carries the alpha map and
 * RequestParams of its request, set by whoever builds it. Both stay null until set.
 */
package com.huawei.softclient.common.model;

import com.huawei.tep.component.net.http.RequestParams;

import java.util.Map;

/**
 * Base of parsed xml responses: keeps the request's alpha map and parameters that produced it.
 */
public class CommonResp {

    private Map<String, Object> alphaMap;

    private RequestParams requestParams;

    public Map<String, Object> getAlphaMap() {
        return alphaMap;
    }

    public void setAlphaMap(Map<String, Object> alphaMap) {
        this.alphaMap = alphaMap;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }
}
