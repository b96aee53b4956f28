/*
 * Shows the comments for one content item in a pageable list and lets the user post a new one.
 * initData reads the content type, ID and name from the intent and queries the comments. The query
 * result hands back a DataFetcher, and every fetch result goes through
 * MyHostedDataFetchingCallback to the adapter or to the empty and error views. Load-more and
 * pull-to-refresh both go through the current fetcher, and isRefresh tells the callback whether to
 * finish the refresh indicator. A layout listener, attached one second after setup, enlarges the
 * input box and shows a mask while the window looks resized by the keyboard.
 */
package com.music.base.ui.app.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.CommentInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.comment.adapter.CommentListAdapter;
import com.music.base.util.ScreenUtil;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.EditText;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommentActivity extends MusicBaseActivity {
    private static final String TAG = "CommentActivity";

    private IMusicLogic mMusicLogic;
    private IAccountLogic mAccountLogic;

    /**
     * Stays null until the first query result arrives. Each query replaces it: the initial one, a
     * retry, a refresh, or a query-type result after posting. Load-more and the fetch callback
     * always use whichever fetcher is current.
     */
    private DataFetcher<CommentInfo> dataFetcher;
    private IMusicLogic.ContentType contentType;
    private String contentId;
    private String contentName;
    private CommentListAdapter commentListAdapter;
    /**
     * Pull-to-refresh sets it and the next fetch result clears it, so only that result completes
     * or fails the refresh indicator.
     */
    private boolean isRefresh;

    private TextView noResult;
    private View commentRootView;
    private EditText commentEt;
    private View inputCommentView;
    private View commentInputMark;
    private PageableListView commentListView;
    private PullDownRefreshLayout refreshLayout;

    /**
     * The logic services are looked up when the activity object is built, before any lifecycle
     * callback runs, so every method below can use them.
     */
    public CommentActivity() {
        super();
        mMusicLogic = (IMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    }

    public interface Constant {
        public static final String PARAM_CONTENT_TYPE = "param_content_type";
        public static final String PARAM_CONTENT_ID = "param_content_id";
        public static final String PARAM_CONTENT_NAME = "param_content_name";

        /**
         * Code of the delayed message that attaches the layout listener; only uiHandler compares
         * against it.
         */
        public int ADD_ROOT_VIEW_TREE_OBSERVER = 0x01230001;
    }

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The gap between the root view's height and this view's height is the space taken
            // outside the view, such as by the keyboard. It is converted to dp before comparing:
            // 900 px at density 3 is 300 dp, which is not over 300, so the normal height is kept.
            int rootCurHeight = commentRootView.getRootView().getHeight() - commentRootView.getHeight();
            float density = ScreenUtil.getInstance().getDensity();
            if (((float) rootCurHeight) / density > 300) {
                setCommentInputHeight(getCommentInputBigHeight());
                commentInputMark.setVisibility(android.view.View.VISIBLE);
            } else {
                setCommentInputHeight(getCommentInputNormalHeight());
                commentInputMark.setVisibility(android.view.View.GONE);
            }
        }
    };

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates it, here the
     * thread that builds the activity.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case Constant.ADD_ROOT_VIEW_TREE_OBSERVER:
                if (commentRootView != null) {
                    commentRootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
                }
                break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the layout listener so it stops resizing the input of a destroyed activity;
        // removeGlobalOnLayoutListener is the older name of removeOnGlobalLayoutListener.
        if (commentRootView != null && mGlobalLayoutListener != null) {
            commentRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comment_layout;
    }

    @Override
    protected String getTitleContentText() {
        return ConfigMgr.getInstance().getString(getString(R.string.gui_comment_pagetitle_comment));
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected void initViewAndEventListeners(View contentView) {
        noResult = (TextView) findViewById(R.id.comment_no_result);
        noResult.setText(ConfigMgr.getInstance().getString(
            getString(R.string.gui_comment_message_no_result)));
        noResult.setVisibility(android.view.View.GONE);

        commentRootView = contentView.findViewById(R.id.comment_root_layout);
        refreshLayout = (PullDownRefreshLayout) contentView.findViewById(R.id.pulldown_view);
        refreshLayout.setPullActionListener(new MyPullActionListener());

        commentListView = (PageableListView) contentView.findViewById(R.id.list);
        commentListAdapter = new CommentListAdapter(this);
        commentListView.setAdapter(commentListAdapter);
        // Load-more fetches through the current fetcher into a new callback, which hands the
        // results to the adapter's setData.
        commentListView.setListener(new PageableListView.PageableListViewListener() {
            public void onLoadMore() {
                dataFetcher.fetch(new MyHostedDataFetchingCallback());
            }
        });

        commentInputMark = contentView.findViewById(R.id.comment_content_mark);
        // Tapping the mask goes to onClick, which hides the mask and the keyboard.
        commentInputMark.setOnClickListener(this);

        // The layout listener is attached through uiHandler after 1000 ms, so resizes before then
        // don't change the input height.
        uiHandler.sendEmptyMessageDelayed(Constant.ADD_ROOT_VIEW_TREE_OBSERVER, 1000);
    }

    @Override
    protected void retryData() {
        // Retrying runs the whole query again, so the result replaces the fetcher.
        sendQueryCommentsReq();
    }

    @Override
    protected View getBottomView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // commentEt is created only here, so every method that touches the input box depends on
        // this having run.
        inputCommentView = inflater.inflate(R.layout.view_comment_input_layout, null);
        commentEt = (EditText) inputCommentView.findViewById(R.id.comment_edit);
        commentEt.setHint(ConfigMgr.getInstance()
            .getString(getString(R.string.gui_comment_pagefield_input_tip)));
        // IME_ACTION_DONE gives the keyboard a Done key; no editor action listener is set here.
        commentEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        commentEt.setOnClickListener(this);
        commentEt.addTextChangedListener(commentInputWatcher);

        Button submitBtn = (Button) inputCommentView.findViewById(R.id.comment_submit);
        submitBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_common_pagebtn_send)
            , null));

        return inputCommentView;
    }

    @Override
    protected void initData() {
        // The type arrives as an int extra, defaulting to the music type's value when it is
        // missing, and valueOf maps it back to the enum. The ID and name are null if their extras
        // are missing.
        contentType = IMusicLogic.ContentType.valueOf(getIntent().getIntExtra(
            Constant.PARAM_CONTENT_TYPE, IMusicLogic.ContentType.music.value()));
        contentId = getIntent().getStringExtra(Constant.PARAM_CONTENT_ID);
        contentName = getIntent().getStringExtra(Constant.PARAM_CONTENT_NAME);
        sendQueryCommentsReq();
    }

    /**
     * Handles the mask, the submit button and the edit box; any other ID is handled only by the
     * base class through super.
     */
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.comment_content_mark:
            commentInputMark.setVisibility(android.view.View.GONE);
            hideSoftInputFromWindow();
            break;
        case R.id.comment_submit:
            doClickCommentSubmit();
            break;
        case R.id.comment_edit:
            doClickCommentEdit();
            break;
        }
    }

    /**
     * The mask and keyboard are closed before the text is checked, so they close even when the
     * comment is rejected.
     */
    private void doClickCommentSubmit() {
        commentInputMark.setVisibility(android.view.View.GONE);
        hideSoftInputFromWindow();
        sendAddCommentReq();
    }

    /**
     * A tap on the edit box while logged out opens the login screen instead of the keyboard; the
     * keyboard is hidden first either way.
     */
    private void doClickCommentEdit() {
        hideSoftInputFromWindow();
        if (!mAccountLogic.isLogin()) {
            Intent intent = ToLogin.getLoginIntent(this);
            startActivity(intent);
        } else {
            commentInputMark.setVisibility(android.view.View.VISIBLE);
            showSoftInputFromWindow();
        }
    }

    private void sendAddCommentReq() {
        String commentStr = commentEt.getText().toString();
        // Empty text and text over 200 characters each get their own toast and nothing is sent;
        // exactly 200 characters is accepted.
        if (StringUtil.isNullOrEmpty(commentStr)) {
            ToastUtil.showToast(ConfigMgr.getInstance().getString(
                getString(R.string.msg_comment_message_input_comment_empty)));
        } else if (commentStr.length() > 200) {
            ToastUtil.showToast(ConfigMgr.getInstance().getString(
                getString(R.string.msg_comment_message_input_comment_too_long)));
        } else {
            CommonInput addInput = new CommonInput(TAG, new SimpleHostedLogicCallback() {
                @Override
                public void onResult(OutputBase output, Object... info) {
                    CommonOutput commonOutput = (CommonOutput) output;
                    // A query-type result brings a new fetcher and reloads the list. An
                    // update-type result shows a toast with the outcome and, on success, clears
                    // the input, restores its normal height and hides the mask.
                    if (CommonOutput.ResultType.ForQueryCommand == commonOutput.resultType) {
                        dataFetcher = (DataFetcher<CommentInfo>) commonOutput.dataFetcher;
                        dataFetcher.fetch(new MyHostedDataFetchingCallback());
                    } else if (CommonOutput.ResultType.ForUpdateCommand == commonOutput.resultType) {
                        ToastUtil.showToast((CommonOutput) output);
                        if (output.success) {
                            commentEt.setText("");
                            setCommentInputHeight(getCommentInputNormalHeight());
                            commentInputMark.setVisibility(android.view.View.GONE);
                        }
                    }
                }
            }).setGaOperationName(contentName);
            mMusicLogic.addComments(addInput, contentType, contentId, null, commentStr);
        }
    }

    private void sendQueryCommentsReq() {
        CommonInput input = new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                // Each query result replaces the fetcher and fetches from it at once. If the
                // fetcher reports a total size of 0 or less right after that call, the loading
                // view is shown.
                dataFetcher = (DataFetcher<CommentInfo>) commonOutput.dataFetcher;
                dataFetcher.fetch(new MyHostedDataFetchingCallback());
                if (dataFetcher.getTotalSize() <= 0) {
                    showLoadingView();
                }
            }
        }).setGaOperationName(contentName);
        mMusicLogic.queryComments(input, contentType, contentId);
    }

    /**
     * Keeps the last text of at most 200 characters in maxTextStr and puts it back when an edit
     * goes over 200. Example: 200 characters with the cursor at the end, then one key makes 201;
     * the selection end is 201, so editStart is 200, the 200 characters are restored and the
     * cursor goes to 200. The setText call runs this watcher again with the restored text, which
     * just stores it again.
     */
    private TextWatcher commentInputWatcher = new TextWatcher() {
        // Empty text never reaches the assignment below, so clearing the box leaves this value
        // unchanged.
        String maxTextStr = "";

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = s.toString();
            if (!StringUtil.isNullOrEmpty(str)) {
                if (str.length() > 200) {
                    // Selects text around the input position.
                    int editStart = commentEt.getSelectionEnd() - 1;
                    commentEt.setText(maxTextStr);
                    // Sets a new selection for edit text.
                    int text_start = (editStart >= maxTextStr.length()) ? maxTextStr.length() : editStart;
                    commentEt.setSelection(text_start);
                    ToastUtil.showToast(R.string.msg_comment_message_input_comment_too_long);
                } else {
                    maxTextStr = str;
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {
        }
    };

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {
        public MyHostedDataFetchingCallback() {
            // Every fetch path creates a new callback bound to the activity's hoster, so they all
            // share the handling below.
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> results) {
            // On success the results are copied into a new list, with null treated as empty, and
            // given to the adapter; an empty adapter then shows the no-result text. A connection
            // error shows the error view and any other failure shows the empty view. In both
            // failure cases the toast appears only when the fetcher is not on its first page, and
            // a pending refresh is reported as failed.
            hideAllExceptionView();
            if (output.success) {
                List<CommentInfo> commentContentLst = new ArrayList<CommentInfo>();
                if (null != results) {
                    commentContentLst.addAll((Collection<? extends CommentInfo>) results);
                }
                Logger.d(TAG, "onFetch, comment size is " + commentContentLst.size());
                showDataView(commentContentLst);
                if (commentListAdapter.isEmpty()) {
                    showEmptyView();
                }
                doFetchDataSuccess();
            } else if (output.connErr) {
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                showErrorView();
                doFetchDataFailed();
            } else {
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                showEmptyView();
                doFetchDataFailed();
            }
        }
    }

    private void showDataView(List<CommentInfo> commentInfoList) {
        commentListAdapter.setData(commentInfoList);
        commentListAdapter.notifyDataSetChanged();
        // Tells the list whether the fetcher has more pages, which controls whether load-more can
        // fire again.
        commentListView.setHasMore(dataFetcher.hasMore());
    }

    protected class MyPullActionListener implements PullActionListener {
        @Override
        public void onRelease(PullDownRefreshLayout view) {
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout view) {
        }

        @Override
        public void onRefresh(PullDownRefreshLayout view) {
            // The flag is set before the request, so the result of this new query finishes the
            // refresh indicator.
            isRefresh = true;
            sendQueryCommentsReq();
        }

        @Override
        public void onPull(PullDownRefreshLayout view) {
        }

        @Override
        public void onCancel(PullDownRefreshLayout view) {
        }
    }

    private void doFetchDataSuccess() {
        // Only a pending refresh is reported, so initial loads and load-more results leave the
        // indicator alone.
        if (isRefresh) {
            isRefresh = false;
            refreshLayout.notifyRefreshSuccess();
        }
    }

    /**
     * 刷新页面失败
     */
    private void doFetchDataFailed() {
        if (isRefresh) {
            isRefresh = false;
            refreshLayout.notifyRefreshFailed();
        }
    }

    private void showSoftInputFromWindow() {
        // requestFocus does nothing on a view that can't take focus, so focusability is turned on
        // first.
        commentEt.setFocusable(true);
        commentEt.setFocusableInTouchMode(true);
        commentEt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentEt, 0);
    }

    protected void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEt.getWindowToken(), 0);
    }

    private int getCommentInputNormalHeight() {
        // Dimension resources are read in pixels, the unit LayoutParams.height uses.
        return getResources().getDimensionPixelSize(R.dimen.comment_input_height_normal);
    }

    private int getCommentInputBigHeight() {
        return getResources().getDimensionPixelSize(R.dimen.comment_input_height_big);
    }

    private void setCommentInputHeight(int height) {
        // The cast needs the edit box's parent in the input layout to be a RelativeLayout; with
        // any other parent it throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) commentEt.getLayoutParams();
        // Setting the height it has would lay the screen out again, and the layout listener would
        // call this again: only a change of height is set.
        if (lp.height != height) {
            lp.height = height;
            commentEt.setLayoutParams(lp);
        }
    }

    @Override
    protected void showEmptyView() {
        // Here the empty view is just the no-result text, shown by this method and hidden by
        // hideEmptyView.
        noResult.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    protected void hideEmptyView() {
        noResult.setVisibility(android.view.View.GONE);
    }
}
