package com.huawei.ambp.framework.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.ambp.framework.logic.BaseLogicBuilder;

/**
 * Babase activtiy, used for develop logic application
 *
 */
public abstract class LauncheFragmentActivity extends BaseFragmentActivity {
    private static final String TAG = "LauncheFragmentActivity";

    /**
     * Create logic builder or other works, which used container of the application
     */
    protected abstract BaseLogicBuilder createLogicBuilder(Context context);

    /**
     * To initialize the system logic data and others and this must after create logic builder
     */
    protected abstract void initSystem(Context context);

    /**
     * Runs the one-time set-up before the base class creates the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The builder and system are created only while isInit() returns false, so later
        // activities reuse what the first one set up.
        if (!this.isInit()) {
            // The application context is passed rather than the activity, so the builder never
            // holds on to a single screen that may be destroyed. The returned builder is not kept
            // here.
            createLogicBuilder(this.getApplicationContext());
            // Must follow createLogicBuilder, since initialising system data needs the builder to
            // exist.
            initSystem(this.getApplicationContext());
            Log.i(TAG, "Load logic builder successful");
        }
        // Called after the set-up, so the base class onCreate already sees an initialised builder
        // and system.
        super.onCreate(savedInstanceState);
    }

}
