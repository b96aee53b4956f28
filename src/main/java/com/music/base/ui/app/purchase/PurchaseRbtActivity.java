/*
 * Shows one RBT item's name, singer, validity and price, and lets the user preview it and order
 * it. initData parses JSON intent extras into a MusicContent and a ToneInfo, merges their fields
 * into plain string fields, renders them, and fetches a preview URL if none came with the tone.
 * Preview playback goes through the shared RbtPlayerTools player and pauses the main music player,
 * with hasPauseMusicPlay recording whether this screen must resume it afterwards. Ordering
 * requires a bound phone; otherwise a bind dialog opens BindPhoneNumActivity, and onActivityResult
 * retries the order when that screen returns the expected result.
 */
package com.music.base.ui.app.purchase;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.player.rbt.IRbtPlayerCallback;
import com.huawei.musiclogic.tools.player.rbt.RbtPlayerTools;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.huawei.musicsdk.request.bean.RbtUserInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.bind.BindPhoneNumActivity;
import com.music.base.ui.music.rbt.RbtActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

public class PurchaseRbtActivity extends MusicBaseActivity {

    /**
     * Intent extra key for the JSON string that initData parses.
     */
    public interface Constant {
        String KEY_RBT_MUSICCONTENT = "key_rbt_musiccontent";
    }

    private static final String TAG = "PurchaseRbtActivity";

    @Override
    protected String getTAG() {
        return TAG;
    }

