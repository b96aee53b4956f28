/*
 * Builds and controls the header above a song list: a play-all button, an operations strip (edit,
 * favourite, share, offline-all, batch) and a selection bar with a select-all checkbox and a
 * delete icon. createView must run first, because it inflates the layout, stores each sub-view in
 * a field and gives every button a listener. All clicks end up in onClick, which dispatches by
 * view id to MusicListTitleWidgetListener. The other public methods only change visibility, check
 * state or icons of the stored views; showSelectView and showNormalTitleView switch between
 * selection mode and normal mode.
 */
package com.music.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.music.base.widget.as.CheckBox;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

/**
 * 列表展示界面头部播放全部布局
 */

public class MusicListTitleWidget implements OnClickListener {
    private static final String TAG = "MusicListTitleWidget";
    /**
     * Title row holding play-all and the operations strip; it is hidden in selection mode.
     */
    private RelativeLayout listTitleLayout;

    /**
     * Placeholder hidden by both mode switches and shown only through showPlaceHolderView.
     */
    private View placeHolderView;

    /**
     * Selection bar with the select-all checkbox and delete icon, shown only in selection mode.
     */
    private View selectViewLayout;

    private ImageView dellayout;

    private CheckBox selectAllCheckBox;

    private TextView playAllBtn;

    private ImageView operEditBtn;

    private ImageView operFavoriteBtn;

    private ImageView operShareBtn;

    private ImageView operOfflineAllBtn;

    private View operLayout;

    private ImageView operBatchBtn;

    /**
     * Set only in createView; onClick calls it without a null check, so a listener must be
     * supplied before any button is clicked.
     */
    private MusicListTitleWidgetListener mListener;

    private GABean mGABean;

    public interface MusicListTitleWidgetListener {
        void doPlayAll();

        void doDelete();

        void doEdit();

        void doFavoirte();

        void doShare();

        void doPublish();

        void doOpenOffline();

        void doCloseOffline();

        void doBatchOper();

        void doSelectAll();
    }

    private TextView likeTip;

    /**
     * Stores the mode given to setShowBacthOper and is returned by isBatchOper; it also picks the
     * batch button's icon.
     */
    boolean editOperMode = false;

    /**
     * Returns null and leaves every field unset when context is null; the show and set methods
     * dereference those fields, so they need a successful createView first.
     */
    public View createView(Context context, MusicListTitleWidgetListener listener, GABean gaBean) {
        View convertView = null;
        if (context == null) {
            Logger.w(TAG, "createView, context is null");
        } else {
            mListener = listener;
            mGABean = gaBean;
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; the caller decides where to attach the returned view.
            convertView = mInflater.inflate(R.layout.widget_music_list_title_layout, null);

            selectViewLayout = convertView.findViewById(R.id.select_view_layout);
            selectAllCheckBox = (CheckBox) convertView.findViewById(R.id.select_all_img);
            // The string resource is used as a key to ConfigMgr.getString, and the returned text
            // becomes the label, as for play-all and the like tip below.
            selectAllCheckBox.setText(
                    ConfigMgr.getInstance().getString(
                            context.getString(R.string.gui_common_pagefield_select_all)));
            // The label and checked state passed here are evaluated once, at creation; the click
            // itself still goes through onClick like every other button.
            selectAllCheckBox.setOnClickListener(new OnClickListenerInTitle(ConfigMgr.getInstance().getString(
                    context.getString(R.string.gui_common_pagefield_select_all)), String
                    .valueOf(selectAllCheckBox.isChecked())));
            dellayout = (ImageView) convertView.findViewById(R.id.delete_img);
            dellayout.setOnClickListener(new OnClickListenerInTitle());
            listTitleLayout = (RelativeLayout) convertView.findViewById(R.id.title_layout);
            placeHolderView = convertView.findViewById(R.id.title_place_holder);

            playAllBtn = (TextView) convertView.findViewById(R.id.play_all);
            playAllBtn.setText(ConfigMgr.getInstance().getString(context.getString(R.string.gui_common_pagefield_play_all)));
            playAllBtn.setOnClickListener(new OnClickListenerInTitle());
            operBatchBtn = (ImageView) convertView.findViewById(R.id.oper_offline_edit_btn);
            operBatchBtn.setOnClickListener(new OnClickListenerInTitle());

            operLayout = convertView.findViewById(R.id.oper_layout);
            operEditBtn = (ImageView) convertView.findViewById(R.id.oper_edit_btn);
            operEditBtn.setOnClickListener(new OnClickListenerInTitle());
            operFavoriteBtn = (ImageView) convertView.findViewById(R.id.oper_fav_btn);
            operFavoriteBtn.setOnClickListener(new OnClickListenerInTitle());
            operShareBtn = (ImageView) convertView.findViewById(R.id.oper_share_btn);
            operShareBtn.setOnClickListener(new OnClickListenerInTitle());

            operOfflineAllBtn = (ImageView) convertView.findViewById(R.id.oper_offline_all_btn);
            operOfflineAllBtn.setOnClickListener(new OnClickListenerInTitle());

            likeTip = (TextView) convertView.findViewById(R.id.you_may_like_tip);
            likeTip.setText(ConfigMgr.getInstance().getString(context.getString(R.string.gui_you_may_like_datail_tip)));
        }

        return convertView;
    }

