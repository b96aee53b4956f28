/*
 * Exposes whichever IImageLoader an implementing view uses.
 */
package com.vellelia.universesdk.utils;

/** A view that loads images through an IImageLoader. */
public interface IImageDataSource {
    IImageLoader getImageLoader();
}
