/*
 * Shows one track's purchase page and runs the buy-then-download flow. initData decodes the track
 * from a JSON intent extra, closing the page if that fails. It then takes the full-track product
 * code, asks the download logic for the charge price, and fills in the cover, names and prices.
 * The buy button first requires a bound phone number; the user is sent to bind one, and the order
 * resumes on a matching activity result. A successful order re-fetches the track without cache,
 * bumps the stored purchased-song count, and offers a quality choice whose pick starts a download
 * and closes the page.
 */
package com.music.base.ui.app.purchase;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.FileContent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.bind.BindPhoneNumActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.TextView;
import com.music.base.widget.dialog.ChooseDownloadQualityDialog;
import com.drabevex.truemusic.R;

import java.util.Vector;

public class PurchaseMusicActivity extends MusicBaseActivity {
    private static final String TAG = "PurchaseMusicActivity";

    private ImageView musicImageIv;

    private TextView musicNameTv;

    private TextView singerNameTv;

    private ImageView vipIconIv;

    private TextView newPriceTv;

    private TextView oldPriceTv;

    private RelativeLayout oldPriceLayout;

    private TextView vipDiscountTipTv;

    /**
     * Holds the track parsed from the intent extra. It is null only before initData, which
     * finishes the activity if parsing fails.
     */
    private MusicContent musicContent;

