/*
 * Central registry that owns one logic object per service and broadcasts lifecycle events to all
 * of them. init configures the SDK singleton from config values and the app storage path, then
 * sets up the UI-thread runner. It then broadcasts AppStartup to every logic, and only after that
 * initializes pinyin support. The logic objects are built when the LogicType enum class loads, so
 * each one lives for the whole process and is shared by every caller of getLogic. Events raised
 * through LogicBase.triggerEvent reach every logic in enum declaration order.
 */
package com.huawei.musiclogic.schedule.center;

import android.content.Context;

import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.schedule.fundation.UiThreadRunner;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.ads.AdsLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.download.DownloadLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.service.push.PushLogic;
import com.huawei.musiclogic.service.rbt.RbtLogic;
import com.huawei.musiclogic.service.sandbox.SandboxLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.PinyinUtil;
import com.huawei.musicsdk.ability.init.SDKInit;

public class LogicCenter {
    public enum TriggerEventType {
        AppStartup,
        LoginSuccess,
        LogoutFinish,
        BindSuccess,
        CacheMusicDelete,
        CacheMusicClear
    }

    /**
     * Each constant builds its logic when the enum class loads. get() casts to LogicBase, so every
     * logic listed here must extend LogicBase, or triggerEvent throws ClassCastException.
     */
    public enum LogicType {
        ApplicationLogic(new ApplicationLogic()),
        AccountLogic(new AccountLogic()),
        SubscripionLogic(new SubscriptionLogic()),
        RbtLogic(new RbtLogic()),
        DownloadLogic(new DownloadLogic()),
        MusicLogic(new MusicLogic()),
        AdsLogic(new AdsLogic()),
        PlayerLogic(new PlayerLogic()),
        MyMusicLogic(new MyMusicLogic()),
        PushLogic(new PushLogic()),
        SandboxLogic(new SandboxLogic());

        private ILogicBase logic;

        public ILogicBase getLogic() {
            return logic;
        }

        public LogicBase get() {
            return (LogicBase) logic;
        }

        private LogicType(ILogicBase logic) {
            this.logic = logic;
        }
    }

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static LogicCenter instance = new LogicCenter();

    public static LogicCenter getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        SDKInit.getInstance().setContext(ctx);
        SDKInit.getInstance().setOseServerUrl(ConfigMgr.getInstance().getString("ose_http_url"));
        SDKInit.getInstance().setOseHttpsServerUrl(ConfigMgr.getInstance().getString("ose_https_url"));
        SDKInit.getInstance().setStoreRootPath(PathMgr.getInstance().getAppStoragePath());
        // The runner is initialized before AppStartup is broadcast, so handlers of that event
        // already find it set up.
        UiThreadRunner.init();
        triggerEvent(TriggerEventType.AppStartup);

        PinyinUtil.init();
    }

    public ILogicBase getLogic(LogicType type) {
        return type.getLogic();
    }

    /**
     * Delivery is synchronous on the caller's thread, one logic after another in declaration
     * order. A handler that throws stops delivery to every logic after it.
     */
    public void triggerEvent(TriggerEventType eventType) {
        for (LogicType logic : LogicType.values()) {
            logic.get().onEventTriggered(eventType);
        }
    }

    private LogicCenter() {}
}
