/*
 * A plain TextView subclass that adds no behavior; it only passes both constructors to TextView.
 */
package com.vellelia.truelifelogin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The SDK's own TextView, used in its layouts.
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
    }

    /**
     * This two-argument constructor is the one used when the view is inflated from a layout.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
