/*
 * Shows a single horoscope banner whose image URL is fetched over HTTP and which plays the
 * column's first content item when tapped. The fetch starts in the constructor and may finish
 * before or after initView creates the ImageView, so the cover is loaded from whichever side runs
 * second. If initContent runs first, the response callback loads the image once the URL arrives.
 * If the response arrives first, initContent loads it from coverUrl. A failed or empty response
 * leaves the banner blank, but tapping it still plays.
 */
package com.music.base.ui.music.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.HoroscopeImageInfo;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeHoroscopeWidget extends HomeBaseWidget {

    private static final String TAG = "HomeHoroscopeWidget";
    private ImageView imageView;
    /**
     * Set only by the network response; it stays null until a non-empty body arrives.
     */
    private String coverUrl;//星座封面


    public HomeHoroscopeWidget(Context context, ColumnInfoEx columnInfoEx, CallbackHoster hoster, final int elementNo) {
        super(context, columnInfoEx, hoster, elementNo);
        getHoroscopeCover();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_home_horoscope_layout;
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

    @Override
    protected void setPlayListName(String playListName) {

    }

    private void initTitle(View view) {
        TextView titleTV = view.findViewById(R.id.text_title);
        //设置歌单列表播放
        ColumnInfo columnInfo = getColumnInfo();
        // Builds a list name of the form "columnName_columnID", for example "Horoscope_42".
        String playListName = columnInfo.getColumnName() + "_" + columnInfo.getColumnID();
        setPlayListName(playListName);
        titleTV.setText(columnInfo.getColumnName());
    }

    private void initContent(View view) {
        imageView =view.findViewById(R.id.widget_home_horoscope_big);

        // Covers the case where the response arrived before the view was built; otherwise the
        // callback loads the image.
        if (coverUrl != null) {
            Glide.with(mContext)
                    .load(coverUrl)
                    .into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playHoroscope();
            }
        });

        //不显示More
        setMoreVisible(View.GONE);

    }

    /**
     * 播放星座
     */
    private void playHoroscope() {
        // Reads the column content at tap time rather than caching it, so the first item current
        // at the tap is what plays.
        List<ContentSimpleInfo> contentLst = getColumnSimpleInfo();
        if (contentLst == null || contentLst.isEmpty()) {
            Logger.w(TAG, "initContent, contentLst is null or empty");
            return;
        }

        ContentSimpleInfo contentSimpleInfo = contentLst.get(0);
        // A song item is played as a single track; any other content type is opened as a music
        // list.
        if (contentSimpleInfo.getContentType() == HomeContant.ContentType.song.value()) {
            clickSongItem(contentSimpleInfo);
        }else {
            clickListInfoItem(contentSimpleInfo, IMusicLogic.ListType.musiclist, false);
        }

    }

    //网络读取星座封面
    private void getHoroscopeCover() {
        // The GSON converter maps the JSON body onto HoroscopeImageInfo.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.media-service.example/mcservice/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        HttpConstant.TrueExtraActionNames api = retrofit.create(HttpConstant.TrueExtraActionNames.class);
        Call<HoroscopeImageInfo> call = api.loadHoroscopeCover();

        call.enqueue(new Callback<HoroscopeImageInfo>() {
            @Override
            public void onResponse(Call<HoroscopeImageInfo> call, Response<HoroscopeImageInfo> response) {
                //数据回调，执行的操作，比如刷新UI
                HoroscopeImageInfo cover = response.body();
                // An empty body leaves coverUrl null, so the banner keeps no image.
                if (cover == null) {
                    return;
                }
                coverUrl = cover.getImg();

                // A null imageView means initView has not run yet; initContent will then load the
                // stored URL.
                if (imageView != null) {
                    Glide.with(mContext)
                            .load(coverUrl)
                            .into(imageView);
                }
            }

            // Failures are ignored, so the banner stays without a cover and nothing retries.
            @Override
            public void onFailure(Call<HoroscopeImageInfo> call, Throwable t) {
            }
        });

    }


}
