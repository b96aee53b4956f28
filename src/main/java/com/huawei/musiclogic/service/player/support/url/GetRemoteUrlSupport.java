/*
 * Finds a playable source for a track handed in by the audio player. getUrl checks connectivity
 * first. With no network it looks for a finished cached download. Otherwise it runs mobile-data,
 * login and subscription checks in turn before asking the download logic for a stream URL. The
 * async result comes back through GetDownloadUrlCallback, which stores the URL, URL type, trade id
 * and quality on the current MusicPlayInfo, and still prefers a cached file of the returned URL
 * type if it exists on disk. Prompts go to the IGetRemoteUrlCallback given at construction, while
 * the player hears through the per-request support callback; the current track, that callback and
 * isCancel are overwritten by every getUrl.
 */
package com.huawei.musiclogic.service.player.support.url;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.center.LogicCenter.LogicType;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.softclient.common.audioplayer.extrasupport.IGetRemoteUrlSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetRemoteUrlSurportCallBack;
import com.huawei.softclient.common.audioplayer.model.Music;

import java.util.List;

/**
 * 获取URL Support，根据网络、登录和订购状态决定是否获取歌曲URL，
 * 拿到URL或缓存后调用callback的onUrlready通知音乐内核
 */
public class GetRemoteUrlSupport implements IGetRemoteUrlSupport
{
    private static final String TAG = "GetRemoteUrlSupport";
    
    private IAccountLogic mAccountLogic;
    
    private ISubscriptionLogic mSubscriptionLogic;
    
    private IDownloadLogic mDownloadLogic;
    
    private IApplicationLogic mApplicationLogic;
    
    /**
     * Raised by cancel and cleared at the start of each getUrl; while it is set, onUrlready and
     * onError are withheld, though the track info is still updated.
     */
    private boolean isCancel;
    
    /**
     * Track of the latest getUrl, read later by the async result callback; a newer getUrl replaces
     * it, so late results are checked against its music code.
     */
    private MusicPlayInfo curMusicPlayInfo;
    
    private IGetRemoteUrlCallback mCallback;
    
    private IGetRemoteUrlSurportCallBack curSupportCallback;
    
    private CallbackHoster hoster = new CallbackHoster();
    
    /**
     * Looks up the four logic services once from LogicCenter; the callback must not be null, since
     * doNetworkOk and doNoCacheMusic call it without a check.
     */
    public GetRemoteUrlSupport(IGetRemoteUrlCallback callback)
    {
        isCancel = false;
        mAccountLogic = (IAccountLogic)LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
        mSubscriptionLogic = (ISubscriptionLogic)LogicCenter.getInstance().getLogic(LogicType.SubscripionLogic);
        mDownloadLogic = (IDownloadLogic)LogicCenter.getInstance().getLogic(LogicType.DownloadLogic);
        mApplicationLogic = (IApplicationLogic)LogicCenter.getInstance().getLogic(LogicType.ApplicationLogic);
        mCallback = callback;
    }
    
    /**
     * The music argument is ignored and only the flag is set, so whatever request is in flight
     * stops reporting to the player; the URL request itself is not stopped here.
     */
    @Override
    public void cancel(Music music)
    {
        Logger.d(TAG, "playerLogicTag, cancel");
        isCancel = true;
    }
    
    @Override
    public void getUrl(Music music, IGetRemoteUrlSurportCallBack supportCallback)
    {
        Logger.d(TAG, "playerLogicTag, getUrl music:" + music);
        // Clearing the flag first lets a new request report even after an earlier cancel.
        isCancel = false;
        // A Music that is not a MusicPlayInfo throws ClassCastException here; a null music passes
        // the cast and is dropped with no callback at all.
        MusicPlayInfo musicTmp = (MusicPlayInfo)music;
        if (null != musicTmp)
        {
            curMusicPlayInfo = musicTmp;
            curSupportCallback = supportCallback;
            // Without a network only a cached download can be played; with one, policy checks
            // decide whether a URL is requested.
            if (NetworkUtil.isNetworkAvailable((Context)SDKInit.getInstance().getContext()))
            {
                doNetworkOk();
            }
            else
            {
                doNetworkError();
            }
        }
    }
    
