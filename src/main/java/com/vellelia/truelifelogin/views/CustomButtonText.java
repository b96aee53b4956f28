/*
 * A plain Button subclass that adds no behavior; it only passes both constructors to Button.
 */
package com.vellelia.truelifelogin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The SDK's own Button, used in its layouts.
 */
public class CustomButtonText extends Button {
    public CustomButtonText(Context context) {
        super(context);
    }

    /**
     * This two-argument constructor is the one used when the view is inflated from a layout.
     */
    public CustomButtonText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
