/*
 * Fetches a per-user list of recommended track ids and keeps it in a process-wide singleton. The
 * first getInstance call stores the Context and starts a request with the account's id. Retrofit
 * runs that request asynchronously, and its callback replaces musicIds and schemaId when the
 * answer arrives. Callers then read the ids, the schema id and isFallBack(), and they store and
 * read a display list through setMusicContents and getMusicContents.
 */
package com.huawei.musiclogic.service.music;

import android.content.Context;
import android.provider.Settings;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.trueutil.SubscriptionConfig;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.RecommendInfo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RecommendationLogic {

    Context mContext;
    String TAG = "Recommendation";
    private static RecommendationLogic instance = null;

    /**
     * Resolved from LogicCenter when the object is constructed, so both logics must already be
     * registered there and must have these exact types, or the casts throw.
     */
    private MusicLogic mLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    public AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);


    ArrayList<MusicContent> musicContents = new ArrayList<MusicContent>();

    ArrayList<String> musicIds = new ArrayList<String>();

    /**
     * Starts as "fallback" and is reset to it at the start of each fetch, so isFallBack() reports
     * true until a response supplies another id.
     */
    String schemaId="fallback";


    /**
     * Only the first call builds the instance and fetches; later calls return it unchanged and
     * ignore their context argument.
     */
    public static RecommendationLogic getInstance(Context context) {
        if (instance == null) {
            instance = new RecommendationLogic();
            // mContext must be set before the fetch, because getRecommendedSongs(String) reads the
            // content resolver from it.
            instance.mContext = context;
            instance.getRecommendedSongs();
        }

        return instance;
    }


    public RecommendationLogic() {
    }

    public void getRecommendedSongs() {

        String trueId=mAccountLogic.getTrueId();

        getRecommendedSongs(trueId);

    }

    public void getRecommendedSongs(String trueId){

        // With no account id, the method returns before any reset, so schemaId, musicContents and
        // musicIds keep their previous values.
        if (StringUtil.isNullOrEmpty(trueId)) {
            return;
        }
        schemaId="fallback";
        // schemaId and musicContents are reset now, but musicIds is only cleared once a response
        // body has been read.
        musicContents.clear();

        String deviceId = Settings.Secure.getString(mContext.getContentResolver(),"android_id");


        // A new Retrofit instance is built on every fetch, using the HTTP client from
        // SubscriptionConfig and Gson to turn the JSON reply into RecommendInfo.
        Retrofit retrofit = new Retrofit.Builder()
        .baseUrl("https://recommend-api.example/")
        .client(SubscriptionConfig.gethttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build();

        HttpConstant.TrueExtraActionNames api = retrofit.create(HttpConstant.TrueExtraActionNames.class);
        // The third argument is the configured number of songs, sent as a string.
        Call<RecommendInfo> call = api.getRecommendSongs(trueId,deviceId,
        String.valueOf(ApplicationRealtimeConfig.TMRecommendedForYouNumSeemore));

        Logger.d(TAG,"logic deviceId : " +deviceId+" trueId : "+trueId);

        call.enqueue(new Callback<RecommendInfo>() {
            @Override
            public void onResponse(Call<RecommendInfo> call, Response<RecommendInfo> response) {
                try{
                    RecommendInfo recommendInfo=response.body();
                    // A null body throws here and is caught below before musicIds is cleared, so
                    // the previous ids survive.
                    String answerSchemaId=recommendInfo.getSchemaId();
                    // A missing schema id maps back to "fallback", which keeps isFallBack() true.
                    schemaId=answerSchemaId==null?"fallback":answerSchemaId;
                    musicIds.clear();
                    // Ids are appended in the order the service lists its items.
                    for(RecommendInfo.RecommendBean recommendBean:recommendInfo.getItems()){
                        musicIds.add(recommendBean.getItemId1());
                    }

                    Logger.d(TAG,"logic load recommend : " + schemaId +" " + musicIds);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<RecommendInfo> call, Throwable t) {

            }
        });
    }




    /**
     * Returns the live list, which a later response clears and refills in place.
     */
    public ArrayList<String> getMusicIds() {
        return musicIds;
    }



    //返回展示用的列表
    public ArrayList<MusicContent> getMusicContents() {
        return musicContents;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setMusicContents(ArrayList<MusicContent> musicContentLst) {
        musicContents=musicContentLst;
    }

    public boolean isFallBack(){
        // Lowercases and stores the id, so getSchemaId() returns the lowercased form after this
        // call. The match is a substring test, so "Fallback_v2" counts as fallback.
        schemaId=schemaId.toLowerCase();
        if(schemaId.contains("fallback")){
            return true;
        }

        return false;
    }

    public String getSchemaId() {
        return schemaId;
    }


}
