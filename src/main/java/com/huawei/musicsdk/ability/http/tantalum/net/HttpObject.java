/*
 * Holds an HTTP result code, payload and headers passed between tasks.
 */
package com.huawei.musicsdk.ability.http.tantalum.net;

import java.util.Hashtable;

public class HttpObject {
    public int httpResultCode;
    public Object out;
    public Hashtable respHeaders;
}
