/*
 * Runs the app-level server calls (system config, update check, feedback, audition log, user
 * score, package profiles) and keeps user settings in ShareData. Each server call builds an SDK
 * request inside an anonymous Command that is executed at once, and sends it there. Where a
 * response matters, an SDKCallbackBridge subclass overrides adjust to pick response fields into an
 * Object[] of results and sometimes to save them under fixed ShareData keys. The getters here read
 * those same keys back: getSysConfig reads what querySysConfigInfoReq stored, and hasNewAppVersion
 * and getCheckUpdateInfo read what checkUpdate stored. The AppStartup event starts the config
 * refresh, whose retry loop runs until a query succeeds or a shared secret is already stored.
 */
package com.huawei.musiclogic.service.application;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.UserAuditionLog;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.schedule.extension.SimpleSDK2LogicCallback;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.realtimedb.PremiumContentLogic;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musicsdk.request.market.adduserscore.AddUserScoreReq;
import com.huawei.musicsdk.request.market.adduserscore.AddUserScoreRsp;
import com.huawei.musicsdk.request.sysconf.adduserauditionlog.AddUserAuditionLogReq;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateReq;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;
import com.huawei.musicsdk.request.sysconf.querysysconfiginfo.QuerySysConfigInfoReq;
import com.huawei.musicsdk.request.sysconf.querysysconfiginfo.QuerySysConfigInfoRsp;
import com.huawei.musicsdk.request.useroper.addfeedbackinfo.AddFeedBackInfoReq;
import com.huawei.musicsdk.request.useroper.querypackageprofiles.QueryPackageProfilesReq;
import com.huawei.musicsdk.request.useroper.querypackageprofiles.QueryPackageProfilesRsp;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Application Logic
 * 
 */
public class ApplicationLogic extends LogicBase implements IApplicationLogic {
    private static final String TAG = "ApplicationLogic";

