/*
 * Both push methods have empty bodies, so starting or stopping push for an activity has no effect
 * here.
 */
package com.huawei.musiclogic.service.push;

import android.app.Activity;

import com.huawei.musiclogic.schedule.fundation.LogicBase;

public class PushLogic extends LogicBase implements IPushLogic{

    @Override
    public void startPush(Activity context) {
    }

    @Override
    public void stopPush(Activity context) {
    }
}
