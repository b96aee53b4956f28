package com.huawei.musicsdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetchingCallback;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.util.LangUtil;
import com.huawei.musicsdk.ability.http.tantalum.PlatformUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import host.Host;

/** Test helper: starts the logic layer on the app's settings, as the app's start does, and records one result. */
final class LogicCall implements LogicCallback {
    CommonOutput output;
    Object[] info;

    /**
     * As MusicApplication's start (init: loadSysConfig, initSDKConfig): the language, R.raw.system
     * into ConfigMgr, the task threads and the database context, then the logics.
     */
    static void startLogic() throws Exception {
        Host.startServers();
        Application app = RuntimeEnvironment.getApplication();
        LangUtil.initLang(app);
        ConfigMgr.getInstance().setContext(app);
        ConfigMgr.getInstance().initPreference("configMap");
        Properties settings = new Properties();
        try (InputStream in = app.getResources().openRawResource(R.raw.system)) {
            settings.load(in);
        }
        for (String name : settings.stringPropertyNames()) {
            ConfigMgr.getInstance().save(app, name, settings.getProperty(name));
        }
        PlatformUtils.getInstance().setProgram(new Handler(Looper.getMainLooper()), app, 4);
        MusicDatabaseMgr.getInstance().closeDb(); // the last test's database belongs to its own app
        com.huawei.softclient.common.global.Context.init(app, MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(app));
        LogicCenter.getInstance().init(app);
    }

    @SuppressWarnings("unchecked")
    static <T> T logic(LogicCenter.LogicType type) {
        return (T) LogicCenter.getInstance().getLogic(type);
    }

    CommonInput input() {
        return new CommonInput(this, this);
    }

    @Override
    public void onResult(OutputBase output, Object... args) {
        this.output = (CommonOutput) output;
        this.info = args;
    }

    @Override
    public void onPause(PauseReasonType pauseReason, String continueID, Object... args) {
    }

    @Override
    public void onCancel(PauseReasonType cancelEvent) {
    }

    /** Fetches the first page of the result's data fetcher and waits for it. */
    @SuppressWarnings("unchecked")
    <E> List<E> fetch() {
        final List<Object>[] page = new List[1];
        output.dataFetcher.fetch(new DataFetchingCallback() {
            @Override
            public <T> void onFetch(CommonOutput fetched, List<T> result) {
                page[0] = result == null ? new ArrayList<>() : new ArrayList<Object>(result);
            }
        });
        Host.idleUntil(() -> page[0] != null, 15000);
        return (List<E>) page[0];
    }

    /** Waits (running the main looper) until the result came. */
    LogicCall await() {
        Host.idleUntil(() -> output != null, 15000);
        if (output == null) {
            throw new AssertionError("no result within 15 s");
        }
        return this;
    }
}