    /**
     * Logic services are shared through the logic center singleton and looked up once, when the
     * activity is constructed.
     */
    ISubscriptionLogic mSubscriptionLogic = (ISubscriptionLogic)
            LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);

    IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);

    IAccountLogic mAccountLogic = (IAccountLogic)
            LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private IMusicLogic mMusicLogic = (IMusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);

    private IMyMusicLogic mMyMusicLogic = (IMyMusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MyMusicLogic);

    /**
     * Holds the full-track product code. It stays null when the track has no full-track product
     * info and is passed as-is to both the price query and the order.
     */
    private String productId;

    /**
     * KEY_MUSICCONTENT names the intent extra that carries the track as JSON for initData.
     */
    public interface Constant {
        int HAS_ONE_FILECONTENT = 1;

        String KEY_MUSICCONTENT = "key_musiccontent";
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_purchase_music_layout;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_purchase_pagetitle_purchase_music;
    }

    @Override
    protected String getTitleContentText() {
        return getString(R.string.gui_purchase_pagetitle_purchase_music);
    }

    @Override
    protected String getGAEventPage() {
        // The analytics page name reuses the localized title.
        return getTitleContentText();
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        musicImageIv = (ImageView) subView.findViewById(R.id.purchase_image);
        musicNameTv = (TextView) subView.findViewById(R.id.music_name);
        // This placeholder name stays until showView sets the real one.
        musicNameTv.setText(
                ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagefield_unknown_music)));
        singerNameTv = (TextView) subView.findViewById(R.id.singer_name);
        vipIconIv = (ImageView) subView.findViewById(R.id.vip_icon);
        newPriceTv = (TextView) subView.findViewById(R.id.new_price);
        oldPriceTv = (TextView) subView.findViewById(R.id.old_price);
        oldPriceLayout = (RelativeLayout) subView.findViewById(R.id.old_price_layout);

        TextView downloadBtn = (TextView) subView.findViewById(R.id.purchase_btn);
        downloadBtn.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_purchase_pagebtn_download)));
        downloadBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                ConfigMgr.getInstance().getString(getResources()
                        .getString(R.string.gui_purchase_pagebtn_download)), null));

        vipDiscountTipTv = (TextView) subView.findViewById(R.id.puchase_vip_discount_tips);
        vipDiscountTipTv.setText(ConfigMgr.getInstance().
                getString(getString(R.string.gui_purchase_pagefield_vip_discount_tip)));
        vipDiscountTipTv.setOnClickListener(new SimpleOnClickListenerWithGA(
                getResources().getString(R.string.gui_purchase_pagefield_vip_discount_tip), null));

        TextView purchaseDescription = (TextView) findViewById(R.id.purchase_description);
        purchaseDescription.setText(ConfigMgr.getInstance().
                getString(getString(R.string.gui_purchase_pagefield_download_traffic_tips)));
    }

    @Override
    protected void initData() {
        // Missing or unparsable JSON yields null and closes the page, so the request and views
        // below run only with a track.
        String musicContentStr = getIntent().getStringExtra(Constant.KEY_MUSICCONTENT);
        musicContent = JsonUtil.strToMusicContent(musicContentStr);
        if (musicContent == null) {
            Logger.w(TAG, "initData, musicContent is null: " + musicContentStr);
            finish();
        } else {
            // The product code feeds both the price query and the order; without full-track
            // product info it stays null.
            MusicProductInfo productInfo = AppTool.getProductInfo(musicContent,
                    GlobalConstants.MusicConstants.MusicType.FullTrack);
            if (productInfo != null) {
                productId = productInfo.getProductCode();
            }
            // showView draws prices from the parsed content, and the price reply redraws them when
            // it brings product info through the callback.
            sendQueryChargePriceReq();
            showView();
        }

    }

    @Override
    protected void resumeData() {
        // The VIP icon is refreshed on every resume, so returning from the music club page opened
        // here shows the current package state.
        super.resumeData();
        showByPackage();
    }

    private void showView() {
        if (musicContent == null) {
            Logger.w(TAG, "showView, musicContent is null");
        } else {
            // Loads the cover at the 240 size from AppTool, with Glide showing a default song
            // image while loading.
            String pictureUrl = AppTool.get240ImageUrl(musicContent);

            Glide.with(this).load(pictureUrl).placeholder(R.drawable.ic_default_songs).into(musicImageIv);
            musicNameTv.setText(musicContent.getMusicName());

            String displaySingerName = AppTool.getArtistName(musicContent);
            // A null or empty artist falls back to the configured unknown-singer text.
            singerNameTv.setText(StringUtil.isNullOrEmpty(displaySingerName) ? ConfigMgr.getInstance().getString(
                    getString(R.string.gui_common_pagefield_unknown_singer)) : displaySingerName);

            MusicProductInfo musicProductInfo = AppTool.getProductInfo(musicContent,
                    GlobalConstants.MusicConstants.MusicType.FullTrack);
            showPriceView(musicProductInfo);

            showByPackage();
        }

    }

    private void showByPackage() {
        // The VIP icon shows only while the subscription logic reports a package order.
        vipIconIv.setVisibility(mSubscriptionLogic.isOrderPackage() ? View.VISIBLE : View.GONE);
    }

    /**
     * Null info does nothing and keeps whatever is shown. The real price is always written. The
     * original price appears only when the real price is non-empty and differs: price 2.00 with
     * real price 1.00 shows both, while equal values hide the old one.
     */
    private void showPriceView(MusicProductInfo musicProductInfo) {
        if (musicProductInfo != null) {
            String oldPrice = musicProductInfo.getPrice();
            String newPrice = musicProductInfo.getRealPrice();
            newPriceTv.setText(AppTool.getFormatPriceWithUnit(newPrice));
            if (!StringUtil.isNullOrEmpty(newPrice) && !newPrice.equals(oldPrice)) {
                oldPriceTv.setText(AppTool.getFormatPriceWithUnit(oldPrice));
                oldPriceLayout.setVisibility(View.VISIBLE);
            } else {
                oldPriceLayout.setVisibility(View.GONE);
            }
        }
    }

    private void sendQueryChargePriceReq() {
        // Sends a purchase-type price query for the stored product code, with the track name as
        // the analytics operation name.
        mDownloadLogic.queryChargePrice(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput out = (CommonOutput) output;
                        // this result code still carries the price info
                        if (out.success || StringUtil.equals(out.resultCode, "26300001")) {
                            // The product info is read from the first extra callback argument; a
                            // missing value leaves the current prices.
                            Object musicProductInfoObj = ObjectUtil.getObject(0, info);
                            if (musicProductInfoObj != null) {
                                showPriceView((MusicProductInfo) musicProductInfoObj);
                            }
                        } else {
                            Logger.d(TAG, "query charge failed");
                        }
                    }
                }
        ).setGaOperationName(musicContent.getMusicName()),
                IDownloadLogic.QueryPriceType.purchase,
                productId,
                null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Dispatches by view id to the buy button or the VIP discount tip.
        switch (v.getId()) {
            case R.id.purchase_btn:
                doClickPurchaseBtn();
                break;
            case R.id.puchase_vip_discount_tips:
                doClickToMusicClub();
                break;
            default:
                break;
        }
    }

    private void doClickToMusicClub() {
        Intent intent = new Intent(this, MusicClubActivity.class);
        // A flag passed to the club page under this key.
        intent.putExtra("is_not_first_level", true);
        startActivity(intent);
    }

    private void doClickPurchaseBtn() {

        // Ordering requires a bound phone. Otherwise the bind dialog opens, and the order resumes
        // from onActivityResult once binding succeeds.
        if (!mAccountLogic.isBindPhone()) {
            showBindPhoneDialog();
        } else {
            orderMusic();
        }
    }

    private void orderMusic() {
        // Captured as final so the callback can fetch the purchased track by its id.
        final String musicId = musicContent.getMusicCode();
        Logger.d(TAG, "musicId = " + musicId);
        mDownloadLogic.orderMusicProduct(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        // On success, fresh content is fetched for download (skipped for an empty
                        // id), the purchase tip is flagged, and the count is stored as the list
                        // count plus one, so 4 purchased becomes 5. A failure shows a toast built
                        // from the output.
                        if (output.success) {
                            if (!StringUtil.isNullOrEmpty(musicId)) {
                                queryMusicContentByMusicId(musicId);
                            }
                            TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_purchase_tip, null, true);
                            int tempNum = mMyMusicLogic.getNumInList(
                                    IMyMusicLogic.NumType.purchasedSong, null);
                            PersonalData.getInstance().saveString("key_purchased_song_num", String
                                    .valueOf(tempNum + 1));
                        } else {
                            ToastUtil.showToast((CommonOutput) output);
                        }
                    }
                }).setGaOperationName(musicContent.getMusicName()),
                productId);
    }

    /**
     * Builds a full-track music download for the chosen quality, taking the transaction id from
     * AppTool and the cloud-sync choice from the dialog; null content returns null.
     */
    private DownloadTask getDownloadTask(DownloadTask.QualityType qualityType,
                                         MusicContent content, boolean sync) {
        DownloadTask downloadTask = null;
        if (content == null) {
            return null;
        }
        downloadTask = DownloadTask.genDownloadTask(content,
                GlobalConstants.MusicConstants.MusicType.FullTrack, qualityType,
                AppTool.getTransactionId(content), DownloadTask.DownloadType.MusicDownload);
        downloadTask.setSynToTrueCloud(sync);
        downloadTask.setActivity(this);
        downloadTask.setMusic(content);
        return downloadTask;
    }

    private void showBindPhoneDialog() {
        // The confirm button opens the phone binding screen with request code 123, which
        // onActivityResult checks for.
        final DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(
                getGAEventPage(), getString(
                R.string.gui_userinfo_musicclub_pagedialog_unsubscribed_order_ok_btn)) {

            @Override
            public void onClick(DialogInterface dialog, int witch) {
                super.onClick(dialog, witch);
                Intent intent = new Intent(PurchaseMusicActivity.this, BindPhoneNumActivity.class);
                // request code for binding a phone number
                startActivityForResult(intent, 123);
                dialog.dismiss();
            }
        };
        String titleId = ConfigMgr.getInstance().getString(
                getString(R.string.gui_userinfo_musicclub_pagedialog_bind_account_content));
        // The cancel listener only dismisses, while okClick handles the confirm button.
        DialogUtil.showAlertDialog(this, null, titleId,
                ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagedialog_btn_cancel)),
                getString(R.string.gui_userinfo_musicclub_pagedialog_bind_account_ok_btn),
                new OnDialogClickListenerWithGA(titleId, ConfigMgr.getInstance().
                        getString(getString(R.string.gui_common_pagedialog_btn_cancel))) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                    }
                },
                okClick);
    }

    private void queryMusicContentByMusicId(final String musicId) {
        // The HTTP cache is off, so the track is fetched anew after the purchase rather than from
        // a stored response.
        mMusicLogic.queryMusicByMusicId(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        // Requires success and at least one result, and takes the first result as
                        // the track.
                        if (output.success && info != null && info.length != 0) {
                            MusicContent content = (MusicContent) info[0];
                            Logger.d(TAG, "musicContent = " + content.toString());
                            downloadMusic(content);
                        }
                    }
                }).setIsUseHttpCache(false),
                musicId);
    }

    private void downloadMusic(final MusicContent content) {
        // The full-track presentation supplies the file list the quality dialog offers; without
        // one, a download-failed toast is shown instead.
        ContentPresent mContentPresent = AppTool.getContentPresent(content,
                GlobalConstants.MusicConstants.MusicType.FullTrack);
        Vector<FileContent> mFileContent = new Vector<FileContent>();

        if (mContentPresent == null) {
            ToastUtil.showToast(R.string.gui_purcahse_pagefield_download_failed);
        } else {
            mFileContent.addAll(mContentPresent.getFileContents());
            Logger.d(TAG, "mFileContent size = " + mFileContent.size());

            int stringId = R.string.gui_purchase_pagefield_select_quality_music_desc;
            DialogUtil.showChooseDownloadQualityDialog(this, mFileContent, new
                            ChooseDownloadQualityDialog.DialogListener() {
                                @Override
                                public void onChooseItem(DownloadTask.QualityType qualityType, boolean sync) {
                                    // The chosen quality and sync flag build the task, the
                                    // download logic receives it, and the page closes.
                                    DownloadTask downloadTask = getDownloadTask(qualityType, content, sync);
                                    Logger.d(TAG, "start download: " + downloadTask);
                                    mDownloadLogic.downloadMusic(null, downloadTask);
                                    finish();
                                }
                            }, stringId, GABean.genDialogBtnGA(getGAEventPage(), null)
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // phone number bound successfully
        if (requestCode == 123 && resultCode == 456) {
            // Resumes the order that doClickPurchaseBtn deferred until the phone was bound.
            orderMusic();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
