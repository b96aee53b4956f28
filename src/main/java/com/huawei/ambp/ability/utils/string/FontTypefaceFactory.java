/*
 * Loads Roboto typefaces from the app's font assets by numeric id and caches each one, so later
 * calls reuse the same Typeface. Both getTypeface overloads go through the cache, and only ids 16
 * to 19 map to asset files. Any other id yields null without being cached, so it is retried on
 * every call.
 */
package com.huawei.ambp.ability.utils.string;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.huawei.ambp.ability.log.Logger;

import java.util.Hashtable;
import java.util.Map;

/**
 * Caching factory to create/retain Typefaces.
 *
*/
public class FontTypefaceFactory {

    public static final int ROBOTO_REGULAR = 16;

    public static final int ROBOTO_BOLD = 17;

    public static final int ROBOTO_LIGHT = 18;

    public static final int ROBOTO_MEDIUM = 19;

    private static final String TAG = "FontTypefaceFactory";
    /**
     * Hashtable synchronizes each get and put. Entries are never removed, so each loaded typeface
     * lives as long as the class.
     */
    private static final Map<Integer, Typeface> TYPEFACE_CACHE = new Hashtable<>();

    private FontTypefaceFactory() {

    }

    /**
     * Get the typeface for render.
     *
     * @param font,context
     * @return If already there then return cached typeface or else new typeface is created and given to render.
     *
     */
    public static synchronized Typeface getTypeface(final Integer font, final Context context) {
        return getTypeface(font, context.getAssets());
    }
    /**
     * Get the typeface for paint.
     *
     * @param font,context
     * @return Typeface base on asset manager.
     * @see getTypeface
     */
    public static Typeface getTypeface(final Integer font, final AssetManager asset) {
        Typeface typeface = TYPEFACE_CACHE.get(font);
        if (typeface == null) {
            typeface = createTypeFace(font, asset);
            // Null results are not stored, so an unknown id leads back to createTypeFace each
            // time.
            if (null != typeface) {
                TYPEFACE_CACHE.put(font, typeface);
            }
        }
        return typeface;
    }

    /**
     * Get the typeface of the paint font.
     *
     * @param font,assetManager
     * @return typeface of the font.
     */
    private static Typeface createTypeFace(final Integer font, final AssetManager assetManager) {

        Logger.i(TAG, "FONT : " + font);
        Typeface result = null;
        // The Integer is unboxed for each comparison against the int constants.
        if (font == ROBOTO_REGULAR) {
            result = Typeface.createFromAsset(assetManager, "font/Roboto-Regular.ttf");
        } else if (font == ROBOTO_BOLD) {
            result = Typeface.createFromAsset(assetManager, "font/Roboto-Bold.ttf");
        } else if (font == ROBOTO_LIGHT) {
            result = Typeface.createFromAsset(assetManager, "font/Roboto-Light.ttf");
        } else if (font == ROBOTO_MEDIUM) {
            result = Typeface.createFromAsset(assetManager, "font/Roboto-Medium.ttf");
        }
        return result;
    }

}
