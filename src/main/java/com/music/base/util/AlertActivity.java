/*
 * A screen asking the user to clear the music cache, with its labels supplied by ConfigMgr. On OK
 * it shows a loading view and starts a worker thread. The thread removes finished music-cache
 * download tasks, deletes every file under the music cache path, then sends a message to mHandler.
 * The handler hides the loading view, closes the screen and shows a success toast. Cancel just
 * closes the screen.
 */
package com.music.base.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

public class AlertActivity extends MusicBaseActivity {

    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.DownloadLogic);

    @Override
    protected String getTAG() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alert;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        TextView text = (TextView) findViewById(R.id.update_alert);
        // Each label is the value ConfigMgr returns for the given resource string, not the raw
        // resource text.
        text.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_alert_memory_error)));
        Button ok = (Button) findViewById(R.id.dialog_ok);
        ok.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_setting_pagebtn_clearcache_clear)));
        Button cancel = (Button) findViewById(R.id.dialog_cancel);
        cancel.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_common_pagedialog_btn_cancel)));

    }

    @Override
    protected void initData() {

    }

    /**
     * Clears the music cache in the background, then closes this screen.
     */
    public void onOkClick(View v) {
        showLoadingView();
        // Clearing runs off the calling thread, and the result comes back through mHandler, so the
        // worker thread never touches the views itself.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                mDownloadLogic.clearAllFinishedDownloadTaskByType(DownloadTask.DownloadType.MusicCache);
                FileUtil.deleteAllFile(PathMgr.getInstance().getMusicCachePath());
                // mHandler does not inspect this value; any message it receives ends the screen.
                int msgwhat = 1002;
                mHandler.sendEmptyMessage(msgwhat);
            }
        });
        thread.start();
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    public void onCancelClick(View v) {
        finish();
    }

    /**
     * Created while the activity is constructed, so the no-argument Handler binds to that thread's
     * looper, and handleMessage runs there rather than on the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoadingView();
            finish();
            ToastUtil.showToast(ConfigMgr.getInstance().getString(
                    getString(R.string.msg_setting_pagedialog_message_clear_music_cache_success)));

        }
    };

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.activity_update_client_bg;
    }

    @Override
    protected void setActivityBg() {
        baseView.setBackgroundResource(getBackgroundDrawable());
    }

}
