/*
 * Shows the songs of one local folder, chosen by its position in the folder list of the shared
 * local-music query result. The index arrives as an intent extra and is stored before the base
 * setup runs. showData looks the folder up, stores it, refreshes the title and passes the folder
 * to the adapter. Unlike the album and singer screens, the title is only the folder name with no
 * song count. initListView replaces the list setup so the song-count text is hidden and a pinned
 * header is attached.
 */
package com.music.base.ui.mymusic.local;

import android.content.Intent;
import android.view.View;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.tools.local.LocalMusicTools;
import com.music.base.ui.mymusic.local.adapter.LocalSongListAdapter;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.List;

public class LocalSongListInFolderActivity extends LocalSongListActivity {

    public static final String FOLDER_INDEX_KEY = "singer_index_key";
    private int mFolderIndex = 0;
    private LocalFolderData mFolder;

    @Override
    protected void initViewAndEventListeners(View subView) {
        Intent intent = getIntent();
        // Without the extra, index 0 selects the first folder.
        mFolderIndex = intent.getIntExtra(FOLDER_INDEX_KEY, 0);
        super.initViewAndEventListeners(subView);
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String getTitleContentText() {
        String singerName = genTitle();
        return singerName;
    }

    @Override
    public void initListView() {
        // The list, count text and adapter go into inherited fields, so later calls such as
        // showData reach the adapter built here.
        mListView = (PinnedHeaderListView)findViewById(R.id.song_list);
        mNumberText = (TextView)findViewById(R.id.list_songs);
        mNumberText.setVisibility(View.GONE);
        // Because attach is false, the header gets the list's layout parameters but is not added
        // as a child; it is handed to the list as its pinned header instead.
        mListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.view_localmusic_list_head_layout, mListView, false));
        adapter = new LocalSongListAdapter(this , true);
        // Gives the adapter the screen's handler before the adapter is attached to the list.
        adapter.setHandler(mHandler);
        mListView.setAdapter(adapter);
    }

    protected String getFolderName() {
        // Falls back to the unknown-text string when no folder is loaded or its name is null or
        // empty.
        String folderName = getString(R.string.gui_mymusic_pagefield_local_unknown_tips);
        if (mFolder != null && !StringUtil.isNullOrEmpty(mFolder.getFolderName())) {
            folderName = mFolder.getFolderName();
        }
        return folderName;
    }

    @Override
    protected boolean isShowBottomView() {
        return true;
    }

    @Override
    protected void showData() {
        LocalMusicQueryResult result = LocalMusicTools.getInstance().getQryResult();
        if (result != null) {
            List<LocalFolderData> localFolder = result.getLocalFolders();
            // If any check fails, mFolder stays null, so the title shows the unknown text and the
            // adapter is not updated.
            if (localFolder != null && mFolderIndex >= 0 && mFolderIndex < localFolder.size()) {
                mFolder = localFolder.get(mFolderIndex);
                refreshTitleContentText();
                adapter.setData(mFolder);
            }
        }
    }

    protected boolean isLoadDataDelay() {
        return false;
    }

    private String genTitle() {
        StringBuffer title = new StringBuffer();
        title.append(getFolderName());
        return title.toString();
    }

}