    /**
     * 检查是否存储
     */
    private void doNetworkError()
    {
        // Looks up finished cache tasks by present id with no URL type or quality filter, and only
        // the first task returned is tried.
        List<DownloadTask> downloadTaskList =
            mDownloadLogic.queryFinishedCacheDownloadTasks(
                AppTool.getPresentId(curMusicPlayInfo.getMusicContent(),
                    curMusicPlayInfo.getMusicType()), null, null);
        if (null == downloadTaskList || downloadTaskList.isEmpty())
        {
            doNoCacheMusic();
        }
        else
        {
            DownloadTask downloadTask = downloadTaskList.get(0);
            // A task record whose file has since been deleted counts as no cache.
            if (!FileUtil.isFileExists(downloadTask.getLocalPath()))
            {
                doNoCacheMusic();
                return;
            }
            doHasCacheMusic(downloadTask);
        }
    }
    
    /**
     * Marks the track as local with the cached file's path, URL type and quality, then signals
     * readiness with a null URL; the file location travels on the track info instead.
     */
    private void doHasCacheMusic(DownloadTask downloadTask)
    {
        GATool.getInstance().playCacheTiming(
            "get URL",
            downloadTask.getMusic());
        Logger.d(TAG, "doHasCacheMusic:" + downloadTask.getLocalPath());
        
        curMusicPlayInfo.setLocalPath(downloadTask.getLocalPath());
        curMusicPlayInfo.setHasCache(true);
        curMusicPlayInfo.setIsLocal(true);
        curMusicPlayInfo.setCurUrlType(downloadTask.getUrlType());
        curMusicPlayInfo.setCurQualityType(downloadTask.getQualityType());
        if (!isCancel && null != curSupportCallback)
        {
            curSupportCallback.onUrlready(null);
        }
    }
    
    private void doNoCacheMusic()
    {
        // A user-started play becomes a no-network prompt with no support callback call, and the
        // flag is reset, so the next attempt for this track takes the error branch, which reports
        // error 1002.
        if (curMusicPlayInfo.isUserClickToPlay())
        {
            // 如果是用户点击播放，应该提示网络错误
            curMusicPlayInfo.setUserClickToPlay(false);
            mCallback.onOnlineMusicViaNoNetwork();
        }
        else
        {
            curMusicPlayInfo.setLocalPath(null);
            curMusicPlayInfo.setHasCache(true);
            curMusicPlayInfo.setIsLocal(true);
            if (!isCancel && null != curSupportCallback)
            {
                curSupportCallback.onError(1002);
            }
        }
        
    }
    
    /**
     * 查询本地网络情况，进行相应处理
     */
    private void doNetworkOk()
    {
        boolean isAllowStreamViaMobileNet = mApplicationLogic.getSettingValue("key_stream_via_mobile_net", false);// 默认运营商网络不可播放
        // Only mobile data without Wi-Fi is blocked, and only when the setting disallows it; a
        // blocked request ends with the prompt and no support callback call.
        if (!NetworkUtil.isWifiConnected((Context)SDKInit.getInstance().getContext())
            && NetworkUtil.isMobileConnected((Context)SDKInit.getInstance().getContext())
            && !isAllowStreamViaMobileNet)
        {
            mCallback.onNotStreamViaMobileNetwork();
        }
        else if (!mAccountLogic.isLogin())
        {
            Logger.d(TAG,
                "playerLogicTag, openMusicDailogOrListenMusic not login");
            // True from onNotLogin fetches the URL anyway; false leaves the player's request
            // unanswered.
            if (mCallback.onNotLogin())
            {
                doGetUrl();
            }
        }
        else if (!mSubscriptionLogic.isOrderPackage())
        {
            Logger.d(TAG,
                "playerLogicTag, doNetworkOk, login but not open music club");
            // Same rule as for login: the callback's return decides whether a logged-in user
            // without the package still gets a URL.
            if (mCallback.onNoOpenMusicClub())
            {
                doGetUrl();
            }
        }
        else
        {
            doGetUrl();
        }
    }
    
    /**
     * get url
     */
    public void doGetUrl()
    {
        Logger.d(TAG, "playerLogicTag, doGetUrl begin");
        if (curMusicPlayInfo == null)
        {
            Logger.w(TAG,
                "playerLogicTag, doGetUrl musicPlayInfo is null");
        }
        else
        {
            if (null != mCallback)
            {
                // 通知正在等待获取URL
                mCallback.onGetUrlWaiting();
            }
            
            QualityType qualityType = mApplicationLogic.getStreamAndOfflineQuality();
            CommonInput commonInput = new CommonInput(curMusicPlayInfo.getMusicCode(), new GetDownloadUrlCallback(qualityType));
            // Always requests the full URL type; the track name is set as the GA operation name.
            mDownloadLogic.getMusicPlayUrl(commonInput.setGaOperationName(curMusicPlayInfo.getMusicName()), AppTool.getPresentId(
                curMusicPlayInfo.getMusicContent(),
                curMusicPlayInfo.getMusicType()), UrlType.full, qualityType);
        }
    }
    
