/*
 * Builds a shared title bar with two interchangeable sets of side controls, icon buttons and text
 * buttons, plus an optional tip area. createView inflates the layout, keeps references to the
 * title, icons, texts and tip views, sets their default labels and routes their clicks to one
 * listener. Both left controls call onLeftBtnClick, both right controls call onRightBtnClick, and
 * the tip area calls onTipViewClick. Every setter and show or hide method works on those stored
 * references, so createView must run first, and showTextTitle and showNormalMode switch between
 * the two control sets.
 */
package com.music.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

/**
 * 
 *Title of the public controls
 */
public class TitleWidget {
    private static final String TAG = "TitleWidget";
    private LinearLayout tipView;
    private TextView tipText;
    private ImageView tipIcon;
    private Context mContext;
    private ScrollAlwaysTextView titleText;
    private ImageView leftImage,leftTip,rightBtn;
    private TextView leftText,rightText;
    private GABean mGABean;
    
    public interface TitleWidgetClickListener {
        public void onLeftBtnClick();
        public void onRightBtnClick();
        public void onTipViewClick();
    }
   
    /**
     * Returns null without inflating when the context is null; the listener must be non-null,
     * since every click handler calls it directly.
     */
    public View createView(final Context context, final TitleWidgetClickListener clickListener,GABean ga) {
        View rootView = null;
        if (context == null) {
            Logger.w(TAG, "createView, context is null");
            return null;
        }
        mContext = context;
        mGABean = ga;
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = mLayoutInflater.inflate(
                R.layout.widget_titlebar_common_layout, null);
        
        titleText = (ScrollAlwaysTextView) rootView.findViewById(R.id.title_text);
        
        leftImage = (ImageView) rootView.findViewById(R.id.title_left_icon);
        leftTip = (ImageView) rootView.findViewById(R.id.title_left_tip);
        rightBtn = (ImageView) rootView.findViewById(R.id.title_right_icon);
        leftText = (TextView) rootView.findViewById(R.id.title_bar_left_text);
        rightText = (TextView) rootView.findViewById(R.id.title_bar_right_text);
        leftText.setText(ConfigMgr.getInstance().getString(
                mContext.getString(R.string.gui_common_pagedialog_btn_cancel)));
        rightText.setText(ConfigMgr.getInstance().getString(
                mContext.getString(R.string.gui_common_pagebtn_done)));
        
        tipView = (LinearLayout) rootView.findViewById(R.id.tips_layout);
        tipText = (TextView) rootView.findViewById(R.id.tip_text);
        tipText.setText(ConfigMgr.getInstance().getString(
                mContext.getString(R.string.gui_common_pagefield_titlebar_tip)));
        tipIcon = (ImageView) rootView.findViewById(R.id.tips_icon);
        
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onLeftBtnClick();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onRightBtnClick();
            }
        });
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onLeftBtnClick();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onRightBtnClick();
            }
        });
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onTipViewClick();
            }
        });

        return rootView;
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    /**
     * A negative id hides the icon; zero or a positive id is set as the image but, unlike
     * showRightBtnResId, does not make a hidden icon visible again.
     */
    public void setLeftBtnResId(int resId) {
        if (resId < 0) {
            leftImage.setVisibility(View.GONE);
        } else {
            leftImage.setImageResource(resId);
        }
    }
    
    public void showLeftTip(boolean showLeftTip){
        leftTip.setVisibility(showLeftTip ? View.VISIBLE : View.GONE);
    }
    
    /**
     * An id of zero or below hides the button; a positive id sets the image and shows the button.
     */
    public void showRightBtnResId(int resId){
        if (resId <= 0) {
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setImageResource(resId);
            rightBtn.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * The tip area is always made visible. The first argument is used as text as it stands, and a
     * null or empty value hides the text view; an icon id of zero or below hides the icon.
     */
    public void showTitleTip(String tipTextResId, int tipIconResId) {
        tipView.setVisibility(View.VISIBLE);
        if (StringUtil.isNullOrEmpty(tipTextResId)) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(tipTextResId);
        }
        
        if (tipIconResId <= 0) {
            tipIcon.setVisibility(View.GONE);
        } else {
            tipIcon.setVisibility(View.VISIBLE);
            tipIcon.setImageResource(tipIconResId);
        }
    }
    
    /**
     * Shows the text pair on both sides and hides both icons; showNormalMode reverses each of
     * these four visibilities.
     */
    public void showTextTitle(){
        leftText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.GONE);
        rightBtn.setVisibility(View.GONE);
    }
    
    /**
     * The color and the enabled flag change together; disableTextTitleRight sets the other color
     * and disables the right text, so its click handler no longer runs.
     */
    public void enableTextTitleRight(){
        rightText.setTextColor(mContext.getResources().getColor(R.color.titlebar_title_text));
        rightText.setEnabled(true);
    }
    
    public void disableTextTitleRight(){
        rightText.setTextColor(mContext.getResources().getColor(R.color.btn_common_normal_text_click));
        rightText.setEnabled(false);
    }
    
    public void showNormalMode(){
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        leftImage.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.VISIBLE);
    }
    
    /**
     * Hides the whole tip area, including text and icon; showTitleTip makes it visible again.
     */
    public void hideTitleTip(){
        tipView.setVisibility(View.GONE);
    }
}
