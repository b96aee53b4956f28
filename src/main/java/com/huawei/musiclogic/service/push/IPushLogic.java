/*
 * Declares the push logic contract: start and stop push, each given an Activity.
 */
package com.huawei.musiclogic.service.push;

import android.app.Activity;

import com.huawei.musiclogic.schedule.fundation.ILogicBase;

/**
 * Push Message logic
 */

public interface IPushLogic extends ILogicBase {

    void startPush(Activity activity);

    void stopPush(Activity activity);
}
