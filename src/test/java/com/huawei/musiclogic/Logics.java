/*
 * Boots the logic layer inside a Robolectric test and records the answer to one call. start() must
 * run first; startPlayer and logic() read from the LogicCenter it initialises. A test passes
 * input() to a logic method, whose callbacks fill the public fields, then waits with awaitResult
 * or await, and calls fetch for paged results.
 */
package com.huawei.musiclogic;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetchingCallback;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.util.LangUtil;

import com.huawei.musicsdk.ability.http.tantalum.PlatformUtils;
import com.huawei.musicsdk.ability.runtime.DataStoreBase;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import host.Host;

/** Test helper: the logic layer started on the app's settings (as MusicApplication does), and one recorded call. */
public final class Logics implements LogicCallback {
    /**
     * Last values delivered through the callbacks. Nothing here resets them, so a second wait on
     * the same object returns at once.
     */
    public CommonOutput output;
    public Object[] info;
    public PauseReasonType pauseReason;
    public String continueID;
    public PauseReasonType cancelled;

    /** As MusicApplication.init: the language, R.raw.system into ConfigMgr, the SDK's context, then the logics; stand-in servers up. */
    public static void start() throws Exception {
        Host.startServers();
        Host.grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        Host.installProviders();
        // the device's storage: 8 GB, half of it free (Robolectric reports 0 bytes otherwise)
        for (File volume : new File[] {Environment.getDataDirectory(), Environment.getExternalStorageDirectory()}) {
            ShadowStatFs.registerStats(volume, 2097152, 1048576, 1048576);
        }
        LangUtil.initLang(app);
        ConfigMgr.getInstance().setContext(app);
        // The preference store is opened before the values from R.raw.system are saved into it.
        ConfigMgr.getInstance().initPreference("configMap");
        Properties settings = new Properties();
        // try-with-resources closes the raw stream even if load throws.
        try (InputStream in = app.getResources().openRawResource(R.raw.system)) {
            settings.load(in);
        }
        // Every key of the properties file is saved through ConfigMgr, one call per key.
        for (String name : settings.stringPropertyNames()) {
            ConfigMgr.getInstance().save(app, name, settings.getProperty(name));
        }
        // new Handler() binds to the calling thread's looper, which is the main looper in a
        // Robolectric test.
        PlatformUtils.getInstance().setProgram(new Handler(), app, 4);
        // a new process: the database of this test's data folder, not the one a former test
        // opened, and nothing of a former test in the SDK's memory stores
        MusicDatabaseMgr.getInstance().closeDb();
        for (DataStoreBase store : new DataStoreBase[] {ShareData.getInstance(), PersonalData.getInstance()}) {
            // Each singleton store keeps its entries in the field dataHolder, which is reached by
            // reflection and emptied.
            Field holder = DataStoreBase.class.getDeclaredField("dataHolder");
            holder.setAccessible(true);
            ((Map<?, ?>) holder.get(store)).clear();
        }
        com.huawei.softclient.common.global.Context.init(app,
                MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(app));
        // Initialised last, after settings, SDK context and database facade are in place.
        LogicCenter.getInstance().init(app);
    }

    /** The audio player as MusicApplication sets it up (without the notification). */
    public static void startPlayer() {
        // Requires start() to have run.
        IPlayerLogic player = logic(LogicCenter.LogicType.PlayerLogic);
        player.initPlayerConfig(AudioPlayerConfig.newConfig());
    }

    @SuppressWarnings("unchecked")
    public static <T> T logic(LogicCenter.LogicType type) {
        return (T) LogicCenter.getInstance().getLogic(type);
    }

    public CommonInput input() {
        // This object is both arguments, so the logic's callbacks land in its fields.
        return new CommonInput(this, this);
    }

    @Override
    public void onResult(OutputBase output, Object... args) {
        // Any output that is not a CommonOutput throws ClassCastException here.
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

    /** Fetches the next page of the result's data fetcher and returns all pages fetched so far. */
    @SuppressWarnings("unchecked")
    public <E> List<E> fetch() {
        final List<Object>[] page = new List[1];
        output.dataFetcher.fetch(new DataFetchingCallback() {
            @Override
            public <T> void onFetch(CommonOutput fetched, List<T> result) {
                // A null page becomes an empty list; any other page is copied.
                page[0] = result == null ? new ArrayList<>() : new ArrayList<Object>(result);
            }
        });
        // Needs output from an earlier result; the looper runs for up to 20 s until onFetch fires.
        if (!Host.idleUntil(() -> page[0] != null, 20000)) {
            throw new AssertionError("no page within 20 s");
        }
        return (List<E>) page[0];
    }

    /** Runs the main looper for a while. */
    public static void idle(long millis) {
        // The condition is never true, so the looper always runs for the full time.
        Host.idleUntil(() -> false, millis);
    }

    /** Runs the main looper until the result came. */
    public Logics awaitResult() {
        if (!Host.idleUntil(() -> output != null, 20000)) {
            throw new AssertionError("no result within 20 s");
        }
        return this;
    }

    /** Runs the main looper until the result, a pause or a cancel came. */
    public Logics await() {
        // Any of the three answers ends the wait; a pause counts only when it carries a
        // continueID.
        if (!Host.idleUntil(() -> output != null || continueID != null || cancelled != null, 20000)) {
            throw new AssertionError("no answer within 20 s");
        }
        return this;
    }
}
