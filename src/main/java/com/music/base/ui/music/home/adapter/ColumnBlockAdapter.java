/*
 * Feeds a list view with rows of two content tiles each, built from a flat list of
 * ContentSimpleInfo, and sets up each tile's image, text, playing indicator and click action
 * according to the column type given at construction. setData keeps both the flat list and the
 * paired rows. getView inflates or reuses a row, and initView fills it by calling one init method
 * per side, with type 0 for the left tile and 1 for the right. Clicks either start a detail or
 * video activity through the owning activity or, for songs and radio, go to the player logic
 * fetched from LogicCenter. Playing indicators depend on state the caller sets beforehand:
 * setPlayListName names this screen's list and setCurPlayMusic names the track to compare, and
 * both are read whenever rows are drawn.
 */
package com.music.base.ui.music.home.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.home.ColumnBlockActivity;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.widget.RadioPlayWidget;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter serves one column type, and its rows are BlockItemGroup pairs, so getCount is half
 * the content count rounded up.
 */
public class ColumnBlockAdapter extends BaseAdapter
{

    private static final String TAG = "ColumnBlockPageAdapter";

    /**
     * Owning activity, used as the context for inflating rows, loading images with Glide and
     * starting the detail and video activities.
     */
    private ColumnBlockActivity mContext;

    /**
     * Column type code set at construction; initView maps it through
     * HomeContant.ColumnType.valueOf on every row, and a code that maps to null falls back to song
     * tiles.
     */
    public int mColumnType;

    /**
     * Name of the play list this screen stands for; song tiles show their playing icon only when
     * it equals the player's current list name, and doPlay compares against it to choose between
     * playing the whole column or the one song.
     */
    private String mPlayListName;

    /**
     * Handed unchanged to each RadioPlayWidget that clickRadioItem creates.
     */
    private CallbackHoster mHoster;

    /**
     * Track the caller reports as current; isCurPlayMusic compares its music code with each song
     * tile's code.
     */
    private MusicPlayInfo curPlayMusic;

    /**
     * Player logic looked up once from LogicCenter when the adapter is built; read for the current
     * list name and playing state, and used to start or toggle playback.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * Paired rows shown by the list; getCount and getItem read this list.
     */
    private List<BlockItemGroup> columnsInfo = new ArrayList<BlockItemGroup>();

    /**
     * Flat copy of the last data set, in order, kept so getPlayList can queue every song in the
     * column rather than working from row pairs.
     */
    private List<ContentSimpleInfo> contentSimpleInfos = new ArrayList<ContentSimpleInfo>();

    public ColumnBlockAdapter(ColumnBlockActivity context, int columnType,
            CallbackHoster hoster)
    {
        mContext = context;
        mColumnType = columnType;
        mHoster = hoster;
    }

