/*
 * Builds a home-screen row whose cards come from a web request made with Retrofit and Gson, not
 * from the column's own content list. The constructor starts the request at once, and `filterName`
 * picks which of two list endpoints is called. When the response arrives, the body replaces
 * `items` and `displayContent` inflates one card per entry into `contentLayout`. That layout is
 * looked up and cleared in `initContent`, so `initView` must have run before the response arrives.
 * Clicking a card passes the entry's ID and title to `clickMusicBuzz`.
 */
package com.music.base.ui.music.home.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.MusicBuzz;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeSlideLabelWidget extends HomeBaseWidget {

    private static final String TAG = "HomeSlidingWidget";
    LinearLayout contentLayout;
    /**
     * Replaced wholesale by the response body, then read in order by `displayContent`.
     */
    List<MusicBuzz> items = new ArrayList<>();

    /**
     * The request starts right after base construction and does not wait for `initView`.
     */
    public HomeSlideLabelWidget(Context context, ColumnInfoEx columnInfoEx,
                                CallbackHoster callback, int moduleNo, String filterName) {
        super(context, columnInfoEx, callback, moduleNo);

        getMusicBuzz(filterName);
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

        // The name is the column name, an underscore, then the column ID; for example, column
        // "Hits" with ID 12 gives "Hits_12".
        String playListName = columnInfo.getColumnName() + "_" + columnInfo.getColumnID();
        setPlayListName(playListName);

        titleTV.setText(columnInfo.getColumnName());
    }

    private void initContent(View view) {
        HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.home_sliding_scrollView);
        contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
        // Clearing first means the only children are the cards appended later by `displayContent`.
        contentLayout.removeAllViews();

        // This row never shows the more control.
        setMoreVisible(View.GONE);
    }

    /**
     * Only the exact, case-sensitive string "music" selects `loadMusicBuzzList`; every other value
     * selects the K-pop list. A null `filterName` throws at the `equals` call.
     */
    void getMusicBuzz(final String filterName) {

        //Defining retrofit api service
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://musicbuzz.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HttpConstant.TrueExtraActionNames api = retrofit.create(HttpConstant.TrueExtraActionNames.class);

        Call<List<MusicBuzz>> call = null;
        if (filterName.equals("music")) {
            call = api.loadMusicBuzzList();
        } else {
            call = api.loadMusicBuzzKpopList();
        }

        // The call runs asynchronously; on Android, Retrofit delivers these callbacks on the main
        // thread, so `displayContent` may touch views.
        call.enqueue(new Callback<List<MusicBuzz>>() {

            @Override
            public void onResponse(Call<List<MusicBuzz>> call, Response<List<MusicBuzz>> response) {

                //Storing the data in our list
                items = response.body();

                // Runs only after `items` has been swapped for the new list.
                displayContent();
            }

            // A failed request adds no cards, so the row keeps only its title.
            @Override
            public void onFailure(Call<List<MusicBuzz>> call, Throwable t) {
            }
        });
    }

    /**
     * Appends cards in list order; if any step throws, the loop stops and the cards already added
     * stay.
     */
    public void displayContent() {
        try {
            for (int i = 0; i < items.size(); i++) {
                final MusicBuzz musicBuzz = items.get(i);
                View itemView = getView(items.get(i));
                // The ID rides on the view's tag so the click handler can read it back from
                // whichever view was clicked.
                itemView.setTag(Integer.valueOf(musicBuzz.getID()));
                final String title = musicBuzz.getTitle();

                itemView.setPadding(10, 10, 10, 10);
                contentLayout.addView(itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unboxes the `Integer` stored as the tag in the loop above.
                        int id = (Integer)v.getTag();

                        clickMusicBuzz(id, title);
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Inflating with a null parent means the item root's layout params are not applied.
     */
    public View getView(MusicBuzz musicBuzz) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getViewLayoutResId(), null);

        ImageView icon = (ImageView) view.findViewById(R.id.item_column_buzz_icon);
        TextView title = (TextView) view.findViewById(R.id.item_column_buzz_desc);

        // The image is loaded only for a non-empty source, and both disk and memory caching are
        // turned off, so each inflate fetches it again.
        if (!StringUtil.isNullOrEmpty(musicBuzz.getFeaturedImage().getSource()))
            Glide.with(mContext).load(musicBuzz.getFeaturedImage().getSource())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(icon);
        // The title is parsed as HTML, so entities and simple tags in it render as styled text.
        Spanned htmlAsSpanned = Html.fromHtml(musicBuzz.getTitle());
        title.setText(htmlAsSpanned);

        return view;
    }

    @Override
    public void refreshPlayState() {
        HomeContant.ColumnType columnType = getColumnType();

        // A null column type, or any type other than song or radio, leaves the row as it is.
        if (columnType != null) {
            if (columnType == HomeContant.ColumnType.song || columnType == HomeContant.ColumnType.radio) {
                refreshView();
            }
        }
    }

    private int getViewLayoutResId() {
        return R.layout.view_home_column_item_buzz_layout;
    }

    @Override
    protected void setPlayListName(String playListName) {
    }
}
