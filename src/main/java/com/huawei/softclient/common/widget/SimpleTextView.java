/*
 * TextView that drops requestLayout calls until setParentNeedRequestLayout(true) is called; a call
 * that goes through sets the flag again, so later calls also pass.
 */
package com.huawei.softclient.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SimpleTextView extends TextView {
    private boolean mNeedParentRequestLayout = false;
    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentNeedRequestLayout(boolean state) {
        mNeedParentRequestLayout = state;
    }
    @Override
    public void requestLayout() {
        if (mNeedParentRequestLayout) {
            super.requestLayout();
            mNeedParentRequestLayout = true;
        }
     }
}
