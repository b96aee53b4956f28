package com.huawei.ambp.framework.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.ambp.framework.logic.BaseLogicBuilder;

/**
 * Babase activtiy, used for develop logic application
 *
 */
public abstract class LauncheGroupActivity extends BaseGroupActivity {
    private static final String TAG = "LauncheGroupActivity";

    /**
     * Create logic builder or other works, which used container of the application
     */
    protected abstract BaseLogicBuilder createLogicBuilder(Context context);

    /**
     * To initialize the system logic data which included plugins etc, this must after creat logic builder
     *
     * @param context:
     *            the application context
     */
    protected abstract void initSystem(Context context);

    /**
     * Same start-up order as the fragment activity: builder, then system data, then the base class
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set-up is skipped once isInit() returns true, so opening more group activities does not
        // rebuild the logic.
        if (!this.isInit()) {
            // Uses the application context so the builder outlives this activity. The returned
            // builder is discarded here, so the subclass must store it itself if it needs it.
            createLogicBuilder(this.getApplicationContext());
            // Must run after createLogicBuilder, because the plugins and other system data are
            // loaded through the builder.
            initSystem(this.getApplicationContext());
            Log.i(TAG, "Load logic builder successful");
        }
        // Base creation runs last, so it can rely on the logic being ready.
        super.onCreate(savedInstanceState);
    }

}
