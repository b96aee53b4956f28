/*
 * Adds a maximum width and height for subclasses to read; it implements no conversion itself.
 */
package com.huawei.musicsdk.ability.http.tantalum.storage;

/**
 * A CacheView for images; a maximum of -1 keeps the decoded size.
 */
public abstract class ImageCacheView extends CacheView {
    protected int maxWidth = -1;
    protected int maxHeight = -1;
}
