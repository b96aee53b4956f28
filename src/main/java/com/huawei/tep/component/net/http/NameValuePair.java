package com.huawei.tep.component.net.http;

import android.util.Pair;

/**
 * Helper class for passing headers/parameters to functions
 * Name-value pair.
 */
class NameValuePair extends Pair<String, String> {

    /**
     * The name is stored in first and the value in second.
     */
    public NameValuePair(String name, String value) {
        super(name, value);
    }

    String getName() {
        return first;
    }

    String getValue() {
        return second;
    }
}
