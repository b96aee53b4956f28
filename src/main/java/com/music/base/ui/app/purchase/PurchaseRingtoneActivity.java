/*
 * Shows one ringtone's cover, name, artist and price, and lets the user buy it and start its
 * download. initData parses a MusicContent from a JSON intent extra and closes the screen if that
 * fails. It then sends a charge-price query and fills the views from the content's own ringtone
 * product info, so the query's asynchronous result can later overwrite the prices on screen.
 * onClick sends the purchase button to a phone-binding check: unbound accounts get a dialog that
 * leads to binding, and bound accounts place the order. A successful order raises a stored
 * purchased-ringtone count, saves a tip flag, queues a download with the returned transaction id
 * and closes the screen.
 */
package com.music.base.ui.app.purchase;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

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
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.huawei.musicsdk.request.bean.TransactionInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.bind.BindPhoneNumActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

public class PurchaseRingtoneActivity extends MusicBaseActivity {
    public interface Constant {
        /**
         * Intent extra key whose value is the ringtone's MusicContent as a JSON string, read in
         * initData.
         */
        String KEY_MUSICCONTENT = "key_musiccontent";
    }

    private static final String TAG = "PurchaseRingtoneActivity";

    /**
     * The logic services are fetched from LogicCenter in field initializers, so they are resolved
     * when the activity object is constructed, before any lifecycle callback.
     */
    ISubscriptionLogic mSubscriptionLogic = (ISubscriptionLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);

    IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);;

    IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private IMyMusicLogic mMyMusicLogic = (IMyMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);

    /**
     * Assigned only in initData; when parsing yields null the activity finishes before showView or
     * any order can read it.
     */
    private MusicContent musicContent;

    private ImageView rtoneImageIv;

    private TextView rtoneNameTv;

    private TextView singerNameTv;

    private TextView newPriceTv;

    private TextView oldPriceTv;

    private TextView vipDiscountTipTv;

    private ImageView vipIconIv;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_purchase_ringtone_layout;
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected void initViewAndEventListeners(View view) {
        rtoneImageIv = view.findViewById(R.id.ringtone_image);
        rtoneNameTv = view.findViewById(R.id.ringtone_name);
        singerNameTv = view.findViewById(R.id.singer_name);
        vipIconIv = view.findViewById(R.id.vip_icon);
        newPriceTv = view.findViewById(R.id.new_price);
        oldPriceTv = view.findViewById(R.id.old_price);
        Button purRtoneBtn = view.findViewById(R.id.purchase_ringtone);
        purRtoneBtn.setOnClickListener(new SimpleOnClickListenerWithGA("prelisten", null));

        vipDiscountTipTv = view.findViewById(R.id.ringtone_vip_discount_tips);
    }

    @Override
    protected void initData() {
        String musicContentStr = getIntent().getStringExtra(Constant.KEY_MUSICCONTENT);
        musicContent = JsonUtil.strToMusicContent(musicContentStr);
        Logger.d(TAG, "musicContent = " + musicContent);
        // A missing or unparsable extra gives null here, and the early return keeps both the price
        // query and showView from running.
        if(musicContent == null) {
            Logger.w(TAG, "initData, musicContent is null: " + musicContentStr);
            finish();
            return;
        }

        // The query goes out before showView, but its callback arrives later, so prices from the
        // query replace the ones showView draws from the content.
        sendQueryChargePriceReq();

        showView();
    }

    private void showView() {
        if (musicContent == null) {
            Logger.w(TAG, "showView, musicContent is null");
            return;
        }

        // Without a 240-size image URL the bundled ringtone cover is set as the background instead
        // of loading through Glide.
        String pictureUrl = AppTool.get240ImageUrl(musicContent);
        if(!StringUtil.isNullOrEmpty(pictureUrl)) {
            Glide.with(this).load(pictureUrl).into(rtoneImageIv);
        } else {
            rtoneImageIv.setBackgroundResource(R.drawable.purchase_ringtone_cover);
        }

        rtoneNameTv.setText(musicContent.getMusicName());
        String displaySingerName = AppTool.getArtistName(musicContent);
        // An empty artist name falls back to the unknown-singer string looked up through
        // ConfigMgr.
        singerNameTv.setText(StringUtil.isNullOrEmpty(displaySingerName) ?
                ConfigMgr.getInstance().getString(
                        getString(R.string.gui_common_pagefield_unknown_singer)) : displaySingerName);

        MusicProductInfo musicProductInfo = AppTool.getProductInfo(musicContent,
                GlobalConstants.MusicConstants.MusicType.Ringtone);
        showPriceView(musicProductInfo);

        // Both visibilities come from the same isOrderPackage result, so exactly one of the
        // discount tip and the VIP icon is shown: subscribers see the icon, others see the tip.
        vipDiscountTipTv.setVisibility(mSubscriptionLogic.isOrderPackage() ? View.GONE : View.VISIBLE);
        vipIconIv.setVisibility(mSubscriptionLogic.isOrderPackage() ? View.VISIBLE : View.GONE);
    }

    private void showPriceView(MusicProductInfo musicProductInfo) {
        // With null product info neither price view is changed.
        if (musicProductInfo != null) {
            String oldPrice = musicProductInfo.getPrice();
            String newPrice = musicProductInfo.getRealPrice();
            Logger.d(TAG, "oldPrice = " + oldPrice + ", newPrice= " + newPrice);

            newPriceTv.setText(AppTool.getFormatPriceWithUnit(newPrice));

            // Price and real price are compared as strings; for example "3.00" and "2.00" show
            // "2.00" plus a struck "3.00", while equal values or an empty real price hide the old
            // price.
            if (!StringUtil.isNullOrEmpty(newPrice) && !newPrice.equals(oldPrice)) {
                oldPriceTv.setText(AppTool.getFormatPriceWithUnit(oldPrice));
                oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // strike through it
                oldPriceTv.setVisibility(View.VISIBLE);
            } else {
                oldPriceTv.setVisibility(View.GONE);
            }
        }
    }

    private void sendQueryChargePriceReq() {
        MusicProductInfo productInfo = AppTool.getProductInfo(musicContent,
                GlobalConstants.MusicConstants.MusicType.Ringtone);

        // Without ringtone product info no query is sent and the prices stay as showView set them.
        if (productInfo != null) {
            String productId = productInfo.getProductCode();
            Logger.d(TAG, "charge productId = " + productId);

            mDownloadLogic.queryChargePrice(new CommonInput(TAG,
                    new SimpleHostedLogicCallback() {

                        @Override
                        public void onResult(OutputBase output, Object... info) {
                            CommonOutput out = (CommonOutput) output;

                            // A failed output is still processed when its result code is
                            // "26300001"; any other failure only logs and leaves the views as they
                            // are.
                            if (!out.success && !StringUtil.equals(out.resultCode, "26300001")) {
                                Logger.d(TAG, "query charge failed");
                                return;
                            }

                            // The first extra argument, when present, is used as the refreshed
                            // MusicProductInfo and redrawn through the same showPriceView path.
                            Object musicProductInfoObj = ObjectUtil.getObject(0, info);
                            if (musicProductInfoObj != null) {
                                showPriceView((MusicProductInfo) musicProductInfoObj);
                            }
                        }
                    }), IDownloadLogic.QueryPriceType.purchase, productId, null);
        }
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String getTitleContentText() {
        return ConfigMgr.getInstance().getString(getString(R.string.gui_purchase_pagetitle_purchase_ringtone));
    }

    @Override
    protected String getGAEventPage() {
        return "ringtonedetail";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // The purchase button goes through the binding check, while the discount tip opens the
            // music club screen.
            case R.id.purchase_ringtone:
                doClickPurchaseRingtone();
                break;
            case R.id.ringtone_vip_discount_tips:
                Intent intent = new Intent(this, MusicClubActivity.class);
                // Boolean extra passed to MusicClubActivity under the key "is_not_first_level".
                intent.putExtra("is_not_first_level", true);
                startActivity(intent);
                break;
        }
    }

    private void doClickPurchaseRingtone() {
        Logger.d(TAG, "doClickPurchaseRingtone");

        // An order is placed only for accounts with a bound phone; otherwise the binding dialog is
        // shown and no order is made.
        if (!mAccountLogic.isBindPhone()) {
            showBindPhoneDialog();
        } else {
            orderRingtone();
        }
    }

    private void showBindPhoneDialog() {
        // The OK handler first runs the GA-logging superclass click with this page and the button
        // label, then opens BindPhoneNumActivity and dismisses the dialog; the purchase is not
        // resumed afterwards, so the user has to tap purchase again.
        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(getGAEventPage(),
                ConfigMgr.getInstance().getString(
                        getString(R.string.gui_purchase_pagefield_ringtone_bind_account_ok_btn))) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                Intent intent = new Intent(PurchaseRingtoneActivity.this, BindPhoneNumActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        };

        DialogUtil.showAlertDialog(this, null, R.string.gui_purchase_pagefield_ringtone_bind_account_content,
                R.string.gui_purchase_pagefield_ringtone_bind_account_ok_btn, okClick,
                GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    private void orderRingtone() {
        MusicProductInfo productInfo = AppTool.getProductInfo(musicContent,
                GlobalConstants.MusicConstants.MusicType.Ringtone);

        // With no ringtone product info the click does nothing.
        if (productInfo != null) {
            String productId = productInfo.getProductCode();

            Logger.d(TAG, "productId = " + productId);

            mDownloadLogic.orderMusicProduct(new CommonInput(TAG, new SimpleHostedLogicCallback() {
                @Override
                public void onResult(OutputBase output, Object... info) {
                    // The toast is shown for every result, both success and failure, before the
                    // success check.
                    ToastUtil.showToast((CommonOutput) output);

                    if (output.success) {
                        // The current purchased-ringtone count is read and saved plus one as a
                        // string, for example 4 becomes "5" under "key_purchased_ringtone_num".
                        int tempNum = mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.purchaseRingTone, null);
                        PersonalData.getInstance().saveString("key_purchased_ringtone_num", String.valueOf((tempNum + 1)));

                        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_ringtone_tip, null, true);

                        // start download
                        if (info != null) {
                            // The second extra argument is cast to TransactionInfo; its
                            // transaction id ties the download to this purchase.
                            TransactionInfo transactionInfo = (TransactionInfo) info[1];
                            String transactionId = transactionInfo.getTransactionID();
                            Logger.i(TAG, "transactionId = " + transactionId);

                            // The task is built for normal quality and the RingTone download type,
                            // using the same content and ringtone music type as the order.
                            DownloadTask downloadTask = DownloadTask.genDownloadTask(
                                    musicContent,
                                    GlobalConstants.MusicConstants.MusicType.Ringtone,
                                    DownloadTask.QualityType.normal,
                                    transactionId,
                                    DownloadTask.DownloadType.RingTone);
                            downloadTask.setMusic(musicContent);

                            Logger.d(TAG, "start download: " + downloadTask);
                            // The download is started with a null input, so no callback reports
                            // its progress to this screen.
                            mDownloadLogic.downloadMusic(null, downloadTask);
                        }

                        // The screen closes only after a successful order; on failure it stays
                        // open after the toast, so the user can try again.
                        finish();
                    }
                }
            }).setGaOperationName(musicContent.getMusicName()), productId);
        }
    }
}
