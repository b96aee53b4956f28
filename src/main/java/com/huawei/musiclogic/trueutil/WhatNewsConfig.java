/*
 * callWhatNews fetches the item list with Retrofit and Gson, keeps only the first entry, and then
 * runs showWhatNews. showWhatNews compares the item against the last shown date and id in
 * ShareData and calls either onShowWhatNews or onNoWhatNews on the registered listener. A network
 * failure or an empty list goes straight to onNoWhatNews. Nothing is recorded as shown until the
 * caller invokes saveShowWhatNews, so the same item keeps qualifying until then. showWhatNews and
 * saveShowWhatNews read the fetched item, so they are meant to run after a successful fetch.
 */
package com.huawei.musiclogic.trueutil;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.WhatNewsInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Loads the what's-news item from the remote service and decides whether to show it.
 * An "everyday" item is shown again on each new day, any other item only once per id.
 */
public class WhatNewsConfig {
    private Context c;
    /**
     * Holds only the first entry of the last successful response. It stays null until such a
     * response arrives.
     */
    private WhatNewsInfo.DataBean whatNewsInfo;
    /**
     * The listener is optional. When it is null, every notification is skipped.
     */
    OnWhatNewsListener listener;
    String TAG = "WhatNews";

    public WhatNewsConfig(Context c) {
        this.c = c;
    }

    public void WhatNewsConfig() {

    }

    public void showWhatNews() {
        Logger.d(TAG, " ShowWhatNews");
        if (isNeedToShowWhatNews()) {
            if (listener != null) listener.onShowWhatNews();
        } else {
            if (listener != null) listener.onNoWhatNews();
        }
    }

    public void callWhatNews() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://content.news.example/app/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HttpConstant.TrueExtraActionNames api = retrofit.create(HttpConstant.TrueExtraActionNames.class);
        Call<WhatNewsInfo> call = api.loadWhatNews();
        call.enqueue(new Callback<WhatNewsInfo>() {
            @Override
            public void onResponse(Call<WhatNewsInfo> call, Response<WhatNewsInfo> response) {
                WhatNewsInfo whatNewsResponse = response.body();
                // A non-null body whose data list is empty counts as having no news.
                if (whatNewsResponse != null && whatNewsResponse.getData().size() > 0) {
                    whatNewsInfo = whatNewsResponse.getData().get(0);
                    showWhatNews();
                } else {
                    if (listener != null) listener.onNoWhatNews();
                }

            }

            @Override
            public void onFailure(Call<WhatNewsInfo> call, Throwable t) {
                if (listener != null) listener.onNoWhatNews();
            }
        });
    }


    public boolean isNullWhatNews() {
        return whatNewsInfo == null;
    }


    public WhatNewsInfo.DataBean getWhatNewsInfo() {
        return whatNewsInfo;
    }


    private boolean isNeedToShowWhatNews() {
        boolean isNeedToShow = false;
        String lastDateShow = ShareData.getInstance().getString("key_whatnews_last_time_show", true, false);
        String lastIdShow = ShareData.getInstance().getString("key_whatnews_last_id_show", true, false);
        Logger.d(TAG, "lastDate : " + lastDateShow + " " + lastIdShow + "  currentDay : " + getCurrentDay());

        // No stored date means nothing was ever saved, so the item is shown regardless of its
        // frequency.
        if (lastDateShow != null) {
            // For frequency "everyday" only the date matters: an item saved today stays hidden
            // until the date string changes. For any other frequency only the id matters. For
            // example, an item with the same id shown yesterday stays hidden, while a new id is
            // shown today.
            if ((!lastDateShow.equals(getCurrentDay())) || (!lastIdShow.equals(whatNewsInfo.getId()))) { //New ID or New Date
                if (whatNewsInfo.getFrequency().equals("everyday")) {
                    if(!lastDateShow.equals(getCurrentDay()))
                        isNeedToShow = true;
                } else {
                    if(!lastIdShow.equals(whatNewsInfo.getId()))
                        isNeedToShow = true;
                }
            }
        } else {
            isNeedToShow = true;
        }

        return isNeedToShow;
    }

    /**
     * Records today's date and the current item's id. The caller runs this after the item has
     * actually been shown, which stops it from qualifying again under the rules above.
     */
    public void saveShowWhatNews() {
        ShareData.getInstance().saveString("key_whatnews_last_time_show", getCurrentDay());
        ShareData.getInstance().saveString("key_whatnews_last_id_show", whatNewsInfo.getId());
    }

    private String getCurrentDay() {
        Date date = Calendar.getInstance().getTime();
        // The date is formatted as dd/MM/yyyy in the device's default time zone, so a new day
        // means any change in this string, not 24 hours passing.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String strDate = sdf.format(date);
        return strDate;
    }

    public void setOnWhatNewsListener(OnWhatNewsListener listener){
        this.listener = listener;
    }


    public interface OnWhatNewsListener {
        void onNoWhatNews();
        void onShowWhatNews();
    }

}
