/*
 * Brings the app to the front when its notification is tapped. It relaunches the activity class
 * that ActivityUtil tracks as current, or the main tab screen when none is tracked.
 */
package com.music.base.reciever;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.music.base.ui.app.main.TabMainActivity;
import com.music.base.util.ActivityUtil;

public class NotificationToAppReciever extends BroadcastReceiver {
    private static final String TAG = "NotificationToAppReciever";

    @Override
    public void onReceive(Context context, Intent intent) {
        launchApplication(context);
    }

    private void launchApplication(Context context) {
        Logger.d(TAG, "onReceive launchApplication");
        Activity targetActivity = ActivityUtil.getCurActvity();
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is required when starting from a receiver context, SINGLE_TOP reuses the
        // activity if it is already on top, and RESET_TASK_IF_NEEDED brings the existing task
        // forward as a launcher tap would.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // With no tracked activity, the main tab screen is used as the fallback target.
        if (targetActivity == null) {
            intent.setClass(context.getApplicationContext(), TabMainActivity.class);
        } else {
            intent.setClass(context.getApplicationContext(), targetActivity.getClass());
        }
        context.startActivity(intent);
    }
}
