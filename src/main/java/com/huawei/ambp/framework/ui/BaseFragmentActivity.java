/*
 * Fragment activity base that lets subclasses ask whether a logic builder has been constructed
 * yet, by reading BaseLogicBuilder's static flag.
 */
package com.huawei.ambp.framework.ui;

import android.support.v4.app.FragmentActivity;

import com.huawei.ambp.framework.logic.BaseLogicBuilder;

/**
 * Base fragment activity of the framework
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Whether the logic builder has been created
     */
    protected boolean isInit() {
        return BaseLogicBuilder.isInit();
    }
}
