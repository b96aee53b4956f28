/*
 * Home row listing public shared playlists. The constructor asks MusicLogic for shared lists
 * ordered by publish date; the result callback receives a DataFetcher and fetches from it, and a
 * successful fetch fills contentLayout with up to ten clickable items. Each item shows a cover, a
 * name and a listen count, and a click opens the playlist detail and logs two analytics events.
 * The query starts in the constructor, but results are drawn into contentLayout, which initView
 * assigns, so the fetch result must arrive after initView has run.
 */
package com.music.base.ui.music.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.base.Contextor;
import com.music.base.widget.ShadowImage;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomePublicPlayListWidget extends HomeBaseWidget
{

    /**
     * Logic instance taken from LogicCenter and cast to MusicLogic; used only by
     * loadSharePlayList.
     */
    private MusicLogic mLogic;

    /**
     * Fetcher handed back by the shared-list query, stored from inside the query callback.
     */
    private DataFetcher<PlayListInfo> playListInfoDataFetcher;

    LinearLayout contentLayout;

    public HomePublicPlayListWidget(Context context, ColumnInfoEx columnInfo, CallbackHoster hoster, int elementNo)
    {
        super(context, columnInfo, hoster, elementNo);
        mLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        loadSharePlayList();
    }


    @Override
    protected int getLayoutResId()
    {
        return R.layout.widget_home_sliding_layout;

    }

    @Override
    protected String getTag()
    {
        return null;
    }

    @Override
    protected void initView(View view)
    {
        initTitle(view);
        initContent(view);
    }

    private void initTitle(View view) {
        ColumnInfo columnInfo = getColumnInfo();
        TextView titleTV = (TextView) view.findViewById(R.id.text_title);

        // Joins the column name and ID with an underscore, so name "Hot" with ID 12 gives
        // "Hot_12".
        String playListName = columnInfo.getColumnName()+"_"+columnInfo.getColumnID();
        setPlayListName(playListName);
        titleTV.setText(columnInfo.getColumnName());

    }

    private void initContent(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
        setMoreVisible(View.VISIBLE);

    }

    @Override
    protected void setPlayListName(String playListName)
    {

    }

    private void loadSharePlayList()
    {
        // Two-step asynchronous load: onResult casts the output to CommonOutput and starts
        // fetching with ListDataFetchingCallback. The pause and cancel callbacks do nothing.
        mLogic.querySharedMusiclistsByOrder(
                new CommonInput("HomeBaseWidget", new HostedLogicCallback(hoster) {

                    @Override
                    public void onResult(OutputBase output, Object... objects) {

                        CommonOutput o = (CommonOutput)output;

                        // Unchecked cast; the query is expected to hand back a fetcher of
                        // PlayListInfo.
                        playListInfoDataFetcher = (DataFetcher<PlayListInfo>)o.dataFetcher;

                        // fetch the play list data
                        playListInfoDataFetcher.fetch(new ListDataFetchingCallback(hoster));

                    }

                    @Override
                    public void onPause(PauseReasonType pauseReasonType, String continueID, Object... objects) {

                    }

                    @Override
                    public void onCancel(PauseReasonType pauseReasonType) {

                    }
                }), IMusicLogic.OrderType.publishDate );
    }

    /**
     * Receives fetched items through the hoster. Only a successful fetch updates the row, so after
     * a connection error the previously shown items stay.
     */
    private class ListDataFetchingCallback extends HostedDataFetchingCallback {
        public ListDataFetchingCallback(CallbackHoster callbackHoster) {
            super(callbackHoster);
        }

        @Override
        public <E> void onFetch(CommonOutput commonOutput, List<E> result) {

            if (commonOutput.success) {
                List<PlayListInfo> musicContentLst = new ArrayList<PlayListInfo>();

                // A null result becomes an empty list, which still clears the row in
                // displayContent.
                if (result != null)
                    musicContentLst.addAll((Collection<? extends PlayListInfo>) result);
                Logger.d("HomeBaseWidget", "onFetch, music size is " + musicContentLst.size());
                displayContent(musicContentLst);
            }
            else if (commonOutput.connErr) {

            }
        }
    }

    private void displayContent(List<PlayListInfo> musicContentLst)
    {
        contentLayout.removeAllViews();
        // Shows at most ten items: 25 results give 10, and 4 give 4. Each item gets 10 px padding
        // on every side.
        int count = 10;
        if(musicContentLst.size()<10)
        {
            count = musicContentLst.size();
        }
        for (int i = 0; i < count; i++)
        {
            View viewItem = getViewItem(musicContentLst.get(i));
            viewItem.setPadding(10,10,10,10);
            contentLayout.addView(viewItem);

        }

    }

    private View getViewItem(final PlayListInfo playListInfo)
    {
        // Inflates with the context from Contextor and a null parent, so the layout params of the
        // XML root are not applied and the parent's defaults are used when the view is added.
        LayoutInflater inflater = (LayoutInflater) Contextor.getInstance().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_home_column_item_radio_layout, null);

        ImageView img = (ShadowImage)view.findViewById(R.id.view_home_column_item_radio_image);
        // The 240 image URL from AppTool loads the cover here and is also passed to the detail
        // screen on click.
        final String imageUrl = AppTool.get240ImageUrl(playListInfo.getPicture());
        Glide.with(Contextor.getInstance().getContext()).load(imageUrl).placeholder(R.drawable.bg_player_album_cover_small).into(img);

        ImageView playing = (ImageView)view.findViewById(R.id.view_home_column_radio_playing);
        playing.setVisibility(View.GONE);

        TextView name = (TextView)view.findViewById(R.id.item_column_sliding_name);
        TextView artist = (TextView)view.findViewById(R.id.item_column_sliding_desc);

        name.setText(playListInfo.getPlayListName());
        name.setVisibility(View.VISIBLE);
        // Converts the listen count to text by string concatenation.
        artist.setText(""+playListInfo.getListenTimes());
        artist.setVisibility(View.VISIBLE);

        ImageView lockIcon = (ImageView)view.findViewById(R.id.view_home_column_item_lock_icon);
        lockIcon.setVisibility(View.GONE);
        ImageView headsetIcon = (ImageView) view.findViewById(R.id.item_column_headset_icon);
        headsetIcon.setVisibility(View.VISIBLE);

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the playlist detail as a musiclist, then logs a shelf click and a playlist
                // click whose label joins ID, name, "public" and owner nickname with commas.
                openListDetail(playListInfo.getPlayListID(), playListInfo.getPlayListName(), imageUrl, IMusicLogic.ListType.musiclist, false, true);
                GATool.getInstance().trackEvent("Shelf Interaction - ", "Click",
                        "playlist," + playListInfo.getPlayListName());
                GATool.getInstance().trackPlayList("Click", playListInfo.getPlayListID()
                        + "," + playListInfo.getPlayListName() + ",public,"+playListInfo.getOwnerNick());
            }
        });

        return  view;
    }


}
