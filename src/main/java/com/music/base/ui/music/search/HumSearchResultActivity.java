/*
 * Shows the result of a humming recognition, taken from the values stored in HumSearchData, as one
 * of three states: a retry icon with a not-found tip, a matched song that cannot be previewed, or
 * a playable match with play, ringtone, download, favorite and more actions.
 * initViewAndEventListeners binds the views and listeners from the first result; initData then
 * fills the views and sets curShowMusicContent again. isFavorited is shared by initData,
 * handleSelfMessage and both favorite callbacks, and showFavoriteBtn redraws from it. Download
 * first re-queries the song and then opens either the quality dialog or the purchase page. Retry
 * sets result 1101 and finishes.
 */
package com.music.base.ui.music.search;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.rbt.RbtLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.FileContent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.purchase.PurchaseMusicActivity;
import com.music.base.ui.app.purchase.PurchaseRbtActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.music.search.data.HumSearchData;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.TextView;
import com.music.base.widget.dialog.ChooseDownloadQualityDialog;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 哼唱识别结果页面
 */

public class HumSearchResultActivity extends MusicBaseActivity implements View.OnClickListener
{

    /**
     * Log tag, and also the first argument of every CommonInput sent to the logic services.
     */
    private static final String TAG = "HumSearchResultActivity";

    /**
     * 用于播放识别后的音乐
     */
    private PlayerLogic humPlayerLogic = (PlayerLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);

