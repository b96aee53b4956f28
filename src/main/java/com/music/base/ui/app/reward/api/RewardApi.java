/*
 * Declares the Retrofit GET endpoints for the reward feature. Each path is only a query string, so
 * every request goes to ROOT_URL with a json selector plus the lang, tuid and tmsid query values.
 * The response body is parsed into the named data class. Callers must execute or enqueue the
 * returned Call themselves.
 */
package com.music.base.ui.app.reward.api;

import com.music.base.ui.app.reward.data.Redeem;
import com.music.base.ui.app.reward.data.Reward;
import com.music.base.ui.app.reward.data.RewardConfig;
import com.music.base.ui.app.reward.data.RewardDetail;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RewardApi {

    /**
     * If used as a Retrofit base URL, it must keep its trailing slash, because Retrofit rejects
     * base URLs that lack one.
     */
    String ROOT_URL = "https://cms.musicapp.example/musiccms/";

    @GET("?json=truemusicgift.get_config")
    Call<RewardConfig> getRewardConfig(@Query("lang") String lang, @Query("tuid") String tuid, @Query("tmsid") String tmsid);

    @GET("?json=truemusicgift.get_list_gift")
    Call<Reward> getReward(@Query("lang") String lang, @Query("tuid") String tuid, @Query("tmsid") String tmsid);

    /**
     * Adds the id parameter to select a single reward.
     */
    @GET("?json=truemusicgift/get_gift")
    Call<RewardDetail> getRewardDetail(@Query("lang") String lang, @Query("tuid") String tuid, @Query("tmsid") String tmsid, @Query("id") String rewardId);

    @GET("?json=truemusicgift/get_redeemed_history")
    Call<Reward> getRewardHistory(@Query("lang") String lang, @Query("tuid") String tuid, @Query("tmsid") String tmsid);

    /**
     * Adds gift_id, the gift being redeemed.
     */
    @GET("?json=truemusicgift/redeem_gift")
    Call<Redeem> getRedeem(@Query("lang") String lang, @Query("tuid") String tuid, @Query("tmsid") String tmsid, @Query("gift_id") String giftId);

}