    @Override
    public void querySysConfigInfoReq(final CommonInput input) {
        Logger.i(TAG, "querySysConfigInfoReq");
        new Command() {
            @Override
            protected void onExecute(final Object... args) {
                // adjust gets the completed request; the array it returns holds only the config
                // table, which is null when the response carried none.
                final QuerySysConfigInfoReq request = new QuerySysConfigInfoReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(final BaseRequest request, final CommonOutput output) {
                        Logger.i(TAG, "querySysConfigInfoReq,adjust() output.resutlCode = " + output.resultCode);
                        QuerySysConfigInfoRsp response = (QuerySysConfigInfoRsp)request.getResponse();
                        Hashtable configInfos = response.getConfigInfo();
                        if (configInfos != null) {
                            // Each server key is saved under its name with the prefix
                            // "key_sysconfig_", so a server key "term" ends up under
                            // "key_sysconfig_term", which is what getSysConfig("term") reads.
                            Iterator<String> keyIter = configInfos.keySet().iterator();
                            while (keyIter.hasNext()) {
                                String key = keyIter.next();

                                // save system config info
                                ShareData.getInstance().save("key_sysconfig_" + key, configInfos.get(key));
                            }
                            // This must come after the save loop, because getSysConfig reads back
                            // the value the loop just wrote. The copy under
                            // "key_publicsharedsecret" is the value refreshSysConfigInfo checks to
                            // decide on a retry.
                            String sec = getSysConfig(IApplicationLogic.SysConfigKey.KEY_PUBLIC_SHARED_SECRET);
                            if (!StringUtil.isNullOrEmpty(sec)) {
                                ShareData.getInstance().saveString("key_publicsharedsecret", sec, true, false);
                            }
                        }
                        Object[] info = {configInfos};
                        return info;
                    }
                });

                request.setCacheStrategy(1);
                request.send();

            }
        }.execute();
    }

    @Override
    public String getSysConfig(final String key) {
        if (StringUtil.isNullOrEmpty(key)) {
            return null;
        }
        return ShareData.getInstance().getString("key_sysconfig_" + key); // NOSONAR
    }

    @Override
    public void checkUpdate(final CommonInput input, final String currVersion) {
        new Command() {
            @Override
            protected void onExecute(final Object... args) {
                final CheckUpdateReq request = new CheckUpdateReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(final BaseRequest request, final CommonOutput output) {
                        // The serialized response is stored under "key_app_upgrade_info" for
                        // getCheckUpdateInfo to parse later.
                        CheckUpdateRsp response = (CheckUpdateRsp)request.getResponse();
                        Logger.e(TAG,JsonUtil.checkUpdateRspToStr(response));
                        ShareData.getInstance().saveString("key_app_upgrade_info", JsonUtil.checkUpdateRspToStr(response));
                        // Any type other than NO_UPGRADE counts as a new version, so TIP_UPGRADE
                        // (1) and FORCE_UPGRADE (2) both set the flag and the about-page tip to
                        // true. NO_UPGRADE (0) clears them.
                        boolean has = response.getUpgradeType() != UpgradeType.NO_UPGRADE;
                        updateNewAppVersionTag(has);
                        TipsMgr.getInstance().saveTip(TipsMgr.TipType.setting_about_tip, null, has);
                        // Result order is upgrade type, version, path, description; callers index
                        // the array in this order.
                        Object[] info = {response.getUpgradeType(), response.getVersion(), response.getPath(), response.getDescription()};
                        return info;
                    }
                });
                // The caller's current version is sent together with fixed module and UA values.
                request.setVersion(currVersion);
                request.setModule("Android");
                request.setUa("Android20");
                request.send();
            }
        }.execute();
    }

    @Override
    public void addFeedBack(final CommonInput input, final String content, final String account) {
        new Command() {
            @Override
            protected void onExecute(final Object... args) {
                // The simple callback takes no fields from the response; the account string is
                // sent as the request's email field.
                AddFeedBackInfoReq request = new AddFeedBackInfoReq(input, new SimpleSDK2LogicCallback(input));
                request.setContent(content);
                request.setEmail(account);
                request.send();
            }
        }.execute();
    }

    @Override
    public void addUserAuditionLog(final CommonInput input, final UserAuditionLog userAuditionLog) {
        new Command() {
            @Override
            protected void onExecute(final Object... args) {
                // Both logics are looked up from LogicCenter when the command runs, not when the
                // method is called. The phone number comes from the account logic.
                IAccountLogic accountLogic = (IAccountLogic)LogicCenter.getInstance()
                        .getLogic(LogicCenter.LogicType.AccountLogic);
                ISubscriptionLogic subscripionLogic = (ISubscriptionLogic)LogicCenter.getInstance()
                        .getLogic(LogicCenter.LogicType.SubscripionLogic);

                AddUserAuditionLogReq request = new AddUserAuditionLogReq(input, new SimpleSDK2LogicCallback(input));
                // The session id is read from ShareData with the same two flags used for the other
                // stored values.
                request.setSid(ShareData.getInstance().getString("key_sid", true, false));
                request.setPhoneNumber(accountLogic.getPhoneNumber());
                request.setProvisionType(userAuditionLog.getProvisionType());
                request.setDuration(userAuditionLog.getDuration());
                request.setMusicClubType(userAuditionLog.getMusicClubType());
                request.setMusicCode(userAuditionLog.getMusicCode());
                request.setMusicName(userAuditionLog.getMusicName());
                request.setPlayTime(userAuditionLog.getPlayTime());
                request.setProvisionCode(userAuditionLog.getProvisionCode());
                request.setStreamingType(userAuditionLog.getStreamingType());
                request.setSubOperator(userAuditionLog.getSubOperator());
                request.setTradeID(userAuditionLog.getTradeID());
                request.setUrlType(userAuditionLog.getUrlType());

                // Only the first ordered package is used. If the list is null or empty, or that
                // entry has no music service info, the package code is left unset and the request
                // is sent without it.
                List<UserOrderServiceInfo> orderedPackageList = subscripionLogic.getOrderedPackages();
                if (null != orderedPackageList && !orderedPackageList.isEmpty()) {
                    UserOrderServiceInfo userOrderServiceInfo = orderedPackageList.get(0);
                    if (userOrderServiceInfo != null && userOrderServiceInfo.getMusicServiceInfo() != null) {
                        request.setPackageCode(userOrderServiceInfo.getMusicServiceInfo().getServiceID());
                    }
                }
                request.send();
            }
        }.execute();

    }

    @Override
    public void addUserScore(final CommonInput input) {
        new Command() {
            @Override
            protected void onExecute(final Object... args) {
                AddUserScoreReq request = new AddUserScoreReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        AddUserScoreRsp response = (AddUserScoreRsp)request.getResponse();
                        // Result order is level, level logo, level max score, level name, record
                        // sum, score.
                        Object[] info = {response.getLevel(), response.getLevelLogo(), response.getLevelMaxScore(),
                            response.getLevelName(), response.getRecordSum(), response.getScore()};
                        return info;
                    }

                });
                request.setOperateType(3);
                request.send();
            }
        }.execute();
    }

    @Override
    public void onEventTriggered(final LogicCenter.TriggerEventType eventType) {
        // Only AppStartup does anything; other event types are ignored.
        if (eventType == LogicCenter.TriggerEventType.AppStartup) {
            refreshSysConfigInfo();
            ApplicationRealtimeConfig.fetch();
            PremiumContentLogic.getInstance().fectData();
            // The check runs with the running app's version name. Its outcome reaches later
            // callers through the keys that adjust in checkUpdate saves.
            checkUpdate(new CommonInput(null, null), SystemUtil.getVersionName());

            // query resources from server
            ServerResourceManager.getInstance().loadConfigFromServer(QueryResourceParams.PARAMS_LOCALNOTIFY + "en");
            ServerResourceManager.getInstance().loadConfigFromServer(
                    QueryResourceParams.PARAMS_LOCALNOTIFY + "Thailand");
            ServerResourceManager.getInstance().getResourceInfos("en");
            ServerResourceManager.getInstance().getResourceInfos("Thailand");

        }
    }

    /**
     * Queries system config, and on failure may schedule itself to run again through a one-shot
     * Timer.
     */
    private void refreshSysConfigInfo() {
        Logger.d(TAG, "refreshSysConfigInfo");
        querySysConfigInfoReq(new CommonInput(null, new LogicCallback() {
            @Override
            public void onResult(final OutputBase output, final Object... info) {
                String sharedSec = ShareData.getInstance().getString("key_publicsharedsecret", true, false);
                // A retry is scheduled only when the query failed and no shared secret is stored
                // from an earlier success. A failure after a secret is already stored ends the
                // cycle, and so does any success.
                if (!output.success && StringUtil.isNullOrEmpty(sharedSec)) {
                    // Each retry makes its own Timer that runs the task once; the next retry, if
                    // needed, comes from that run's own result.
                    Timer timmer = new Timer();
                    // The configured interval is in seconds, so 15 gives 15000 ms. A missing, zero
                    // or negative setting falls back to 30000 ms.
                    long autoRefreshInterval = ConfigMgr.getInstance().getInt(
                            "refresh_sysconfig_interval", 0) * 1000; // NOSONAR
                    if (autoRefreshInterval <= 0) {
                        autoRefreshInterval = 30 * 1000;
                    }
                    timmer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            refreshSysConfigInfo();
                        }
                    }, autoRefreshInterval);
                }
            }

            // Pause and cancel events do nothing, so only onResult can schedule a retry.
            @Override
            public void onPause(final PauseReasonType pauseEvent, final String continueID, final Object... info) {

            }

            @Override
            public void onCancel(final PauseReasonType cancelEvent) {

            }
        }));
    }

    @Override
    public boolean getSettingValue(final String key, final boolean defaultValue) {
        // Values are stored as "true" or "false" by saveSettingValue. Boolean.valueOf ignores case
        // and gives false for any other non-empty text instead of the default. Only a missing or
        // empty value returns defaultValue.
        String strValue = ShareData.getInstance().getString(key);
        if (!StringUtil.isNullOrEmpty(strValue)) {
            return Boolean.valueOf(strValue).booleanValue();
        }
        return defaultValue;
    }

    @Override
    public void saveSettingValue(final String key, final boolean value) {
        ShareData.getInstance().saveString(key, String.valueOf(value));
    }

    @Override
    public void saveSleepTimerType(final SleepTimerType value) {
        // Null removes the key, so getSleepTimerType returns its default afterwards. Otherwise the
        // minutes are stored, e.g. min30 as "30".
        if (value == null) {
            ShareData.getInstance().removeString("key_sleep_timer_type");
        }
        else {
            ShareData.getInstance().saveString("key_sleep_timer_type", String.valueOf(value.mins()));
        }
    }

    @Override
    public SleepTimerType getSleepTimerType(final SleepTimerType defaultValue) {
        String strValue = ShareData.getInstance().getString("key_sleep_timer_type");
        if (!StringUtil.isNullOrEmpty(strValue)) {
            // "30" maps back to min30. A number not in the enum, such as "45", gives null rather
            // than the default, and non-numeric text makes Integer.valueOf throw
            // NumberFormatException.
            int intValue = Integer.valueOf(strValue);
            return SleepTimerType.valueOf(intValue);
        }
        return defaultValue;
    }

    @Override
    public void queryPackageProfiles(final CommonInput input) {
        new Command() {
            @Override
            protected void onExecute(final Object... args) {
                QueryPackageProfilesReq request = new QueryPackageProfilesReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(final BaseRequest request, final CommonOutput output) {
                        QueryPackageProfilesRsp response = (QueryPackageProfilesRsp)request.getResponse();
                        // The result array holds a single element, the package profiles from the
                        // response.
                        Object[] info = {response.getPackageProfiles()};
                        return info;
                    }
                });

                request.setCacheStrategy(1);
                request.send();
            }
        }.execute();
    }

    @Override
    public void saveMobileMusicQuality(final DownloadTask.QualityType value) {
        // Null removes the key so the realtime-config default applies again; otherwise the
        // quality's int value is stored as text.
        if (value == null) {
            ShareData.getInstance().removeString("key_mobile_music_quality");
        }
        else {
            ShareData.getInstance().saveString("key_mobile_music_quality", String.valueOf(value.get()));
        }
    }

    @Override
    public DownloadTask.QualityType getMobileMusicQuality() {
        DownloadTask.QualityType type = null;
        String qualityStr = ShareData.getInstance().getString("key_mobile_music_quality");
        // With no stored choice, the mobile-data default from the realtime config is mapped
        // through QualityType.get.
        if (StringUtil.isNullOrEmpty(qualityStr)) {
            int defaultValue = ApplicationRealtimeConfig.TMStreamQualityMobiledata;
            // default value
            type = DownloadTask.QualityType.get(defaultValue);
        }
        else {
            int qualityInt = Integer.valueOf(qualityStr);
            type = DownloadTask.QualityType.get(qualityInt);
        }
        return type;
    }

    @Override
    public void saveWifiMusicQuality(final DownloadTask.QualityType value) {
        if (value == null) {
            ShareData.getInstance().removeString("key_wifi_music_quality");
        }
        else {
            ShareData.getInstance().saveString("key_wifi_music_quality", String.valueOf(value.get()));
        }
    }

    @Override
    public DownloadTask.QualityType getWifiMusicQuality() {
        DownloadTask.QualityType type = null;
        String qualityStr = ShareData.getInstance().getString("key_wifi_music_quality");
        if (StringUtil.isNullOrEmpty(qualityStr)) {
            // The Wi-Fi default goes through a string. An empty string falls back to low;
            // otherwise it is trimmed and parsed before mapping.
            String defaultValue = String.valueOf(ApplicationRealtimeConfig.TMStreamQualityWifi);

            type = StringUtil.isNullOrEmpty(defaultValue) ? DownloadTask.QualityType.low
                    : DownloadTask.QualityType.get(Integer.valueOf(defaultValue.trim()).intValue());
        }
        else {
            // A stored choice always wins over the realtime-config default.
            int qualityInt = Integer.valueOf(qualityStr);
            type = DownloadTask.QualityType.get(qualityInt);
        }
        return type;
    }

    @Override
    public DownloadTask.QualityType getStreamAndOfflineQuality() {
        final Context context = (Context)SDKInit.getInstance().getContext();
        // Wi-Fi uses the Wi-Fi setting; any other state, including no connection, uses the mobile
        // setting.
        return NetworkUtil.isWifiConnected(context) ? getWifiMusicQuality() : getMobileMusicQuality();
    }

    @Override
    public boolean hasNewAppVersion() {
        // Returns false when the flag was never written; otherwise "true" gives true, and any
        // other text gives false.
        String newVersionStr = ShareData.getInstance().getString("key_has_new_version", true, false);
        return !StringUtil.isNullOrEmpty(newVersionStr) ? Boolean.valueOf(newVersionStr) : false;
    }

    @Override
    public void updateNewAppVersionTag(final boolean value) {
        // Written by checkUpdate after each successful response, so a later check can clear the
        // flag.
        ShareData.getInstance().saveString("key_has_new_version", String.valueOf(value));
    }

    @Override
    public CheckUpdateRsp getCheckUpdateInfo() {
        // Parses the JSON that checkUpdate stored; the result depends on the latest completed
        // update check.
        String checkUpdateInfoStr = ShareData.getInstance().getString("key_app_upgrade_info",true, false);
        return JsonUtil.strToCheckUpdateRsp(checkUpdateInfoStr);
    }
}