    /**
     * Replaces both lists from scratch, so a null or empty argument leaves the list empty;
     * notifyDataSetChanged then makes the list view redraw its rows.
     */
    public void setData(List<ContentSimpleInfo> columnInfoLst)
    {
        columnsInfo.clear();
        contentSimpleInfos.clear();
        if (columnInfoLst != null)
        {
            contentSimpleInfos.addAll(columnInfoLst);
            // createBlockItemGroup returns null only for empty input here, which the null check
            // below covers.
            List<BlockItemGroup> blockItemGroups = createBlockItemGroup(
                    columnInfoLst);
            if (blockItemGroups != null)
            {
                columnsInfo.addAll(blockItemGroups);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Splits a flat list into left and right pairs in order; returns null rather than an empty
     * list for null or empty input.
     */
    public static List<BlockItemGroup> createBlockItemGroup(
            List<ContentSimpleInfo> columnInfoLst)
    {
        List<BlockItemGroup> itemGroups = null;
        if (columnInfoLst == null || columnInfoLst.isEmpty())
        {
            return null;
        }
        else
        {
            itemGroups = new ArrayList<BlockItemGroup>();
            int breakPoint = columnInfoLst.size();
            // two blocks per row; an odd count gets an empty right block
            int size = (breakPoint + 1) / 2;
            // For five items size is 3: the groups hold items 0 and 1, then 2 and 3, then 4 with a
            // filler on the right because pos 5 equals the size. For four items pos never reaches
            // 4, so no filler is added.
            for (int i = 0; i < size; i++)
            {
                BlockItemGroup group = new BlockItemGroup();
                group.setLeftBlock(columnInfoLst.get(i * 2));
                int pos = i * 2 + 1;
                if (pos == breakPoint)
                {
                    group.setRightBlock(createEmptyBlockInfo());
                }
                else
                {
                    group.setRightBlock(columnInfoLst.get(pos));
                }
                itemGroups.add(group);
            }

        }
        return itemGroups;
    }

    /**
     * Filler tile for odd counts; initView recognises it only by the content ID "-1" and hides it,
     * so a real item with that ID would be hidden the same way.
     */
    private static ContentSimpleInfo createEmptyBlockInfo()
    {
        ContentSimpleInfo info = new ContentSimpleInfo();
        info.setContentID("-1");
        info.setContentName("waiting");
        return info;
    }

    /**
     * Must be set before a song tile is clicked, since doPlay calls equals on this name; rows
     * drawn before it is set show no playing icon.
     */
    public void setPlayListName(String playListName)
    {
        mPlayListName = playListName;
    }

    /**
     * Holder pattern: a new row is inflated and its fourteen child views are looked up once, then
     * the holder is stored on the view's tag so reused rows skip findViewById.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder mViewhoHolder;
        if (convertView == null)
        {
            mViewhoHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_column_detail_item_block_layout, null);
            mViewhoHolder.leftBlock = convertView
                    .findViewById(R.id.item_column_block_left_layout);
            mViewhoHolder.leftBg = (ImageView) convertView
                    .findViewById(R.id.item_column_block_left_icon);
            mViewhoHolder.leftPlaying = (ImageView) convertView
                    .findViewById(R.id.item_column_block_left_playing_icon);
            mViewhoHolder.leftBlockName = (TextView) convertView
                    .findViewById(R.id.item_column_block_left_name);
            mViewhoHolder.leftBlockDesc = (TextView) convertView
                    .findViewById(R.id.item_column_block_left_descinfo);
            mViewhoHolder.leftViewTxt = (TextView) convertView
                    .findViewById(R.id.item_column_block_left_viewinfo);
            mViewhoHolder.leftPlay = (ImageView) convertView
                    .findViewById(R.id.item_column_block_left_play);

            mViewhoHolder.rightBlock = convertView
                    .findViewById(R.id.item_column_block_right_layout);
            mViewhoHolder.rightBg = (ImageView) convertView
                    .findViewById(R.id.item_column_block_right_icon);
            mViewhoHolder.rightPlaying = (ImageView) convertView
                    .findViewById(R.id.item_column_block_right_playing_icon);
            mViewhoHolder.rightBlockName = (TextView) convertView
                    .findViewById(R.id.item_column_block_right_name);
            mViewhoHolder.rightBlockDesc = (TextView) convertView
                    .findViewById(R.id.item_column_block_right_descinfo);
            mViewhoHolder.rightViewTxt = (TextView) convertView
                    .findViewById(R.id.item_column_block_right_viewinfo);
            mViewhoHolder.rightPlay = (ImageView) convertView
                    .findViewById(R.id.item_column_block_right_play);
            convertView.setTag(mViewhoHolder);
        }
        else
        {
            mViewhoHolder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and reused rows alike, so every view a tile can change has to be set again
        // on each call.
        initView(position, convertView, mViewhoHolder);

        return convertView;
    }

    /**
     * Fills the text for both tiles, hides the right tile when it is the filler, then lets the
     * per-type method set images, icons and click listeners. Because rows are reused, a view keeps
     * whatever visibility an earlier call gave it unless the type's method sets it again.
     */
    private void initView(int position, View convertView,
            ViewHolder mViewhoHolder)
    {
        BlockItemGroup itemGroup = (BlockItemGroup) getItem(position);
        ContentSimpleInfo leftInfo = itemGroup.getLeftBlock();
        ContentSimpleInfo rightInfo = itemGroup.getRightBlock();
        mViewhoHolder.leftBlockName.setText(leftInfo.getContentName());
        mViewhoHolder.leftBlockDesc.setText(leftInfo.getContentDesc());
        // The listen count is shown as a plain number via String.valueOf.
        mViewhoHolder.leftViewTxt.setText(String.valueOf(leftInfo
                .getListenTimes()));
        // The filler is made INVISIBLE rather than GONE, so it keeps its space in the row layout
        // and the left tile does not shift.
        if ("-1".equals(rightInfo.getContentID()))
        {
            mViewhoHolder.rightBlock.setVisibility(View.INVISIBLE);
        }
        else
        {
            mViewhoHolder.rightBlock.setVisibility(View.VISIBLE);
        }
        mViewhoHolder.rightBlockName.setText(rightInfo.getContentName());
        mViewhoHolder.rightBlockDesc.setText(rightInfo.getContentDesc());
        mViewhoHolder.rightViewTxt.setText(String.valueOf(rightInfo
                .getListenTimes()));

        // Resolved again for every row; a null result takes the same song path as the song case.
        HomeContant.ColumnType columnType = HomeContant.ColumnType.valueOf(mColumnType);
        if (null == columnType)
        {
            initSongItem(mViewhoHolder, convertView, leftInfo, 0);
            initSongItem(mViewhoHolder, convertView, rightInfo, 1);
        }
        else
        {
            switch (columnType)
            {
                case song:
                    initSongItem(mViewhoHolder, convertView, leftInfo, 0);
                    initSongItem(mViewhoHolder, convertView, rightInfo, 1);
                    break;
                case album:
                    initAlbumItem(mViewhoHolder, convertView, leftInfo, 0);
                    initAlbumItem(mViewhoHolder, convertView, rightInfo, 1);
                    break;
                case charts:
                    initChartItem(mViewhoHolder, convertView, leftInfo, 0);
                    initChartItem(mViewhoHolder, convertView, rightInfo, 1);
                    break;
                case playlist:
                    initPlaylistItem(mViewhoHolder, convertView, leftInfo, 0);
                    initPlaylistItem(mViewhoHolder, convertView, rightInfo, 1);
                    break;
                case singer:
                    initSingerItem(mViewhoHolder, convertView, leftInfo, 0);
                    initSingerItem(mViewhoHolder, convertView, rightInfo, 1);
                    break;
                case video:
                    initVideoItem(mViewhoHolder, convertView, leftInfo, 0);
                    initVideoItem(mViewhoHolder, convertView, rightInfo, 1);
                    break;
                case radio:
                    initRadioItem(mViewhoHolder, convertView, leftInfo, 0);
                    initRadioItem(mViewhoHolder, convertView, rightInfo, 1);
                    break;
                // Any other column type is drawn as play list tiles.
                default:
                    initPlaylistItem(mViewhoHolder, convertView, leftInfo, 0);
                    initPlaylistItem(mViewhoHolder, convertView, rightInfo, 1);
                    break;
            }
        }
    }

    /**
     * Album tiles load the 240 image and open the album detail screen; unlike chart, play list and
     * singer tiles, they leave the description view's visibility as it is.
     */
    private void initAlbumItem(final ViewHolder mViewhoHolder, View view,
            final ContentSimpleInfo contentSimpleInfo, int type)
    {

        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo
                .getPictureInfo());

        View.OnClickListener cl = new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Logger.d(TAG, "initListAlbumItem, item onClick");
                clickAlbumItem(contentSimpleInfo);
            }
        };
        // type picks the side: 0 binds the left views, 1 the right views, and any other value
        // binds nothing.
        switch (type)
        {
            case 0:
                mViewhoHolder.leftBlock.setOnClickListener(cl);
                Glide.with(mContext).load(picUrl)
                        .placeholder(R.drawable.albums_bg_default)
                        .into(mViewhoHolder.leftBg);
                break;
            case 1:
                mViewhoHolder.rightBlock.setOnClickListener(cl);
                Glide.with(mContext).load(picUrl)
                        .placeholder(R.drawable.albums_bg_default)
                        .into(mViewhoHolder.rightBg);
                break;
            default:
                break;
        }
    }