    /**
     * The three logic objects are looked up once, when the activity instance is created, and cast
     * to their service interfaces.
     */
    IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);

    IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);

    IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    private ImageView mPreListenImg;

    private ImageView mPlayAnimImg;
    private RelativeLayout mPlayRbtLay;

    private AnimationDrawable mPlayAnima;

    private TextView mRbtMusicName;
    private TextView mRbtSingerName;
    private TextView mValidate;

    private TextView mRbtPrice;

    private TextView mSymbols;
    private TextView mSetRbtBtn;

    private TextView mRbtOrderDesc;
    private TextView mUnRbtUserTxt;

    /**
     * When it parses and has a non-empty tone code, its values override the ones taken from
     * musicContent.
     */
    private ToneInfo mToneInfo;
    private MusicContent musicContent;

    /**
     * orderRbt checks productId first and toneCode second, so a product code wins when both are
     * set.
     */
    private String productId;
    private String toneCode;
    private String presentId;
    private String musicName;
    private String singerName;
    private String validTime;
    private String price;
    /**
     * Comes from the tone info or from the asynchronous fetch in getOnlineMusicPlayUrl; while it
     * is empty, tapping the preview image does nothing.
     */
    private String listenUrl;

    /**
     * True only while this screen has paused the main player, so resumeMusicPlay never starts
     * music that the user had not been playing.
     */
    private boolean hasPauseMusicPlay = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_purchase_rbt_layout;
    }

    @Override
    protected String getTitleContentText() {
        return ConfigMgr.getInstance().getString(getString(R.string.gui_rbt_pagefield_order_rbt_title));
    }

    @Override
    protected String getGAEventPage() {
        return "rbtdetail";
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {

        mPreListenImg = (ImageView) findViewById(R.id.purchase_rbt_image);
        // onClick handles this view's id by starting or stopping the preview.
        mPreListenImg.setOnClickListener(new SimpleOnClickListenerWithGA("prelisten", null));
        mPlayRbtLay = (RelativeLayout) findViewById(R.id.rbt_play_view);
        mPlayAnimImg = (ImageView) findViewById(R.id.rbt_play_animation_image);
        // The cast requires the image's drawable to be an AnimationDrawable; it starts only once
        // preview playback is prepared.
        mPlayAnima = (AnimationDrawable) mPlayAnimImg.getDrawable();

        mRbtMusicName = (TextView) findViewById(R.id.rbt_music_name);
        mRbtSingerName = (TextView) findViewById(R.id.rbt_singer_name);
        mValidate = (TextView) findViewById(R.id.rbt_validate_from_service);

        mRbtPrice = (TextView) findViewById(R.id.rbt_price_txt);
        mSymbols = (TextView) findViewById(R.id.rbt_currency_symbols);

        String symbols = ConfigMgr.getInstance().getString("currency_symbols");
        // Opaque mid-grey in ARGB form.
        mSymbols.setTextColor(0xff888888);
        mSymbols.setText(symbols);

        mSetRbtBtn = (TextView) findViewById(R.id.rbt_set_btn);
        mSetRbtBtn.setOnClickListener(new SimpleOnClickListenerWithGA(ConfigMgr.getInstance().getString(
                getResources().getString(R.string.gui_rbt_pagefield_set_rbt_btn)), null));

        mRbtOrderDesc = (TextView) findViewById(R.id.rbt_order_desc);
        mUnRbtUserTxt = (TextView) findViewById(R.id.unrbt_account_desc);

        mRbtOrderDesc
                .setText(ConfigMgr.getInstance().getString(getString(R.string.gui_rbt_pagefield_order_rbt_desc)));
        mSetRbtBtn.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_rbt_pagefield_set_rbt_btn)));
    }

    @Override
    protected void initData() {
        String musicContentStr = getIntent().getStringExtra(Constant.KEY_RBT_MUSICCONTENT);
        String toneInfoStr = getIntent().getStringExtra(Constant.KEY_RBT_MUSICCONTENT);

        musicContent = JsonUtil.strToMusicContent(musicContentStr);
        mToneInfo = JsonUtil.strToToneInfo(toneInfoStr);

        //get info from musicContent
        if (musicContent != null) {
            MusicProductInfo productInfo = AppTool.getProductInfo(musicContent,
                    GlobalConstants.MusicConstants.MusicType.Rbt);
            if (productInfo != null) {
                productId = productInfo.getProductCode();
                price = AppTool.getFormatPriceNoUnit(productInfo.getPrice());
            }
            presentId = AppTool.getPresentId(musicContent, GlobalConstants.MusicConstants.MusicType.Rbt);
            musicName = musicContent.getMusicName();
            singerName = AppTool.getArtistName(musicContent);
            validTime = musicContent.getMusicValidTime();
        }
        //get info from mToneInfo
        if (mToneInfo != null && !StringUtil.isNullOrEmpty(mToneInfo.getToneCode())) {
            toneCode = mToneInfo.getToneCode();
            musicName = mToneInfo.getToneName();
            singerName = mToneInfo.getSingerName();
            price = AppTool.getFormatPriceNoUnit(mToneInfo.getPrice());
            validTime = mToneInfo.getEnabledDate();
            listenUrl = mToneInfo.getTonePreListenAddress();
        }

        // Both parses failing leaves nothing to show, so the screen closes; otherwise it renders
        // and then looks up a preview URL.
        if (musicContent == null && mToneInfo == null) {
            finish();
        } else {
            showView();
            getOnlineMusicPlayUrl();
        }
    }

    @Override
    protected void resumeData() {
        super.resumeData();
        // Runs on each resume, so a profile that changed while the user was away is reflected when
        // they come back.
        showViewByUserProfile();
    }


    private void showView() {
        mRbtMusicName.setText(musicName);
        // An empty or null singer falls back to the configured unknown-singer text.
        mRbtSingerName
                .setText(StringUtil.isNullOrEmpty(singerName) ? ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagefield_unknown_singer)) : singerName);

        // The validity text is set when a date exists and cleared otherwise; the view is then set
        // to GONE in both cases.
        if (!StringUtil.isNullOrEmpty(validTime)) {
            String time = TimeUtil.formatExpiredTimeNoConvert(validTime);
            mValidate.setText(String.format(getString(R.string.gui_rbt_pagefield_validate_info), time));
        } else {
            mValidate.setText("");
        }
        mValidate.setVisibility(View.GONE);
        // A null price (no product info and no tone) shows as empty text.
        mRbtPrice.setText(price == null ? "" : price);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.purchase_rbt_image:
                doClickPreListenRbt();
                break;

            case R.id.rbt_set_btn:
                doClickSetRbtBtn();
                break;
        }
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    /**
     * Toggles the preview, using the shared player's current URL to decide whether this preview is
     * already playing.
     */
    private void doClickPreListenRbt() {
        if (!StringUtil.isNullOrEmpty(listenUrl)) {
            if (listenUrl.equals(RbtPlayerTools.getInstance().getPlayUrl())) {
                stopRbtPlay();
            } else {
                // Before a new preview starts, the animation is reset, any earlier preview is
                // stopped and the main player is paused; completion hides the layout and resumes
                // the main music.
                mPlayRbtLay.setVisibility(View.VISIBLE);
                mPlayAnima.stop();
                RbtPlayerTools.getInstance().stopPlay();
                pauseMusicPlay();
                RbtPlayerTools.getInstance().play(listenUrl, new IRbtPlayerCallback() {
                    @Override
                    public void onPlayPrepared() {
                        mPlayAnima.start();
                    }

                    @Override
                    public void onPlayCompletion() {
                        mPlayRbtLay.setVisibility(View.GONE);
                        resumeMusicPlay();
                    }
                });
            }
        }
    }

    @Override
    protected void onBackClick() {
        // Stops the preview and resumes the main music before the normal back handling closes the
        // screen.
        stopRbtPlay();
        super.onBackClick();
    }

    private void doClickSetRbtBtn() {
        // Without a bound phone the order is deferred: the bind dialog launches the bind screen,
        // and onActivityResult calls orderRbt again on success.
        if (!mAccountLogic.isBindPhone()) {
            showBindPhoneDialog();
        } else {
            orderRbt();
        }
    }

    /**
     * Sends the order through the download logic, by product code if present and otherwise by tone
     * code with a null product argument; with neither set, nothing is sent and no loading view
     * appears.
     */
    private void orderRbt() {
        if (!StringUtil.isNullOrEmpty(productId)) {
            showLoadingView();
            mDownloadLogic.orderMusicProduct(new CommonInput(TAG, new SimpleHostedLogicCallback() {

                @Override
                public void onResult(OutputBase output, Object... info) {
                    // Hides the loading view and shows the result toast on both success and
                    // failure; the success dialog appears only when output.success is true.
                    hideLoadingView();
                    ToastUtil.showToast((CommonOutput) output);
                    if (output.success) {
                        showOrderSuccessDialog();
                    }
                }
            }).setGaOperationName(musicContent.getMusicName()), productId);
        } else if (!StringUtil.isNullOrEmpty(toneCode)) {
            showLoadingView();
            mDownloadLogic.orderMusicProduct(new CommonInput(TAG, new SimpleHostedLogicCallback() {

                @Override
                public void onResult(OutputBase output, Object... info) {
                    hideLoadingView();
                    ToastUtil.showToast((CommonOutput) output);
                    if (output.success) {
                        showOrderSuccessDialog();
                    }
                }
            }).setGaOperationName(musicContent.getMusicName()), null, toneCode);
        }
    }

    private void showBindPhoneDialog() {
        // The cancel button only dismisses the dialog; the confirm button opens the bind screen.
        DialogUtil.showBindPhoneDialog(this, R.string.gui_purchase_pagefield_ringtone_bind_account_content,
                R.string.gui_common_pagedialog_btn_cancel, R.string.gui_purchase_pagefield_ringtone_bind_account_ok_btn,
                false, new OnDialogClickListenerWithGA(getGAEventPage(), ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagedialog_btn_cancel))) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                    }
                }, new OnDialogClickListenerWithGA(getGAEventPage(), getString(R.string.gui_purchase_pagefield_ringtone_bind_account_ok_btn)) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);

                        Intent intent = new Intent(PurchaseRbtActivity.this,
                                BindPhoneNumActivity.class);
                        // Request code 123 is the value onActivityResult checks before retrying
                        // the order.
                        startActivityForResult(intent, 123);
                    }
                });
    }


    /**
     * Records the RBT tip through TipsMgr, then offers a choice between opening the user's RBT
     * list and closing this screen.
     */
    private void showOrderSuccessDialog() {
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.rbt_tip, null, true);

        String titleId = ConfigMgr.getInstance().getString(getString(R.string.gui_rbt_pagefield_set_rbt_success_dialog_title));
        String messageId = ConfigMgr.getInstance().getString(getString(R.string.gui_rbt_pagefield_set_success_desc));
        String cancelResId = ConfigMgr.getInstance().getString(getString(R.string.gui_rbt_pagefield_set_rbt_to_myrbt_btn));
        String okResId = ConfigMgr.getInstance().getString(getString(R.string.gui_rbt_pagefield_set_rbt_ok_btn));

        DialogUtil.showAlertDialog(this, titleId, messageId, cancelResId, okResId, new OnDialogClickListenerWithGA(titleId, cancelResId) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();
                // Stores the string "true" under is_from_purchase in ShareData before RbtActivity
                // is started.
                ShareData.getInstance().saveString("is_from_purchase",
                        String.valueOf(true));
                Intent intent = new Intent(PurchaseRbtActivity.this, RbtActivity.class);
                startActivity(intent);
            }
        }, new OnDialogClickListenerWithGA(titleId, okResId) {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();
                // The confirm button closes this purchase screen.
                finish();
            }
        });
    }

    /**
     * Runs only when the tone supplied no preview URL; the request is asynchronous, so listenUrl
     * stays empty until the callback stores it.
     */
    private void getOnlineMusicPlayUrl() {
        if (StringUtil.isNullOrEmpty(listenUrl)) {
            mDownloadLogic.getMusicPlayUrl(
                    new CommonInput(TAG, new SimpleHostedLogicCallback() {

                        @Override
                        public void onResult(OutputBase output, Object... info) {
                            if (output.success) {
                                if (info != null) {
                                    // The URL is read from index 1 of the callback's info
                                    // arguments; a null info array leaves listenUrl unchanged.
                                    listenUrl = (String) ObjectUtil.getObject(1, info);
                                }
                            } else {
                                ToastUtil.showToast(R.string.msg_video_mv_message_geturl_failed);
                            }
                        }
                    }).setGaOperationName(musicContent.getMusicName()), presentId,
                    DownloadTask.UrlType.full, DownloadTask.QualityType.normal);
        }
    }

    /**
     * Hides the non-RBT-user text when the profile's RBT flag equals "1"; nothing here ever makes
     * it visible again.
     */
    private void showViewByUserProfile() {
        UserInfo userInfo = mAccountLogic.getUserProfile();
        if (userInfo != null) {
            RbtUserInfo rbtUserInfo = userInfo.getRbtUserInfo();
            if (rbtUserInfo != null) {
                if (rbtUserInfo.getIsRbtUser().equals("1")) {
                    mUnRbtUserTxt.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only request 123 combined with result 456 retries the order; every result is still
        // passed on to the superclass.
        if (requestCode == 123 && resultCode == 456) {
            orderRbt();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the flag only when this call actually paused playback, so music that was already
     * stopped is never resumed.
     */
    private void pauseMusicPlay() {
        if (mPlayerLogic.isPlaying()) {
            // if music is playing, pause it
            mPlayerLogic.pause();
            hasPauseMusicPlay = true;
        }
    }

    /**
     * Clearing the flag after resuming makes repeated calls (completion callback, back press)
     * resume at most once per pause.
     */
    private void resumeMusicPlay() {
        if (hasPauseMusicPlay) {
            // resume the music paused for the preview
            mPlayerLogic.play();
            hasPauseMusicPlay = false;
        }
    }

    /**
     * Shared by the tap toggle and the back press; it is safe to call with no preview playing,
     * because resumeMusicPlay only acts when the flag is set.
     */
    private void stopRbtPlay() {
        RbtPlayerTools.getInstance().stopPlay();
        mPlayRbtLay.setVisibility(View.GONE);
        resumeMusicPlay();
    }
}
