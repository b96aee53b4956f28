/*
 * Adapter for the player's queue screen that shows MusicItemData rows with name, singer, a playing
 * marker and a download state icon. It holds two lists that the caller fills together: the rows in
 * mMusicList and the matching MusicPlayInfo list the activity replays from when a row is tapped.
 * getView reuses row views through a ViewHolder, and initView resets each view it changes,
 * including the icon animation. The playing song is matched by music code, and no setter notifies
 * the list itself.
 */
package com.music.base.ui.app.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Player Song List Adapter
 */
public class PlayerSongListNewAdapter extends BaseAdapter {

	private static final String TAG = "PlayerSongListAdapter";

	public Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Rows drawn by the list. setData refills it in place, while getMusicList and getData return
	 * new lists whose items are shared with it.
	 */
	List<MusicItemData> mMusicList = new ArrayList<>();
	/**
	 * Songs in the same order as mMusicList, kept for the caller to rebuild a play list; getView
	 * never reads it.
	 */
	List<MusicPlayInfo> musicPlayInfoList = new ArrayList<>();

	/**
	 * Row whose music code gets the playing marker.
	 */
	private MusicItemData curPlayMusic;

	public PlayerSongListNewAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;

		// Views are inflated and looked up only once per recycled view; the state icon and the
		// more layout are hidden here and never shown again.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.adapter_music_list_item, null);
			holder = new ViewHolder();
			holder.playingTagIv = (ImageView) convertView.findViewById(R.id.item_playing_tag);
			holder.musicNameTv = (TextView) convertView.findViewById(R.id.item_music_name);
			holder.mLockIv = (ImageView) convertView.findViewById(R.id.item_music_lock);
			convertView.findViewById(R.id.item_music_state_icon).setVisibility(View.GONE);
			holder.downloadStateIv = ((ImageView) convertView.findViewById(R.id.item_music_download_icon));
			holder.singerNameTv = (TextView) convertView.findViewById(R.id.item_music_singer);
			convertView.findViewById(R.id.item_music_more_layout).setVisibility(View.INVISIBLE);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		initView(holder, position);

		return convertView;
	}

	private void initView(ViewHolder holder, int position) {
		MusicItemData musicItemData = mMusicList.get(position);

		if (musicItemData != null && musicItemData.getMusicContent() != null) {
			MusicContent musicContent = musicItemData.getMusicContent();

			// set the view content.
			holder.musicNameTv.setText(musicContent.getMusicName());
			// The singer line is filled from the display singer name and falls back to "unknown
			// singer" when it is empty.
			String displaySingerName = musicItemData.getDisplaySingerName();
			holder.singerNameTv.setText(StringUtil.isNullOrEmpty(displaySingerName) ? ConfigMgr
							.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_singer)) : displaySingerName);
			// INVISIBLE keeps the marker's space in the row.
			holder.playingTagIv.setVisibility((isCurPlayMusic(musicItemData)) ? View.VISIBLE : View.INVISIBLE);

			DownloadTask.Status downloadState = musicItemData.getDownloadStatus();
			// No status hides the icon. clearAnimation matters because a recycled row may still
			// carry the spinning animation from a Downloading song.
			if (downloadState == null) {
				holder.downloadStateIv.clearAnimation();
				holder.downloadStateIv.setVisibility(View.GONE);
			} else {
				Logger.d(TAG, "AOR updateDownloadStatus, status: " + downloadState);
				switch (downloadState) {
					// Complete shows the downloaded image, Queuing, Failed and Paused share the
					// static downloading image, and only Downloading spins it.
					case Complete:
						holder.downloadStateIv.setImageResource(R.drawable.downloaded);
						holder.downloadStateIv.clearAnimation();
						holder.downloadStateIv.setVisibility(View.VISIBLE);
						break;
					case Queuing:
					case Failed:
					case Paused:
						holder.downloadStateIv.setImageResource(R.drawable.downloading);
						holder.downloadStateIv.clearAnimation();
						holder.downloadStateIv.setVisibility(View.VISIBLE);
						break;
					// A fresh rotation animation is loaded each time the row is bound.
					case Downloading:
						holder.downloadStateIv.setImageResource(R.drawable.downloading);
						holder.downloadStateIv.startAnimation(AnimationUtils.loadAnimation(mContext,
								R.anim.clockwise_rotate));
						holder.downloadStateIv.setVisibility(View.VISIBLE);
						break;

					// Any other status leaves the view's current image unchanged but still makes
					// the icon visible.
					default:
						Logger.w(TAG, "initView, downloadState state: <" + downloadState + "|"
								+ musicItemData.getMusicContent() + ">");
						holder.downloadStateIv.clearAnimation();
						holder.downloadStateIv.setVisibility(View.VISIBLE);
						break;
				}
			}
			holder.musicNameTv.setActivated(true);
			holder.singerNameTv.setActivated(true);
			// The lock icon is hidden on every bound row.
			holder.mLockIv.setVisibility(View.GONE);
		} else {
			Logger.w(TAG, "initView, musicContent is null");
		}
	}

	/**
	 * When curPlayMusic is set, its content must be non-null. The match needs an exactly equal
	 * music code, and with no current song or an empty code no row is marked.
	 */
	private boolean isCurPlayMusic(MusicItemData musicItemData) {
		boolean isCur = false;

		if (curPlayMusic != null
				&& !StringUtil.isNullOrEmpty(curPlayMusic.getMusicContent().getMusicCode())) {
			isCur = curPlayMusic.getMusicContent().getMusicCode().equals(musicItemData.getMusicContent().getMusicCode());
		}

		return isCur;
	}

	/**
	 * to set the song list data.
	 * 
	 * @param playList the songs to show
	 */
	public void setData(List<MusicItemData> playList) {
		// Cleared first, so passing null leaves the list empty.
		mMusicList.clear();

		if (playList != null) {
			mMusicList.addAll(playList);
		}
	}
	
	/**
	 * Returns a new list holding the same row objects, so a download task set on a row through it
	 * shows after the next notify.
	 */
	public List<MusicItemData> getMusicList(){
		List<MusicItemData> itemDataLst = new ArrayList<>();
		itemDataLst.addAll(mMusicList);
		
		return itemDataLst;
	}

	public void setMusicPlayInfos(List<MusicPlayInfo> musicPlayInfos) {
		// Follows the same clear-then-copy rule as setData; callers pass the list that produced
		// the rows, so that indexes match.
		musicPlayInfoList.clear();

		if (musicPlayInfos != null) {
			musicPlayInfoList.addAll(musicPlayInfos);
		}
	}

	/**
	 * Returns the adapter's own list, not a copy, unlike getMusicList and getData.
	 */
	public List<MusicPlayInfo> getMusicPlayInfos() {
		return musicPlayInfoList != null ? musicPlayInfoList : new ArrayList<MusicPlayInfo>();
	}

	/**
	 * to get the song list data
	 * 
	 * @return a copy of the song list
	 */
	public List<MusicItemData> getData() {
		List<MusicItemData> playList = new ArrayList<MusicItemData>();
		playList.addAll(mMusicList);
		return playList;
	}

	/**
	 * set the currently playing music.
	 * 
	 * @param musicItemData the currently playing music
	 */
	public void setCurPlayMusic(MusicItemData musicItemData) {
		// Stored as given. The activity passes a new item each time, so matching relies on music
		// codes, not on identity.
		curPlayMusic = musicItemData;
	}

	/**
	 * view holder
	 */
	private class ViewHolder {
		ImageView playingTagIv;
		TextView musicNameTv;
		TextView singerNameTv;
		ImageView mLockIv;
		ImageView downloadStateIv;
	}
}
