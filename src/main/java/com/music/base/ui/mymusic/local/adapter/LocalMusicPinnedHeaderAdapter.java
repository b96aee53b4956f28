/*
 * Flattens local-music data (songs, albums, singers, folders) into one list of rows, some grouped
 * under keys and some not. Each row is drawn from a single inflated layout that holds all four row
 * kinds. A setData overload rebuilds mDataList and mSections. getView then binds the click
 * handlers and calls showView, which reveals the layout chosen by curAdapterType and passes the
 * row's payload to the matching abstract show method that a subclass fills in. The pinned-header
 * list calls getPinnedHeaderState and configurePinnedHeader, which map between row positions and
 * group keys through the two shared lists.
 */
package com.music.base.ui.mymusic.local.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.mymusic.AlbumGroupList;
import com.huawei.musiclogic.model.mymusic.FolderGroupList;
import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.huawei.musiclogic.model.mymusic.MusicGroupList;
import com.huawei.musiclogic.model.mymusic.SingerGroupList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.music.base.ui.mymusic.local.LocalSongListInAlbumActivity;
import com.music.base.ui.mymusic.local.LocalSongListInFolderActivity;
import com.music.base.ui.mymusic.local.LocalSongListInSingerActivity;
import com.music.base.ui.mymusic.local.data.LocalMusicAdapterData;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.List;
import java.util.Map;

/**
 * Concrete subclasses supply the four show methods and, in their constructor, assign mContext,
 * curAdapterType, mDataList and mSections. Every setData overload calls clear() on both lists, so
 * both must be non-null before the first setData call.
 */
