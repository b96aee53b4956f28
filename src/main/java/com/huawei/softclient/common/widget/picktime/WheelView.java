/*
 * A bare custom View that the wheel change and scroll listeners report on; its constructor only
 * passes the XML attributes to View.
 */
package com.huawei.softclient.common.widget.picktime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel view that OnWheelChangedListener and OnWheelScrollListener report on
 */
public class WheelView extends View {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
