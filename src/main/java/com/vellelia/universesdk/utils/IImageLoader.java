/*
 * Image-loading contract the views call; UniverseFragment gives UniverseView a GlideImageLoader as
 * the implementation.
 */
package com.vellelia.universesdk.utils;

import android.content.Context;
import android.widget.ImageView;

/** Loads the Universe images: a user's avatar by SSO id, and menu icons by address. */
public interface IImageLoader {
    void loadAvatarImage(Context context, String ssoid, ImageView imageView, int placeholderResId);

    void loadFitCenter(Context context, String url, ImageView imageView);
}
