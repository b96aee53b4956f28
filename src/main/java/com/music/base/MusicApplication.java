/*
 * Sets up third-party SDKs when the process starts, loads configuration and, outside the player
 * process, starts the app's logic and services. onCreate always initializes Twitter, Facebook,
 * Universe, New Relic and Contextor. It runs init only below API 21, and only when external
 * storage is writable. init loads properties into ConfigMgr and sets up logging, then initializes
 * the platform, database context, player, lock-screen service, analytics and memory-cache receiver
 * unless the process is the audio player. Each stage runs under one lock with a done flag, so
 * repeat calls do nothing. The class also counts started activities so it can wake the first
 * MusicBaseActivity, and quit tears the app down.
 */
package com.music.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.ExceptionReporter;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ActivityManagerUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.mediabutton.TrueMediaButton;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.ga.AnalyticsExceptionParser;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.util.LangUtil;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.http.tantalum.PlatformUtils;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.music.base.reciever.LockScreenService;
import com.music.base.reciever.memorycache.MemoryCacheControl;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.ActivityUtil;
import com.music.base.widget.notification.MusicDownldNotification;
import com.music.base.widget.player.PlayNotifySupport;
import com.newrelic.agent.android.NewRelic;
import com.vellelia.universesdk.Universe;
import com.drabevex.truemusic.R;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public class MusicApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "MusicApplication";

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static MusicApplication instance;
    /**
     * Guards both configuration stages so that concurrent init calls cannot run one stage twice at
     * the same time.
     */
    private Object lock = new Object();
    /**
     * Set only after the whole load succeeds, so a load that failed with IOException runs again on
     * the next init call.
     */
    private boolean isInitSysConfig;
    private boolean isInitSDKConfig;
    /**
     * Activities started but not yet stopped; zero means none is visible, so the next start counts
     * as the app becoming active.
     */
    private int numStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        /* add for Twitter */
        TwitterConfig config = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(getString(R.string.com_twitter_sdk_android_CONSUMER_KEY),
                        getString(R.string.com_twitter_sdk_android_CONSUMER_SECRET)))
                .debug(false)
                .build();
        // Twitter takes its consumer key and secret from string resources; logging is at DEBUG
        // while SDK debug mode is off.
        Twitter.initialize(config);
        /* End of add for Twitter */
        /* add for FaceBook */
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Needs the sdkInitialize call just above to have run first.
        AppEventsLogger.activateApp(this);
        /* End of add for FaceBook */
        instance = this;

        // Below API 21, init runs here only when storage is writable; otherwise canAccessStorage
        // shows its dialog and init is skipped. On API 21 and above, onCreate never calls init.
        if(Build.VERSION.SDK_INT < 21) {
            if (canAccessStorage()) {
                init();
            }
        }

        Universe.initialize(getApplicationContext());
        // Routes the activity callbacks below to this object, which keeps numStarted up to date.
        registerActivityLifecycleCallbacks(this);
        configureNewRelic();
        configureTimberlog();

        Contextor.getInstance().initial(getApplicationContext());
    }

    private void configureTimberlog() {
    }

    private void configureNewRelic() {
        NewRelic.withApplicationToken(
                "YOUR_NEW_RELIC_APPLICATION_TOKEN"
        ).start(this);
    }

    /**
     * Returns the object stored by onCreate, or null if onCreate has not run yet.
     */
    public static MusicApplication getInstance() {
        return instance;
    }

    /**
     * Order matters. The language is set first, then the system config, which prepares ConfigMgr.
     * Only after that comes the SDK setup, which reads ConfigMgr keys such as
     * lockscreen_player_enabled. The player process stops after the config stage.
     */
    public void init() {
        LangUtil.initLang(getApplicationContext());
        synchronized (lock) {
            loadSysConfig();
        }
        if (!isPlayerProcess()) {
            synchronized (lock) {
                // INIT params config.
                initSDKConfig();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so that classes in secondary dex files can load on devices below
        // API 21.
        MultiDex.install(this);
    }

    /**
     * Wraps the current default uncaught-exception handler: a crash goes to the default tracker,
     * described by AnalyticsExceptionParser, and then to the previous handler.
     */
    private void initGA() {
        GATool.initGA(getApplicationContext());
        ExceptionReporter exceptionReporter = new ExceptionReporter(
                GATool.getInstance().getDefaultTracker(),
                Thread.getDefaultUncaughtExceptionHandler(),
                this);
        exceptionReporter.setExceptionParser(new AnalyticsExceptionParser(this, null));
        Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);
    }

    private void loadSysConfig() {
        android.util.Log.d(TAG, "loadSysConfig: " + isInitSysConfig);
        if (!isInitSysConfig) {
            Properties prop = new Properties();
            InputStream is = null;
            try {
                ConfigMgr.getInstance().setContext(this);
                ConfigMgr.getInstance().initPreference("configMap");
                is = getApplicationContext().getResources().openRawResource(R.raw.system);
                prop.load(is);
                // The value is appended straight to the external storage directory path, so it
                // needs a leading slash; "/cfg.properties" reads the file cfg.properties at the
                // top of that directory.
                String sdConfigFilePath = prop.getProperty("sdcard_config_path");
                File sdConfigFile = null;
                if (!StringUtil.isNullOrEmpty(sdConfigFilePath)) {
                    sdConfigFile = new File(Environment.getExternalStorageDirectory() + sdConfigFilePath);
                }
                if (sdConfigFile != null && sdConfigFile.exists()) {
                    is = new FileInputStream(sdConfigFile);
                    // Cleared first so the external file fully replaces the raw resource, and no
                    // key from the resource survives when the file leaves it out.
                    prop.clear();
                    prop.load(is);
                }
                // Copies every property into ConfigMgr as a string; the later getBoolean and
                // getString calls in this class read these values.
                Enumeration<?> enums = prop.keys();
                while (enums != null && enums.hasMoreElements()) {
                    String name = (String) enums.nextElement();
                    ConfigMgr.getInstance().save(this, name, prop.getProperty(name));
                }
                /* init log configuration */
                initLogConfig();
                isInitSysConfig = true;
            } catch (IOException e) {
                Log.e(TAG, "loadSystemConfig IOException: ", e);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    private void initLogConfig() {
        // File logging happens only when write_log is true; then logs go to PathMgr's log
        // directory, and log_level must be present because transferLogLevel calls equals on it.
        boolean isWriteLog = ConfigMgr.getInstance().getBoolean("write_log", false);
        Logger.setLogable(isWriteLog);
        if (isWriteLog) {
            String logPath = PathMgr.getInstance().getLogPath(getApplicationContext());
            Logger.setLogCommonDir(logPath);
            // 2 MB
            Logger.setFileMaxSize(2097152L);
            String logLevelText = ConfigMgr.getInstance().getString("log_level");
            int logLevel = transferLogLevel(logLevelText);
            Logger.setLogLevel(logLevel);
            Logger.i(TAG, "initLoggerConfig! log path: " + logPath + ", log level: " + logLevel);
        }
    }

    /**
     * Maps the letters d, i, v and w to Log priorities; any other text, including "e", gives
     * ERROR, and null text throws.
     */
    private int transferLogLevel(String logLevelText) {
        int result = Log.ERROR;
        if (logLevelText.equals("d")) {
            result = Log.DEBUG;
        } else if (logLevelText.equals("i")) {
            result = Log.INFO;
        } else if (logLevelText.equals("v")) {
            result = Log.VERBOSE;
        } else if (logLevelText.equals("w")) {
            result = Log.WARN;
        }

        return result;
    }

    private void initSDKConfig() {
        android.util.Log.d(TAG, "initSDKConfig: " + isInitSDKConfig);
        // isInitSDKConfig is set only after every step, so an exception midway leaves it false and
        // the next init repeats all the steps.
        if (!isInitSDKConfig) {
            // 1 init PlatformUtils
            PlatformUtils.getInstance().setProgram(new Handler(), getApplicationContext(), 4);
            // 2 init global context
            com.huawei.softclient.common.global.Context.init(this,
                    MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(getApplicationContext()));
            // 3 init player config
            LogicCenter.getInstance().init(getApplicationContext());
            // LogicCenter is initialized just before this call, which asks it for the player
            // logic.
            initAudioPlayerConfig();
            // 4 init & start lock screen service
            initLockScreenService();
            // 5 init GA
            initGA();
            // 6 storage-full alerts from the downloads
            MemoryCacheControl.getInstance().initMemoryCachingReceiver(getApplicationContext());

            isInitSDKConfig = true;
        }
    }

    /**
     * Turns on play notifications through PlayNotifySupport and passes the config to the player
     * logic, which LogicCenter must return as an IPlayerLogic.
     */
    private void initAudioPlayerConfig() {
        AudioPlayerConfig audioPlayerConfig = AudioPlayerConfig.newConfig();
        audioPlayerConfig.openPlayNotify(new PlayNotifySupport());

        IPlayerLogic playerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        playerLogic.initPlayerConfig(audioPlayerConfig);
    }

    private void initLockScreenService() {
        // Defaults to false, so the service starts only when the configuration sets
        // lockscreen_player_enabled to true.
        boolean isStartLockScreen = ConfigMgr.getInstance().getBoolean("lockscreen_player_enabled", false);
        if (isStartLockScreen) {
            startService(new Intent(this, LockScreenService.class));
        }
    }

    /**
     * Finds this process in the running-process list by pid and checks whether its name ends with
     * ":audioplayer_service". Returns false when no ActivityManager is available or no entry
     * matches.
     */
    private boolean isPlayerProcess() {
        boolean isPlayProcess = false;

        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    Log.d(TAG, "initApplicationForPlayBackService pid:" + pid);
                    String processName = appProcess.processName;
                    if (processName.endsWith(":audioplayer_service"))
                    {
                        Log.d(TAG, "is PlayBackProcess");
                        isPlayProcess = true;
                        break;
                    }
                }
            }
        }
        if (!isPlayProcess) {
            Log.d(TAG, "is not PlayBackProcess");
        }

        return isPlayProcess;
    }

    /**
     * Quits the application and also clears the memory cache.
     */
    public void quit() {
        // Releases the media session and then the player, finishes all activities, clears the
        // dynamic tips and the download notification, and exits through the screen manager. The
        // memory-cache receiver is removed last.
        Logger.d(TAG, "quit");
        IPlayerLogic playLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        TrueMediaButton.getInstance().releaseMediaSession(getApplicationContext());
        playLogic.release();
        ActivityUtil.finishAll();
        ServerResourceManager.getInstance().clearMemoryDynamicTips();
        MusicDownldNotification.getInstance().cancelDownldNotifi();
        ActivityManagerUtil.getScreenManager().exitApplication();
        /* Clear the memory cache */
        MemoryCacheControl.getInstance().killMemoryCachingReceiver(getApplicationContext());
    }

    /**
     * Logs the thread's name, id and state, plus the app version and the throwable, and then quits
     * the app.
     */
    private class MusicUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        private static final String TAG = "MusicUncaughtExceptionHandler";

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            long id = thread.getId();
            Logger.e(TAG, "Thread.getName()=" + thread.getName() + ", Thread.id=" + id + " Thread.state="
                    + thread.getState());

            StringBuffer buffer = new StringBuffer("App versionName:");
            buffer.append(SystemUtil.getVersionName());

            Logger.e(TAG, "Error[\n" + buffer.toString() + "]", ex);

            quit();
        }
    }

    // ActivityLifecycleCallbacks
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * becomeActive runs only when no activity was started before and the new one is a
     * MusicBaseActivity. Coming back from the background (count 0) triggers it. Moving between
     * activities does not, because the next activity starts before the previous one stops.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // exceptions while activating are swallowed
        try {
            // call the become active method when the first activity is started
            if (numStarted == 0 && activity instanceof MusicBaseActivity) {
                MusicBaseActivity activityInner = (MusicBaseActivity) activity;
                activityInner.becomeActive();
            }

            numStarted++;
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pairs with the increment in onActivityStarted; once the count is back at 0, the next
        // start counts as becoming active again.
        numStarted--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Returns false when external storage is not writable, and shows a non-cancelable alert whose
     * OK button calls quit. The alert is built on the application context as a TYPE_SYSTEM_ALERT
     * window, which needs the system-alert-window permission to appear.
     */
    public boolean canAccessStorage() {
        boolean canAccess = true;
        if (!Environment.getExternalStorageDirectory().canWrite()) {
            canAccess = false;
            AlertDialog.Builder dialog = new AlertDialog.Builder(getApplicationContext())
                    .setCancelable(false)
                    .setMessage("Please Insert SDCard!!")
                    .setTitle("TrueMusic")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            quit();
                        }
                    });
            Dialog warn = dialog.create();
            warn.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            warn.show();
        }

        return canAccess;
    }
}
