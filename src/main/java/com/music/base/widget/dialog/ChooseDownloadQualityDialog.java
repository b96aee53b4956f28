/*
 * Presents a download-quality picker: the caller supplies file entries and a message resource, and
 * onCreate inflates the layout and runs initView. initView labels the views, reveals one row per
 * music-quality entry with its formatted size, shows or hides the cloud-sync section, and
 * preselects the remembered choice. Tapping a row reads the QualityType stored as that row's tag
 * into qualityType, redraws the selection and saves it to ShareData under
 * "key_download_music_quality", which showDefaultLay reads back next time. The download button
 * reports qualityType and the sync checkbox state to the DialogListener and then closes the
 * dialog.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.FileContent;
import com.music.base.widget.as.CheckBox;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.Vector;

/**
 * Quality dialog.
 */
public class ChooseDownloadQualityDialog extends Dialog {
    /**
     * Log tag used by every Logger call in this class.
     */
    private static final String TAG = "ChooseDownloadQualityDialog";
    
    /**
     * Set by every constructor; initView uses it for its string lookups.
     */
    private Context mContext;
    
    /**
     * Default Quality type.
     */
    private int mDefaultQualityType;
    
    /**
     * The quality menu views.
     */
    private ImageView mSmoothImg, mStandardImg, mHighImg, mCheapImg;
    
    /**
     * The quality menu TextView views.
     */
    private TextView mSmoothTxt, mStandardTxt, mHighTxt, mCheapTxt;
    
    /**
     * Row containers for the four quality levels; showQualityLay makes a row visible and stores
     * its QualityType as the view tag, which the shared click listener reads back.
     */
    private View mSmoothLay, mStandardLay, mHighQualityLay, mCheapLay;
    
    /**
     * Receives the chosen quality when the download button is tapped; while it is null that button
     * neither reports nor dismisses.
     */
    private DialogListener mDialogListener;
    
    /**
     * Private copy of the entries given to the four-argument constructor. Only entries with file
     * type 1 and a parsable size touch a row, so an empty vector leaves every row as the layout
     * defines it.
     */
    private Vector<FileContent> mContents = new Vector<FileContent>();
    
    /**
     * Current selection. It starts at low, is replaced by showDefaultLay during onCreate and by
     * each row tap, and is what the download button reports.
     */
    private QualityType qualityType = QualityType.low;
    
    /**
     * The title of dialog.
     */
    private TextView mDialogTitle;
    
    /**
     * Assigned only when cloud sync is enabled, so it stays null otherwise and the download button
     * then reports isSync as false.
     */
    private CheckBox mSync;
    
    /**
     * String resource id for the message line. The four-argument constructor sets it; the others
     * keep the music description.
     */
    private int qualityDialogDesc = R.string.gui_purchase_pagefield_select_quality_music_desc;
    
    /**
     * Stored by setGABean; nothing else in this class reads it.
     */
    private GABean gaBean;
    
    public ChooseDownloadQualityDialog(Context context) {
        super(context);
        this.mContext = context;
    }
    
