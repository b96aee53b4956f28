/*
 * Backs the list of songs saved for offline streaming, turning each MusicItemData into a row with
 * its name, artist, exclusive marker and lock marker. The owning screen pushes rows through
 * setData, which keeps selection flags across refreshes and drops tasks whose local file has
 * vanished. The screen also sets edit mode, the playing song, the handler and the tracking bean.
 * In edit mode a tap on the row or its checkbox flips that item's selection and notifies the item
 * click listener, and the screen can then read hasSelectItem, isAllSelected or getDeleteList.
 * Outside edit mode a tap asks OfflineStreamingActivity to play that position, and the more button
 * opens the shared more menu.
 */
package com.music.base.ui.mymusic.offline.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.realtimedb.PremiumContentLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.mymusic.offline.OfflineStreamingActivity;
import com.music.base.widget.as.CheckBox;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline played music list adapter
 *
 */
public class OfflinedMusicAdapter extends BaseAdapter {

    private static final String TAG = "OfflinedMusicAdapter";

    private Context mContext;

    /**
     * Rows currently shown; this list is created here and never replaced, so setData refills this
     * same list after copying its old contents.
     */
    private List<MusicItemData> mDownloadTasks = new ArrayList<MusicItemData>();

    private LayoutInflater mInflater;

    private IDownloadLogic mDownloadLogic;

    /**
     * Song now playing; a row whose music code equals its code shows the playing tag, and null
     * marks no row.
     */
    private MusicPlayInfo curPlayMusic;

    private String mPlayListName;

    private MusicMoreMgr.IPopupMenuItemClickListener mListener;
    
	/**
	 * Chooses between selection mode (checkbox shown, taps toggle selection) and normal mode (more
	 * button and playing tag, taps play); rows read it on every bind, so the list must be redrawn
	 * after it changes.
	 */
	private boolean mIsEdit;

	private Handler mHandler;

	private IPlayerLogic mPlayerLogic;

	private GABean mGABean;

    private MusicMoreMgr.IListItemClickListener mItemClickListener;
    
    /**
     * Player and download logic are fetched from the shared LogicCenter at construction; setData
     * uses the download logic to discard tasks whose file is gone.
     */
    public OfflinedMusicAdapter(Context context, MusicMoreMgr.IPopupMenuItemClickListener listener, MusicMoreMgr.IListItemClickListener itemClickListener) {
    	super();
		mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
		mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mListener = listener;
        mItemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return (mDownloadTasks == null) ? 0 : mDownloadTasks.size();
    }

