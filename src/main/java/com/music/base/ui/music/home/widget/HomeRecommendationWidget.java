/*
 * Shows a horizontal shelf of recommended songs on the home screen and starts playback when one is
 * tapped. On creation it reuses the song list cached in RecommendationLogic. If that cache is
 * empty, it queries MusicLogic for the cached recommendation ids, reads the songs through the
 * returned DataFetcher, stamps each song with the shared schema id, redraws the row and writes the
 * list back to the cache. The instance list musicContents backs both the rendered tiles and click
 * handling, because each tile's tag holds its index into that list. A tap builds a playlist from
 * only the unlocked songs and hands it to the player.
 */
package com.music.base.ui.music.home.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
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
import com.huawei.musiclogic.service.music.RecommendationLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.realtimedb.PremiumContentLogic;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.trueutil.SubscriptionConfig;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.RecommendInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ShadowImage;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeRecommendationWidget extends HomeBaseWidget {
    LinearLayout contentLayout;
    private MusicLogic mLogic;
    private DataFetcher<MusicContent> musicDataFetcher;
    /**
     * Songs currently on the row, in display order. Tile tags are indexes into this list, and it
     * is also the list handed back to RecommendationLogic as the cache, so replacing its contents
     * changes what a later click resolves to.
     */
    private ArrayList<MusicContent> musicContents;
    private CallbackHoster hoster;
    String TAG = "Recommendation";
    String schemaId;

    public HomeRecommendationWidget(Context context, ColumnInfoEx columnInfo, CallbackHoster hoster, int containerIndex) {
        super(context, columnInfo, hoster, containerIndex);
        this.mLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        this.musicContents = new ArrayList<>();
        this.hoster = hoster;

        // A non-empty cache skips the query entirely, so a widget created later shows the songs
        // and schema ids stored by the first successful fetch.
        if (RecommendationLogic.getInstance(mContext).getMusicContents().size() == 0) {
            loadMusicContentList();
        } else {
            musicContents.clear();
            musicContents.addAll(RecommendationLogic.getInstance(mContext).getMusicContents());
            contentLayout.removeAllViews();
            displayContent();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_home_sliding_layout;
    }

    @Override
    protected String getTag() {
        return null;
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        initContent(view);
    }

    @Override
    protected void setPlayListName(String playListName) {
    }

    private void getRecommendedSongs() {
        String androidId =
                Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://recommend-api.example/")
                .client(SubscriptionConfig.gethttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HttpConstant.TrueExtraActionNames recommendAPI = retrofit.create(HttpConstant.TrueExtraActionNames.class);

        Call<RecommendInfo> call = recommendAPI.getRecommendSongs(
                mAccountLogic.getTrueId(),
                androidId,
                String.valueOf(ApplicationRealtimeConfig.TMRecommendedForYouNumSeemore));

        call.enqueue(new Callback<RecommendInfo>() {
            @Override
            public void onResponse(Call<RecommendInfo> call, Response<RecommendInfo> response) {
                try {
                    RecommendInfo recommendInfo = response.body();
                    HomeRecommendationWidget.this.schemaId = recommendInfo.getSchemaId();

                    ArrayList<String> musicIds = new ArrayList<>();
                    for (RecommendInfo.RecommendBean item : recommendInfo.getItems()) {
                        musicIds.add(item.getItemId1());
                    }
                    Logger.d(TAG, "logic load recommend : " + schemaId + " " + musicIds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<RecommendInfo> call, Throwable t) {

            }
        });
    }

    /**
     * Two-stage asynchronous load. queryBatchMusicContent answers with a DataFetcher inside its
     * CommonOutput, and only fetch() on that fetcher delivers the songs, to
     * RecommendDataFetchCallbak. Both callbacks are hosted by hoster. The ids are whatever
     * RecommendationLogic currently holds.
     */
    private void loadMusicContentList() {
        ArrayList<String> musicIds = RecommendationLogic.getInstance(mContext).getMusicIds();
        this.mLogic.queryBatchMusicContent(
                new CommonInput(TAG, new HostedLogicCallback(hoster) {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        // The fetcher is stored on the widget and fetched at once. The songs
                        // arrive later in RecommendDataFetchCallbak.onFetch, not here.
                        HomeRecommendationWidget.this.musicDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                        HomeRecommendationWidget.this.musicDataFetcher.fetch(new RecommendDataFetchCallbak(HomeRecommendationWidget.this.hoster));
                    }

                    // A paused or cancelled query leaves the row as it is, and no retry is
                    // scheduled from this widget.
                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {

                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {

                    }
                }), musicIds);
    }

    private void initTitle(View view) {
        ColumnInfo columnInfo = getColumnInfo();
        TextView titleTV = (TextView) view.findViewById(R.id.text_title);
        // The name is built as column name, underscore, column id (for example "Hits_42").
        // setPlayListName is empty in this class, so the name is not kept, and startPlay always
        // names the playlist "recommend".
        String playListName = columnInfo.getColumnName() + "_" + columnInfo.getColumnID();
        setPlayListName(playListName);
        titleTV.setText(columnInfo.getColumnName());
    }

    private void initContent(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
        // 0 is the value of View.VISIBLE, so the "more" link is shown whatever the song count and
        // leads to onClickMore.
        setMoreVisible(0);
    }

    /**
     * Builds one tile per song: a 240-size cover loaded by Glide, the song name, the artist names,
     * a playing indicator that is always hidden, and a lock icon that follows
     * PremiumContentLogic.isLocked. It is inflated without a parent, so its layout params come
     * from the later addView.
     */
    public View getView(final MusicContent musicContent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.view_home_column_item_radio_layout, null);

        ShadowImage img = (ShadowImage) view.findViewById(R.id.view_home_column_item_radio_image);
        Glide.with(mContext).load(AppTool.get240ImageUrl(musicContent)).into(img);

        ImageView playing = (ImageView) view.findViewById(R.id.view_home_column_radio_playing);
        playing.setVisibility(View.GONE);

        TextView name = (TextView) view.findViewById(R.id.item_column_sliding_name);
        TextView artist = (TextView) view.findViewById(R.id.item_column_sliding_desc);
        name.setText(musicContent.getMusicName());
        name.setVisibility(View.VISIBLE);
        artist.setText(AppTool.getArtistsName(musicContent));
        artist.setVisibility(View.VISIBLE);

        ImageView lockIcon = (ImageView) view.findViewById(R.id.view_home_column_item_lock_icon);
        if (PremiumContentLogic.getInstance().isLocked(musicContent)) {
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            lockIcon.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void refreshPlayState() {
        // Only song and radio column types trigger refreshView. A null or any other type makes
        // this a no-op.
        HomeContant.ColumnType columnType = getColumnType();
        if (columnType != null
                && (columnType == HomeContant.ColumnType.song
                || columnType == HomeContant.ColumnType.radio)) {
            refreshView();
        }
    }

    /**
     * Rebuilds the whole row from musicContents, capped by the TMRecommendedForYouNumHome setting.
     * For example, a setting of 10 with 6 songs shows 6 tiles, and a setting of 4 with 6 songs
     * shows the first 4.
     */
    private void displayContent() {
        contentLayout.removeAllViews();

        int displaySize = Integer.valueOf(ApplicationRealtimeConfig.TMRecommendedForYouNumHome);
        Logger.d(TAG, "Widget displaySize : " + displaySize);
        if (displaySize > musicContents.size())
            displaySize = musicContents.size();

        for (int sliding = 0; sliding < displaySize; sliding++) {
            try {
                MusicContent musicContent = musicContents.get(sliding);
                Logger.d(TAG, "music name : " + musicContent.getMusicName());
                final View view = getView(musicContent);
                // The index is stored as a String and parsed back in onClick to find the song. It
                // matches a musicContents position only while that list is unchanged since this
                // render.
                view.setTag("" + sliding);
                view.setPadding(10, 10, 10, 10);
                contentLayout.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int position = Integer.valueOf((String) v.getTag());
                        playRecommendSong(position);
                        // The analytics label is "song,<name>,<schemaId>" for the clicked
                        // position. The schema id is the one stamped on the song in onFetch.
                        GATool.getInstance().trackEvent("Shelf Interaction - " +
                                        getColumnInfo().getColumnName(),
                                "Click",
                                "song" + "," + musicContents.get(position).getMusicName()
                                        + "," + musicContents.get(position).getSchemaId());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // After any failure the loop stops. Tiles already added stay, and the remaining
                // songs are not shown.
                break;
            }
        }
    }

    /**
     * With premium on, a locked song asks the host activity to show its lock prompt instead of
     * playing; this cast requires mContext to be a MusicBaseActivity. With premium off, every
     * click goes to startPlay. An empty list returns without doing anything.
     */
    private void playRecommendSong(int clickPosition) {
        if (musicContents == null || musicContents.size() <= 0) {
            return;
        }

        if (PremiumContentLogic.getInstance().premiumIsOn()) {
            boolean isSongLocked = PremiumContentLogic.getInstance()
                    .isLocked(musicContents.get(clickPosition));
            if (!isSongLocked) {
                startPlay(clickPosition);
            } else {
                ((MusicBaseActivity) mContext).onContentLock();
            }
        } else {
            startPlay(clickPosition);
        }
    }

    /**
     * The playlist holds only unlocked songs, so the clicked index is remapped into it. Example:
     * the row holds [A, B (locked), C] and C is clicked at 2; the playable list is [A, C], C is
     * found at 1, and playback starts at position 1. If the clicked song is not in the playable
     * list, the original index is used unchanged.
     */
    private void startPlay(int clickedPosition) {
        mPlayListName = "recommend";
        int playPosition = clickedPosition;

        MusicContent clickedMusic = musicContents.get(clickedPosition);
        ArrayList<MusicContent> playableMusics = getPlayableMusic();
        for (int index = 0; index < playableMusics.size(); index++) {
            MusicContent playableMusic = playableMusics.get(index);
            if (clickedMusic.equals(playableMusic)) {
                playPosition = index;
                break;
            }
        }

        MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(mPlayListName, playableMusics, playPosition);
        mPlayerLogic.playMusic(musicPlayList);
    }

    /**
     * Returns a new list of the unlocked songs in row order. The local variable shadows the field,
     * which is why the loop reads this.musicContents.
     */
    private ArrayList<MusicContent> getPlayableMusic() {
        ArrayList<MusicContent> musicContents = new ArrayList<>();

        for (MusicContent musicContent : this.musicContents) {
            boolean isSongLocked = PremiumContentLogic.getInstance().isLocked(musicContent);
            if (!isSongLocked) {
                musicContents.add(musicContent);
            }
        }

        return musicContents;
    }

    /**
     * Opens the full recommendation list in ListDetailActivity, passing the recommend list type
     * and the column name as the list name.
     */
    @Override
    protected void onClickMore(View v) {
        Intent in = new Intent(mContext, ListDetailActivity.class);
        in.putExtra("key_list_type", IMusicLogic.ListType.recommend.value());
        in.putExtra("key_list_name", getColumnInfo().getColumnName());
        mContext.startActivity(in);
    }

    /**
     * Receives the fetched songs. On success with at least one song, it replaces musicContents,
     * stamps each song with RecommendationLogic's current schema id, redraws the row and caches
     * the list. A successful but null or empty result leaves the row unchanged, and a failure only
     * shows a toast.
     */
    private class RecommendDataFetchCallbak extends HostedDataFetchingCallback {
        public RecommendDataFetchCallbak(CallbackHoster hoster) {
            super(hoster);
        }

        public <E> void onFetch(CommonOutput output, List<E> result) {
            if (output.success) {
                if (result != null && !result.isEmpty()) {
                    musicContents.clear();
                    Logger.d(TAG, "onDataFetcher onFetch : " + result.size());
                    String schemaId = RecommendationLogic.getInstance(mContext).getSchemaId();
                    musicContents.addAll((ArrayList<MusicContent>) result);
                    for (MusicContent musicContent : musicContents) {
                        musicContent.setSchemaId(schemaId);
                    }

                    contentLayout.removeAllViews();
                    displayContent();
                    // The cache is written after display, so the next widget constructed takes the
                    // cached branch.
                    RecommendationLogic.getInstance(mContext).setMusicContents(musicContents);
                }
            } else {
                ToastUtil.showToast(output);
            }
        }
    }
}
