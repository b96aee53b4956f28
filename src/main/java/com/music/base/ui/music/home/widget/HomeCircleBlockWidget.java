/*
 * Renders one home-page column as a three-column grid in a RecyclerView backed by
 * Square3BlockAdapter, under a title keyed the same way as in the block widget. The widget
 * registers itself as the adapter's item listener. A click arrives as a position, which is used to
 * look the entry up again in getColumnSimpleInfo and dispatch it by column type to the inherited
 * click handlers. The widget's mMusicList is taken from the adapter once it is built.
 */
package com.music.base.ui.music.home.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.music.home.adapter.Square3BlockAdapter;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.List;

public class HomeCircleBlockWidget extends HomeBaseWidget implements Square3BlockAdapter.OnItemClickListener {
    private static final String TAG = "HomeSlidingWidget";

    public HomeCircleBlockWidget(Context context, ColumnInfoEx columnInfo, CallbackHoster callbackHoster, int elementNo) {
        super(context, columnInfo, callbackHoster, elementNo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_home_recyclerview_layout;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        initContent(view);
    }

    private void initTitle(View view) {
        TextView titleTV = view.findViewById(R.id.text_title);
        ColumnInfo columnInfo = getColumnInfo();

        // 栏目名称&id,确定栏目位置
        String playListName = columnInfo.getColumnName() + "_" + columnInfo.getColumnID();
        setPlayListName(playListName);
        titleTV.setText(columnInfo.getColumnName());
    }


    private void initContent(View view) {
        List<ContentSimpleInfo> contentLst = getColumnSimpleInfo();

        if (contentLst == null || contentLst.isEmpty()) {
            Logger.w(TAG, "initContent, contentLst is null or empty");
            return;
        }

        HomeContant.ColumnType columnType = getColumnType();
        // Entry columns hide the title; all other types keep it.
        switch (columnType) {
            case entry:
                setTitleVisible(View.GONE);
                break;
            default:

                break;
        }

        //用RecyclerView绘制
        RecyclerView mRecyclerView = view.findViewById(R.id.widget_home_recycler_view);
        // Three spans per row, e.g. seven entries fill two full rows plus one tile of a third row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the same list that onItemClickListener later indexes with the position
        // it reports.
        Square3BlockAdapter adapter = new Square3BlockAdapter(mContext, contentLst);
        adapter.setOnItemClickListener(this);
        adapter.setColumnType(getColumnType());
        mRecyclerView.setAdapter(adapter);
        // The music list comes from the adapter instead of being filled item by item as in
        // HomeBlockWidget.
        mMusicList = adapter.getMusicList();


        // This loop only logs null entries; they have already been passed to the adapter
        // unchanged.
        for (ContentSimpleInfo contentSimpleInfo : contentLst) {
            if (contentSimpleInfo == null) {
                Logger.w(TAG, "initContent, contentSimpleInfo is null");
            }
        }

        // Same rule as the block widget: more shows only when the total content count exceeds the
        // column's view count.
        if (getTotalContentCount() > getColumnInfo().getViewCount()) {
            setMoreVisible(View.VISIBLE);
        } else {
            setMoreVisible(View.GONE);
        }
    }


    /**
     * 播放状态变更，刷新视图
     */
    @Override
    public void refreshPlayState() {
        HomeContant.ColumnType columnType = getColumnType();
        if (columnType == null) {
            return;
        }

        // Only song and radio columns redraw on a play-state change; a null type does nothing.
        if (columnType == HomeContant.ColumnType.song || columnType == HomeContant.ColumnType.radio) {
            refreshView();
        }
    }

    @Override
    protected void setPlayListName(String playListName) {
        mPlayListName = playListName;
    }

    @Override
    public void onItemClickListener(int post) {
        HomeContant.ColumnType columnType = getColumnType();

        List<ContentSimpleInfo> contentLst = getColumnSimpleInfo();

        // post is a position reported by the adapter and is used directly as an index into the
        // column's content list.
        ContentSimpleInfo contentSimpleInfo = contentLst.get(post);

        switch (columnType) {
            case entry:
                clickEntryItem(contentSimpleInfo);
                break;
            case song:
                clickSongItem(contentSimpleInfo);
                break;
            case radio:
                clickRadioItem(contentSimpleInfo);
                break;
            case singer:
                clickSingerItem(contentSimpleInfo);
                break;
            case album:
                clickAlbumItem(contentSimpleInfo);
                break;
            case charts:
                // Charts and playlists map to the same list types and flags as in
                // HomeBlockWidget's item clicks; types not listed fall back to a song click.
                clickListInfoItem(contentSimpleInfo, IMusicLogic.ListType.thirdlist, true);
                break;
            case playlist:
                clickListInfoItem(contentSimpleInfo, IMusicLogic.ListType.musiclist, false);
                break;
            case video:
                clickVideoItem(contentSimpleInfo);
                break;
            default:
                clickSongItem(contentSimpleInfo);
                break;
        }
    }
}
