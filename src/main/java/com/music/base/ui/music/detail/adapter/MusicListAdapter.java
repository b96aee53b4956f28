package com.music.base.ui.music.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.realtimedb.PremiumContentLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.widget.as.CheckBox;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for song rows with optional chart ranks, edit-mode checkboxes, download and lock
 * badges, and playback of the visible list as one play queue.
 */
public class MusicListAdapter extends BaseAdapter {
    private static final String TAG = "MusicListAdapter";

    public Context mContext;

    /**
     * The player logic is fetched once, when the adapter is created, and kept for the adapter's
     * life.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    private LayoutInflater mInflater;

    // 是否处于编辑状态
    private boolean mIsEdit = false;

    /**
     * Backing list, kept public; it is read by position in getView and in the click handlers, so
     * changing it without notifying the adapter can leave positions pointing at the wrong rows.
     */
    public List<MusicItemData> mMusicList = new ArrayList<MusicItemData>();

    private MusicPlayInfo curPlayMusic;

    private int curPlayPos = -1;

    private MusicMoreMgr.IListItemClickListener mItemClickListener;

    /** 统计对象 */
    private GABean mGAbean;

    //播放器使用的播放队列名称
    private String mPlayListName;
    private Handler mHandler;

    public boolean isShowAlbum;
    private MusicMoreMgr.IPopupMenuItemClickListener mListener;

    private boolean isShowDeleBtn;

    private boolean isChart;

    private boolean isSingerDeatail;

    public MusicListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public MusicListAdapter(Context context, MusicMoreMgr.IPopupMenuItemClickListener mListener, boolean showDeleBtn) {
        mContext = context;
        isShowDeleBtn = showDeleBtn;
        this.mListener = mListener;
        mInflater = LayoutInflater.from(mContext);
    }

    public MusicListAdapter(Context context, MusicMoreMgr.IPopupMenuItemClickListener mListener, boolean showDeleBtn, boolean isChart) {
        mContext = context;
        isShowDeleBtn = showDeleBtn;
        this.mListener = mListener;
        this.isChart = isChart;
        mInflater = LayoutInflater.from(mContext);
    }