    /**
     * 拿到URL之后通知播放内核
     */
    public void playMusicWithUrl()
    {
        if (curMusicPlayInfo.getRemoteUrl() != null)
        {
            GATool.getInstance().playOnlineTiming(
                "get URL",
                curMusicPlayInfo.getMusicContent());
        }
        // As on the cache path, a cancelled request or a missing support callback is not reported.
        if (!isCancel && null != curSupportCallback)
        {
            curSupportCallback.onUrlready(curMusicPlayInfo.getRemoteUrl());
        }
    }
    
    /**
     * Inner, non-static class, so it reads and writes the outer request state directly; the
     * quality is fixed when the request starts, so a settings change during the request does not
     * alter what is recorded.
     */
    private class GetDownloadUrlCallback extends HostedLogicCallback
    {
        QualityType qualityType;
        
        public GetDownloadUrlCallback(QualityType t)
        {
            super(hoster);
            qualityType = t;
        }
        
        /**
         * Cancel and pause events are not acted on; cancellation works only through the outer
         * isCancel flag.
         */
        @Override
        public void onCancel(PauseReasonType cancelEvent)
        {
        }
        
        @Override
        public void onPause(PauseReasonType pauseEvent, String id, Object... result)
        {
        }
        
        @Override
        public void onResult(OutputBase output, Object... result)
        {
            CommonOutput theOutput = (CommonOutput)output;
            if (theOutput.success)
            {
                // 判断结果是否属于当前歌曲
                if (!curMusicPlayInfo.getMusicCode().equals((String)theOutput.invoker))
                {
                    // A late success for an earlier track leaves the track info untouched;
                    // isCancel is not checked here but later, in playMusicWithUrl or
                    // doHasCacheMusic.
                    return;
                }
                // Result slots 1 to 3 are read and slot 0 is not; a missing slot leaves the value
                // already on the track.
                Object res1 = ObjectUtil.getObject(1, result);// url
                Object res2 = ObjectUtil.getObject(2, result);// url type
                Object res3 = ObjectUtil.getObject(3, result);// tradeid
                if (null != res1)
                {
                    curMusicPlayInfo.setRemoteUrl((String)res1, 6);
                }
                if (null != res2)
                {
                    curMusicPlayInfo.setCurUrlType((UrlType)res2);
                }
                if (null != res3)
                {
                    curMusicPlayInfo.setTradeId((String)res3);
                }
                curMusicPlayInfo.setCurQualityType(qualityType);
                // Even with a fresh URL, a finished cached copy matching the returned URL type
                // wins if its file still exists; the type passed is null when slot 2 was empty.
                List<DownloadTask> downloadTaskList =
                    mDownloadLogic.queryFinishedCacheDownloadTasks(
                        AppTool.getPresentId(
                            curMusicPlayInfo.getMusicContent(),
                            curMusicPlayInfo.getMusicType()),
                        (UrlType)res2, null);
                if (null == downloadTaskList || downloadTaskList.isEmpty())
                {
                    playMusicWithUrl();
                }
                else
                {
                    DownloadTask downloadTask = downloadTaskList.get(0);
                    if (!FileUtil.isFileExists(downloadTask.getLocalPath()))
                    {
                        playMusicWithUrl();
                    }
                    else
                    {
                        doHasCacheMusic(downloadTask);
                    }
                }
            }
            else
            {
                // Every failure is logged with both music codes and the cancel flag, even when it
                // belongs to another track.
                Logger.i(TAG,
                    "playerLogicTag, GetDownloadUrlCallback, fail: <"
                        + theOutput.resultCode + "|"
                        + theOutput.messageDisplay + ">, <"
                        + curMusicPlayInfo.getMusicCode() + ", "
                        + (String)theOutput.invoker + ", " + isCancel + ">");
                // 判断结果是否属于当前歌曲
                if (!isCancel
                    && curMusicPlayInfo.getMusicCode().equals(
                        (String)theOutput.invoker))
                {
                    // With no support callback both calls are skipped, so the app callback's
                    // onGetUrlError also depends on it; the result code is sent to the player as
                    // an int.
                    if (null != curSupportCallback)
                    {
                        mCallback.onGetUrlError(theOutput);
                        curSupportCallback.onError(StringUtil
                            .getIntValue(theOutput.resultCode));
                    }
                }
            }
        }
        
    }
}
