/*
 * Lists the user's reward history. initViewAndEventListeners binds the adapter to the data list
 * once, and each getData call replaces that list's contents in place and notifies the adapter.
 * initData builds the client and loads the first page. onResume reloads only once initData has
 * created the client.
 */
package com.music.base.ui.app.reward;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.reward.adapter.RewardHistoryAdapter;
import com.music.base.ui.app.reward.api.RewardApi;
import com.music.base.ui.app.reward.data.Reward;
import com.drabevex.truemusic.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RewardHistoryListActivity extends MusicBaseActivity {
    private static final String TAG = "RewardHistoryListActivity";
    private RecyclerView recyclerView;
    private RewardHistoryAdapter mAdapter;
    /**
     * This is the list the adapter is bound to, so it is cleared and refilled rather than
     * reassigned.
     */
    private ArrayList<Reward.Post> data = new ArrayList<>();
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);
    private RewardApi api;
    private Retrofit retrofit;
    String lang;
    String tuid;
    String tmsid;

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
        refreshTitleRightIconResId(0);

        recyclerView = (RecyclerView) subView.findViewById(R.id.reward_list);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new RewardHistoryAdapter(this);
        // The adapter starts empty; getData fills the same list later.
        mAdapter.setItems(data);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // The language code is passed by RewardActivity and sent with the history request.
        lang = getIntent().getStringExtra("lang");

        tuid = mAccountLogic.getTrueId();
        tmsid = ShareData.getInstance().getString("key_sid", true, false);

        // Both callback paths hide this loading view.
        showLoadingView();

        retrofit = new Retrofit.Builder()
                .baseUrl("https://cms.melody.example/melodycms/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(RewardApi.class);
        getData();
    }

    private void getData() {
        Call<Reward> call = api.getRewardHistory(lang, tuid, tmsid);

        call.enqueue(new Callback<Reward>() {
            @Override
            public void onResponse(Call<Reward> call, Response<Reward> response) {
                // A missing body, such as from an error status, keeps the previous list and logs
                // the HTTP code.
                if (response.body() == null) {
                    Logger.d(TAG, "reward history request failed : " + response.code());
                    hideLoadingView();
                    return;
                }
                Logger.d(TAG, "post : " + response.body().getPosts().size());

                // Clearing before adding makes each reload replace the list instead of appending
                // duplicate entries.
                data.clear();
                data.addAll(response.body().getPosts());
                mAdapter.notifyDataSetChanged();
                hideLoadingView();
            }

            @Override
            public void onFailure(Call<Reward> call, Throwable t) {
                // A network failure keeps whatever list was already shown.
                Logger.d(TAG, "reward history request failed : " + t.getMessage());
                hideLoadingView();
            }
        });
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_gift_history_title;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // initData has already set up the client; reload the history on return
        if (retrofit != null)
            getData();
    }

}
