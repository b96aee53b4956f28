/*
 * Each subclass supplies convertToUseForm, which receives an entry's key and a LOR holding its
 * bytes.
 */
package com.huawei.musicsdk.ability.http.tantalum.storage;

import com.huawei.musicsdk.ability.http.tantalum.util.LOR;

/**
 * Turns the bytes received for a key into the form the application uses.
 */
public abstract class CacheView {
    public abstract Object convertToUseForm(Object key, LOR bytesReference);
}
