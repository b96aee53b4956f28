/*
 * A single mutable flag that a list and its image loading share. It is false until set, which
 * switches them to showing cached images only.
 */
package com.huawei.tep.component.image;

/**
 * State a list view shares with its image loading: while scrolling, only cached images are shown
 */
public class ListViewAddOn
{
    private boolean cacheOnly;

    public boolean isCacheOnly()
    {
        return cacheOnly;
    }

    public void setCacheOnly(boolean cacheOnly)
    {
        this.cacheOnly = cacheOnly;
    }
}
