/*
 * Shows the reward catalog as a vertical list and opens the detail screen for a tapped reward. The
 * adapter is given the activity's own data list, so the network callback changes what is shown by
 * clearing and refilling that list and then notifying the adapter, never by handing over a new
 * list. initData reads the language from the launching intent, the account id and a stored session
 * value, then enqueues one asynchronous request whose posts replace the list. The language read
 * there is also passed on to the detail screen on each tap.
 */
package com.music.base.ui.app.reward;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.reward.adapter.RewardItemAdapter;
import com.music.base.ui.app.reward.api.RewardApi;
import com.music.base.ui.app.reward.data.Reward;
import com.music.base.ui.app.reward.listener.ItemClickListener;
import com.music.base.util.ToastUtil;
import com.drabevex.truemusic.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RewardListActivity extends MusicBaseActivity {
    private static final String TAG = "RewardListActivity";
    /**
     * Shared with mAdapter by reference; replace its contents, not the list itself, or the adapter
     * keeps showing the old one.
     */
    private ArrayList<Reward.Post> data = new ArrayList<>();
    private RewardItemAdapter mAdapter;
    /**
     * Set in initData from the "lang" intent extra and forwarded to the detail screen; it is null
     * if the launching intent did not supply it.
     */
    String lang;
    String tuid;
    String tmsid;
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private RecyclerView recyclerView;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reward_list;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        recyclerView = (RecyclerView) subView.findViewById(R.id.reward_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new RewardItemAdapter(RewardListActivity.this);
        // Passing this same list object lets onResponse refresh the screen with clear and addAll
        // followed by notifyDataSetChanged.
        mAdapter.setItems(data);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(Object data, View v) {
                // The id is turned into a String by concatenation, so an id of 42 becomes "42",
                // and is sent as the "id" extra.
                String id = "" + ((Reward.Post) data).getId();
                Intent in = new Intent(RewardListActivity.this, RewardDetailActivity.class);
                in.putExtra("lang", lang);
                in.putExtra("id", id);
                Logger.d(TAG, "rewardList click id : " + ((Reward.Post) data).getId());
                startActivity(in);
            }
        });

        refreshTitleRightIconResId(0);
    }

    @Override
    protected void initData() {
        lang = getIntent().getStringExtra("lang");
        tuid = mAccountLogic.getTrueId();
        tmsid = ShareData.getInstance().getString("key_sid", true, false);
        Logger.d(TAG, "rewardlist init : " + lang + " tuid : " + tuid);
        // The loading view stays up until one of the callbacks below hides it.
        showLoadingView();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://cms.rewards.example/cms/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RewardApi api = retrofit.create(RewardApi.class);
        Call<Reward> call = api.getReward(lang, tuid, tmsid);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, which is why they touch views and the adapter directly.
        call.enqueue(new retrofit2.Callback<Reward>() {
            @Override
            public void onResponse(Call<Reward> call, Response<Reward> response) {
                // Without a body or post list the loading view is hidden and the list kept; otherwise
                // it is hidden only after the list is swapped and the adapter notified.
                if (response.body() == null || response.body().getPosts() == null) {
                    hideLoadingView();
                    return;
                }
                Logger.d(TAG, "post : " + response.body().getPosts().size());
                // Clearing first makes the response replace, rather than append to, any posts
                // already shown.
                data.clear();
                data.addAll(response.body().getPosts());
                mAdapter.notifyDataSetChanged();
                hideLoadingView();
            }

            // On failure the loading view is hidden and the user is told the list could not load.
            @Override
            public void onFailure(Call<Reward> call, Throwable t) {
                Logger.d(TAG, "reward list request failed : " + t);
                hideLoadingView();
                ToastUtil.showToast(ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagefield_no_network)));
            }
        });
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_gift_catalog_title;
    }
}
