/*
 * Ordered parameter map for one request: the LinkedHashMap keeps "cmd" first, so
 * BelletoHttp.doPost writes it as the first multipart part, followed by the other params in
 * insertion order.
 */
package com.belleto.sdk.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the recognition server: its command (start, resume, stop) and its parameters.
 */
public class BelletoCmd {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public BelletoCmd(String cmd) {
        params.put("cmd", cmd);
    }

    public void setParam(String key, Object value) {
        params.put(key, value);
    }

    /**
     * Returns the live map itself, so changes made through it alter this command.
     */
    public Map<String, Object> getParams() {
        return params;
    }
}