    @Override
    public Object getItem(int arg0) {
        return (mDownloadTasks == null) ? null : mDownloadTasks.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // Inflates the row layout once and caches its views in a ViewHolder on the view's tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.adapter_offlined_list_item, null);
            holder = new ViewHolder();
            holder.selectedCheckBox = (CheckBox) convertView.findViewById(R.id.delete_select_img);
            holder.playingTagIv = (ImageView) convertView.findViewById(R.id.item_playing_tag);
            holder.musicNameTv = (TextView) convertView.findViewById(R.id.item_music_name);

            holder.musicStateIv = (ImageView) convertView.findViewById(R.id.item_music_state_icon);
            holder.singerNameTv = (TextView) convertView.findViewById(R.id.item_music_singer);
            holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.item_music_more_layout);
            holder.iconLock = (ImageView) convertView.findViewById(R.id.item_music_lock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are set again on every bind so a recycled row acts on the item now at this
        // position, not on the one it first showed.
        final MusicItemData musicData = mDownloadTasks.get(position);
        initView(holder, musicData);
        final ViewHolder holder1=holder;
        ((CheckBox) holder.selectedCheckBox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit()) {
                    musicData.setSelected(!musicData.isSelected());
                    holder1.selectedCheckBox.setChecked(musicData.isSelected());
                    if (null != mItemClickListener) {
                        mItemClickListener.onItemSelectChanged();
                    }
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isEdit()) {
                    musicData.setSelected(!musicData.isSelected());
                    holder1.selectedCheckBox.setChecked(musicData.isSelected());
                    if (null != mItemClickListener) {
                        mItemClickListener.onItemSelectChanged();
                    }
                }else {
                	// Outside edit mode the tap plays this position, but only when the context is
                	// an OfflineStreamingActivity; with any other context nothing happens.
                	doPlay(position);
				}
            }
        });

        return convertView;
    }

    /**
     * Sets every item's flag without redrawing; callers must refresh the list afterward to update
     * the checkboxes.
     */
    public void doAllChecked(boolean ischecked){
        for (MusicItemData musicData : mDownloadTasks) {
            musicData.setSelected(ischecked);
        }
    }

    /**
     * An empty list counts as all selected, since no item fails the check.
     */
    public boolean isAllSelected() {
        for (MusicItemData musicData : mDownloadTasks) {
            if (!musicData.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public static class ViewHolder{
        TextView musicNameTv;
        TextView singerNameTv;
        ImageView playingTagIv;
        ImageView musicStateIv;
        CheckBox selectedCheckBox;
        RelativeLayout moreLayout;
        ImageView iconLock;
    }

    /**
     * Binds text and markers for one item; a missing download task or music content logs a warning
     * and returns before any view is touched. The singer line falls back to the configured
     * unknown-singer string when the artist name is null or empty.
     */
    private void initView(ViewHolder holder, final MusicItemData musicData){
        DownloadTask downloadTask = musicData.getDownloadTask();
        if (downloadTask == null || downloadTask.getMusic() == null) {
            Logger.w(TAG, "initView, musicContent is null");
            return;
        }
        MusicContent musicContent = downloadTask.getMusic();

        holder.musicNameTv.setText(musicContent.getMusicName());
        String displaySingerName = AppTool.getArtistName(musicContent);
        holder.singerNameTv.setText(StringUtil.isNullOrEmpty(displaySingerName)
                ? ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_singer))
                : displaySingerName);
        holder.musicStateIv.setVisibility(musicContent.isClubExclusiveFlag() ? View.VISIBLE : View.GONE);
        
        // Edit mode hides the more button with INVISIBLE, which keeps its space, and hides the
        // playing tag; normal mode hides the checkbox instead.
        if (mIsEdit) {
        	holder.moreLayout.setVisibility(View.INVISIBLE);
        	holder.playingTagIv.setVisibility(View.GONE);
        	holder.selectedCheckBox.setVisibility(View.VISIBLE);
        	holder.selectedCheckBox.setChecked(musicData.isSelected());
		} else {
			holder.moreLayout.setVisibility(View.VISIBLE);
			holder.selectedCheckBox.setVisibility(View.GONE);
			holder.playingTagIv.setVisibility(isCurPlayMusic(musicContent) ? View.VISIBLE : View.GONE);
		}

		holder.moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClickMoreLayout(musicData);
			}
		});

        // Locked premium content shows the lock icon and clears the activated state of both text
        // views, which the row layout can use for styling; unlocked rows set it back because views
        // are recycled.
        if (PremiumContentLogic.getInstance().isLocked(musicContent)) {
            holder.iconLock.setVisibility(View.VISIBLE);
            holder.musicNameTv.setActivated(false);
            holder.singerNameTv.setActivated(false);
        } else {
            holder.iconLock.setVisibility(View.GONE);
            holder.musicNameTv.setActivated(true);
            holder.singerNameTv.setActivated(true);
        }
    }

	public void doClickMoreLayout(MusicItemData  musicItemData) {
		MusicMoreMgr.getInstance().showOfflinedMusicMore(mContext, musicItemData, mListener, mHandler, mGABean);
	}
	
	private void doPlay(int pos) {
		if(mContext instanceof OfflineStreamingActivity){
    		((OfflineStreamingActivity)mContext).doPlayMusic(pos,false);
    	}
	}

    /**
     * Collects the music of every row in list order and skips rows without a task or music, so an
     * index here can differ from the adapter position whenever a row is skipped.
     */
    public List<MusicContent> getData() {
    	List<MusicContent> list = new ArrayList<MusicContent>();
		for (MusicItemData musicItemData : mDownloadTasks) {
			DownloadTask downloadTask = musicItemData.getDownloadTask();
			if (downloadTask != null) {
				MusicContent musicContent = downloadTask.getMusic();
				if (musicContent != null) {
					list.add(musicContent);
				}
			}
		}
		return list;
    }
    
    /**
     * Returns the task of each selected row in list order; an empty result means nothing is
     * selected.
     */
    public List<DownloadTask> getDeleteList() {
    	List<DownloadTask> deleteList = new ArrayList<DownloadTask>();
    	for (MusicItemData musicData : mDownloadTasks) {
    		if(musicData.isSelected()){
    			deleteList.add(musicData.getDownloadTask());
    		}
		}
		return deleteList;
	}
    
    public boolean hasSelectItem() {
		for (MusicItemData musicData : mDownloadTasks) {
			if(musicData.isSelected()){
				return true;
			}
		}
		return false;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

    public void setPlayListName(String playListName) {
        this.mPlayListName = playListName;
    }

    public void setCurPlayMusic(MusicPlayInfo musicPlayInfo) {
        this.curPlayMusic = musicPlayInfo;
    }

    /**
     * Returns false when nothing is playing or its music code is null or empty; otherwise the two
     * codes are compared with equals.
     */
    private boolean isCurPlayMusic(MusicContent musicContent) {
        return curPlayMusic == null || StringUtil.isNullOrEmpty(curPlayMusic.getMusicCode())
                ? false : curPlayMusic.getMusicCode().equals(musicContent.getMusicCode());
    }

    public void setIsEdit(boolean isEdit) {
		this.mIsEdit = isEdit;
	}

	public boolean isEdit() {
		return mIsEdit;
	}

	public void setData(List<MusicItemData> tasks) {
		Logger.d(TAG, "setData, size: " + ((tasks == null) ? 0 : tasks.size()));
		// Old rows are copied first because clear() empties the very list whose selection flags
		// are to be carried over.
		List<MusicItemData> tempTasks = new ArrayList<MusicItemData>(mDownloadTasks);
		mDownloadTasks.clear();
		if (tasks != null) {
			for (MusicItemData musicData : tasks) {
				for (MusicItemData tempData : tempTasks) {
					// A new item with the same task id as an old one takes over its selection
					// flag; for example, if task 7 was selected and a refresh builds a fresh item
					// for task 7, that item stays selected.
					if (musicData.getDownloadTask().getTaskId() == tempData.getDownloadTask().getTaskId()) {
						musicData.setSelected(tempData.isSelected());
						break;
					}
				}
				
				// Only items whose local file still exists are shown; for each of the rest, the
				// finished offline-streaming task is removed through the download logic.
				if (FileUtils.isFileExist(musicData.getDownloadTask().getLocalPath())) {
					mDownloadTasks.add(musicData);
				} else {
					mDownloadLogic.removeFinishedDownloadTask(DownloadTask.DownloadType.OfflineStreaming,
							musicData.getDownloadTask().getTaskId());
				}
			}
		}

		notifyDataSetChanged();
	}

	public void setGABean(GABean gabean) {
		mGABean  = gabean;
	}

}
