/*
 * IImageLoader backed by Glide. An avatar request first asks AvatarCacheManager for a cached file
 * and, on a hit, Glide loads it straight away. On a miss the placeholder is shown at once and a
 * download starts; its completion loads the new file, and its failure keeps the placeholder. Menu
 * icons load by address and are scaled to fit their view.
 */
package com.vellelia.universesdk.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads the Universe images with Glide; an avatar comes from the local cache, else from the
 * "universe" Firebase Storage, with the placeholder until then (and when there is none).
 */
public class GlideImageLoader implements IImageLoader {
    @Override
    public void loadAvatarImage(final Context context, String ssoid, final ImageView imageView, final int placeholderResId) {
        File cached = AvatarCacheManager.getCacheImage(context, ssoid);
        if (cached != null) {
            Glide.with(context).load(cached).placeholder(placeholderResId).into(imageView);
            return;
        }
        // Set before the asynchronous fetch, so the view shows the placeholder rather than its
        // previous image while the download runs.
        imageView.setImageResource(placeholderResId);
        AvatarCacheManager.cacheImageFromFirebase(context, ssoid, new AvatarCacheManager.IAvatarCacheResultListener() {
            @Override
            public void completed(File imageFile) {
                Glide.with(context).load(imageFile).placeholder(placeholderResId).into(imageView);
            }

            @Override
            public void failure() {
                imageView.setImageResource(placeholderResId);
            }
        });
    }

    @Override
    public void loadFitCenter(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).fitCenter().into(imageView);
    }
}
