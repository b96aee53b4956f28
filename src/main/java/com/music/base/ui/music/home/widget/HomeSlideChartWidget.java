/*
 * Shows a horizontal row of chart tiles, each giving a short top-five preview of one song list in
 * the column. initContent adds one tile per ContentSimpleInfo and, for each one, calls
 * queryMusicsByListId as a thirdlist query. The DataFetcher in that result delivers songs to a
 * MyHostedDataFetchingCallback bound to the tile's view, which fills its rows through
 * bindViewWithContent. Each tile queries on its own, so tiles fill in whatever order their answers
 * arrive, and tapping a tile opens the full list through clickListInfoItem.
 */
package com.music.base.ui.music.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.Contextor;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class HomeSlideChartWidget extends HomeBaseWidget {
    private static final String TAG = "HomeSlideChartWidget";

    private int mSongSize;
    /**
     * This field is shared by all tiles and overwritten by each query, so it holds only the latest
     * fetcher. Results still reach the right tile because every fetch gets its own callback
     * carrying its view.
     */
    private DataFetcher<MusicContent> dataFetcher;

    public HomeSlideChartWidget(Context context, ColumnInfoEx columnInfo,
                                CallbackHoster hoster,int containerIndex) {
        super(context, columnInfo, hoster, containerIndex);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_home_sliding_layout;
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
        TextView titleTV = (TextView) view.findViewById(R.id.text_title);
        ColumnInfo columnInfo = getColumnInfo();
        String playListName = columnInfo.getColumnName() + "_" + columnInfo.getColumnID();
        setPlayListName(playListName);
        titleTV.setText(columnInfo.getColumnName());
    }

    private void initContent(View view) {
        // With a null or empty content list nothing is added, title and "more" visibility are left
        // untouched, and only a warning is logged.
        final List<ContentSimpleInfo> contentLst = getColumnSimpleInfo();
        if (contentLst != null && !contentLst.isEmpty()) {
            setTitleVisible(View.VISIBLE);
            HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.home_sliding_scrollView);
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
            contentLayout.removeAllViews();
            for (int i = 0; i < contentLst.size(); i++) {
                final ContentSimpleInfo contentSimpleInfo = contentLst.get(i);

                final View view1 = getView(contentSimpleInfo);
                view1.setPadding(10, 10, 10, 10);
                contentLayout.addView(view1);
                // The query is sent right after the tile is added, so the tile shows its title at
                // once and its song rows when the fetch returns.
                sendQueryMusicListReq(contentSimpleInfo,view1);
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListInfoItem(contentSimpleInfo, IMusicLogic.ListType.thirdlist, true);
                    }
                });

            }
            // The "more" link appears only when the total content count exceeds the column's view
            // count. For example, 12 against 6 shows it, while 6 against 6 hides it.
            if(getTotalContentCount() > getColumnInfo().getViewCount()) {
                setMoreVisible(View.VISIBLE);
            } else {
                setMoreVisible(View.GONE);
            }
        } else {
            Logger.w(TAG, "initContent, contentLst is null or empty");
        }
    }

    /**
     * Inflates a chart tile without a parent and sets only its title. The five song rows are
     * filled later by bindViewWithContent.
     */
    private View getView(ContentSimpleInfo contentSimpleInfo) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getViewLayoutResId(), null);
        TextView title = (TextView) view.findViewById(R.id.view_home_column_item_text_title);
        title.setText(contentSimpleInfo.getContentName());
        return view;
    }

    private void sendQueryMusicListReq(ContentSimpleInfo contentSimpleInfo, View view) {
        int listType = IMusicLogic.ListType.thirdlist.value();
        String listName = contentSimpleInfo.getContentName();
        String listId = contentSimpleInfo.getContentID();
        // The int value is converted back to the enum, which yields thirdlist again; the list's
        // name is also set as the analytics operation name.
        IMusicLogic.ListType queryListType = IMusicLogic.ListType.valueOf(listType);

        mMusicLogic.queryMusicsByListId(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        dataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                        // The callback carries this tile's view, which ties the fetched songs to
                        // the tile that asked for them.
                        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster, view));
                    }
                }).setGaOperationName(listName), queryListType, listId);
    }

    @Override
    public void refreshPlayState() {
        HomeContant.ColumnType columnType = getColumnType();
        if (columnType != null
                && (columnType == HomeContant.ColumnType.song
                || columnType == HomeContant.ColumnType.radio)) {
            // Only song and radio column types refresh. A null or any other type leaves the tile
            // untouched.
            refreshView();
        }
    }

    private int getViewLayoutResId() {
        return  R.layout.view_home_column_item_chart_list_layout;
    }

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {
        View view;
        public MyHostedDataFetchingCallback(CallbackHoster hoster,View view) {
            super(hoster);
            this.view=view;
        }

        /**
         * Only a successful, non-null result binds rows. A failure changes nothing and logs
         * nothing, so the tile keeps just its title, and a null success logs a size of 0.
         */
        public <E> void onFetch(CommonOutput output, List<E> result) {
            if (output.success) {
                List<MusicContent> musicContentLst = new ArrayList<>();
                if (result != null) {
                    musicContentLst.addAll((List<MusicContent>) result);
                    bindViewWithContent(musicContentLst, view);
                }

                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
            }
        }
    }

    /**
     * Fills five fixed rows from the first five songs. A list with fewer than five songs fills
     * only the rows it has songs for.
     */
    private void bindViewWithContent(List<MusicContent> contentList,View v){
        if(contentList.size()!=0){
            TextView song1 = v.findViewById(R.id.view_home_column_text_list_song_1);
            song1.setText(contentList.get(0).getMusicName());

            TextView singer1 =v.findViewById(R.id.view_home_column_text_list_singer_1);
            singer1.setText(AppTool.getArtistName(contentList.get(0)));

            ImageView img1 =v.findViewById(R.id.view_home_column_item_img_no_1);
            // Images load through the application-wide context from Contextor at the 78 size, with
            // a placeholder shown until each one arrives.
            Glide.with(Contextor.getInstance().getContext()).load(AppTool.get78ImageUrl(contentList.get(0).getPictureInfo())).placeholder(R.drawable.item_home_place_holder).into(img1);

            // Each size check returns before the next row. Three songs fill rows 1 to 3 and stop
            // at the "fewer than 4" check, leaving rows 4 and 5 as the layout defines them. Songs
            // after the fifth are never read.
            if (contentList.size() < 2) return;
            TextView song2 = v.findViewById(R.id.view_home_column_text_list_song_2);
            song2.setText(contentList.get(1).getMusicName());

            TextView singer2 =v.findViewById(R.id.view_home_column_text_list_singer_2);
            singer2.setText(AppTool.getArtistName(contentList.get(1)));

            ImageView img2 =v.findViewById(R.id.view_home_column_item_img_no_2);
            Glide.with(Contextor.getInstance().getContext()).load(AppTool.get78ImageUrl(contentList.get(1).getPictureInfo())).placeholder(R.drawable.item_home_place_holder).into(img2);

            if (contentList.size() < 3) return;
            TextView song3 = v.findViewById(R.id.view_home_column_text_list_song_3);
            song3.setText(contentList.get(2).getMusicName());

            TextView singer3 =v.findViewById(R.id.view_home_column_text_list_singer_3);
            singer3.setText(AppTool.getArtistName(contentList.get(2)));

            ImageView img3 =v.findViewById(R.id.view_home_column_item_img_no_3);
            Glide.with(Contextor.getInstance().getContext()).load(AppTool.get78ImageUrl(contentList.get(2).getPictureInfo())).placeholder(R.drawable.item_home_place_holder).into(img3);

            if (contentList.size() < 4) return;
            TextView song4 = v.findViewById(R.id.view_home_column_text_list_song_4);
            song4.setText(contentList.get(3).getMusicName());

            TextView singer4 =v.findViewById(R.id.view_home_column_text_list_singer_4);
            singer4.setText(AppTool.getArtistName(contentList.get(3)));

            ImageView img4 =v.findViewById(R.id.view_home_column_item_img_no_4);
            Glide.with(Contextor.getInstance().getContext()).load(AppTool.get78ImageUrl(contentList.get(3).getPictureInfo())).placeholder(R.drawable.item_home_place_holder).into(img4);

            if (contentList.size() < 5) return;
            TextView song5 = v.findViewById(R.id.view_home_column_text_list_song_5);
            song5.setText(contentList.get(4).getMusicName());

            TextView singer5 =v.findViewById(R.id.view_home_column_text_list_singer_5);
            singer5.setText(AppTool.getArtistName(contentList.get(4)));

            ImageView img5 =v.findViewById(R.id.view_home_column_item_img_no_5);
            Glide.with(Contextor.getInstance().getContext()).load(AppTool.get78ImageUrl(contentList.get(4).getPictureInfo())).placeholder(R.drawable.item_home_place_holder).into(img5);

        }
    }

    @Override
    protected void setPlayListName(String playListName) {
        // Keeps the "name_id" string built in initTitle (for example "Top Charts_17") in
        // mPlayListName for the base class to use.
        mPlayListName = playListName;
    }

}
