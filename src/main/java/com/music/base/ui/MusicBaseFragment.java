/*
 * Gives each tab a shared frame: onCreateView wraps the subclass's layout in a FrameLayout, stacks
 * an optional loading/error/empty overlay above it, then calls initViewAndEventListeners,
 * optionally registers a player listener, and calls initData, in that order, so initData can
 * already show the overlay. Subclasses customize through hook methods that default to no-ops,
 * false, null or a resource id of 0, and the show/hide helpers do nothing when the overlay was
 * turned off. Player events and Handler messages are forwarded to overridable hooks, and onDestroy
 * unregisters the listener and drops pending messages so neither reaches a destroyed fragment.
 */
package com.music.base.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.callback.IPlayerListener;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.music.base.widget.ExceptionViewWidget;
import com.drabevex.truemusic.R;

/**
 * The base of the tabs that TabMainActivity hosts: the tab's layout with the loading / error /
 * empty views over it, the player's callbacks and the screen's GA page. The title bar and the
 * mini player belong to the hosting activity.
 */
public abstract class MusicBaseFragment extends Fragment implements View.OnClickListener {

    /**
     * The no-argument constructor of SimpleHostedLogicCallback binds to this field, so every
     * callback a tab creates that way shares this one hoster.
     */
    protected CallbackHoster hoster = new CallbackHoster();

    /**
     * Created with no Looper argument, so it binds to the thread constructing the fragment; every
     * message goes to handleSelfMessage, and onDestroy clears its queue.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleSelfMessage(msg);
        }
    };

    /** The tab's own layout. */
    protected View subMainView;
    /**
     * Stays null when isNeedExceptionView returns false, which is why every show/hide helper below
     * checks it first.
     */
    protected ExceptionViewWidget exceptionViewWidget;

    /**
     * Rebuilt on each onCreateView; setInstructionMask returns early while it is null, so calling
     * that before the view exists does nothing.
     */
    private FrameLayout rootView;
    /**
     * Keeps initPlayerListener from registering the listener twice and onDestroy from
     * unregistering one that was never registered.
     */
    private boolean isPlayerListenerRegistered;

