package com.music.base.widget.as;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.huawei.ambp.ability.utils.string.FontTypefaceFactory;

/**
 * The app's RadioButton: the framework one drawn in the app's font (bold text in its bold cut).
 */
public class RadioButton extends android.widget.RadioButton {

    public RadioButton(Context context) {
        super(context);
        // Built without attributes, so there is no bold style to carry over and the regular face
        // is requested.
        applyFont(null);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(getTypeface());
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(getTypeface());
    }

    private void applyFont(Typeface current) {
        boolean bold = current != null && current.isBold();
        Typeface font = FontTypefaceFactory.getTypeface(
                bold ? FontTypefaceFactory.ROBOTO_BOLD : FontTypefaceFactory.ROBOTO_REGULAR, getContext());
        if (font != null) {
            setTypeface(font);
        }
    }
}
