/*
 * Shows one reward, chosen by the "id" extra, and lets the user redeem or share it. initData reads
 * the language and id, builds the client, and calls getData. getData stores the returned post, and
 * displayContent fills the views from it. A redeem tap is accepted only while the post's redeem
 * flag code is 0. It sends a redeem request, shows the result in a dialog, then calls getData
 * again so the button reflects the new state. The latest detail request is kept in detailCall so
 * onDestroy can cancel it.
 */
package com.music.base.ui.app.reward;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.reward.api.RewardApi;
import com.music.base.ui.app.reward.data.Redeem;
import com.music.base.ui.app.reward.data.Reward;
import com.music.base.ui.app.reward.data.RewardDetail;
import com.music.base.ui.app.share.FacebookShareActivity;
import com.music.base.widget.as.TextView;
import com.music.base.widget.dialog.RewardRedeemDialog;
import com.drabevex.truemusic.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RewardDetailActivity extends MusicBaseActivity {
    private static final String TAG = "RewardDetailActivity";
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);
    LinearLayout container;
    TextView title;
    TextView pointValue;
    TextView timeValue;
    TextView description;
    TextView shareBtn;
    TextView redeemBtn;
    TextView condition;
    ImageView image;
    String lang;
    String id;
    RewardApi api;
    Retrofit retrofit;
    /**
     * Shared by displayContent, onRedeemClick, onShareClick and showResult, and replaced on every
     * successful getData.
     */
    RewardDetail.Post post;
    /**
     * Only the most recent detail request is held, since each getData call overwrites it;
     * onDestroy cancels that one.
     */
    Call<RewardDetail> detailCall;
    String tuid;
    String tmsid;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reward_detail;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        image = (ImageView) subView.findViewById(R.id.reward_img_detail);
        title = (TextView) subView.findViewById(R.id.reward_detail_title);
        pointValue = (TextView) subView.findViewById(R.id.reward_detail_point_value);
        timeValue = (TextView) subView.findViewById(R.id.reward_detail_period_value);
        shareBtn = (TextView) subView.findViewById(R.id.reward_detail_share_btn);
        description = (TextView) subView.findViewById(R.id.reward_detail_description);
        condition = (TextView) subView.findViewById(R.id.reward_detail_condition);
        redeemBtn = (TextView) subView.findViewById(R.id.reward_detail_redeem);
        container = (LinearLayout) subView.findViewById(R.id.reward_detail_container);

        TextView pointLabel = (TextView) subView.findViewById(R.id.reward_detail_point_label);
        pointLabel.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_gift_detail_point)) + " ");

        TextView timeLabel = (TextView) subView.findViewById(R.id.reward_detail_period_label);
        timeLabel.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_gift_detail_period)) + " ");

        shareBtn.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_gift_detail_share)));

        refreshTitleRightIconResId(0);
    }

    @Override
    protected void initData() {
        Intent in = getIntent();
        // Language code and reward id come from the caller and are reused unchanged for both the
        // detail and redeem requests.
        lang = in.getStringExtra("lang");

        tuid = mAccountLogic.getTrueId();
        tmsid = ShareData.getInstance().getString("key_sid", true, false);

        id = in.getStringExtra("id");
        Logger.d(TAG, "redeem lang : " + lang + " tuid : " + tuid + " id : " + id);

        showLoadingView();

        // One client and api are kept in fields so that getData can be called again after a
        // redeem.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://cms.melody.example/melodycms/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(RewardApi.class);
        getData();

    }

    private void getData() {
        Call<RewardDetail> call = api.getRewardDetail(lang, tuid, tmsid, id);
        detailCall = call;

        call.enqueue(new Callback<RewardDetail>() {
            @Override
            public void onResponse(Call<RewardDetail> call, Response<RewardDetail> response) {
                // The loading view is hidden before the body check, so an empty response leaves
                // the screen without content and without a spinner.
                hideLoadingView();
                // post stays null until this succeeds. onShareClick and onRedeemClick check it.
                if (response.body() == null) {
                    return;
                }
                post = response.body().getPost();
                displayContent();
            }

            @Override
            public void onFailure(Call<RewardDetail> call, Throwable t) {
                // A cancelled call fails here after onDestroy, so the view is not touched in that
                // case.
                if (!call.isCanceled()) {
                    hideLoadingView();
                }
            }
        });
    }

    private void displayContent() {
        Glide.with(this).load(post.getImageDetailPage()).into(image);

        title.setText(post.getTitle());
        // The empty-string prefix turns the point value into text.
        pointValue.setText("" + post.getPoint());
        // The end time goes on a second line after the dash.
        timeValue.setText(post.getBeginTimeFormatted() + " - \n" + post.getEndTimeFormatted());

        // Description and conditions are set only when non-empty; otherwise the layout's own text
        // remains.
        if (!StringUtil.isNullOrEmpty(post.getDescription()))
            description.setText(post.getDescription());
        if (!StringUtil.isNullOrEmpty(post.getTermsConditions()))
            condition.setText(post.getTermsConditions());

        // A non-zero flag code shows the server's redeem message in the highlight colour instead
        // of the redeem label, and onRedeemClick ignores taps in that state.
        if (post.getFlagRedeem().getCode().intValue() != 0) {
            redeemBtn.setTextColor(getResources().getColor(R.color.reward_dialog_text_highlight));
            redeemBtn.setText(post.getMessageRedeem());
        } else {
            redeemBtn.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_gift_detail_redeem)));
        }
    }

    @Override
    protected void onDestroy() {
        if (detailCall != null) {
            detailCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_gift_catalog_title;
    }

    public void onRedeemClick(View v) {
        // Ignores taps before the detail has loaded and whenever the flag code is non-zero.
        if (post != null && post.getFlagRedeem().getCode().intValue() == 0) {
            showLoadingView();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://cms.melody.example/melodycms/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RewardApi api = retrofit.create(RewardApi.class);
            Logger.d(TAG, "redeem lang : " + lang + " tuid : " + tuid + " id : " + id);
            Call<Redeem> call = api.getRedeem(lang, tuid, tmsid, id);
            call.enqueue(new Callback<Redeem>() {
                @Override
                public void onResponse(Call<Redeem> call, Response<Redeem> response) {
                    // The redeem call is not kept for cancellation, so this check stops a late
                    // response from touching a closed screen.
                    if (isDestroyed()) {
                        return;
                    }
                    hideLoadingView();
                    Logger.d(TAG, "redeem response received");
                    if (response.body() != null) {
                        showResult(response.body().getFlagRedeem());
                    }
                    // Reloads the detail whether or not the body was present, so the flag and
                    // button text come from the server afterwards.
                    getData();
                }

                @Override
                public void onFailure(Call<Redeem> call, Throwable t) {
                    hideLoadingView();
                }
            });
        }
    }

    /**
     * Opens the share screen with the post's description, title, image and share URL; taps before
     * the detail has loaded are ignored.
     */
    public void onShareClick(View v) {
        if (post == null) {
            return;
        }
        Intent intent = new Intent(this, FacebookShareActivity.class);
        intent.putExtra("param_share_desc", post.getDescription());
        intent.putExtra("param_share_name", post.getTitle());
        intent.putExtra("param_share_picture", post.getImageDetailPage());
        intent.putExtra("param_share_url", post.getShareUrl());
        intent.putExtra("share_type", "");
        intent.putExtra("share_target", post.getTitle());
        startActivity(intent);
    }

    private void showResult(Reward.FlagRedeem flagRedeem) {
        // The dialog receives the redeem result flag and the post's share URL.
        RewardRedeemDialog dialog = new RewardRedeemDialog(RewardDetailActivity.this, R.style.dialog_alert_style, null, flagRedeem, post.getShareUrl());
        dialog.show();
    }
}
