/*
 * ActivityGroup base that lets subclasses ask whether a logic builder has been constructed yet, by
 * reading BaseLogicBuilder's static flag.
 */
package com.huawei.ambp.framework.ui;

import android.app.ActivityGroup;

import com.huawei.ambp.framework.logic.BaseLogicBuilder;

/**
 * Base activity group of the framework
 */
@SuppressWarnings("deprecation")
public abstract class BaseGroupActivity extends ActivityGroup {

    /**
     * Whether the logic builder has been created
     */
    protected boolean isInit() {
        return BaseLogicBuilder.isInit();
    }
}
