/*
 * A plain EditText subclass that adds no behavior; it only passes both constructors to EditText.
 */
package com.vellelia.truelifelogin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The SDK's own EditText, used in its layouts.
 */
public class CustomEditText extends EditText {
    public CustomEditText(Context context) {
        super(context);
    }

    /**
     * This two-argument constructor is the one used when the view is inflated from a layout.
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
