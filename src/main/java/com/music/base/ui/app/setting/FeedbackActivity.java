/*
 * Shows the user's feedback messages and replies in a list and lets them send new feedback from an
 * input bar at the bottom. initViewAndEventListeners sets up the adapter over the shared
 * feedbackInfos list, and queryFeedback asks the music logic for a DataFetcher whose results
 * MyHostedDataFetchingCallback copies into that list before refreshing the adapter. The input bar
 * is inflated in getBottomView, the only place feedbackEt and submitBtn are assigned, so the
 * submit and keyboard methods rely on it having run. A successful submit runs queryFeedback again,
 * so the list is refilled by a new fetch rather than appended to locally.
 */
package com.music.base.ui.app.setting;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.CommentInfo;
import com.huawei.musicsdk.request.bean.FeedbackInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.setting.adapter.FeedbackListAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.EditText;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends MusicBaseActivity
{
    private static final String TAG = "FeedbackActivity";

    /**
     * Logic objects are looked up in LogicCenter when the activity is constructed and cast to the
     * type each call site needs.
     */
    private ApplicationLogic mApplicationLogic = (ApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private IMusicLogic mMusicLogic = (IMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private View inputView;
    private EditText feedbackEt;
    private Button submitBtn;
    FeedbackListAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with mAdapter; onFetch replaces its contents in place so the adapter
     * keeps the same list reference.
     */
    ArrayList<FeedbackInfo> feedbackInfos = new ArrayList<FeedbackInfo>();
    private DataFetcher<CommentInfo> dataFetcher;

    @Override
    protected String getTAG()
    {
        return TAG;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_feedback_layout;
    }

    @Override
    protected int getTitleRightIconResId()
    {
        return 0;
    }

    @Override
    protected void initViewAndEventListeners(View subView)
    {
        // The adapter is handed the list before any data arrives; it starts empty and is filled by
        // onFetch.
        mAdapter = new FeedbackListAdapter(this, feedbackInfos);
        // The nickname comes from a chain of profile calls; any exception in it is swallowed and
        // the adapter is left without a nickname while the rest of setup continues.
        try
        {
            String nickName = mAccountLogic.getUserProfile().getMusicUserInfo().getNickName();
            // A null or empty nickname falls back to getTrueName.
            if (StringUtil.isNullOrEmpty(nickName))
            {
                nickName = mAccountLogic.getTrueName();
            }
            mAdapter.setNickName(nickName);
        }
        catch (Exception e)
        {
        }
        mAdapter.setReplyName(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_feedback_reply_title)));
        recyclerView = (RecyclerView) findViewById(R.id.feedback_itemsRecyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData()
    {
        queryFeedback();
    }

    private void queryFeedback()
    {
        // The callback receives a CommonOutput carrying a DataFetcher, which is kept in a field
        // and fetched with a new callback each time queryFeedback runs.
        mMusicLogic.queryFeedbackList(new CommonInput(TAG, new SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(OutputBase output, Object... info)
            {
                CommonOutput commonOutput = (CommonOutput) output;
                dataFetcher = (DataFetcher<CommentInfo>) commonOutput.dataFetcher;
                dataFetcher.fetch(new MyHostedDataFetchingCallback());
                // When the fetcher reports no items yet, the loading view is shown.
                if (dataFetcher.getTotalSize() <= 0)
                {
                    showLoadingView();
                }
            }
        }));
    }

    @Override
    protected String getTitleContentText()
    {
        return ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagetitle_feedback));
    }

    @Override
    protected String getGAEventPage()
    {
        return "Feedback";
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // setGAData runs on every resume, not only when the screen is first created.
        setGAData();
    }

    @Override
    protected View getBottomView()
    {
        // Inflated with a null parent, so the view carries no layout params from a container until
        // the caller adds it.
        inputView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_feedback_input_layout, null);
        feedbackEt = (EditText) inputView.findViewById(R.id.feedback_input);
        feedbackEt.setHint(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_feedback_inptut_hint)));
        // Tapping the field gives it focus and opens the keyboard explicitly.
        feedbackEt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showSoftInputFromWindow();
            }
        });

        submitBtn = (Button) inputView.findViewById(R.id.feedback_submit);
        submitBtn.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagebtn_submit)));
        // The listener tracks the tap for GA; the button id is also handled in onClick, which
        // calls doClickSubmit.
        submitBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                getResources().getString(R.string.gui_common_pagebtn_submit), null));
        return inputView;
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        switch (v.getId())
        {
            case R.id.feedback_submit:
                doClickSubmit();
                break;
        }
    }

    private void doClickSubmit()
    {
        // Input is trimmed first, so text made only of spaces counts as empty and shows the
        // empty-input toast instead of being sent.
        String feedbackStr = feedbackEt.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(feedbackStr))
        {
            ToastUtil.showToast(ConfigMgr.getInstance().getString(getString(R.string.msg_setting_message_feedback_inptut_empty)));
        }
        else
        {
            // The phone number goes along as the account. The button is disabled until the
            // callback runs, which blocks repeat submits during the request, and is re-enabled
            // whatever the outcome.
            String account = mAccountLogic.getPhoneNumber();
            submitBtn.setEnabled(false);
            mApplicationLogic.addFeedBack(new CommonInput(TAG, new SimpleHostedLogicCallback()
            {
                @Override
                public void onResult(OutputBase output, Object... info)
                {
                    submitBtn.setEnabled(true);
                    if (output.success)
                    {
                        ToastUtil.showToast(ConfigMgr.getInstance().getString(getString(R.string.msg_setting_message_feedback_success)));
                        // On success the list is reloaded, the keyboard hidden and the field
                        // cleared; on failure the text stays in the field and the output is passed
                        // to ToastUtil to show its message.
                        queryFeedback();
                        hideSoftInputFromWindow();
                        feedbackEt.getText().clear();
                    }
                    else
                    {
                        ToastUtil.showToast((CommonOutput) output);
                    }
                }
            }), feedbackStr, account);
        }
    }

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback
    {
        public MyHostedDataFetchingCallback()
        {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result)
        {
            // Exception views are hidden for every result, whether or not it succeeded.
            hideAllExceptionView();
            if (output.success)
            {
                // A null result keeps the current list but still notifies the adapter; a non-null
                // one replaces the whole list, so repeated fetches never duplicate entries.
                if (result != null)
                {
                    feedbackInfos.clear();
                    feedbackInfos.addAll(((List<FeedbackInfo>) result));
                }
                Logger.d(TAG, "onFetch, feedback size is " + feedbackInfos.size());
                mAdapter.notifyDataSetChanged();
            }
            else if (output.connErr)
            {
            }
        }
    }

    @Override
    protected void onBackClick()
    {
        // The keyboard is hidden before the base back handling runs.
        hideSoftInputFromWindow();

        super.onBackClick();
    }

    private void showSoftInputFromWindow()
    {
        // The field is made focusable and focused first because showSoftInput acts on the view
        // that holds focus.
        feedbackEt.setFocusable(true);
        feedbackEt.setFocusableInTouchMode(true);
        feedbackEt.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(feedbackEt, 0);
    }

    @Override
    protected void hideSoftInputFromWindow()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so this depends on feedbackEt having been created in
        // getBottomView.
        imm.hideSoftInputFromWindow(feedbackEt.getWindowToken(), 0);
    }
}