    /**
     * Forwards every click to the outer onClick; neither constructor keeps its arguments.
     */
    private class OnClickListenerInTitle implements OnClickListener {

        public OnClickListenerInTitle() {
        }

        public OnClickListenerInTitle(String eventType, String eventLabel) {
        }

        @Override
        public void onClick(View view) {
            MusicListTitleWidget.this.onClick(view);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each view id to one listener call; an id not listed here is ignored.
        switch (v.getId()) {
            case R.id.play_all:
                mListener.doPlayAll();
                break;
            case R.id.oper_offline_edit_btn:
                mListener.doBatchOper();
                break;
            case R.id.select_all_img:
                mListener.doSelectAll();
                break;
            case R.id.delete_img:
                mListener.doDelete();
                break;
            case R.id.oper_edit_btn:
                mListener.doEdit();
                break;
            case R.id.oper_fav_btn:
                mListener.doFavoirte();
                break;
            case R.id.oper_offline_all_btn:
                mListener.doOpenOffline();
                break;
            case R.id.oper_share_btn:
                mListener.doShare();
                break;
            case R.id.oper_publish_btn:
                mListener.doPublish();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the checkbox directly, so the result reflects both user taps and setCheckedAll.
     */
    public boolean isCheckedAll() {
        return selectAllCheckBox.isChecked();
    }

    /**
     * setChecked changes the state without invoking the click listener, so doSelectAll is not
     * called from here.
     */
    public void setCheckedAll(boolean isSelectedAll) {
        selectAllCheckBox.setChecked(isSelectedAll);
    }

    /**
     * Enters selection mode: the title row and placeholder are hidden, the selection bar is shown,
     * and the operations strip is hidden.
     */
    public void showSelectView() {
        listTitleLayout.setVisibility(View.GONE);
        placeHolderView.setVisibility(View.GONE);
        selectViewLayout.setVisibility(View.VISIBLE);
        hideOperLayout();
    }

    /**
     * Returns to normal mode, which reverses showSelectView; the placeholder stays hidden in both
     * modes.
     */
    public void showNormalTitleView() {
        listTitleLayout.setVisibility(View.VISIBLE);
        placeHolderView.setVisibility(View.GONE);
        selectViewLayout.setVisibility(View.GONE);
        showOperLayout();
    }

    /**
     * Only shows the icon; setShowDeleteImage can also hide it.
     */
    public void showDeleteIcon() {
        dellayout.setVisibility(View.VISIBLE);
    }

    public void setIsShowPlayAll(boolean isShow) {
        playAllBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setIsShowEditBtn(boolean isShow) {
        operEditBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setIsShowShareBtn(boolean isShow) {
        operShareBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setDeleteImage(int resourceId) {
        dellayout.setImageResource(resourceId);
    }

    public void setShowDeleteImage(boolean isShow) {
        dellayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showPlaceHolderView() {
        placeHolderView.setVisibility(View.VISIBLE);
    }

    public void setIsShowFavoriteBtn(boolean isShow) {
        operFavoriteBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);

    }


    public void setIsShowPublishBtn(boolean isShow) {
    }

    /**
     * Hides the whole operations strip, regardless of the visibility of each button inside it.
     */
    public void hideOperLayout() {
        operLayout.setVisibility(View.GONE);
    }

    public void showOperLayout() {
        operLayout.setVisibility(View.VISIBLE);
    }

    public void setShowOffline(boolean isShowOffline){
        operOfflineAllBtn.setVisibility(isShowOffline ? View.VISIBLE : View.GONE);
    }

    /**
     * Visibility and icon are set independently, so the icon follows editOperMode even when the
     * button is hidden. For example, (true, false) shows the add-multi-songs icon, and isBatchOper
     * then returns false.
     */
    public void setShowBacthOper(boolean isShowBacthOper, boolean editOperMode){
        operBatchBtn.setVisibility(isShowBacthOper ? View.VISIBLE : View.GONE);
        this.editOperMode = editOperMode;
        if (this.editOperMode){
            operBatchBtn.setImageResource(R.drawable.icon_album_edit);
        } else {
            operBatchBtn.setImageResource(R.drawable.icon_add_multi_songs_selector);
        }
    }

    public boolean isBatchOper(){
        return this.editOperMode;
    }
}
