/*
 * Both constructors run the same setup, and reporting focus keeps the marquee running, since
 * TextView scrolls a marquee only while focused.
 */
package com.music.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.music.base.widget.as.TextView;

/**
 * A one-line text that keeps scrolling (marquee) even when it has no focus.
 */
public class ScrollAlwaysTextView extends TextView {

    public ScrollAlwaysTextView(Context context) {
        super(context);
        init();
    }

    public ScrollAlwaysTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // Always true, even while another view holds the real focus.
        return true;
    }
}