    public ChooseDownloadQualityDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }
    
    /**
     * Copies the given entries rather than keeping the caller's vector, so later changes by the
     * caller do not alter the rows; null leaves the list empty. The id replaces the default
     * message resource that initView displays.
     */
    public ChooseDownloadQualityDialog(Context context, int theme, Vector<FileContent> contents, int id) {
        this(context, theme);
        if (contents != null) {
            mContents.addAll(contents);
        }
        this.qualityDialogDesc = id;
    }
    
    public void setListener(DialogListener dialogListener) {
        this.mDialogListener = dialogListener;
    }
    
    public void setGABean(GABean bean) {
        this.gaBean = bean;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_download_quality_music);
        // Read before initView because showDefaultLay falls back to this configured value when no
        // choice has been saved yet.
        mDefaultQualityType = ApplicationRealtimeConfig.TMDownloadQuality;
        //initialize view
        initView();
    }
    
    /**
     * Initialize views
     */
    private void initView() {
        // init message
        TextView dialogMessage = (TextView)this.findViewById(R.id.downld_tv_message);
        // Resolves the Android string first and then passes it through ConfigMgr, the same
        // two-step lookup used for every label in this dialog.
        dialogMessage.setText(ConfigMgr.getInstance().getString(mContext.getString(qualityDialogDesc)));
        
        // All four rows share mSelectClickListener, which tells them apart by view id and takes
        // the quality from the row's tag.
        mSmoothLay = findViewById(R.id.downld_select_btn_smooth);
        mSmoothLay.setOnClickListener(mSelectClickListener);
        mStandardLay = findViewById(R.id.downld_select_btn_standard);
        mStandardLay.setOnClickListener(mSelectClickListener);
        
        mHighQualityLay = findViewById(R.id.downld_select_btn_high);
        mHighQualityLay.setOnClickListener(mSelectClickListener);
        
        mCheapLay = findViewById(R.id.downld_select_btn_cheap);
        mCheapLay.setOnClickListener(mSelectClickListener);
        
        mSmoothTxt = (TextView)findViewById(R.id.downld_select_txt_smooth);
        mStandardTxt = (TextView)findViewById(R.id.downld_select_txt_standard);
        mHighTxt = (TextView)findViewById(R.id.downld_select_txt_high);
        mCheapTxt = (TextView)findViewById(R.id.downld_select_txt_cheap);
        mSmoothImg = (ImageView) findViewById(R.id.downld_select_icon_smooth);
        mStandardImg = (ImageView)findViewById(R.id.downld_select_icon_standard);
        mHighImg = (ImageView) findViewById(R.id.downld_select_icon_high);
        mCheapImg = (ImageView)findViewById(R.id.downld_select_icon_cheap);
        
        TextView downloadTxt = (TextView)findViewById(R.id.quality_music_download_txt);
        downloadTxt.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_purchase_dialogbtn_download)));
        downloadTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogListener != null){
                    // Because mSync is null when sync is disabled, the null check makes isSync
                    // false in that case.
                    mDialogListener.onChooseItem(qualityType, mSync != null && mSync.isChecked());
                    Logger.d(TAG, "qualityType = " + qualityType);
                    dismiss();
                }
            }
        });
        
        mDialogTitle = (TextView)findViewById(R.id.quailty_dialog_title);
        mDialogTitle.setText(ConfigMgr
                .getInstance()
                .getString(
                        mContext.getString(R.string.gui_purchase_pagefield_select_quality_dailog_title)));
        //init TrueCloud message
        initTrueCloudMessage();
        //show quality layout
        showQualityLay();
        
        // Runs after showQualityLay so the remembered selection is applied to rows that already
        // carry their tags and texts.
        showDefaultLay();
    }
    
    /**
     * Init TrueCloud message.
     */
    private void initTrueCloudMessage() {
        // A value of 0 hides the whole sync section and unchecks its box; mSync is then left
        // unassigned.
        if (ApplicationRealtimeConfig.TMSyncToTruecloud == 0) {
            findViewById(R.id.quality_true_cloud_layout).setVisibility(View.GONE);
            ((CheckBox) findViewById(R.id.quality_sync_to_truecloud)).setChecked(false);
        } else {
            //Init text messages.
            TextView truecloudTxt1 = (TextView) findViewById(R.id.quality_sync_text_1);
            TextView truecloudTxt2 = (TextView) findViewById(R.id.quality_sync_text_2);
            TextView truecloudTxt3 = (TextView) findViewById(R.id.quality_sync_text_3);
            truecloudTxt1.setText(ConfigMgr
                    .getInstance()
                    .getString(
                            mContext.getString(R.string.gui_true_cloud_text1)));
            truecloudTxt2.setText(ConfigMgr
                    .getInstance()
                    .getString(
                            mContext.getString(R.string.gui_true_cloud_text2)));
            truecloudTxt3.setText(ConfigMgr
                    .getInstance()
                    .getString(
                            mContext.getString(R.string.gui_true_cloud_text3)));
            
            //Init the click event listener.
            truecloudTxt2.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The link comes from configuration; an empty value makes the tap do nothing
                    // instead of starting a view intent.
                    String url = ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_true_cloud_link));
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(it);
                    } 
                }
            });
            
            //Set the under line flag.
            truecloudTxt2.setPaintFlags(truecloudTxt2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            //Find out the sync to true cloud check box.
            mSync = (CheckBox) findViewById(R.id.quality_sync_to_truecloud);
        }
    }
    
    private View.OnClickListener mSelectClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // The tag is the QualityType that showQualityLay attached to this row. Every case does
            // the same thing, so the switch only filters out ids other than the four rows.
            qualityType = (QualityType) v.getTag();
            Logger.d(TAG, "onClick, qualityType = " + qualityType);
            switch (v.getId()) {
            case R.id.downld_select_btn_smooth:
                showLayByQualityType(qualityType);
                break;
            case R.id.downld_select_btn_standard:
                showLayByQualityType(qualityType);
                break;
            case R.id.downld_select_btn_high:
                showLayByQualityType(qualityType);
                break;
            case R.id.downld_select_btn_cheap:
                showLayByQualityType(qualityType);
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Show different quality views
     */
    private void showQualityLay() {
        Logger.d(TAG, "mContents = " + mContents.toString());
        
        for (int index = 0; index < mContents.size(); index++) {
            FileContent fileContent = mContents.elementAt(index);
            // file type 1: music file
            if (fileContent.getFileType() == 1) {
                // The size is turned into a string here and parsed back to a long inside
                // formatMusicFileSize; a null result skips the entry and leaves that row
                // untouched.
                int type = fileContent.getQualityType();
                String fileSize = formatMusicFileSize(String.valueOf(fileContent.getFileSize()));
                if (!StringUtil.isNullOrEmpty(fileSize)) {
                    // This local shadows the field, so building the rows never changes the current
                    // selection.
                    QualityType qualityType = QualityType.get(type);
                    
                    // Entries whose type matches none of the four branches are ignored; a second
                    // entry with the same type overwrites that row's text with its own size.
                    if (qualityType == QualityType.low) {
                        mSmoothLay.setVisibility(View.VISIBLE);
                        mSmoothLay.setTag(qualityType);
                        mSmoothTxt.setText(String.format(ConfigMgr
                                .getInstance()
                                .getString(
                                        mContext.getString(R.string.gui_purchase_pagefield_smooth_quality_music)),
                                        fileSize));
                    } else if (qualityType == QualityType.normal) {
                        mStandardLay.setVisibility(View.VISIBLE);
                        mStandardLay.setTag(qualityType);
                        mStandardTxt.setText(String.format(ConfigMgr
                                .getInstance()
                                .getString(
                                        mContext.getString(R.string.gui_purchase_pagefield_standard_quality_music)),
                                        fileSize));
                    } else if (qualityType == QualityType.high) {
                        mHighQualityLay.setVisibility(View.VISIBLE);
                        mHighQualityLay.setTag(qualityType);
                        mHighTxt.setText(String.format(ConfigMgr
                                .getInstance()
                                .getString(
                                        mContext.getString(R.string.gui_purchase_pagefield_high_quality_music)),
                                        fileSize));
                    } else if (qualityType == QualityType.cheap) {
                        mCheapLay.setVisibility(View.VISIBLE);
                        mCheapLay.setTag(qualityType);
                        mCheapTxt.setText(String.format(ConfigMgr
                                .getInstance()
                                .getString(
                                        mContext.getString(R.string.gui_purchase_pagefield_cheap_quality_music)),
                                        fileSize));
                    }
                }
            }
        }
    }
    
    /**
     * Remember view selected from last time.
     */
    private void showDefaultLay() {
        // Same key that showLayByQualityType writes, so a previous row tap takes precedence over
        // the configured default.
        String qualitySaveString = ShareData.getInstance().getString("key_download_music_quality");
        int defaultType = mDefaultQualityType; 
        if (qualitySaveString != null){
            defaultType = Integer.valueOf(qualitySaveString);
        } 
        qualityType = QualityType.get(defaultType);
        Logger.d(TAG, "showDefaultLay, qualityType = " + qualityType);
        
        // Only the matching row is marked selected and shows its check icon; the other rows keep
        // their layout state because nothing here resets them.
        if (QualityType.get(defaultType) == QualityType.low) {
            mSmoothLay.setSelected(true);
            mSmoothTxt.setSelected(true);
            mSmoothImg.setVisibility(View.VISIBLE);
        } else if (QualityType.get(defaultType) == QualityType.normal) {
            mStandardLay.setSelected(true);
            mStandardTxt.setSelected(true);
            mStandardImg.setVisibility(View.VISIBLE);
        } else if (QualityType.get(defaultType) == QualityType.high) {
            mHighQualityLay.setSelected(true);
            mHighTxt.setSelected(true);
            mHighImg.setVisibility(View.VISIBLE);
        } else if (QualityType.get(defaultType) == QualityType.cheap) {
            mCheapLay.setSelected(true);
            mCheapTxt.setSelected(true);
            mCheapImg.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Sets the selected state and icon on all four rows, so only the passed type is highlighted,
     * and the other icons become INVISIBLE and keep their space.
     */
    private void showLayByQualityType(QualityType type) {
        mSmoothLay.setSelected(type == QualityType.low);
        mSmoothTxt.setSelected(type == QualityType.low);
        mSmoothImg.setVisibility(type == QualityType.low ? View.VISIBLE : View.INVISIBLE);
        
        mStandardLay.setSelected(type == QualityType.normal);
        mStandardTxt.setSelected(type == QualityType.normal);
        mStandardImg.setVisibility(type == QualityType.normal ? View.VISIBLE : View.INVISIBLE);
        
        mHighQualityLay.setSelected(type == QualityType.high);
        mHighTxt.setSelected(type == QualityType.high);
        mHighImg.setVisibility(type == QualityType.high ? View.VISIBLE : View.INVISIBLE);
        
        mCheapLay.setSelected(type == QualityType.cheap);
        mCheapTxt.setSelected(type == QualityType.cheap);
        mCheapImg.setVisibility(type == QualityType.cheap ? View.VISIBLE : View.INVISIBLE);
       
        Logger.d(TAG, "===type.get() = " + type.get());
        // Saved on every tap, not on download, so a choice is remembered even when the dialog is
        // closed without downloading.
        ShareData.getInstance().saveString("key_download_music_quality", String.valueOf(type.get()));
    }
    
    /**
     * Parses the decimal byte count and formats it with the platform file-size formatter for the
     * dialog's context. For example, "abc" fails to parse and returns null, which showQualityLay
     * treats as having no size.
     */
    private String formatMusicFileSize(String size) {
        String formatSize = null;
        long longSize = 0;
        try {
            longSize = Long.parseLong(size);
        } catch (Exception e) {
            return formatSize;
        }
        formatSize = Formatter.formatFileSize(mContext, longSize);
        return formatSize;
    }
    
    /**
     * isSync is true only when the sync section is shown and its box is checked at the moment
     * download is tapped.
     */
    public interface DialogListener {
        void onChooseItem(QualityType qualityType, boolean isSync);
    }
}