public abstract class LocalMusicPinnedHeaderAdapter extends BaseAdapter
    implements PinnedHeaderListView.PinnedHeaderAdapter
{

    private static final String TAG = "LocalMusicPinnedHeaderAdapter";

    /**
     * Used for inflating rows and reading resource strings, and, when it is a MusicBaseActivity,
     * for starting the detail screens.
     */
    protected Context mContext;

    /**
     * Holds one entry per visible row; in grouped data the rows of each group are contiguous and
     * follow the order of mSections.
     */
    protected List<LocalMusicAdapterData> mDataList;

    /**
     * Holds the group keys in display order; it stays empty for the ungrouped song lists, which
     * makes the section lookups below return -1.
     */
    protected List<String> mSections;

    /**
     * Set once per subclass; it decides which of the four layouts showView makes visible and which
     * payload it reads from the row.
     */
    protected LocalMusicActivity.Constant.LocalMusicAdapterType curAdapterType;

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the list view shows no rows instead of failing before
        // any data is set.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Does no range check; the list view asks only for positions below getCount.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row index doubles as the id, so ids shift whenever setData rebuilds the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused when one is given; otherwise a new row is inflated and every
        // child lookup is cached in a holder stored as the view's tag, so findViewById runs only
        // once per inflated row.
        View view = null;
        LocalMusicViewHolder holder = null;
        if (convertView == null)
        {
            // Inflating with a null parent means the root element's XML layout params are not
            // applied.
            view = LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_localmusic_songlist_item, null);
            holder = new LocalMusicViewHolder();
            // 1番目の文字を表示するGUI
            holder.firstCharTV = (TextView) view.findViewById(R.id.item_localmusic_firstchar_view);
            // 歌曲のメインレイアウト
            holder.songLayout = (RelativeLayout) view.findViewById(R.id.item_localmusic_song_layout);
            holder.songPlayStatusIV = (ImageView) view.findViewById(R.id.item_localmusic_checked);
            holder.songNameTV = (TextView) view.findViewById(R.id.item_localmusic_song_name);
            holder.songArtistTV = (TextView) view.findViewById(R.id.item_localmusic_song_singer);
            holder.songTypeIV = (ImageView) view.findViewById(R.id.item_localmusic_song_type);
            holder.songMoreLayout = (RelativeLayout) view.findViewById(R.id.item_localmusic_song_more_layout);
            holder.songMoreMoreIcon = (ImageView) view.findViewById(R.id.item_localmusic_song_more_btn);
            // アルバムのメインレイアウト
            holder.albumLayout = (RelativeLayout) view.findViewById(R.id.item_localmusic_album_layout);
            holder.albumNameTV = (TextView) view.findViewById(R.id.item_localmusic_album_name);
            holder.albumArtistTV = (TextView) view.findViewById(R.id.item_localmusic_album_singer);
            // アーティストのメインレイアウト
            holder.artistLayout = (RelativeLayout) view.findViewById(R.id.item_localmusic_artist_layout);
            holder.artistNameTV = (TextView) view.findViewById(R.id.item_localmusic_artist_name);
            holder.artistSongCountTV = (TextView) view
                .findViewById(R.id.item_localmusic_artist_songcount);
            holder.artistSongDescTV = (TextView) view
                .findViewById(R.id.item_localmusic_artist_songdes);
            // フォルダのメインレイアウト
            holder.folderLayout = (RelativeLayout) view.findViewById(R.id.item_localmusic_folder_layout);
            holder.folderNameTV = (TextView) view.findViewById(R.id.item_localmusic_folder_name);
            holder.folderSongsCountTV = (TextView) view.findViewById(R.id.item_localmusic_folder_songs_count);
            holder.folderPathTV = (TextView) view.findViewById(R.id.item_localmusic_folder_path);
            view.setTag(holder);
        } else
        {
            view = convertView;
            holder = (LocalMusicViewHolder) view.getTag();
        }
        // Resets the artist description to the plural-songs text on every bind; a subclass's
        // showArtistView may then overwrite it for the current row.
        holder.artistSongDescTV.setText(ConfigMgr.getInstance()
            .getString(mContext.getString(R.string.gui_mymusic_pagetab_local_songs)));
        // show mainlayout click
        holder.songLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Logger.i(TAG, "onClickMusicMainLayout");
                // Delegates to an overridable hook, so a subclass can decide what tapping a song
                // does.
                onClickMusicMainLayout(position);
            }
        });
        // Like the song row listener above it, each listener is replaced on every bind, so a
        // recycled row reports its current position and not the one it had when first created.
        holder.albumLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onClickAlbumMainLayout(position);
            }
        });
        holder.artistLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onClickSingerMainLayout(position);
            }
        });
        holder.folderLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onClickFolderMainLayout(position);
            }
        });
        // show
        LocalMusicAdapterData curPosData = mDataList.get(position);
        // Binding runs after the listeners are set; showView decides which of the four layouts
        // this row displays.
        showView(curPosData, holder, view, position);
        return view;
    }

    // ==============================ユーザーカスタマイズ
    /**
     * 歌曲リストをクリックするイベント
     */
    protected void onClickMusicMainLayout(int position)
    {
        // The base version only logs; subclasses that show songs override it.
        Logger.d(TAG, "music play");
    }

    /**
     * 専輯リストをクリックするイベント
     */
    protected void onClickAlbumMainLayout(int position)
    {
        // The album detail screen opens only when the context is a MusicBaseActivity; with any
        // other context the click does nothing. The index passed is the flat row position, which
        // in a grouped list also counts the rows of earlier groups. For example, with two albums
        // under the first key, the second album under the second key gets index 3.
        if (mContext instanceof MusicBaseActivity)
        {
            MusicBaseActivity activity = (MusicBaseActivity) mContext;
            Intent intent = new Intent(activity, LocalSongListInAlbumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("album_index_key", position);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * 歌手リストをクリックするイベント
     */
    protected void onClickSingerMainLayout(int position)
    {
        // Follows the same pattern as the album click, opening the singer song list with the flat
        // row position.
        if (mContext instanceof MusicBaseActivity)
        {
            MusicBaseActivity activity = (MusicBaseActivity) mContext;
            Intent intent = new Intent(activity, LocalSongListInSingerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("singer_index_key", position);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * 文件リストをクリックするイベント
     */
    protected void onClickFolderMainLayout(int position)
    {
        // Follows the same pattern again, opening the folder song list and storing the position
        // under the same extra key as the singer click.
        if (mContext instanceof MusicBaseActivity)
        {
            MusicBaseActivity activity = (MusicBaseActivity) mContext;
            Intent intent = new Intent(activity, LocalSongListInFolderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("singer_index_key", position);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * 歌曲リストレイアウトを表示する
     */
    protected abstract void showSongView(LocalMusicData curPosData,
        LocalMusicViewHolder holder,
        View view,
        int position);

    /**
     * 専輯リストレイアウトを表示する
     */
    protected abstract void showAlbumView(LocalAlbumData curPosData,
        LocalMusicViewHolder holder,
        View view);

    /**
     * 歌手リストレイアウトを表示する
     */
    protected abstract void showArtistView(LocalSingerData curPosData,
        LocalMusicViewHolder holder,
        View view);

    /**
     * 文件リストレイアウトを表示する
     */
    protected abstract void showFolderView(LocalFolderData curPosData,
        LocalMusicViewHolder holder,
        View view);

    // ================================共用メソッド
    /**
     * 表示する
     * 
     * @param curPosData
     * @param holder
     * @param view
     * @param position
     *            ポジション
     */
    protected void showView(LocalMusicAdapterData curPosData,
        LocalMusicViewHolder holder,
        View view,
        int position)
    {
        // グループの最初の場合、表示する
        if (curPosData.isGroupFirst())
        {
            // Only the first row of a group shows the inline group heading. Later rows set it to
            // GONE, so a recycled row leaves no blank space.
            holder.firstCharTV.setVisibility(View.VISIBLE);
            holder.firstCharTV.setText(curPosData.getGroupName());
        } else
        {
            holder.firstCharTV.setVisibility(View.GONE);
        }
        // Each row carries all four layouts, so exactly one is made visible and the rest are set
        // to GONE. An unmatched type leaves the visibilities unchanged.
        switch (curAdapterType)
        {
            case songlist:
                // 歌曲リストレイアウトを表示する
                holder.songLayout.setVisibility(View.VISIBLE);
                holder.albumLayout.setVisibility(View.GONE);
                holder.artistLayout.setVisibility(View.GONE);
                holder.folderLayout.setVisibility(View.GONE);
                // Only the song case passes the row position on to the subclass.
                showSongView(curPosData.getLocalMusicData(), holder, view, position);
                break;
            case albumlist:
                // 専輯リストレイアウトを表示する
                holder.songLayout.setVisibility(View.GONE);
                holder.albumLayout.setVisibility(View.VISIBLE);
                holder.artistLayout.setVisibility(View.GONE);
                holder.folderLayout.setVisibility(View.GONE);
                showAlbumView(curPosData.getLocalAlbumData(), holder, view);
                break;
            case artistlist:
                holder.songLayout.setVisibility(View.GONE);
                holder.albumLayout.setVisibility(View.GONE);
                holder.folderLayout.setVisibility(View.GONE);
                holder.artistLayout.setVisibility(View.VISIBLE);
                // 歌手リストレイアウトを表示する
                showArtistView(curPosData.getLocalSingerData(), holder, view);
                break;
            case folderlist:
                // フォルダリストレイアウトを表示する
                holder.songLayout.setVisibility(View.GONE);
                holder.albumLayout.setVisibility(View.GONE);
                holder.artistLayout.setVisibility(View.GONE);
                holder.folderLayout.setVisibility(View.VISIBLE);
                showFolderView(curPosData.getLocalFolderData(), holder, view);
                break;
            default:
                break;
        }
    }

    /**
     * 全部歌曲リストの場合のデータを設置する
     */
    public void setData(MusicGroupList musicGroupList)
    {
        // Both lists are cleared before the input is checked, so a null group list, or one with no
        // keys, leaves the adapter with zero rows.
        mDataList.clear();
        mSections.clear();
        if (musicGroupList == null || musicGroupList.getGroupKey() == null
            || musicGroupList.getGroupKey().isEmpty())
        {
            return;
        }
        // The keys keep their order from the group list, and that order is also the order of the
        // rows.
        mSections.addAll(musicGroupList.getGroupKey());
        Map<String, List<LocalMusicData>> localMusicMap = musicGroupList.getGroupDatas();
        // Flattens the groups in key order and flags only the first row of each group. For
        // example, keys [A, B] with two songs under A and one under B give the rows A0 (first),
        // A1, B0 (first).
        for (String sec : mSections)
        {
            List<LocalMusicData> localMusicList = localMusicMap.get(sec);
            boolean isGroupFirst = true;
            for (LocalMusicData localMusic : localMusicList)
            {
                LocalMusicAdapterData adapterData = new LocalMusicAdapterData();
                adapterData.setLocalMusicData(localMusic);
                adapterData.setGroupName(sec);
                adapterData.setGroupFirst(isGroupFirst);
                isGroupFirst = false;
                mDataList.add(adapterData);
            }
        }
        // Makes the list view query getCount again and rebind its rows.
        notifyDataSetChanged();
    }

    /**
     * 歌曲リストの場合のデータを設置する
     */
    public void setData(LocalAlbumData album)
    {
        // Builds an ungrouped song list: mSections stays empty, null songs are skipped, and every
        // row has both group flags off. As a result, neither the inline heading nor the pinned
        // header text is shown.
        mDataList.clear();
        mSections.clear();
        if (album == null)
        {
            return;
        }
        List<LocalMusicData> musics = album.getMusics();
        if (musics == null)
        {
            return;
        }
        for (LocalMusicData localMusicData : musics)
        {
            if (localMusicData == null)
            {
                continue;
            }
            LocalMusicAdapterData adapterData = new LocalMusicAdapterData();
            adapterData.setLocalMusicData(localMusicData);
            adapterData.setGroupFirst(false);
            adapterData.setShowGroup(false);
            mDataList.add(adapterData);
        }
        notifyDataSetChanged();
    }

    /**
     * 文件リストの場合のデータを設置する
     */
    public void setData(LocalFolderData folder)
    {
        // Builds the same flat list as the album overload, using the folder's songs.
        mDataList.clear();
        mSections.clear();
        if (folder == null)
        {
            return;
        }
        List<LocalMusicData> musics = folder.getMusics();
        if (musics == null)
        {
            return;
        }
        for (LocalMusicData localMusicData : musics)
        {
            if (localMusicData == null)
            {
                continue;
            }
            LocalMusicAdapterData adapterData = new LocalMusicAdapterData();
            adapterData.setLocalMusicData(localMusicData);
            adapterData.setGroupFirst(false);
            adapterData.setShowGroup(false);
            mDataList.add(adapterData);
        }
        notifyDataSetChanged();
    }

    /**
     * 歌手リストの場合のデータを設置する
     */
    public void setData(LocalSingerData singer)
    {
        // Builds the same flat list, using the singer's songs.
        mDataList.clear();
        mSections.clear();
        if (singer == null)
        {
            return;
        }
        List<LocalMusicData> musics = singer.getMusics();
        if (musics == null)
        {
            return;
        }
        for (LocalMusicData localMusicData : musics)
        {
            if (localMusicData == null)
            {
                continue;
            }
            LocalMusicAdapterData adapterData = new LocalMusicAdapterData();
            adapterData.setLocalMusicData(localMusicData);
            adapterData.setGroupFirst(false);
            adapterData.setShowGroup(false);
            mDataList.add(adapterData);
        }
        notifyDataSetChanged();
    }

    /**
     * 歌手リストの場合のデータを設置する
     */
    public void setData(SingerGroupList singerGroupList)
    {
        // Groups rows like the song overload, but each row carries singer data for showArtistView.
        mDataList.clear();
        mSections.clear();
        if (singerGroupList == null || singerGroupList.getGroupKey() == null
            || singerGroupList.getGroupKey().isEmpty())
        {
            return;
        }
        mSections.addAll(singerGroupList.getGroupKey());
        Map<String, List<LocalSingerData>> localSingerMap = singerGroupList.getGroupDatas();
        for (String sec : mSections)
        {
            List<LocalSingerData> localSingerList = localSingerMap.get(sec);
            boolean isGroupFirst = true;
            for (LocalSingerData localSinger : localSingerList)
            {
                LocalMusicAdapterData adapterData = new LocalMusicAdapterData();
                adapterData.setLocalSingerData(localSinger);
                adapterData.setGroupName(sec);
                adapterData.setGroupFirst(isGroupFirst);
                isGroupFirst = false;
                mDataList.add(adapterData);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 文件リストの場合のデータを設置する
     */
    public void setData(FolderGroupList folderGroupList)
    {
        // Groups rows the same way, with folder data for showFolderView.
        mDataList.clear();
        mSections.clear();
        if (folderGroupList == null || folderGroupList.getGroupKey() == null
            || folderGroupList.getGroupKey().isEmpty())
        {
            return;
        }
        mSections.addAll(folderGroupList.getGroupKey());
        Map<String, List<LocalFolderData>> localFolderMap = folderGroupList.getGroupDatas();
        for (String sec : mSections)
        {
            List<LocalFolderData> localFolderList = localFolderMap.get(sec);
            boolean isGroupFirst = true;
            for (LocalFolderData localFolder : localFolderList)
            {
                LocalMusicAdapterData adapterData = new LocalMusicAdapterData();
                adapterData.setLocalFolderData(localFolder);
                adapterData.setGroupName(sec);
                adapterData.setGroupFirst(isGroupFirst);
                isGroupFirst = false;
                mDataList.add(adapterData);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 専輯リストの場合のデータを設置する
     */
    public void setData(AlbumGroupList albumGroupList)
    {
        // Groups rows the same way, with album data for showAlbumView.
        mDataList.clear();
        mSections.clear();
        if (albumGroupList == null || albumGroupList.getGroupKey() == null
            || albumGroupList.getGroupKey().isEmpty())
        {
            return;
        }
        mSections.addAll(albumGroupList.getGroupKey());
        Map<String, List<LocalAlbumData>> albumMusicMap = albumGroupList.getGroupDatas();
        for (String sec : mSections)
        {
            List<LocalAlbumData> localAlbumList = albumMusicMap.get(sec);
            boolean isGroupFirst = true;
            for (LocalAlbumData localAlbum : localAlbumList)
            {
                LocalMusicAdapterData adapterData = new LocalMusicAdapterData();
                adapterData.setLocalAlbumData(localAlbum);
                adapterData.setGroupName(sec);
                adapterData.setGroupFirst(isGroupFirst);
                isGroupFirst = false;
                mDataList.add(adapterData);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 2 only for the row just above the next section's first row, so the header can be
     * pushed up. With the rows A0, A1, B0, position 1 finds section 0 and the next section
     * starting at 2; since 1 == 2 - 1, it returns 2. Position 2 finds section 1, the clamped
     * lookup returns 2, and the method returns 1.
     */
    @Override
    public int getPinnedHeaderState(int position)
    {
        // 0: 非表示、1: 表示、2: 押し上げ
        if (position < 0)
        {
            return 0;
        }
        // ヘッダーの場所はリストの最初の場所と同じ対応する場所
        int section = getSectionForPosition(position);
        // 次のセクションの場所を取得する
        int nextSectionPosition = getPositionForSection(section + 1);
        // When mSections is empty, section is -1 and getPositionForSection(0) clamps down to -1
        // and returns -1. In that case every row of a flat song list gets state 1.
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1)
        {
            return 2;
        }
        return 1;
    }

    /**
     * 対応セクションの場所を取得する。
     */
    private int getPositionForSection(int section)
    {
        // A section past the end is clamped to the last one, so asking for the section after the
        // last returns the last section's own first row instead of -1.
        if (section >= mSections.size())
        {
            section = mSections.size() - 1;
        }
        if (section < 0)
        {
            // This branch returns -1 only when mSections is empty.
            return -1;
        }
        String sectionKey = mSections.get(section);
        int max = mDataList.size();
        // Scans linearly for the row that both carries the key and is flagged as first in its
        // group.
        for (int i = 0; i < max; i++)
        {
            String e = mDataList.get(i).getGroupName();
            if (sectionKey.equals(e) && mDataList.get(i).isGroupFirst())
            {
                return i;
            }
        }
        // Returns 0 when no row matches the key.
        return 0;
    }

    /**
     * 場所セクションに対応ヘッダーを取得する。
     */
    private int getSectionForPosition(int position)
    {
        // Positions past the end are clamped to the last row; on an empty list the position
        // becomes -1 and the method returns -1.
        if (position >= mDataList.size())
        {
            position = mDataList.size() - 1;
        }
        if (position < 0)
        {
            return -1;
        }
        String timeKey = mDataList.get(position).getGroupName();
        // indexOf returns -1 when the row's group name is not in mSections, as happens in the flat
        // song lists, where mSections is empty.
        return mSections.indexOf(timeKey);
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha)
    {
        String headerText = mDataList.get(position).getGroupName();
        // The header view must contain the same first-character text view id as the row layout.
        final TextView headTxtView = ((TextView) header.findViewById(R.id.item_localmusic_firstchar_view));
        // The header text appears only for rows whose show-group flag is on. The flat song
        // overloads turn that flag off, so their header stays hidden.
        if (mDataList.get(position).isShowGroup())
        {
            headTxtView.setVisibility(View.VISIBLE);
            headTxtView.setText(headerText);
        } else
        {
            headTxtView.setVisibility(View.GONE);
        }
    }

    // ==============================ViewHolder
    class LocalMusicViewHolder
    {
        // FirstCharTextView
        TextView firstCharTV;

        // song
        RelativeLayout songLayout;
        /**
         * These are the child views of one inflated row, looked up once in getView and reused when
         * the row is recycled. The layouts for the row kinds not in use keep their views but stay
         * GONE.
         */
        ImageView songPlayStatusIV;
        TextView songNameTV;
        TextView songArtistTV;
        ImageView songTypeIV;
        RelativeLayout songMoreLayout;
        ImageView songMoreMoreIcon;

        // album
        RelativeLayout albumLayout;
        TextView albumNameTV;
        TextView albumArtistTV;
        ImageView albumIconIV;

        // artist
        RelativeLayout artistLayout;
        TextView artistNameTV;
        TextView artistSongCountTV;
        TextView artistSongDescTV;
        ImageView artistIconIV;

        // folder
        RelativeLayout folderLayout;
        TextView folderNameTV;
        TextView folderSongsCountTV;
        TextView folderPathTV;
    }

}