    public MusicListAdapter(Context context, boolean isSingerDeatail) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.isSingerDeatail = isSingerDeatail;
    }

    @Override
    public int getCount() {
        return mMusicList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMusicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_music_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.mRelaLayoutChart = (RelativeLayout) convertView.findViewById(R.id.rl_top_chart);
            viewHolder.mImageViewChart = (ImageView) convertView.findViewById(R.id.iv_top_num);
            viewHolder.mTextViewChart = (TextView) convertView.findViewById(R.id.tv_top_num);
            viewHolder.playingTagIv =(ImageView)convertView.findViewById(R.id.item_playing_tag);
            viewHolder.musicNameTv = (TextView)convertView.findViewById(R.id.item_music_name);
            viewHolder.musicStateIv = (ImageView)convertView.findViewById(R.id.item_music_state_icon);
            viewHolder.downloadStateIv = (ImageView)convertView.findViewById(R.id.item_music_download_icon);
            viewHolder.singerNameTv = (TextView)convertView.findViewById(R.id.item_music_singer);
            viewHolder.moreLayout = (RelativeLayout)convertView.findViewById(R.id.item_music_more_layout);
            viewHolder.mCheckBox = (CheckBox)convertView.findViewById(R.id.item_main_checkbox);
            viewHolder.mLockContent = (ImageView) convertView.findViewById(R.id.item_music_lock);
            viewHolder.convertView = convertView;

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Chart mode is fixed by the constructor; otherwise the rank block is hidden so a recycled
        // row never keeps an old rank.
        if (isChart) {
            initChart(viewHolder, position);
        } else {
            viewHolder.mRelaLayoutChart.setVisibility(View.GONE);
        }

        initView(viewHolder, position);
        return convertView;
    }

    /**
     * Positions 0 to 2 show a rank image and hide the number; later rows show the number only.
     * Example: position 9 shows " 10".
     */
    private void initChart(ViewHolder viewHolder, int position) {

        viewHolder.mRelaLayoutChart.setVisibility(View.VISIBLE);
        viewHolder.mImageViewChart.setVisibility(View.VISIBLE);
        viewHolder.mTextViewChart.setVisibility(View.VISIBLE);
        if (position == 0) {
            viewHolder.mImageViewChart.setImageResource(R.drawable.chart_top_one);
            viewHolder.mImageViewChart.setVisibility(View.VISIBLE);
            viewHolder.mTextViewChart.setVisibility(View.GONE);
        } else if (1 == position) {
            viewHolder.mImageViewChart.setImageResource(R.drawable.chart_top_two);
            viewHolder.mImageViewChart.setVisibility(View.VISIBLE);
            viewHolder.mTextViewChart.setVisibility(View.GONE);
        } else if (2 == position) {
            viewHolder.mImageViewChart.setImageResource(R.drawable.chart_top_three);
            viewHolder.mImageViewChart.setVisibility(View.VISIBLE);
            viewHolder.mTextViewChart.setVisibility(View.GONE);
        } else {
            viewHolder.mTextViewChart.setText(" " + (position + 1));
            viewHolder.mTextViewChart.setTextColor(Color.GRAY);
            viewHolder.mImageViewChart.setVisibility(View.GONE);
            viewHolder.mTextViewChart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebinds every view of a recycled row. A null item or content returns early and leaves the
     * row's old contents in place.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void initView(final ViewHolder viewHolder, final int position) {
        final MusicItemData musicItemData = mMusicList.get(position);
        if (musicItemData == null || musicItemData.getMusicContent() == null) {
            Logger.w(TAG, "initView, musicContent is null");
            return;
        }

        final MusicContent musicContent = musicItemData.getMusicContent();
        viewHolder.musicNameTv.setText(musicContent.getMusicName());

        // Album and singer-detail modes both show the album name in the singer slot, with a
        // fallback text when it is empty.
        if (isShowAlbum) {
            String albumName = musicItemData.getDisplayAlbumName();
            viewHolder.singerNameTv.setText(StringUtil.isNullOrEmpty(albumName) ?
                    ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_album)) : albumName);

        } else if(isSingerDeatail) {
            String albumName = musicItemData.getDisplayAlbumName();
            viewHolder.singerNameTv.setText(StringUtil.isNullOrEmpty(albumName) ?
                    ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_album)) : albumName);
        } else {
            viewHolder.singerNameTv.setText(getSingerName(musicItemData));
        }

        // 俱乐部独占跟免费标签判断
        viewHolder.musicStateIv.setVisibility(musicContent.isClubExclusiveFlag() ? View.VISIBLE : View.INVISIBLE);

        // 判断是否正在播放
        viewHolder.playingTagIv.setVisibility(isCurPlayMusic(musicContent) ? View.VISIBLE : View.GONE);

        // 更多按钮
        viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClickMoreLayout(position);
            }
        });

        if (isEdit()) {
            viewHolder.moreLayout.setVisibility(View.GONE);
            viewHolder.mCheckBox.setVisibility(View.VISIBLE);
            viewHolder.mCheckBox.setChecked(musicItemData.isSelected());
        } else {
            viewHolder.moreLayout.setVisibility(View.VISIBLE);
            viewHolder.mCheckBox.setVisibility(View.GONE);
        }

        // Tapping the checkbox and tapping the row in edit mode both toggle the same selected
        // flag, so selection survives recycling because it lives in the item, not the view.
        viewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicItemData.setSelected(!musicItemData.isSelected());
                viewHolder.mCheckBox.setChecked(musicItemData.isSelected());
                if (mItemClickListener != null) {
                    mItemClickListener.onItemSelectChanged();
                }
            }
        });

        // 点击播放
        viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit()) {
                    musicItemData.setSelected(!musicItemData.isSelected());
                    viewHolder.mCheckBox.setChecked(musicItemData.isSelected());
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemSelectChanged();
                    }
                } else {
                    // 锁定的付费内容不播放
                    if (PremiumContentLogic.getInstance().isLocked(musicContent.getSpAcountNamePair().getName())) {
                        Logger.d("PremiumContentLogic", "Cannot Play");
                        ((MusicBaseActivity) mContext).onContentLock();
                    } else {
                        doPlay(getData().indexOf(musicContent));
                    }
                }
            }
        });

        // 更新下载状态
        DownloadTask.Status downloadState = musicItemData.getDownloadStatus();
        if (null == downloadState) {
            viewHolder.downloadStateIv.clearAnimation();
            viewHolder.downloadStateIv.setVisibility(View.GONE);
        } else {
            Logger.d(TAG, "AOR updateDownloadStatus, status: " + downloadState);
            // 资源是否下载过
            switch (downloadState) {
                // Failed, paused and queued share the idle download icon; only Downloading spins
                // it.
                case Failed:
                case Paused:
                case Queuing:
                    viewHolder.downloadStateIv.setImageResource(R.drawable.downloading);
                    viewHolder.downloadStateIv.clearAnimation();
                    viewHolder.downloadStateIv.setVisibility(View.VISIBLE);
                    break;
                case Downloading:
                    viewHolder.downloadStateIv.setImageResource(R.drawable.downloading);
                    viewHolder.downloadStateIv.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.clockwise_rotate));
                    viewHolder.downloadStateIv.setVisibility(View.VISIBLE);
                    break;
                case Complete:
                    viewHolder.downloadStateIv.setImageResource(R.drawable.downloaded);
                    viewHolder.downloadStateIv.clearAnimation();
                    viewHolder.downloadStateIv.setVisibility(View.VISIBLE);
                    break;
                // Unknown states keep the icon visible with whatever image the recycled row
                // already had.
                default:
                    Logger.w(TAG, "initView, downloadState state: <" + downloadState + "|" + musicItemData.getMusicContent() + ">");
                    viewHolder.downloadStateIv.clearAnimation();
                    viewHolder.downloadStateIv.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Locked items show the lock icon and draw their texts deactivated.
        if (PremiumContentLogic.getInstance().isLocked(musicContent)) {
            viewHolder.mLockContent.setVisibility(View.VISIBLE);
            viewHolder.musicNameTv.setActivated(false);
            viewHolder.singerNameTv.setActivated(false);
        } else {
            viewHolder.mLockContent.setVisibility(View.GONE);
            viewHolder.musicNameTv.setActivated(true);
            viewHolder.singerNameTv.setActivated(true);
        }
    }

    /**
     * With two or more artists, names are joined by ", "; empty names are skipped but the
     * separator stays. Example: A, empty, B gives "A, , B". With one or none, the display singer
     * name or the unknown-singer text is used. Any exception falls back the same way.
     */
    protected String getSingerName(MusicItemData musicItemData) {
        MusicContent musicContent = musicItemData.getMusicContent();
        String singerName = "";
        try {
            if (musicContent.getArtistNamePair().size() > 1) {
                List<NamePair> artistNameLst = musicContent.getArtistNamePair();
                for (int i=0; i<artistNameLst.size(); i++) {
                    final NamePair artistName = artistNameLst.get(i);
                    if (!StringUtil.isNullOrEmpty(artistName.getName())) {
                        singerName += artistName.getName();
                    }
                    // A separator is added after every entry but the last: i <= size-2.
                    if (i <= artistNameLst.size() - 2) {
                        singerName += ", ";
                    }
                }
            } else {
                if (StringUtil.isNullOrEmpty(musicItemData.getDisplaySingerName())) {
                    singerName = ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_singer));
                } else {
                    singerName = musicItemData.getDisplaySingerName();
                }
            }
        } catch (Exception e) {
            if (StringUtil.isNullOrEmpty(musicItemData.getDisplaySingerName())) {
                singerName = ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_singer));
            } else {
                singerName = musicItemData.getDisplaySingerName();
            }
        }
        return singerName;
    }

    /**
     * Locked songs are removed from the queue, so the position is an index into the adapter list,
     * not into the filtered list; they match only while no earlier item is locked.
     */
    public void doPlay(int position) {

        List<MusicContent> musicList = getData();
        if (musicList != null && musicList.size() > 0) {
            MusicPlayList musicPlayList = null;
            musicPlayList = MusicPlayList.genPlayListByMusicContent(mPlayListName, musicList, position);

            mPlayerLogic.setDefaultPlayMode();
            mPlayerLogic.playMusic(musicPlayList);
        }
    }

    /**
     * Builds the playable content list, skipping null items, null content and locked content.
     */
    public List<MusicContent> getData() {
        List<MusicContent> musicList = new ArrayList<>();
        if (getCount() == 0)
            return musicList;

        for (int i = 0; i < getCount(); i++) {
            MusicItemData item = (MusicItemData)getItem(i);
            if (item != null) {
                MusicContent musicContent = item.getMusicContent();
                if (musicContent != null) {
                    //付费内容不能播放
                    if (PremiumContentLogic.getInstance().isLocked(musicContent.getSpAcountNamePair().getName()))
                        continue;

                    musicList.add(musicContent);
                }
            }
        }

        return musicList;
    }

    /**
     * Returns a copy, so callers may change the list without touching the adapter.
     */
    public List<MusicItemData> getMusicList(){
        List<MusicItemData> list = new ArrayList<>();
        list.addAll(mMusicList);
        return list;
    }

    public void setCurPlayMusic(MusicPlayInfo info) {
        curPlayMusic = info;
    }

    public void setItemClickListener(MusicMoreMgr.IListItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * A song counts as playing only if the player's current queue has this adapter's queue name
     * and its music code matches.
     */
    public boolean isCurPlayMusic(MusicContent musicContent) {
        String  playListName = mPlayerLogic.getCurPlayListName();
        if (StringUtil.isNullOrEmpty(playListName) || !playListName.equals(mPlayListName))
            return false;

        if (curPlayMusic == null || StringUtil.isNullOrEmpty(curPlayMusic.getMusicCode()))
            return false;

        return curPlayMusic.getMusicCode().equals(musicContent.getMusicCode());
    }

    public void setCurPlayPos(int pos) {
        curPlayPos = pos;
    }

    public int getCurPlayPos() {
        return curPlayPos;
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    public void setIsEdit(boolean isEdit) {
        mIsEdit = isEdit;
    }

    public void setData(List<MusicItemData> data) {
        Logger.d(TAG, "setData, size: " + (data == null ? 0 : data.size()));
        mMusicList.clear();
        if (data != null) {
            mMusicList.addAll(data);
        }
    }

    public void setGABean(GABean bean) {
        mGAbean = bean;
    }

    public GABean getGABean() {
        return mGAbean;
    }

    public List<MusicItemData> getMusicSelectedList() {
        // Gathers every item whose selected flag is set, in list order.
        List<MusicItemData> mDeleteList = new ArrayList<>();
        for (MusicItemData musicData : mMusicList) {
            if (musicData.isSelected()) {
                mDeleteList.add(musicData);
            }
        }
        return mDeleteList;
    }

    public void clearSelectedView() {
        for (MusicItemData musicItemData : mMusicList) {
            musicItemData.setSelected(false);
        }
    }

    public void doAllChecked(boolean isChecked) {
        for (MusicItemData musicItemData : mMusicList) {
            musicItemData.setSelected(isChecked);
        }
    }

    /**
     * An empty list counts as all selected.
     */
    public boolean isAllSelected() {
        for (MusicItemData musicItemData : mMusicList) {
            if (!musicItemData.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public boolean isShowAlbum() {
        return isShowAlbum;
    }

    public void setShowAlbum(boolean showAlbum) {
        isShowAlbum = showAlbum;
    }

    /**
     * The delete-capable menu gets a new item wrapping just the content, so the menu never holds
     * the adapter's own item.
     */
    public void doClickMoreLayout(int position) {
        Logger.d(TAG, "doClickMoreLayout: " + mMusicList.get(position).getMusicContent().getMusicName());
        MusicItemData musicItemData = new MusicItemData();
        if(isShowDeleBtn) {
            musicItemData.setMusicContent(mMusicList.get(position).getMusicContent());
            MusicMoreMgr.getInstance().showRecentMusicMore(mContext, musicItemData, mListener, mHandler, mGAbean);
        } else {
            MusicMoreMgr.getInstance().showOnlineMusicMore(mContext, mMusicList.get(position).getMusicContent(), mHandler, mGAbean);
        }
    }

    public String getPlayListName() {
        return mPlayListName;
    }

    public void setPlayListName(String mPlayListName) {
        this.mPlayListName = mPlayListName;
    }

    public class ViewHolder {
        public ImageView playingTagIv;      // 正在播放mark
        public TextView musicNameTv;        // 歌曲名称
        public ImageView musicStateIv;      // 俱乐部独占标签
        public ImageView downloadStateIv;   // 歌曲下载状态
        public TextView singerNameTv;       // 歌手名称
        public RelativeLayout moreLayout;   // 更多按钮
        public CheckBox mCheckBox;
        public ImageView mLockContent;      // 锁定内容提示
        public RelativeLayout mRelaLayoutChart;
        public ImageView mImageViewChart;
        public TextView mTextViewChart;
        public View convertView;
    }
}
