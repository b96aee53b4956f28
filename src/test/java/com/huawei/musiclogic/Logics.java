package com.huawei.musiclogic;

import android.app.Application;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.config.ConfigMgr;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Properties;

import host.Host;

/** Test helper: the logic layer started on the app's settings (as MusicApplication does), and one recorded call. */
public final class Logics implements LogicCallback {
    public CommonOutput output;
    public Object[] info;
    public PauseReasonType pauseReason;
    public String continueID;
    public PauseReasonType cancelled;

    /** Loads R.raw.system into ConfigMgr and starts the logics, with the stand-in servers up. */
    public static void start() throws Exception {
        Host.startServers();
        Host.grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        ConfigMgr.getInstance().setContext(app);
        ConfigMgr.getInstance().initPreference("configMap");
        Properties settings = new Properties();
        try (InputStream in = app.getResources().openRawResource(R.raw.system)) {
            settings.load(in);
        }
        for (String name : settings.stringPropertyNames()) {
            ConfigMgr.getInstance().save(app, name, settings.getProperty(name));
        }
        LogicCenter.getInstance().init(app);
    }

    @SuppressWarnings("unchecked")
    public static <T> T logic(LogicCenter.LogicType type) {
        return (T) LogicCenter.getInstance().getLogic(type);
    }

    public CommonInput input() {
        return new CommonInput(this, this);
    }

    @Override
    public void onResult(OutputBase output, Object... args) {
        this.output = (CommonOutput) output;
        this.info = args;
    }

    @Override
    public void onPause(PauseReasonType pauseReason, String continueID, Object... args) {
        this.pauseReason = pauseReason;
        this.continueID = continueID;
    }

    @Override
    public void onCancel(PauseReasonType cancelEvent) {
        this.cancelled = cancelEvent;
    }

    /** Runs the main looper until the result, a pause or a cancel came. */
    public Logics await() {
        if (!Host.idleUntil(() -> output != null || continueID != null || cancelled != null, 20000)) {
            throw new AssertionError("no answer within 20 s");
        }
        return this;
    }
}