    /**
     * These service objects are fetched from the LogicCenter singleton when the activity instance
     * is built, and each is cast to the type that was asked for.
     */
    private IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.AccountLogic);

    private MyMusicLogic mMyMusicLogic = (MyMusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MyMusicLogic);

    private RbtLogic mRbtLogic = (RbtLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.RbtLogic);
    private IMusicLogic mMusicLogic = (IMusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);

    /**
     * Starts false and is set true in initData only when the relation's collected status is 1.
     * After that, only the favorite request callbacks and handled message 1610612737 change it.
     */
    private boolean isFavorited;

    /**
     * 识别失败或无网
     */
    private ImageView emptyViewIcon;

    /**
     * 识别成功图标
     */
    private RelativeLayout humResultViewIcon;

    /**
     * 识别成功背景
     */
    private ImageView humBackground;

    /**
     * 默认歌曲图标
     */
    private ImageView defautImage;

    /**
     * 可以直接播放的按钮
     */
    private ImageButton canListenImage;

    /**
     * 歌曲名字和歌手信息区域布局
     */
    private LinearLayout musicInfoArea;

    /**
     * 可以直接操作歌曲的布局
     */
    private LinearLayout operatorLayout;

    /**
     * 音乐名字
     */
    private TextView humMusicName;

    /**
     * 音乐歌手
     */
    private TextView humMusicSinger;

    /**
     * 音乐识别结果显示
     */
    private TextView humSearchResultTip;

    /**
     * 重新识别按钮
     */
    private Button recognizeAgainBtn;

    /**
     * 识别的歌曲列表
     */
    private List<MusicContent> humPlayList;

    /**
     * Operation buttons inside operatorLayout, which initData shows only when the result code is
     * "00000000".
     */
    private ImageButton setRbtImg;
    private ImageButton downloadImg;
    private ImageButton favoriateImg;
    private ImageButton moreImg;
    /**
     * The song every action works on: the first recognition result, or an empty MusicContent when
     * there is none, so that getMusicName calls during binding have an object to call on.
     */
    private MusicContent curShowMusicContent;

    @Override
    protected String getTAG()
    {
        return "HumSearchResultActivity";
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_hum_search_result_layout;
    }

    @Override
    protected String getTitleContentText()
    {
        // The resource string is passed to ConfigMgr.getString, and the text it returns becomes
        // the page title.
        return ConfigMgr.getInstance().getString(
                this.getString(R.string.gui_search_pagetitle_hum_search));
    }

    @Override
    protected int getBackgroundDrawable()
    {
        // Only delegates, so the page keeps the base class background.
        return super.getBackgroundDrawable();
    }

    /**
     * 标题右侧不显示图标
     *
     * @return
     */
    @Override
    protected int getTitleRightIconResId()
    {
        // Returning 0 gives no resource id, which keeps the title's right side empty, as the
        // Javadoc says.
        return 0;
    }

    @Override
    protected void initViewAndEventListeners(View subView)
    {
        // The song shown is known before initData: the click listeners below take its name.
        List<MusicContent> resultList = HumSearchData.getResult();
        // The listeners bound below capture the song name at this point, so they carry the first
        // result's name or the placeholder's name.
        curShowMusicContent = resultList == null || resultList.isEmpty() ? new MusicContent() : resultList.get(0);
        humBackground = (ImageView) findViewById(R.id.hum_area_cover_imgview);
        defautImage = (ImageView) findViewById(R.id.hum_result_music_ic);
        canListenImage = (ImageButton) findViewById(R.id.hum_result_music_available_ic);
        // Of these buttons, only moreImg is wired straight to this activity's onClick. The others
        // use SimpleOnClickListenerWithGA, built with a label and the captured song name.
        canListenImage.setOnClickListener(new SimpleOnClickListenerWithGA("play",
                curShowMusicContent.getMusicName()));
        musicInfoArea = (LinearLayout) findViewById(R.id.hum_result_music_info_area);
        humMusicName = (TextView) findViewById(R.id.hum_result_music_name);
        humMusicSinger = (TextView) findViewById(R.id.hum_result_music_singer_name);
        operatorLayout = (LinearLayout) findViewById(R.id.operater_hum_result_music);
        humSearchResultTip = (TextView) findViewById(R.id.hum_search_result_text);
        recognizeAgainBtn = (Button) findViewById(R.id.btn_recognize_again);
        recognizeAgainBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                ConfigMgr.getInstance().getString(
                        getResources().getString(R.string.gui_search_hum_result_recognize_again)),
                curShowMusicContent.getMusicName()));
        setRbtImg = (ImageButton) findViewById(R.id.hum_result_setrbt);
        setRbtImg.setOnClickListener(
                new SimpleOnClickListenerWithGA("setrbt", curShowMusicContent.getMusicName()));
        downloadImg = (ImageButton) findViewById(R.id.hum_result_download);
        downloadImg.setOnClickListener(
                new SimpleOnClickListenerWithGA("download", curShowMusicContent.getMusicName()));
        favoriateImg = (ImageButton) findViewById(R.id.hum_result_favorite);
        favoriateImg.setOnClickListener(new SimpleOnClickListenerWithGA("favorite",
                curShowMusicContent.getMusicName()));
        moreImg = (ImageButton) findViewById(R.id.hum_result_operator_more);
        moreImg.setOnClickListener(this);
        // 识别失败或无网情况的图标
        emptyViewIcon = (ImageView) findViewById(R.id.hum_result_empty_ic);
        // 识别成功情况的图标
        humResultViewIcon = (RelativeLayout) findViewById(R.id.ic_hum_result_layout);
    }

    @Override
    protected void initData()
    {
        // All three values come from HumSearchData; output is dereferenced in the log line below.
        CommonOutput output = HumSearchData.getOutput();
        List<MusicContent> resultList = HumSearchData.getResult();
        String outputResultCode = HumSearchData.getResultCode();
        Logger.d(TAG, "initData, output: " + output.resultCode + ", resultList: " + resultList);

        String songName;
        String songSinger;
        // 初始化歌曲信息
        if (resultList == null || resultList.isEmpty())
        {
            // With no results, a connection error shows the base class error view. retryData then
            // finishes the page when the user retries.
            if (output.connErr)
            {
                showErrorView();
            }
            else
            {
                // No match without a connection error: show the retry icon, hide the song info and
                // the operators, and show the not-found tip.
                emptyViewIcon.setVisibility(View.VISIBLE);
                humResultViewIcon.setVisibility(View.GONE);
                // 显示识别失败或无网的图标
                emptyViewIcon.setBackgroundResource(R.drawable.hum_search_retry);
                musicInfoArea.setVisibility(View.GONE);
                operatorLayout.setVisibility(View.GONE);
                humSearchResultTip.setVisibility(View.VISIBLE);
                humSearchResultTip.setText(ConfigMgr.getInstance().getString(
                        this.getString(R.string.gui_search_hum_result_not_founded_tip)));
            }
        }
        else
        {
            // 取结果的第一条
            curShowMusicContent = resultList.get(0);
            // A null or empty name falls back to the unknown-music resource string, used as it is.
            // The singer fallback below also goes through ConfigMgr.
            if (StringUtil.isNullOrEmpty(curShowMusicContent.getMusicName()))
            {
                // 未知歌名
                songName = getString(R.string.gui_common_pagefield_unknown_music);
            }
            else
            {
                songName = curShowMusicContent.getMusicName();
            }

            if (StringUtil.isNullOrEmpty(AppTool.getArtistName(curShowMusicContent)))
            {
                // 未知歌手
                songSinger = ConfigMgr.getInstance().getString(
                        this.getString(R.string.gui_common_pagefield_unknown_singer));
            }
            else
            {
                songSinger = AppTool.getArtistName(curShowMusicContent);
            }
            emptyViewIcon.setVisibility(View.GONE);
            humResultViewIcon.setVisibility(View.VISIBLE);
            // 歌曲信息
            musicInfoArea.setVisibility(View.VISIBLE);
            // Name and singer are shown whether or not the song can be previewed.
            humMusicName.setText(songName);
            humMusicSinger.setText(songSinger);

            // "00000000" makes the song playable: the play button and operators appear and a
            // one-song play list is built. "00000001" hides both and shows the cannot-listen tip.
            // Any other code leaves these three views as the layout left them, and humPlayList
            // stays null.
            if (outputResultCode.equals("00000000"))
            {
                // 可以试听
                canListenImage.setVisibility(View.VISIBLE);
                operatorLayout.setVisibility(View.VISIBLE);
                humSearchResultTip.setVisibility(View.GONE);
                // 初始化播放列表
                humPlayList = new ArrayList<MusicContent>();
                // The only place humPlayList is filled; playHumMusic reads it.
                humPlayList.add(curShowMusicContent);

            }
            else if (outputResultCode.equals("00000001"))
            {
                // 不可试听
                canListenImage.setVisibility(View.GONE);
                operatorLayout.setVisibility(View.GONE);
                humSearchResultTip.setVisibility(View.VISIBLE);
                humSearchResultTip.setText(ConfigMgr.getInstance().getString(
                        this.getString(R.string.gui_search_hum_result_hear_cannot_tip)));
            }

            //设置收藏状态
            if (curShowMusicContent.getRelation() != null
                    && curShowMusicContent.getRelation().getCollectedStatus() == 1)
            {
                // Without a relation, or with a collected status other than 1, isFavorited keeps
                // its earlier value.
                isFavorited = true;
            }
            showFavoriteBtn();// 刷新收藏按钮
        }
    }

    @Override
    protected void handleSelfMessage(Message msg)
    {
        // Only code 1610612737 is handled: it marks the song as favorited and redraws the button.
        // Other codes are ignored.
        switch (msg.what)
        {
            case 1610612737:
                // 收藏成功
                isFavorited = true;
                showFavoriteBtn();// 刷新收藏按钮
                break;

            default:
                break;
        }
    }

    private void showFavoriteBtn()
    {
        // When logged out, the favorite button keeps whatever background it already has. When
        // favorited, it gets the no_favorite selector; otherwise it gets the to_favorite selector.
        if (mAccountLogic.isLogin())
        {
            if (isFavorited)
            {
                favoriateImg.setBackgroundResource(R.drawable.icon_player_no_favorite_selector);
            }
            else
            {
                favoriateImg.setBackgroundResource(R.drawable.icon_player_to_favorite_selector);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // The base class handles the click first, then the view id picks the action.
        super.onClick(v);
        switch (v.getId())
        {
            // 播放
            case R.id.hum_result_music_available_ic:
                playHumMusic();
                break;
            // 铃音处理
            case R.id.hum_result_setrbt:
                // Ringtone and download check login here and open the login page without acting.
                // The favorite path has no such check and reacts to an Unlogin pause from the
                // service instead.
                if (!mAccountLogic.isLogin())
                {
                    doUnLogin();
                    return;
                }
                doSetRbt();
                break;
            // 下载处理
            case R.id.hum_result_download:
                if (!mAccountLogic.isLogin())
                {
                    doUnLogin();
                    return;
                }
                // Download does not start at once. The song is queried by its music code, and the
                // answer decides between downloading and the purchase page.
                queryMusicContentByMusicId(curShowMusicContent.getMusicCode());
                break;
            // 收藏处理
            case R.id.hum_result_favorite:
                addOrRemoveFavorite();
                break;
            case R.id.hum_result_operator_more:
                doClickMore();
                break;
            case R.id.btn_recognize_again:
                humSearchRetry();
                break;
            default:
                break;
        }
    }

    @Override
    protected void retryData()
    {
        // 重试时结束当前页面
        finish();
    }

    /**
     * 跳转登录界面
     */
    private void doUnLogin()
    {
        // Unlike doLogin, no continue command id goes into the intent.
        Intent intent = null;
        intent = ToLogin.getLoginIntent(HumSearchResultActivity.this);
        startActivity(intent);
    }

    private void queryMusicContentByMusicId(String musicId)
    {
        // The query turns off the HTTP cache. On success, info[0] is taken as the queried
        // MusicContent. With no info or no relation nothing happens; bought status 1 starts the
        // download and any other status opens the purchase page. A failure shows the output as a
        // toast. Pause and cancel are ignored.
        mMusicLogic.queryMusicByMusicId(
                new CommonInput(TAG, new HostedLogicCallback(hoster)
                {
                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID,
                            Object... info)
                    {}

                    @Override
                    public void onResult(OutputBase output, Object... info)
                    {

                        if (output.success)
                        {
                            if (info == null || info.length == 0)
                            {
                                return;
                            }
                            MusicContent musicContent = (MusicContent) info[0];
                            Logger.d(TAG, "musicContent = " + musicContent.toString());
                            UserContentRelation userContentRelation = musicContent.getRelation();
                            if (userContentRelation == null)
                            {
                                return;
                            }
                            if (userContentRelation.getBoughtStatus() == 1)
                            {
                                // The download uses the queried content, while the purchase page
                                // below is built from curShowMusicContent.
                                downloadMusic(musicContent);
                            }
                            else
                            {
                                jumpToPurchaseMusic();
                            }
                        }
                        else
                        {
                            ToastUtil.showToast((CommonOutput) output);
                        }
                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent)
                    {
                    }
                }).setIsUseHttpCache(false), musicId);
    }

    private void downloadMusic(final MusicContent content)
    {
        // Only the full-track presentation is downloaded. Without one, a failure toast is shown
        // and no dialog opens.
        ContentPresent mContentPresent = AppTool.getContentPresent(content,
                GlobalConstants.MusicConstants.MusicType.FullTrack);
        Vector<FileContent> mFileContent = new Vector<FileContent>();

        if (mContentPresent == null)
        {
            ToastUtil.showToast(R.string.gui_purcahse_pagefield_download_failed);
        }
        else
        {
            // Every file content of that presentation becomes an option in the quality dialog.
            mFileContent.addAll(mContentPresent.getFileContents());
            Logger.d(TAG, "mFileContent size = " + mFileContent.size());
            int messageId = R.string.gui_purchase_pagefield_select_quality_music_desc;
            DialogUtil.showChooseDownloadQualityDialog(this, mFileContent,
                    new ChooseDownloadQualityDialog.DialogListener()
                    {

                        @Override
                        public void onChooseItem(DownloadTask.QualityType qualityType, boolean isDefault)
                        {
                            // The quality the user picks builds the task, which goes to the
                            // download logic with a null input.
                            DownloadTask downloadTask = getDownloadTask(qualityType, content);
                            Logger.d(TAG, "start download: " + downloadTask);
                            mDownloadLogic.downloadMusic(null, downloadTask);

                        }
                    }, messageId, GABean.genDialogBtnGA(getGAEventPage(), null));
        }
    }

    /**
     * Returns null for null content. Otherwise it builds a full-track music download at the chosen
     * quality, with the content's transaction id, and attaches the content to the task.
     */
    private DownloadTask getDownloadTask(DownloadTask.QualityType qualityType,
            MusicContent content)
    {
        DownloadTask downloadTask = null;
        if (content == null)
        {
            return null;
        }
        downloadTask = DownloadTask.genDownloadTask(content,
                GlobalConstants.MusicConstants.MusicType.FullTrack,
                qualityType,
                AppTool.getTransactionId(content),
                DownloadTask.DownloadType.MusicDownload);
        downloadTask.setMusic(content);
        return downloadTask;
    }

    /**
     * 铃音服务,点击设置铃音回调
     */
    protected void doSetRbt()
    {
        // With a ringtone present id, the ringtone purchase page opens directly with the
        // serialized song. Without one, the tone info is queried first, and that page opens from
        // the query result.
        String presentId = AppTool.getPresentId(curShowMusicContent,
                GlobalConstants.MusicConstants.MusicType.Rbt);
        if (StringUtil.isNullOrEmpty(presentId))
        {// 无铃音ID时查询铃音信息
            sendQueryMusicToneInfoReq();
            return;
        }

        Intent intent = new Intent(this, PurchaseRbtActivity.class);
        intent.putExtra("key_rbt_musiccontent",
                JsonUtil.musicContentToStr(curShowMusicContent));
        startActivity(intent);
    }

    /**
     * 跳转购买页面
     */
    protected void jumpToPurchaseMusic()
    {

        // The current song is serialized to JSON under "key_musiccontent" for the purchase page.
        Intent intent = new Intent(this, PurchaseMusicActivity.class);
        intent.putExtra("key_musiccontent",
                JsonUtil.musicContentToStr(curShowMusicContent));
        startActivity(intent);
    }

    protected void doClickMore()
    {
        // The GA bean carries the page title, and mHandler is passed along to the more-actions
        // manager.
        GABean beanForGA = GABean.genNormalBtnGA(null, getTitleContentText(), null);
        MusicMoreMgr.getInstance().showPlayerMusicMore(this, curShowMusicContent, mHandler,
                beanForGA);
    }

    /**
     * 添加或取消收藏
     */
    protected void addOrRemoveFavorite()
    {
        // Chooses the request from the local flag, not from a fresh server state.
        if (isFavorited)
        {
            sendDelFavoriteSongReq();
        }
        else
        {
            sendAddFavoriteSongReq();
        }
    }

    private void playHumMusic()
    {
        // 播放音乐
        MusicPlayList humMusicPlayList = MusicPlayList.genPlayListByMusicContent("", humPlayList,
                0);
        // Plays humPlayList starting at index 0, with an empty string as the list's first
        // argument.
        humPlayerLogic.playMusic(humMusicPlayList);
    }

    private void humSearchRetry()
    {
        // Result code 1101 goes back to the activity that started this page, and then this page
        // closes.
        setResult(1101);
        finish();
    }

    /**
     * The continue id from the paused request is passed to the login page under
     * "key_continue_commandid".
     */
    private void doLogin(String continueID)
    {
        Intent intent = null;
        intent = ToLogin.getLoginIntent(this);
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }


    private void sendDelFavoriteSongReq()
    {
        // Removal takes a list of music codes; here it holds only the current song's code.
        List<String> musicIds = new ArrayList<String>();
        musicIds.add(curShowMusicContent.getMusicCode());

        // Every result is shown as a toast. Success clears the flag, and failure sets it back to
        // true so the button still shows the song as favorited. An Unlogin pause opens login with
        // the continue id.
        mMyMusicLogic.delFavoriteSong(new CommonInput(
                TAG,
                new SimpleHostedLogicCallback()
                {

                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID,
                            Object... info)
                    {
                        if (PauseReasonType.Unlogin == pauseEvent)
                        {
                            doLogin(continueID);
                        }
                    }

                    @Override
                    public void onResult(OutputBase output, Object... info)
                    {
                        CommonOutput output1 = (CommonOutput) output;
                        ToastUtil.showToast(output1);
                        // 取消收藏成功
                        if (output.success)
                        {
                            isFavorited = false;
                            showFavoriteBtn();// 刷新收藏按钮
                        }
                        else
                        {
                            isFavorited = true;
                            showFavoriteBtn();// 刷新收藏按钮

                        }
                    }
                }).setGaOperationName(curShowMusicContent.getMusicName()), musicIds);

    }

    private void sendAddFavoriteSongReq()
    {
        // Adding sends the whole MusicContent, not just its code. Success sets the flag and
        // failure clears it, and each outcome shows a toast. An Unlogin pause leads to login the
        // same way as removal.
        mMyMusicLogic.addFavoriteSong(
                new CommonInput(TAG, new HostedLogicCallback(hoster)
                {
                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID,
                            Object... info)
                    {
                        if (PauseReasonType.Unlogin == pauseEvent)
                        {
                            doLogin(continueID);
                        }
                    }

                    @Override
                    public void onResult(OutputBase output, Object... info)
                    {
                        CommonOutput output1 = (CommonOutput) output;
                        ToastUtil.showToast(output1);
                        if (output1.success)
                        {
                            isFavorited = true;
                            showFavoriteBtn();// 刷新收藏按钮
                        }
                        else
                        {
                            isFavorited = false;
                            showFavoriteBtn();// 刷新收藏按钮
                        }
                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent)
                    {
                    }
                }).setGaOperationName(curShowMusicContent.getMusicName()),
                curShowMusicContent);
    }

    private void sendQueryMusicToneInfoReq()
    {
        // The query is keyed by the music code. Only a successful, non-empty list opens the
        // ringtone purchase page, built from its first ToneInfo; a failure or an empty list does
        // nothing visible.
        mRbtLogic.queryMusicToneInfo(new CommonInput(TAG, new SimpleHostedLogicCallback()
        {

            @Override
            public void onResult(OutputBase output, Object... info)
            {
                CommonOutput output1 = (CommonOutput) output;
                if (output1.success)
                {
                    ArrayList<ToneInfo> toneInfos = (ArrayList) ObjectUtil.getObject(0, info);
                    if (toneInfos == null || toneInfos.isEmpty())
                    {
                        return;
                    }
                    // 跳转铃音购买页面
                    Intent intent = new Intent(HumSearchResultActivity.this,
                            PurchaseRbtActivity.class);
                    intent.putExtra("key_rbt_musiccontent",
                            JsonUtil.toneInfoToStr(toneInfos.get(0)));
                    startActivity(intent);
                }
            }

        }).setGaOperationName(curShowMusicContent.getMusicName()),
                curShowMusicContent.getMusicCode());
    }
}
