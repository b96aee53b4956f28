/*
 * Shows long, bottom-anchored toasts with a custom layout, using the context held by SDKInit
 * rather than one from the caller. The CommonOutput and resource-id overloads both reduce to a
 * message string and pass it to showToast(String), which inflates and displays the toast. A
 * missing output, context or message only logs a warning.
 */
package com.music.base.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

public class ToastUtil {
    
    private static final String TAG = "ToastUtil";

    /**
     * Returns true whenever the output carries a non-empty display message, even if the toast is
     * then skipped because no context is available.
     */
    public static boolean showToast(CommonOutput output) {
        //如果提示信息不为null，则显示toast
        if(null == output) {
            Logger.w(TAG, "showToast, output is null");
            return false;
        }
        
        Logger.d(TAG, "showToast, resultCode = " + output.resultCode 
                + ", actionName = " + output.actionName 
                + ", messageDisplay = " + output.messageDisplay);
        
        if (!StringUtil.isNullOrEmpty(output.messageDisplay)) {
            showToast(output.messageDisplay);
            
            return true;
        }
        
        return false;
    }
    
    public static void showToast(int strResId) {
        Context context = (Context) SDKInit.getInstance().getContext();
        
        if(null == context) {
            Logger.w(TAG, "showToast, context is null");
            return;
        }
        
        // The resource id must be valid for the SDK context, since it is resolved there before the
        // string overload runs.
        String message = context.getString(strResId);
        showToast(message);
    }
    
    public static void showToast(String message) {
        if (StringUtil.isNullOrEmpty(message)) {
            Logger.w(TAG, "showToast, message is null or empty");
            return;
        }

        Context context = (Context) SDKInit.getInstance().getContext();
        if(null == context) {
            Logger.w(TAG, "showToast, context is null");
            return;
        }
        
        View view = LayoutInflater.from(context).inflate(R.layout.toast_default_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.text);
        tv.setText(message);

        // The toast itself is built on the application context, while its view is inflated with
        // the SDK context.
        Toast toast = new Toast(context.getApplicationContext());
        // Lifts the toast 68 dp above the bottom edge, converted to pixels for the current screen
        // density.
        final int yOffsetPx = ImageUtil.dip2px(context, 68f);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, yOffsetPx);
        toast.setView(view);
        toast.show();
    }

}
