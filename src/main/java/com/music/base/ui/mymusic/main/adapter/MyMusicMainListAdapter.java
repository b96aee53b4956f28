/*
 * Binds the rows of the "my music" list from a list of MyMusicListData items, which setData fills
 * and getCount, getItem and getView read back by position. Every row inflates one shared layout
 * that holds five sections (image, normal, oper, title, blank). getView hands the item to
 * showView, which makes one section visible by the item's type; normal rows are then split again
 * by their sub type into a per-entry fill method. Clicks and long clicks don't act here: they post
 * Message objects with numeric what codes to the Handler given to the constructor. Playlist and
 * album rows also attach their data item as the message object. Most captions come from ConfigMgr,
 * looked up with the text of a string resource as the key.
 */
package com.music.base.ui.mymusic.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions map one-to-one onto mDataList. Because list rows are recycled, each show method sets
 * the visibility, text and listeners it relies on again on every bind instead of assuming a fresh
 * view.
 */
public class MyMusicMainListAdapter extends BaseAdapter {
    private static final String TAG = "MyMusicMainListAdapter";

    /**
     * Created once from mContext in the constructor and reused for every row that getView has to
     * inflate.
     */
    private LayoutInflater mInflater;
    /**
     * Used for resource lookups, colors and Glide loads, and captured by the click listeners
     * through the show methods.
     */
    private Context mContext;

    /**
     * The adapter owns this list. setData copies the caller's elements into it, so later
     * structural changes to the caller's list don't alter what the adapter shows.
     */
    private List<MyMusicListData>mDataList = new ArrayList<MyMusicListData>();

    /**
     * Receives every click and long click as a Message. It is used without a null check, so it
     * must not be null once a row can be clicked.
     */
    private Handler mHandler;

    /**
     * Starts as true and is changed only through setShowAddPlaylistEndLine.
     */
    private boolean isShowAddPlaylistEndLine = true;