    /**
     * Chart tiles hide the description and open the list detail screen with list type thirdlist.
     */
    private void initChartItem(final ViewHolder mViewhoHolder, View view,
            final ContentSimpleInfo contentSimpleInfo, int type)
    {
        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo
                .getPictureInfo());
        View.OnClickListener cl = new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Logger.d(TAG, "initListChartItem, item onClick");
                clickListItem(contentSimpleInfo,
                        IMusicLogic.ListType.thirdlist);
            }
        };
        switch (type)
        {
            case 0:
                mViewhoHolder.leftBlockDesc.setVisibility(View.GONE);
                mViewhoHolder.leftBlock.setOnClickListener(cl);
                Glide.with(mContext).load(picUrl)
                        .placeholder(R.drawable.ic_default_chart)
                        .into(mViewhoHolder.leftBg);
                break;
            case 1:
                mViewhoHolder.rightBlockDesc.setVisibility(View.GONE);
                mViewhoHolder.rightBlock.setOnClickListener(cl);
                Glide.with(mContext).load(picUrl)
                        .placeholder(R.drawable.ic_default_chart)
                        .into(mViewhoHolder.rightBg);
                break;

            default:
                break;
        }
    }

    /**
     * Same as chart tiles except for list type musiclist and a different placeholder image; also
     * used for unknown column types.
     */
    private void initPlaylistItem(final ViewHolder mViewhoHolder, View view,
            final ContentSimpleInfo contentSimpleInfo, int type)
    {

        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo
                .getPictureInfo());

        View.OnClickListener cl = new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Logger.d(TAG, "initListPlaylistItem, item onClick");
                clickListItem(contentSimpleInfo,
                        IMusicLogic.ListType.musiclist);
            }
        };
        switch (type)
        {
            case 0:
                mViewhoHolder.leftBlockDesc.setVisibility(View.GONE);
                mViewhoHolder.leftBlock.setOnClickListener(cl);
                Glide.with(mContext).load(picUrl)
                        .placeholder(R.drawable.mall_albums_bg)
                        .into(mViewhoHolder.leftBg);
                break;
            case 1:
                mViewhoHolder.rightBlockDesc.setVisibility(View.GONE);
                mViewhoHolder.rightBlock.setOnClickListener(cl);
                Glide.with(mContext).load(picUrl)
                        .placeholder(R.drawable.mall_albums_bg)
                        .into(mViewhoHolder.rightBg);
                break;

            default:
                break;
        }
    }

    /**
     * Singer tiles hide the description and open the singer detail screen.
     */
    private void initSingerItem(final ViewHolder mViewhoHolder, View view,
            final ContentSimpleInfo contentSimpleInfo, int type)
    {

        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo
                .getPictureInfo());
        View.OnClickListener cl = new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Logger.d(TAG, "initListSingerItem, item onClick");
                clickSingerItem(contentSimpleInfo);
            }
        };
        switch (type)
        {
            case 0:
                mViewhoHolder.leftBlockDesc.setVisibility(View.GONE);
                mViewhoHolder.leftBlock.setOnClickListener(cl);
                Glide.with(mContext).load(picUrl)
                        .placeholder(R.drawable.ic_default_artist)
                        .into(mViewhoHolder.leftBg);
                break;
            case 1:
                mViewhoHolder.rightBlockDesc.setVisibility(View.GONE);
                mViewhoHolder.rightBlock.setOnClickListener(cl);
                Glide.with(mContext).load(picUrl)
                        .placeholder(R.drawable.ic_default_artist)
                        .into(mViewhoHolder.rightBg);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the play button. The playing icon appears only when this screen's list is the player's
     * current list and the tile holds the current track, animated while the player plays and
     * stopped while it is paused; in every other case the icon is hidden.
     */
    private void initSongItem(final ViewHolder mViewhoHolder, View view,
            final ContentSimpleInfo contentSimpleInfo, int type)
    {

        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo
                .getPictureInfo());

        // Read once per tile so both checks below see the same value.
        String curPlayListName = mPlayerLogic.getCurPlayListName();

        View.OnClickListener cl = new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Logger.d(TAG, "initListSongItem, item onClick");
                clickSongItem(contentSimpleInfo);
            }
        };
        switch (type)
        {
            case 0:
                mViewhoHolder.leftPlay.setVisibility(View.VISIBLE);
                mViewhoHolder.leftBlock.setOnClickListener(cl);
                Glide.with(mContext).load(picUrl)
                        .placeholder(R.drawable.ic_default_songs)
                        .into(mViewhoHolder.leftBg);
                // This name check repeats the one inside isCurPlayMusic; if either fails, the icon
                // is hidden.
                if (!StringUtil.isNullOrEmpty(curPlayListName)
                        && curPlayListName.equals(mPlayListName))
                {
                    if (isCurPlayMusic(contentSimpleInfo.getMusicContent()))
                    {
                        mViewhoHolder.leftPlaying.setVisibility(View.VISIBLE);

                        // The playing icon's drawable is used as an AnimationDrawable. Start and
                        // stop follow isPlaying at the moment the row is drawn, so a change in
                        // play state shows only after the rows are redrawn.
                        AnimationDrawable playState = (AnimationDrawable) mViewhoHolder.leftPlaying
                                .getDrawable();

                        if (mPlayerLogic.isPlaying())
                            playState.start();
                        else
                            playState.stop();
                    }
                    else
                    {
                        mViewhoHolder.leftPlaying.setVisibility(View.GONE);
                    }
                }
                else
                {
                    mViewhoHolder.leftPlaying.setVisibility(View.GONE);
                }

                break;
            case 1:
                mViewhoHolder.rightPlay.setVisibility(View.VISIBLE);
                mViewhoHolder.rightBlock.setOnClickListener(cl);
                Glide.with(mContext).load(picUrl)
                        .placeholder(R.drawable.ic_default_songs)
                        .into(mViewhoHolder.rightBg);

                if (!StringUtil.isNullOrEmpty(curPlayListName)
                        && curPlayListName.equals(mPlayListName))
                {
                    if (isCurPlayMusic(contentSimpleInfo.getMusicContent()))
                    {
                        mViewhoHolder.rightPlaying.setVisibility(View.VISIBLE);

                        AnimationDrawable playState = (AnimationDrawable) mViewhoHolder.rightPlaying
                                .getDrawable();

                        if (mPlayerLogic.isPlaying())
                            playState.start();
                        else
                            playState.stop();
                    }
                    else
                    {
                        mViewhoHolder.rightPlaying.setVisibility(View.GONE);
                    }
                }
                else
                {
                    mViewhoHolder.rightPlaying.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Radio tiles match a whole station rather than a track: the player's current list name is
     * compared with a key built from the tile's name and ID. For example, a station named Jazz
     * with ID 42 gives radio_playlist_type_Jazz_42.
     */
    private void initRadioItem(final ViewHolder mViewhoHolder,
            View view, final ContentSimpleInfo contentSimpleInfo, int type)
    {
        String curPlayListName = mPlayerLogic.getCurPlayListName();
        // Must stay identical to the key built in clickRadioItem, or the playing icon and the
        // play/pause toggle would refer to different lists.
        String playListName = "radio_playlist_type_"
                + contentSimpleInfo.getContentName() + "_"
                + contentSimpleInfo.getContentID();

        String picUrl = AppTool
                .get240ImageUrl(contentSimpleInfo.getPictureInfo());

        View.OnClickListener cl = new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Logger.d(TAG, "initRadioItem, item onClick");
                clickRadioItem(contentSimpleInfo);
            }
        };
        switch (type)
        {
            case 0:
                mViewhoHolder.leftBlock.setOnClickListener(cl);
                Glide.with(mContext).load(picUrl)
                        .placeholder(R.drawable.ic_default_radio)
                        .into(mViewhoHolder.leftBg);
                if (!StringUtil.isNullOrEmpty(curPlayListName)
                        && curPlayListName.equals(playListName))
                {

                    mViewhoHolder.leftPlaying.setVisibility(View.VISIBLE);

                    AnimationDrawable playState = (AnimationDrawable) mViewhoHolder.leftPlaying
                            .getDrawable();

                    if (mPlayerLogic.isPlaying())
                        playState.start();
                    else
                        playState.stop();

                }
                else
                {
                    mViewhoHolder.leftPlaying.setVisibility(View.GONE);
                }
                break;

            case 1:
                mViewhoHolder.rightBlock.setOnClickListener(cl);
                Glide.with(mContext).load(picUrl)
                        .placeholder(R.drawable.ic_default_radio)
                        .into(mViewhoHolder.rightBg);

                if (!StringUtil.isNullOrEmpty(curPlayListName)
                        && curPlayListName.equals(playListName))
                {
                    mViewhoHolder.rightPlaying.setVisibility(View.VISIBLE);

                    AnimationDrawable playState = (AnimationDrawable) mViewhoHolder.rightPlaying
                            .getDrawable();

                    if (mPlayerLogic.isPlaying())
                        playState.start();
                    else
                        playState.stop();

                }
                else
                {
                    mViewhoHolder.rightPlaying.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Video tiles hide both play buttons and both view counts for the whole row on every call, and
     * reuse the playing icon view to show a static MV badge instead of an animation.
     */
    private void initVideoItem(final ViewHolder mViewhoHolder, View view,
            final ContentSimpleInfo contentSimpleInfo, int type)
    {

        String picUrl = AppTool.get240ImageUrl(contentSimpleInfo
                .getPictureInfo());

        // These four lines change both sides whatever the type, so the left and right calls repeat
        // them with the same result.
        mViewhoHolder.leftPlay.setVisibility(View.GONE);
        mViewhoHolder.rightPlay.setVisibility(View.GONE);
        mViewhoHolder.leftViewTxt.setVisibility(View.INVISIBLE);
        mViewhoHolder.rightViewTxt.setVisibility(View.INVISIBLE);
        View.OnClickListener cl = new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Logger.d(TAG, "initListVideoItem, item onClick");
                clickVideoItem(contentSimpleInfo);
            }
        };
        switch (type)
        {
            case 0:
                // Replaces the playing icon's drawable with a plain image resource.
                mViewhoHolder.leftPlaying
                        .setImageResource(R.drawable.ad_mv_tips_icon);
                mViewhoHolder.leftPlaying.setVisibility(View.VISIBLE);
                mViewhoHolder.leftBlock.setOnClickListener(cl);
                Glide.with(mContext).load(picUrl)
                        .placeholder(R.drawable.mv_bg_default)
                        .into(mViewhoHolder.leftBg);
                break;
            case 1:
                mViewhoHolder.rightPlaying
                        .setImageResource(R.drawable.ad_mv_tips_icon);
                mViewhoHolder.rightPlaying.setVisibility(View.VISIBLE);
                mViewhoHolder.rightBlock.setOnClickListener(cl);
                Glide.with(mContext).load(picUrl)
                        .placeholder(R.drawable.mv_bg_default)
                        .into(mViewhoHolder.rightBg);
                break;

            default:
                break;
        }
    }

    /**
     * Passes the ID, name and 240 photo URL to the singer detail screen under the key_singer_
     * extras.
     */
    protected void clickSingerItem(ContentSimpleInfo contentSimpleInfo)
    {
        String singerId = contentSimpleInfo.getContentID();
        String singerName = contentSimpleInfo.getContentName();
        String singerPhotoUrl = AppTool.get240ImageUrl(contentSimpleInfo
                .getPictureInfo());
        Intent intent = new Intent(mContext, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", singerId);
        intent.putExtra("key_singer_name", singerName);
        intent.putExtra("key_singer_photourl", singerPhotoUrl);
        mContext.startActivity(intent);
    }

    /**
     * Passes the ID, name and 240 photo URL to the album detail screen under the key_album_
     * extras.
     */
    protected void clickAlbumItem(ContentSimpleInfo contentSimpleInfo)
    {
        String albumId = contentSimpleInfo.getContentID();
        String albumName = contentSimpleInfo.getContentName();
        String albumPhotoUrl = AppTool.get240ImageUrl(contentSimpleInfo
                .getPictureInfo());
        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", albumId);
        intent.putExtra("key_album_name", albumName);
        intent.putExtra("key_album_photourl", albumPhotoUrl);
        mContext.startActivity(intent);
    }

    /**
     * Ignores a null tile or one without music content; otherwise playback goes through doPlay.
     */
    protected void clickSongItem(ContentSimpleInfo contentSimpleInfo)
    {
        if (contentSimpleInfo!=null){
            MusicContent mc = contentSimpleInfo.getMusicContent();
            if (mc != null) {
                doPlay(mc);
            }
        }
    }

    /**
     * If the player is already on this station's list, the click toggles play and pause and
     * returns. Otherwise a new RadioPlayWidget, given the hoster and the station key, requests the
     * station's music by its content ID.
     */
    protected void clickRadioItem(ContentSimpleInfo contentSimpleInfo)
    {
        String playListName = "radio_playlist_type_"
                + contentSimpleInfo.getContentName() + "_"
                + contentSimpleInfo.getContentID();
        String curPlayListName = mPlayerLogic.getCurPlayListName();
        if (!StringUtil.isNullOrEmpty(curPlayListName)
                && curPlayListName.equals(playListName))
        {
            mPlayerLogic.playOrPause();
            return;
        }
        RadioPlayWidget radioPlayWidget = new RadioPlayWidget(mHoster,
                playListName);
        radioPlayWidget.queryRadioMusicReq(contentSimpleInfo.getContentID());
    }

    /**
     * Serialises the tile's music content to a string with JsonUtil and passes it to the MV player
     * screen under key_musiccontent.
     */
    protected void clickVideoItem(ContentSimpleInfo contentSimpleInfo)
    {
        MusicContent mc = contentSimpleInfo.getMusicContent();
        Intent intent = new Intent(mContext,
                PlayerMVActivity.class);
        intent.putExtra("key_musiccontent",
                JsonUtil.musicContentToStr(mc));
        mContext.startActivity(intent);
    }

    @Override
    public int getCount()
    {
        // Counts rows, not items: five items give three rows.
        return columnsInfo == null ? 0 : columnsInfo.size();
    }

    @Override
    public Object getItem(int position)
    {
        // position must be within range, since List.get throws for out-of-range values.
        return columnsInfo == null ? null : columnsInfo.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position serves as its ID, so IDs change whenever setData reorders the data.
        return position;
    }

    /**
     * Finds mc in the column's song list by music code, with index 0 when no code matches, then
     * plays. If the player's current list is this screen's list, the whole column plays from that
     * index under mPlayListName; otherwise a one-song list named after the song is played.
     * Example: with songs A, B and C and B clicked, index is 1 and the column plays from B.
     */
    public void doPlay(MusicContent mc)
    {
        List<MusicContent> playList = getPlayList();
        // A column with no music content plays nothing, not even the clicked song.
        if (playList == null || playList.isEmpty())
        {
            return;
        }
        int index = 0;
        for (int i = 0; i < playList.size(); i++)
        {
            MusicContent item = playList.get(i);
            if (item.getMusicCode().equals(mc.getMusicCode()))
            {
                index = i;
                break;
            }
        }
        if (playList != null && playList.size() > 0)
        {
            if (mPlayListName.equals(mPlayerLogic.getCurPlayListName())) //同一列表，直接点击播放或切换歌曲
            {
                // The list is rebuilt on each click, so clicking another tile in the same list
                // switches the song at once.
                MusicPlayList musicPlayList = MusicPlayList
                        .genPlayListByMusicContent(mPlayListName, playList,
                                index);
                mPlayerLogic.playMusic(musicPlayList);
            }
            else
            {
                // A one-item list at index 0 queues only the clicked song.
                List<MusicContent> palayLists = new ArrayList<MusicContent>();
                palayLists.add(0, mc);
                String listName = mc.getMusicName();
                MusicPlayList musicPlayList = MusicPlayList
                        .genPlayListByMusicContent(listName, palayLists,
                                0);
                mPlayerLogic.playMusic(musicPlayList);
            }
        }
    }

    /**
     * Builds a new list on each call from the flat data in order, skipping null tiles and tiles
     * without music content, so its indexes can differ from tile positions.
     */
    public List<MusicContent> getPlayList()
    {
        List<MusicContent> playList = new ArrayList<MusicContent>();
        if (contentSimpleInfos == null || contentSimpleInfos.isEmpty())
        {
            return playList;
        }
        for (int i = 0; i < contentSimpleInfos.size(); i++)
        {
            ContentSimpleInfo contentSimpleInfo = contentSimpleInfos.get(i);
            if (contentSimpleInfo != null)
            {
                MusicContent mc = contentSimpleInfo.getMusicContent();
                if (mc!=null){
                    playList.add(mc);
                }
            }
        }
        return playList;
    }

    /**
     * Stores the track that isCurPlayMusic compares against; rows reflect it only when the list
     * view redraws.
     */
    public void setCurPlayMusic(MusicPlayInfo musicPlayInfo)
    {
        curPlayMusic = musicPlayInfo;
    }

    /**
     * True only when the player's current list is this screen's list and the music codes match;
     * null content returns false before curPlayMusic is read.
     */
    private boolean isCurPlayMusic(MusicContent musicContent)
    {
        String curPlayListName = mPlayerLogic.getCurPlayListName();
        if (StringUtil.isNullOrEmpty(curPlayListName)
                || !curPlayListName.equals(mPlayListName) || musicContent == null)
        {
            return false;
        }
        return curPlayMusic.getMusicCode()
                .equals(musicContent.getMusicCode());
    }

    /**
     * Opens the list detail screen with the ID, name, the larger 600 image URL and the list type's
     * value, and sets key_is_list_chart to true for both chart and play list tiles.
     */
    private void clickListItem(ContentSimpleInfo contentSimpleInfo,
            IMusicLogic.ListType listType)
    {
        String listId = contentSimpleInfo.getContentID();
        String listName = contentSimpleInfo.getContentName();
        String listPhotoUrl = AppTool.get600ImageUrl(contentSimpleInfo
                .getPictureInfo());
        Intent intent = new Intent(mContext, ListDetailActivity.class);
        intent.putExtra("key_list_id", listId);
        intent.putExtra("key_list_name", listName);
        intent.putExtra("key_list_photourl", listPhotoUrl);
        intent.putExtra("key_list_type", listType.value());
        intent.putExtra("key_is_list_chart", true);
        mContext.startActivity(intent);
    }

    /**
     * Holds the views of both tiles, seven per side: container, cover image, playing icon, name,
     * description, listen count text and play button.
     */
    class ViewHolder
    {
        View leftBlock;

        ImageView leftBg;

        ImageView leftPlaying;

        TextView leftBlockName;

        TextView leftBlockDesc;

        TextView leftViewTxt;

        ImageView leftPlay;

        View rightBlock;

        ImageView rightBg;

        ImageView rightPlaying;

        TextView rightBlockName;

        TextView rightBlockDesc;

        TextView rightViewTxt;

        ImageView rightPlay;
    }

    /**
     * One row's pair of contents; when the item count is odd, the last row's right block is the
     * filler with ID "-1".
     */
    public static class BlockItemGroup
    {
        private ContentSimpleInfo leftBlock;

        private ContentSimpleInfo rightBlock;

        public ContentSimpleInfo getLeftBlock()
        {
            return leftBlock;
        }

        public void setLeftBlock(ContentSimpleInfo leftBlock)
        {
            this.leftBlock = leftBlock;
        }

        public ContentSimpleInfo getRightBlock()
        {
            return rightBlock;
        }

        public void setRightBlock(ContentSimpleInfo rightBlock)
        {
            this.rightBlock = rightBlock;
        }
    }

}
