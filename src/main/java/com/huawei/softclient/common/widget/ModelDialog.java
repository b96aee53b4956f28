/*
 * Thin Dialog subclass whose only constructor requires a theme resource along with the context.
 */
package com.huawei.softclient.common.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 模态对话框
 */
public class ModelDialog extends Dialog {

    public ModelDialog(Context context, int theme) {
        super(context, theme);
    }
}