    /**
     * Keeps the context and handler and builds the inflater from the context, so no view is
     * inflated until getView runs.
     */
    public MyMusicMainListAdapter(final Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The row count equals the number of data items, so an adapter that was never given data,
        // or was given null or an empty list, shows no rows.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // List.get throws for a position outside 0..size-1. This logs on every call, and getView
        // calls it once per bound row.
        MyMusicListData data = mDataList.get(position);
        Logger.i(TAG, "data=" + data);
        return data;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids don't stay with an item when setData reorders or
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyMusicViewHolder holder;
        View view;

        // A null convertView means the list has no recycled row to offer. The layout is then
        // inflated without attaching it to a parent, and all child views are looked up once.
        if (convertView == null) {
            //加载布局
            view = mInflater.inflate(R.layout.adapter_mymusic_list_item, null);

            //缓存ui
            holder = new MyMusicViewHolder();
            // mainLayout and operLayout are kept as plain View, while the other lookups are cast
            // to the widget types the show methods call.
            holder.mainLayout = view.findViewById(R.id.mymusic_list_item_main_layout);
            holder.titleLayout = (LinearLayout)view.findViewById(R.id.mymusic_list_item_title_layout);
            holder.titleTV = (TextView)view.findViewById(R.id.mymusic_list_item_title);
            holder.normalLayout = (RelativeLayout)view.findViewById(R.id.mymusic_list_item_normal_layout);
            holder.normalIconIV = (ImageView)view.findViewById(R.id.mymusic_list_item_normal_icon);
            holder.normalImageIV = (ImageView)view.findViewById(R.id.mymusic_list_item_normal_image);
            holder.normalMainTV = (TextView)view.findViewById(R.id.mymusic_list_item_normal_text_main);
            holder.normalSubIV = (ImageView)view.findViewById(R.id.mymusic_list_item_normal_text_sub_icon);
            holder.normalSubTV = (TextView)view.findViewById(R.id.mymusic_list_item_normal_text_sub_text);
            holder.normalTipIV = (ImageView)view.findViewById(R.id.mymusic_list_item_normal_tip);
            holder.normalNumTV = (TextView)view.findViewById(R.id.mymusic_list_item_normal_number);
            holder.operLayout = view.findViewById(R.id.mymusic_list_item_oper_layout);
            holder.operTV = (TextView)view.findViewById(R.id.mymusic_list_item_oper_text);
            holder.operIV = (ImageView)view.findViewById(R.id.mymusic_list_item_oper_icon);
            holder.imageLayout = (RelativeLayout)view.findViewById(R.id.mymusic_list_item_image_layout);
            holder.imageIconLayout = (LinearLayout)view.findViewById(R.id.mymusic_list_item_image_view);
            holder.imageTipIV = (ImageView)view.findViewById(R.id.mymusic_list_item_image_tip);
            holder.imageNumTV = (TextView)view.findViewById(R.id.mymusic_list_item_image_number);
            holder.imageNoContentTV = (TextView)view.findViewById(R.id.mymusic_list_item_image_nocontent);
            holder.blankLayout = view.findViewById(R.id.mymusic_list_item_blank_layout);

            // Storing the holder on the view lets later binds of this recycled row skip the
            // findViewById calls.
            view.setTag(holder);

        } else {
            view = convertView;
            // A recycled view is assumed to have come from this adapter and to carry a
            // MyMusicViewHolder tag. Any other view would fail the cast or yield a null holder.
            holder = (MyMusicViewHolder)view.getTag();
        }

        // Both captions are set on every bind. For oper rows, showOperView later replaces operTV's
        // text with the show-all or show-part caption.
        holder.operTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_view_all_playlist)));
        holder.imageNoContentTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_no_favorite_artists)));

        // Clears any background color left on mainLayout by an earlier bind of this recycled row.
        holder.mainLayout.setBackgroundColor(Color.TRANSPARENT);

        // getItem returns Object, so the cast is needed. getItem also writes the log line for this
        // row.
        MyMusicListData curPosData = (MyMusicListData) getItem(position);
        // Picks and fills one section. If the item is null, nothing is changed and the row keeps
        // whatever the recycled view last showed.
        showView(curPosData, holder);

        // The color is chosen from the text showView just set, not from the item type. A row whose
        // main text equals the add-new-playlist caption gets the create-playlist color, and every
        // other row gets the normal color, which also undoes that color on recycled views.
        if (holder.normalMainTV.getText().equals(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_add_new_playlist)))){
            holder.normalMainTV.setTextColor(ContextCompat.getColor(mContext,R.color.my_music_create_new_playlist));
        } else {
            holder.normalMainTV.setTextColor(ContextCompat.getColor(mContext,R.color.list_item_common_text_normal));
        }

        // Sets the list-item background resource on the root view of the row.
        view.setBackgroundResource(R.drawable.bg_common_list_item);

        return view;
    }

    /**
     * Sends the item to one show method by its item type. A null item is ignored, and the default
     * branch leaves the holder untouched.
     */
    private void showView(MyMusicListData curPosData, MyMusicViewHolder holder){
        if (curPosData != null) {
            MyMusicListData.MyMusicItemType type = curPosData.getItemType();

            // Switching on an enum throws a NullPointerException when getItemType returns null.
            switch (type){
                case image:
                    showImageView(curPosData,holder);
                    break;

                case normal:
                    showNormalView(curPosData,holder);
                    break;

                case oper:
                    showOperView(curPosData,holder);
                    break;

                case title:
                    showTitleView(curPosData,holder);
                    break;

                case blank:
                    showBlankItem(curPosData,holder);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     *  显示图形View
     * @param curPosData
     * @param holder
     */
    private void showImageView(MyMusicListData curPosData,MyMusicViewHolder holder){
        View view = holder.mainLayout;
        view.setOnLongClickListener(null);
        view.setOnClickListener(null);

        holder.imageLayout.setVisibility(View.VISIBLE);
        holder.normalLayout.setVisibility(View.GONE);
        holder.operLayout.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.GONE);
        holder.blankLayout.setVisibility(View.GONE);


    }

    /**
     * 显示普通View
     * @param curPosData
     * @param holder
     */
    private void showNormalView(MyMusicListData curPosData,MyMusicViewHolder holder){
        holder.imageLayout.setVisibility(View.GONE);
        holder.normalLayout.setVisibility(View.VISIBLE);
        holder.operLayout.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.GONE);
        holder.blankLayout.setVisibility(View.GONE);

        // 处理各个子类
        switch (curPosData.getNormalSubType()) {
            case addselflist:
                showAddSelflistItem(curPosData, holder);
                break;

            case favorite:
                showFavoriteItem(curPosData, holder);
                break;

            case local:
                showLocalItem(curPosData, holder);
                break;

            case offlinestreaming:
                showOfflineItem(curPosData, holder);
                break;

            case recentplay:
                showRecentPlayItem(curPosData,holder);
                break;

            case selflist:
                showSelflistItem(curPosData,holder);
                break;

            case sysalbums:
                showSysAlbumsItem(curPosData,holder);
                break;

            case sysplaylist:
                showSysPlaylistItem(curPosData,holder);
                break;

            case mypurchase:
                showMyPurchaseItem(curPosData, holder);
                break;

            case myringtones:
                showMyRingtonesItem(curPosData, holder);
                break;

            case favorartist:
                showFavorArtistItem(curPosData,holder);
                break;

            default:
                break;
        }
    }


    /**
     * 显示favorartist节点
     * @param curPosData
     * @param holder
     */
    private void showFavorArtistItem(final MyMusicListData curPosData,MyMusicViewHolder holder){
        View view = holder.mainLayout;

        holder.normalIconIV.setVisibility(View.VISIBLE);
        holder.normalIconIV.setImageResource(R.drawable.base_favorite_artists_selector);
        holder.normalImageIV.setVisibility(View.INVISIBLE);
        holder.normalMainTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_my_favorite_artists)));
        // handlerShowNumber turns a count of 0 or less into an empty string. For example, 0 shows
        // nothing and 12 shows "12".
        holder.normalNumTV.setText(handlerShowNumber(curPosData.getListTotalNum()));
        holder.normalNumTV.setVisibility(View.VISIBLE);
        holder.normalSubIV.setVisibility(View.GONE);
        holder.normalSubTV.setVisibility(View.GONE);

        // Fixed entries ask TipsMgr with a null id, while self-made playlists pass their playlist
        // id. This keeps the tip state for each playlist separate from the shared entries.
        boolean isShowTip = TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_favoriteartist_tip, null);
        if (isShowTip){
            holder.normalTipIV.setVisibility(View.VISIBLE);
        } else {
            holder.normalTipIV.setVisibility(View.GONE);
        }

        // The long-click listener is cleared so a recycled row doesn't keep the one set by
        // showSelflistItem, showSysAlbumsItem or showSysPlaylistItem.
        view.setOnLongClickListener(null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(5);
            }
        });
    }

    /**
     * 显示添加自建歌单
     * @param curPosData
     * @param holder
     */
    private void showAddSelflistItem(MyMusicListData curPosData,MyMusicViewHolder holder){
        View view = holder.mainLayout;

        holder.normalIconIV.setVisibility(View.VISIBLE);
        holder.normalIconIV.setImageResource(R.drawable.base_add_selflist_selector);
        holder.normalImageIV.setVisibility(View.INVISIBLE);
        holder.normalMainTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_add_new_playlist)));
        holder.normalSubIV.setVisibility(View.GONE);
        holder.normalSubTV.setVisibility(View.GONE);
        holder.normalTipIV.setVisibility(View.GONE);
        holder.normalNumTV.setVisibility(View.GONE);

        view.setOnLongClickListener(null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(0);
            }
        });
    }


    /**
     * 显示收藏
     * @param curPosData
     * @param holder
     */
    private void showFavoriteItem(final MyMusicListData curPosData,MyMusicViewHolder holder){
        View view = holder.mainLayout;

        holder.normalIconIV.setVisibility(View.VISIBLE);
        holder.normalIconIV.setImageResource(R.drawable.ic_myfavorite);
        holder.normalImageIV.setVisibility(View.INVISIBLE);
        holder.normalMainTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_favorite_songs)));

        holder.normalSubTV.setVisibility(View.VISIBLE);
        holder.normalNumTV.setText(handlerShowNumber(curPosData.getListTotalNum()));
        holder.normalNumTV.setVisibility(View.VISIBLE);

        boolean isShowTip = TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_favoritesong_tip, null);
        if (isShowTip){
            holder.normalTipIV.setVisibility(View.VISIBLE);
        } else {
            holder.normalTipIV.setVisibility(View.GONE);
        }

        //获取离线可用歌曲数量，若大于0，则显示离线可用歌曲数量文案及图标，反之则显示无离线歌曲
        if (curPosData.getOfflineSongsNum() > 0){
            holder.normalSubIV.setVisibility(View.VISIBLE);
            holder.normalSubIV.setBackgroundResource(R.drawable.downloaded);

            // The format string comes from ConfigMgr and gets the offline count as its only
            // argument.
            holder.normalSubTV.setText(String.format(ConfigMgr.getInstance().getString(mContext.getString(curPosData.getOfflineSongsNum() > 1
                            ? R.string.gui_mymusic_pagefield_selflist_offline_available
                            : R.string.gui_mymusic_pagefield_selflist_offline_available_single)),
                    curPosData.getOfflineSongsNum()));
        }else {
            holder.normalSubIV.setVisibility(View.GONE);
            holder.normalSubTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_selflist_no_offline_available)));
        }

        view.setOnLongClickListener(null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToFavorite();
            }
        });
    }

    /**
     * Sends what 1 with no object. It is the only handler message sent through a named helper
     * rather than an inline listener.
     */
    private void jumpToFavorite() {
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 显示本地音乐
     * @param curPosData
     * @param holder
     */
    private void showLocalItem(final MyMusicListData curPosData, MyMusicViewHolder holder){
        View view = holder.mainLayout;

        holder.normalIconIV.setVisibility(View.VISIBLE);
        holder.normalIconIV.setImageResource(R.drawable.base_localmusic_selector);
        holder.normalImageIV.setVisibility(View.INVISIBLE);
        holder.normalMainTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_local_library)));

        holder.normalNumTV.setVisibility(View.VISIBLE);
        holder.normalNumTV.setText(handlerShowNumber(curPosData.getListTotalNum()));

        holder.normalSubIV.setVisibility(View.GONE);
        holder.normalSubTV.setVisibility(View.GONE);

        view.setOnLongClickListener(null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(10);
            }
        });
    }



    /**
     * 显示离线流量
     * @param curPosData
     * @param holder
     */
    private void showOfflineItem(final MyMusicListData curPosData,MyMusicViewHolder holder){
        View view = holder.mainLayout;

        holder.normalIconIV.setVisibility(View.VISIBLE);
        holder.normalIconIV.setImageResource(R.drawable.base_offline_streaming_selector);
        holder.normalImageIV.setVisibility(View.INVISIBLE);
        holder.normalMainTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_offline_streaming)));

        holder.normalNumTV.setVisibility(View.VISIBLE);
        holder.normalNumTV.setText(handlerShowNumber(curPosData.getListTotalNum()));

        holder.normalSubIV.setVisibility(View.GONE);
        holder.normalSubTV.setVisibility(View.GONE);

        view.setOnLongClickListener(null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(14);
            }
        });
    }

    /**
     * 显示最近播放
     * @param curPosData
     * @param holder
     */
    private void showRecentPlayItem(final MyMusicListData curPosData,MyMusicViewHolder holder){
        View view = holder.mainLayout;

        holder.normalIconIV.setVisibility(View.VISIBLE);
        holder.normalIconIV.setImageResource(R.drawable.base_recent_play_selector);
        holder.normalImageIV.setVisibility(View.INVISIBLE);
        holder.normalMainTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_title_item_recent_play)));

        holder.normalNumTV.setVisibility(View.VISIBLE);
        holder.normalNumTV.setText(handlerShowNumber(curPosData.getListTotalNum()));

        holder.normalSubIV.setVisibility(View.GONE);
        holder.normalSubTV.setVisibility(View.GONE);

        view.setOnLongClickListener(null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(12);
            }
        });
    }


    /**
     * 显示自建的歌单
     * @param curPosData
     * @param holder
     */
    private void showSelflistItem(final MyMusicListData curPosData,MyMusicViewHolder holder){
        View view = holder.mainLayout;

        PlayListInfo selflistInfo = curPosData.getmSelflistInfo();

        if (selflistInfo != null){

            boolean isShowTip =
                    TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_selflist_tip, selflistInfo.getPlayListID());
            if (isShowTip){
                holder.normalTipIV.setVisibility(View.VISIBLE);
            } else {
                holder.normalTipIV.setVisibility(View.GONE);
            }

            // The static icon is made invisible rather than gone, so the loaded picture can take
            // its place in the row.
            holder.normalIconIV.setVisibility(View.INVISIBLE);
            holder.normalImageIV.setVisibility(View.VISIBLE);

            // The picture URL is passed through AppTool.get120ImageUrl before loading.
            // ic_myplaylist shows until the image arrives.
            showPic(R.drawable.ic_myplaylist,holder.normalImageIV, AppTool.get120ImageUrl(selflistInfo.getPicture()), curPosData.isImageDisplayRounded());

            holder.normalMainTV.setText(selflistInfo.getPlayListName());

            holder.normalNumTV.setVisibility(View.VISIBLE);
            holder.normalNumTV.setText(handlerShowNumber(curPosData.getListTotalNum()));

            holder.normalSubTV.setVisibility(View.VISIBLE);
            // Same offline rule as the favorite entry: above 1 uses the plural string, exactly 1
            // uses the single string, and 0 or less shows the no-offline text with the icon
            // hidden.
            if(curPosData.getOfflineSongsNum() > 0){
                holder.normalSubIV.setVisibility(View.VISIBLE);
                holder.normalSubIV.setBackgroundResource(R.drawable.downloaded);
                holder.normalSubTV.setText(String.format(ConfigMgr.getInstance().getString(mContext.getString(curPosData.getOfflineSongsNum() > 1
                                ? R.string.gui_mymusic_pagefield_selflist_offline_available
                                : R.string.gui_mymusic_pagefield_selflist_offline_available_single)),
                        curPosData.getOfflineSongsNum()));
            }else {
                holder.normalSubIV.setVisibility(View.GONE);
                holder.normalSubTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_selflist_no_offline_available)));
            }

            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // obtainMessage takes a pooled message with what 2. Attaching curPosData lets
                    // the handler know which playlist was tapped.
                    Message msg = mHandler.obtainMessage(2);
                    msg.obj = curPosData;
                    mHandler.sendMessage(msg);
                }
            });

            // Returning true consumes the long press, so Android doesn't also deliver a click.
            // What 11 carries the item and is shared with album and system playlist rows.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    Message msg = mHandler.obtainMessage(11);
                    msg.obj = curPosData;
                    mHandler.sendMessage(msg);
                    return true;
                }
            });
        }
    }

    /**
     * 显示系统专辑
     * @param curPosData
     * @param holder
     */
    private void showSysAlbumsItem(final MyMusicListData curPosData,MyMusicViewHolder holder){
        AlbumInfo aInfo = curPosData.getAlbumInfo();

        if (aInfo != null) {
            holder.normalIconIV.setVisibility(View.INVISIBLE);
            holder.normalImageIV.setVisibility(View.VISIBLE);

            showPic(R.drawable.ic_myplaylist,holder.normalImageIV, AppTool.get120ImageUrl(aInfo.getPictureInfo()), curPosData.isImageDisplayRounded());

            holder.normalMainTV.setText(aInfo.getAlbumName());

            holder.normalNumTV.setVisibility(View.VISIBLE);
            holder.normalNumTV.setText(handlerShowNumber(curPosData.getListTotalNum()));

            holder.normalSubTV.setVisibility(View.VISIBLE);
            if (curPosData.getOfflineSongsNum() > 0) {
                holder.normalSubIV.setVisibility(View.VISIBLE);
                holder.normalSubIV.setBackgroundResource(R.drawable.downloaded);
                holder.normalSubTV.setText(String.format(ConfigMgr.getInstance().getString(mContext.getString(curPosData.getOfflineSongsNum() > 1
                                ? R.string.gui_mymusic_pagefield_selflist_offline_available
                                : R.string.gui_mymusic_pagefield_selflist_offline_available_single)),
                        curPosData.getOfflineSongsNum()));
            } else {
                holder.normalSubIV.setVisibility(View.GONE);
                holder.normalSubTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_selflist_no_offline_available)));
            }

            holder.normalTipIV.setVisibility(View.GONE);
            View view = holder.mainLayout;

            // A click sends what 4 with the item attached. A long press sends the shared what 11.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Message msg = mHandler.obtainMessage(4);
                    msg.obj = curPosData;
                    mHandler.sendMessage(msg);
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    Message msg = mHandler.obtainMessage(11);
                    msg.obj = curPosData;
                    mHandler.sendMessage(msg);
                    return true;
                }
            });
        }
    }


    /**
     * 显示系统精选歌单列表
     * @param curPosData
     * @param holder
     */
    private void showSysPlaylistItem(final MyMusicListData curPosData,MyMusicViewHolder holder){
        ListResultInfo listInfo = curPosData.getmSyslistInfo();

        if (listInfo != null){
            View view = holder.mainLayout;

            holder.normalIconIV.setVisibility(View.INVISIBLE);
            holder.normalImageIV.setVisibility(View.VISIBLE);

            showPic(R.drawable.ic_myplaylist,holder.normalImageIV, AppTool.get120ImageUrl(listInfo.getPicture()), curPosData.isImageDisplayRounded());

            holder.normalMainTV.setText(listInfo.getCoreInfo().getListName());

            holder.normalNumTV.setVisibility(View.VISIBLE);
            holder.normalNumTV.setText(handlerShowNumber(curPosData.getListTotalNum()));

            holder.normalSubTV.setVisibility(View.VISIBLE);
            if(curPosData.getOfflineSongsNum() > 0){
                holder.normalSubIV.setVisibility(View.VISIBLE);
                holder.normalSubIV.setBackgroundResource(R.drawable.downloaded);
                holder.normalSubTV.setText(String.format(ConfigMgr.getInstance().getString(mContext.getString(curPosData.getOfflineSongsNum() > 1
                                ? R.string.gui_mymusic_pagefield_selflist_offline_available
                                : R.string.gui_mymusic_pagefield_selflist_offline_available_single)),
                        curPosData.getOfflineSongsNum()));
            }else {
                holder.normalSubIV.setVisibility(View.GONE);
                holder.normalSubTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_selflist_no_offline_available)));
            }

            holder.normalTipIV.setVisibility(View.GONE);

            // A click sends what 3 with the item attached. A long press sends the shared what 11.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Message msg = mHandler.obtainMessage(3);
                    msg.obj = curPosData;
                    mHandler.sendMessage(msg);
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    Message msg = mHandler.obtainMessage(11);
                    msg.obj = curPosData;
                    mHandler.sendMessage(msg);
                    return true;
                }
            });
        }
    }

    /**
     * 显示我的购买
     * @param curPosData
     * @param holder
     */
    private void showMyPurchaseItem(final MyMusicListData curPosData,MyMusicViewHolder holder){
        View view = holder.mainLayout;

        holder.imageLayout.setVisibility(View.GONE);
        holder.normalLayout.setVisibility(View.VISIBLE);
        holder.operLayout.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.GONE);

        holder.normalIconIV.setVisibility(View.VISIBLE);
        holder.normalIconIV.setImageResource(R.drawable.ic_local_mypurchase_press);
        holder.normalImageIV.setVisibility(View.INVISIBLE);
        holder.normalMainTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_my_purchase)));

        holder.normalNumTV.setText(handlerShowNumber(curPosData.getListTotalNum()));
        holder.normalNumTV.setVisibility(View.VISIBLE);

        holder.normalSubIV.setVisibility(View.GONE);
        holder.normalSubTV.setVisibility(View.GONE);

        boolean isShowTip = TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_purchase_tip, null);
        if (isShowTip){
            holder.normalTipIV.setVisibility(View.VISIBLE);
        } else {
            holder.normalTipIV.setVisibility(View.GONE);
        }


        view.setOnLongClickListener(null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(6);
            }
        });
    }

    /**
     * The ringtone entry follows the purchase pattern with its own tip type, and a click sends
     * what 13. Unlike the other fixed entries, its caption comes straight from the string resource
     * rather than through ConfigMgr.
     */
    private void showMyRingtonesItem(final MyMusicListData curPosData,MyMusicViewHolder holder){
        View view = holder.mainLayout;

        holder.imageLayout.setVisibility(View.GONE);
        holder.normalLayout.setVisibility(View.VISIBLE);
        holder.operLayout.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.GONE);

        holder.normalIconIV.setVisibility(View.VISIBLE);
        holder.normalIconIV.setImageResource(R.drawable.pop_icon_set_ringtone);
        holder.normalImageIV.setVisibility(View.INVISIBLE);
        // This setText overload takes a resource id, so the caption comes from the app's own
        // string resources.
        holder.normalMainTV.setText(R.string.gui_mymusic_pagefield_my_ringtone);

        holder.normalNumTV.setVisibility(View.VISIBLE);
        holder.normalNumTV.setText(handlerShowNumber(curPosData.getListTotalNum()));

        holder.normalSubIV.setVisibility(View.GONE);
        holder.normalSubTV.setVisibility(View.GONE);

        boolean isShowTip = TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_ringtone_tip, null);
        if (isShowTip){
            holder.normalTipIV.setVisibility(View.VISIBLE);
        } else {
            holder.normalTipIV.setVisibility(View.GONE);
        }

        view.setOnLongClickListener(null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(13);
            }
        });
    }

    /**
     * 显示操作View
     * @param curPosData
     * @param holder
     */
    private void showOperView(MyMusicListData curPosData,MyMusicViewHolder holder){
        View view = holder.mainLayout;

        holder.imageLayout.setVisibility(View.GONE);
        holder.normalLayout.setVisibility(View.GONE);
        holder.operLayout.setVisibility(View.VISIBLE);
        holder.titleLayout.setVisibility(View.GONE);
        holder.blankLayout.setVisibility(View.GONE);
        view.setOnLongClickListener(null);

        // Compared by reference against the enum constant, so a null sub type falls to the else
        // branch instead of throwing.
        if (curPosData.getOperSubType() == MyMusicListData.OperSubType.down) {
            holder.operIV.setImageResource(R.drawable.mymusic_show_all_selflist);
            holder.operTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_show_all_playlists)));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHandler.sendEmptyMessage(8);
                }
            });
        } else {
            holder.operIV.setImageResource(R.drawable.mymusic_show_part_selflist);
            holder.operTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_mymusic_pagefield_show_part_playlists)));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHandler.sendEmptyMessage(9);
                }
            });
        }

    }

    /**
     * 显示标题的View
     * @param curPosData
     * @param holder
     */
    private void showTitleView(MyMusicListData curPosData,MyMusicViewHolder holder){
        holder.mainLayout.setOnLongClickListener(null);
        holder.mainLayout.setOnClickListener(null);

        holder.imageLayout.setVisibility(View.GONE);
        holder.normalLayout.setVisibility(View.GONE);
        holder.operLayout.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.VISIBLE);
        holder.blankLayout.setVisibility(View.GONE);

        holder.titleTV.setText(curPosData.getTitle());
    }

    /**
     * 显示空白行
     * @param curPosData
     * @param holder
     */
    private void showBlankItem(MyMusicListData curPosData,MyMusicViewHolder holder){
        holder.mainLayout.setOnLongClickListener(null);
        holder.mainLayout.setOnClickListener(null);

        holder.imageLayout.setVisibility(View.GONE);
        holder.normalLayout.setVisibility(View.GONE);
        holder.operLayout.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.GONE);
        holder.blankLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Caches one lookup per child view. The fields are grouped by the five sections the show
     * methods switch between with setVisibility.
     */
    private class MyMusicViewHolder{
        View mainLayout;
        LinearLayout titleLayout;
        TextView titleTV;

        RelativeLayout normalLayout;
        ImageView normalIconIV;
        ImageView normalImageIV;
        TextView normalMainTV;
        ImageView normalSubIV;
        TextView normalSubTV;
        ImageView normalTipIV;
        TextView normalNumTV;

        View operLayout;
        TextView operTV;
        ImageView operIV;

        RelativeLayout imageLayout;
        LinearLayout imageIconLayout;
        ImageView imageTipIV;
        TextView imageNumTV;
        TextView imageNoContentTV;

        View blankLayout;
    }


    /**
     * Clears the list first, so passing null or an empty list leaves the adapter with no rows. The
     * adapter doesn't notify its observers here.
     */
    public void setData(List<MyMusicListData> dataList){
        mDataList.clear();

        if ((dataList != null) && (!dataList.isEmpty())) {
            mDataList.addAll(dataList);
        }
    }

    /**
     * Stores the flag in isShowAddPlaylistEndLine.
     */
    public void setShowAddPlaylistEndLine(boolean isShow){
        isShowAddPlaylistEndLine = isShow;
    }

    /**
     * Glide loads the URL into the view, with defaultResId shown while the load runs.
     * Glide.with(mContext) ties the request to that context.
     */
    private void showPic(int defaultResId, ImageView img, String url, boolean isDisplayRounded){
        Glide.with(mContext).load(url).placeholder(defaultResId).into(img);
    }

    /**
     * Counts of 0 or less become an empty string so the number field stays blank. For example, -1
     * and 0 give "" and 7 gives "7".
     */
    private String handlerShowNumber(int number){
        return (number > 0) ? String.valueOf(number) : "";
    }
}