    /**
     * Looked up once when the fragment is constructed; register and unregister both go through
     * this same reference.
     */
    private IPlayerLogic mBasePlayerLogic = (IPlayerLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    protected abstract String getTAG();

    protected abstract int getLayoutResId();

    protected abstract void initViewAndEventListeners(View subView);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain FrameLayout lets the overlay and the instruction mask be stacked over the tab's
        // layout simply by adding them after it.
        rootView = new FrameLayout(getActivity());
        // attachToRoot is false so the XML layout params are resolved against rootView while the
        // view itself is added explicitly on the next line.
        subMainView = inflater.inflate(getLayoutResId(), rootView, false);
        rootView.addView(subMainView);
        if (isNeedExceptionView()) {
            exceptionViewWidget = new ExceptionViewWidget();
            // Empty-button taps go to clickEmptyButton and taps on the error view go to retryData;
            // the GA bean carries this tab's page name, which is null unless getGAEventPage is
            // overridden.
            View exceptionView = exceptionViewWidget.createView(getActivity(), new ExceptionViewWidget.ExceptionViewWidgetListener() {
                @Override
                public void onEmptyButtonClick() {
                    clickEmptyButton();
                }

                @Override
                public void onErrorViewClick() {
                    retryData();
                }
            }, GABean.genNormalBtnGA(null, getGAEventPage(), null), isShowEmptyButton());
            // Added after subMainView so it is drawn on top, filling the whole frame.
            rootView.addView(exceptionView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Starts hidden so the tab's content shows until a subclass asks for the loading,
            // error or empty view.
            exceptionViewWidget.hideAllExceptionView();
        }
        // Views are set up before the listener and initData, so player callbacks and data loading
        // can already reach them.
        initViewAndEventListeners(subMainView);
        if (isNeedMonitorPlayer()) {
            initPlayerListener();
        }
        initData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView, so any work done in
        // resumeData repeats each time the tab comes back.
        resumeData();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps player callbacks from reaching the fragment
        // after it is destroyed.
        if (isPlayerListenerRegistered) {
            mBasePlayerLogic.unRegisterListener(mPlayerListener);
            isPlayerListenerRegistered = false;
        }
        // A null token removes every pending message and posted Runnable on this handler.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected boolean isNeedExceptionView() {
        return true;
    }

    public String getTitleContentText() {
        int resId = getTitleContentTextResId();
        // An id of 0 or below means no title and yields an empty string; otherwise the resource
        // string is passed through ConfigMgr.getString before it is returned.
        return resId > 0 ? ConfigMgr.getInstance().getString(getString(resId)) : "";
    }

    protected int getTitleContentTextResId() {
        return 0;
    }

    protected void refreshTitleContentText() {
    }

    /** An overlay over the tab showing getInstructionResId(), gone at the first tap. */
    protected void setInstructionMask() {
        int resId = getInstructionResId();
        // With the default id of 0, or before the view is created, no mask is added.
        if (resId <= 0 || rootView == null) {
            return;
        }
        ImageView mask = new ImageView(getActivity());
        mask.setImageResource(resId);
        mask.setScaleType(ImageView.ScaleType.FIT_XY);
        // The mask removes itself from its parent on the first tap, so each call shows it once.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        });
        // Added last, so it covers both the tab's layout and the overlay.
        rootView.addView(mask, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected int getInstructionResId() {
        return 0;
    }

    protected void resumeData() {
    }

    protected void retryData() {
    }

    protected void handleSelfMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
    }

    // ---- exception views ----

    protected int getEmptyHintResId() {
        return 0;
    }

    protected int getEmptyIntroResId() {
        return 0;
    }

    protected int getEmptyBtnTextResId() {
        // Passed with isShowEmptyButton to showEmptyView every time the empty view is shown.
        return R.string.gui_common_pagefield_no_content;
    }

    protected boolean isShowEmptyButton() {
        return false;
    }

    protected void clickEmptyButton() {
    }

    protected void showLoadingView() {
        if (exceptionViewWidget != null) {
            exceptionViewWidget.showLoadingView();
        }
    }

    protected void hideLoadingView() {
        if (exceptionViewWidget != null) {
            exceptionViewWidget.hideLoadingView();
        }
    }

    protected void showErrorView() {
        if (exceptionViewWidget != null) {
            exceptionViewWidget.showErrorView();
        }
    }

    protected void hideErrorView() {
        if (exceptionViewWidget != null) {
            exceptionViewWidget.hideErrorView();
        }
    }

    protected void showEmptyView() {
        if (exceptionViewWidget != null) {
            // Hint, intro and button text are read from the hooks on every call, so a subclass can
            // change them between calls.
            exceptionViewWidget.showEmptyView(getEmptyHintResId(), getEmptyIntroResId(), getEmptyBtnTextResId(),
                    isShowEmptyButton());
        }
    }

    protected void hideEmptyView() {
        if (exceptionViewWidget != null) {
            exceptionViewWidget.hideEmptyView();
        }
    }

    protected void hideAllExceptionView() {
        if (exceptionViewWidget != null) {
            exceptionViewWidget.hideAllExceptionView();
        }
    }

    // ---- GA ----

    protected String getGAEventPage() {
        return null;
    }

    public void setGAData() {
        // Nothing is tracked when the tab has no page name, which is the case by default since
        // getGAEventPage returns null.
        if (!StringUtil.isNullOrEmpty(getGAEventPage())) {
            GATool.getInstance().trackScreen(getGAEventPage());
        }
    }

    // ---- player ----

    protected boolean isNeedMonitorPlayer() {
        return false;
    }

    protected void initPlayerListener() {
        // Repeated calls, for example from onCreateView when the view is recreated, register the
        // listener only once.
        if (!isPlayerListenerRegistered) {
            mBasePlayerLogic.registerListener(mPlayerListener);
            isPlayerListenerRegistered = true;
        }
    }

    protected void onPlayerNewSong() {
    }

    protected void onPlayerStateChanged() {
    }

    protected void onPlayerProgress() {
    }

    /**
     * Forwards three player events to the fragment's hooks and ignores the rest.
     */
    private final IPlayerListener mPlayerListener = new IPlayerListener() {
        @Override
        public void onPlayerNewSong() {
            MusicBaseFragment.this.onPlayerNewSong();
        }

        @Override
        public void onPlayerProgress() {
            MusicBaseFragment.this.onPlayerProgress();
        }

        @Override
        public void onPlayerStateChanged() {
            MusicBaseFragment.this.onPlayerStateChanged();
        }

        @Override
        public void onPlayerSonglistClear() {
            // A cleared song list has no hook of its own and is reported to subclasses as a state
            // change.
            MusicBaseFragment.this.onPlayerStateChanged();
        }

        @Override
        public void onPlayerSongComplete() {
        }

        @Override
        public void onPlayerNotLogin() {
        }

        @Override
        public void onPlayerNotOpenClub() {
        }

        @Override
        public void onGetUrlError(CommonOutput errOutput) {
        }

        @Override
        public void onNotStreamViaMobileNetwork() {
        }

        @Override
        public void onOnlineMusicViaNoNetwork() {
        }

        @Override
        public void onGetLryicFinish(String lryPath) {
        }

        @Override
        public void onRetrySubScribeFail() {
        }
    };

    /**
     * Supplies empty pause and cancel handlers. The no-argument constructor binds to this tab's
     * hoster.
     */
    protected abstract class SimpleHostedLogicCallback extends HostedLogicCallback {

        /**
         * Binds to the enclosing fragment's hoster; the second constructor lets a callback attach
         * to another hoster instead.
         */
        public SimpleHostedLogicCallback() {
            super(MusicBaseFragment.this.hoster);
        }

        public SimpleHostedLogicCallback(CallbackHoster hoster) {
            super(hoster);
        }

        /**
         * Left empty so subclasses need not handle pause or cancel.
         */
        @Override
        public void onPause(PauseReasonType pauseEvent, String continueID, Object... args) {
        }

        @Override
        public void onCancel(PauseReasonType cancelEvent) {
        }
    }
}
