/*
 * Drives the four-page pager of the local-music screen: songs, albums, artists and folders, in
 * that order. Each page is inflated from the same layout, gets its own list adapter and is built
 * when the pager asks for it. setData later spreads one query result across whichever adapters
 * exist, with each grouped by first character. Only the song page shows a play-all bar, which
 * plays the song adapter's current list through the hosting LocalMusicActivity and sends a
 * tracking event. The song adapter also receives the now-playing track, so its rows can be
 * redrawn.
 */
package com.music.base.ui.mymusic.local.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.List;

public class LocalMusicAdapter extends PagerAdapter {
    private static final String TAG = "LocalMusicAdapter";

    /**
     * Matches the four cases in instantiateItem. A page past these cases would fall to the default
     * branch and get a null view.
     */
    private static final int COUNT = 4;


    private Context mContext;
    private View mTracks;
    private View mAlbums;
    private View mArtists;
    private View mFolders;

    private GABean mGABean;

    private int mChildCount;

    /**
     * Each tab builder overwrites this field, so it holds the list of the page built last; after
     * all four pages are built, it is the folder list.
     */
    public PinnedHeaderListView mListView;
    private LocalSongListAdapter songAdapter;
    private LocalAlbumListAdapter albumAdapter;
    private LocalSingerListAdapter singerAdapter;
    private LocalFolderListAdapter folderAdapter;

    public LocalMusicAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps the base behaviour, which reports every page as unchanged, so pages are not
        // rebuilt when the data set changes.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(final View container, final int position) {
        View view = null;

        // each page is added to the pager only once, in tab order
        switch (position) {
            case 0:
                Logger.d(TAG, "getTracksView begin");
                view = getSongTabView();
                // When the pager's child count differs from this position, the new view is
                // returned but never attached.
                if (((ViewPager)container).getChildCount() == position) {
                    ((ViewPager) container).addView(view);
                }
                Logger.d(TAG, "getTracksView end");
                break;
            case 1:
                Logger.d(TAG, "getAlbumsView begin");
                view = getAlbumTabView();
                if (((ViewPager)container).getChildCount() == position) {
                    ((ViewPager) container).addView(view);
                }
                Logger.d(TAG, "getAlbumsView end");
                break;
            case 2:
                Logger.d(TAG, "getArtistsView begin");
                view = getSingerTabView();
                if (((ViewPager)container).getChildCount() == position) {
                    ((ViewPager) container).addView(view);
                }
                Logger.d(TAG, "getArtistsView end");
                break;
            case 3:
                Logger.d(TAG, "getFoldersView begin");
                view = getFolderTabView();
                if (((ViewPager)container).getChildCount() == position) {
                    ((ViewPager) container).addView(view);
                }
                Logger.d(TAG, "getFoldersView end");
                break;
            // Any position past 3 returns null.
            default:
                break;
        }

        return view;
    }

    private View getSongTabView() {
        mTracks = LayoutInflater.from(mContext).inflate(R.layout.activity_localmusic_song_layout, null);
        mListView = (PinnedHeaderListView) mTracks.findViewById(R.id.song_list);
        // This constructor also gives the song list a reference to this pager adapter.
        songAdapter = new LocalSongListAdapter(mContext, this);
        mListView.setAdapter(songAdapter);

        RelativeLayout playAllView = (RelativeLayout) mTracks.findViewById(R.id.play_area_layout);
        playAllView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) playAllView.findViewById(R.id.play_all);
        // The label text is looked up in the config manager, using the resource string as its key.
        textView.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_play_all)));

        playAllView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Position 0 with isPalyAll true starts from the first song of the whole list and
                // also logs the play-all event.
                doPlayMusic(0, true);
            }
        });

        return mTracks;
    }

    public void doPlayMusic(int position, boolean isPalyAll){
        // Needs the song page to have been built, because songAdapter is only set there; the
        // play-all bar that calls this method lives on that page.
        List<LocalMusicData> playList = songAdapter.getPlayList();
        // Playback happens only when the context is a LocalMusicActivity; with any other context,
        // only the tracking event can fire.
        if (mContext instanceof LocalMusicActivity) {
            LocalMusicActivity localMusicActivity = (LocalMusicActivity)mContext;
            localMusicActivity.doPlayMusic(position, playList);

        }

        if (isPalyAll) {
            GATool.getInstance().trackPlayAll("Play All Local", "All Local Songs", "All Local Songs", "All Local Songs", false, true);
        }
    }

    private View getAlbumTabView() {
        mAlbums = LayoutInflater.from(mContext).inflate(R.layout.activity_localmusic_song_layout, null);
        mListView = (PinnedHeaderListView) mAlbums.findViewById(R.id.song_list);
        albumAdapter = new LocalAlbumListAdapter(mContext);
        mListView.setAdapter(albumAdapter);

        RelativeLayout playAllView = (RelativeLayout) mAlbums.findViewById(R.id.play_area_layout);
        // Hidden because play-all applies only to the song list.
        playAllView.setVisibility(View.GONE);
        return mAlbums;
    }

    private View getSingerTabView() {
        mArtists = LayoutInflater.from(mContext).inflate(R.layout.activity_localmusic_song_layout, null);
        mListView = (PinnedHeaderListView) mArtists.findViewById(R.id.song_list);
        singerAdapter = new LocalSingerListAdapter(mContext);
        mListView.setAdapter(singerAdapter);

        RelativeLayout playAllView = (RelativeLayout) mArtists.findViewById(R.id.play_area_layout);
        playAllView.setVisibility(View.GONE);
        return mArtists;
    }

    private View getFolderTabView() {
        mFolders = LayoutInflater.from(mContext).inflate(R.layout.activity_localmusic_song_layout, null);
        mListView = (PinnedHeaderListView) mFolders.findViewById(R.id.song_list);
        folderAdapter = new LocalFolderListAdapter(mContext);
        mListView.setAdapter(folderAdapter);

        RelativeLayout playAllView = (RelativeLayout) mFolders.findViewById(R.id.play_area_layout);
        playAllView.setVisibility(View.GONE);
        return mFolders;
    }

    public void setData(LocalMusicQueryResult result) {
        // A null result changes nothing.
        if (result != null) {

            // Adapters stay null until their page is instantiated, so data set before a page is
            // built does not reach that page.
            if (songAdapter != null) {
                songAdapter.setData(result.groupMusicByFirstChar());
            }

            if (albumAdapter != null) {
                albumAdapter.setData(result.groupAlbumByFirstChar());
            }

            if (singerAdapter != null) {
                singerAdapter.setData(result.groupSingerByFirstChar());
            }

            if (folderAdapter != null) {
                folderAdapter.setData(result.groupFolderByFirstChar());
            }
        }
    }



    public void setCurPlayMusic(MusicPlayInfo musicPlayInfo) {
        if (songAdapter != null) {
            songAdapter.setCurPlayMusic(musicPlayInfo);
            // Makes the visible rows bind again using the new track.
            songAdapter.notifyDataSetChanged();
        }
    }

    public void setGABean(GABean gaBean) {
        mGABean = gaBean;
    }
}
