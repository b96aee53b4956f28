/*
 * Shows device storage and music folder sizes, lets the user delete offline and cached music, and
 * sets the size at which cache is cleared automatically. initViewAndEventListeners binds five rows
 * built from one shared item layout and hides the parts each row does not use, while showSizeView
 * fills in the sizes on first load and on every resume. The two checkboxes only record their state
 * in isOfflineFlagChecked and isCacheFlagChecked, and the clear button reads those flags, asks for
 * confirmation and then deletes on a background thread. That thread reports back through mHandler
 * with one of the Constant codes, and the handler resets the checkboxes, re-measures the folders
 * and shows a matching toast.
 */
package com.music.base.ui.app.setting;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.CheckBox;
import com.music.base.widget.as.TextView;
import com.music.base.widget.dialog.InputNumDialog;
import com.drabevex.truemusic.R;

public class ClearCacheActivity extends MusicBaseActivity
{
    private static final String TAG = "ClearCacheActivity";

    private TextView offlineSizeTv;
    private TextView cacheSizeTv;
    private TextView clearSizeTv; //自动清理的的cache大小

    private CheckBox offlineCB;
    private CheckBox cacheCB;

    /**
     * Mirrors of the two checkbox states, written only by the checkbox listeners;
     * doClickClearCache and the worker thread in doClearCache read these flags rather than the
     * widgets.
     */
    private boolean isOfflineFlagChecked;
    private boolean isCacheFlagChecked;

    /**
     * Download logic used by checkSize and doClearCache to clear the finished download tasks of
     * one type alongside emptying that type's folder.
     */
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    /**
     * Dialog for the auto-clear limit, built once with a MB unit label and reused on each tap of
     * the auto-clear row; doSetAutoClearValue sets its listener and text afresh every time it
     * opens.
     */
    private InputNumDialog inputNumDialog;

    /**
     * Message codes sent from doClearCache to mHandler; the values are consecutive (1000, 1001,
     * 1002) and each picks a different success toast.
     */
    public interface Constant
    {
        int CLEAR_OFFLINE_MUSIC_SUCCESS = 1000;
        int CLEAR_CACHE_MUSIC_SUCCESS = CLEAR_OFFLINE_MUSIC_SUCCESS + 1;
        int CLEAR_ALL_MUSIC_SUCCESS = CLEAR_OFFLINE_MUSIC_SUCCESS + 2;
    }

    @Override
    protected String getTAG()
    {
        return TAG;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_clear_cache_layout;
    }

    @Override
    protected int getTitleRightIconResId()
    {
        return 0;
    }

    @Override
    protected void initViewAndEventListeners(View subView)
    {
        // Each row below reuses the same item layout with name, size, mem size, checkbox and arrow
        // views; the total row keeps only its name and the device total from SystemUtil, which
        // Formatter turns from bytes into a readable unit.
        View total = subView.findViewById(R.id.total_memory);
        TextView totalName = (TextView) total.findViewById(R.id.clearcache_item_name);
        totalName.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_clearcache_total_memory)));
        TextView totalSize = (TextView) total.findViewById(R.id.clearcache_item_mem_size);
        long totalMemSize = SystemUtil.getTotalMemSize();
        totalSize.setText(Formatter.formatFileSize(this, totalMemSize));
        total.findViewById(R.id.clearcache_item_size).setVisibility(View.GONE);
        total.findViewById(R.id.clearcache_item_checkbox).setVisibility(View.GONE);

        //可用空间
        View available = subView.findViewById(R.id.available);
        TextView availableName = (TextView) available.findViewById(R.id.clearcache_item_name);
        availableName.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_clearcache_available)));
        TextView availableSize = (TextView) available.findViewById(R.id.clearcache_item_mem_size);
        long availableMenSize = SystemUtil.getAvailableMenSize();
        availableSize.setText(Formatter.formatFileSize(this, availableMenSize));
        available.findViewById(R.id.clearcache_item_size).setVisibility(View.GONE);
        available.findViewById(R.id.clearcache_item_checkbox).setVisibility(View.GONE);

        //离线音乐
        View offline = subView.findViewById(R.id.offline_music);
        // The whole row is clickable: onClick flips the checkbox, whose listener then updates the
        // flag, so tapping the row and tapping the box end in the same state.
        offline.setOnClickListener(this);
        TextView offlineName = (TextView) offline.findViewById(R.id.clearcache_item_name);
        offlineName.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_clearcache_offline_cache)));
        offlineSizeTv = (TextView) offline.findViewById(R.id.clearcache_item_size);
        offline.findViewById(R.id.clearcache_item_mem_size).setVisibility(View.GONE);
        offlineCB = (CheckBox) offline.findViewById(R.id.clearcache_item_checkbox);
        offlineCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                isOfflineFlagChecked = isChecked;
            }
        });

        //缓存
        View cache = subView.findViewById(R.id.cache);
        cache.setOnClickListener(this);
        TextView cacheName = (TextView) cache.findViewById(R.id.clearcache_item_name);
        cacheName.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_clearcache_cache)));
        cacheSizeTv = (TextView) cache.findViewById(R.id.clearcache_item_size);
        cache.findViewById(R.id.clearcache_item_mem_size).setVisibility(View.GONE);
        cacheCB = (CheckBox) cache.findViewById(R.id.clearcache_item_checkbox);
        cacheCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                isCacheFlagChecked = isChecked;
            }
        });

        //缓存自动清理
        View defaultAutoClearCache = subView.findViewById(R.id.default_auto_clear_cache);//默认启动自动清理，这个是自动清理的cache大小
        String clearItemName = ConfigMgr.getInstance().getString(getString(R.string.gui_setting_page_clearcahe_auto_clear));
        ((TextView) defaultAutoClearCache.findViewById(R.id.clearcache_item_name)).setText(clearItemName); //自动清理
        // Unlike the offline and cache rows, this row shows its value in the mem size view, which
        // showSizeView and the dialog's OK path fill with the limit plus MB; the checkbox is
        // hidden and the arrow shown because tapping opens a dialog.
        clearSizeTv = (TextView) defaultAutoClearCache.findViewById(R.id.clearcache_item_mem_size);
        defaultAutoClearCache.findViewById(R.id.clearcache_item_checkbox).setVisibility(View.GONE);
        defaultAutoClearCache.setOnClickListener(this);
        defaultAutoClearCache.findViewById(R.id.clearcache_item_arrow).setVisibility(View.VISIBLE);

        //按钮
        Button clearCacheBtn = (Button) subView.findViewById(R.id.clear_cache_btn);
        clearCacheBtn.setText(ConfigMgr.getInstance().getString(getResources().getString(R.string.gui_setting_pagebtn_clearcache_clear)));
        // The button gets a GA-tracking listener labelled with the same text; its id is also a
        // case in onClick, which leads to doClickClearCache.
        clearCacheBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                ConfigMgr.getInstance().getString(getResources().getString(R.string.gui_setting_pagebtn_clearcache_clear)), null));

        //弹框
        inputNumDialog = new InputNumDialog(this, clearItemName + " : ", "", getString(R.string.gui_common_pagedialog_btn_ok),
                ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagedialog_btn_cancel)), "MB");
    }

    @Override
    protected void initData()
    {
        // Sizes are computed on first load here and again on every resume through resumeData.
        showSizeView();
    }

    @Override
    protected void resumeData()
    {
        showSizeView();
    }

    @Override
    protected String getTitleContentText()
    {
        return ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagetitle_clearcache));
    }

    @Override
    protected String getGAEventPage()
    {
        return getTitleContentText();
    }

    @Override
    protected boolean isShowBottomView()
    {
        return false;
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        // Ids not listed here get no extra action beyond the base class handling above.
        switch (v.getId())
        {
            case R.id.offline_music:
                offlineCB.setChecked(!offlineCB.isChecked());
                break;
            case R.id.cache:
                cacheCB.setChecked(!cacheCB.isChecked());
                break;
            case R.id.default_auto_clear_cache:
                doSetAutoClearValue();
                break;
            case R.id.clear_cache_btn:
                doClickClearCache();
                break;
        }
    }

    /**
     * 显示各种cache数据
     */
    private void showSizeView()
    {
        // checkSize runs first so that, if an automatic clear is due, the cache size shown below
        // already reflects the deletion.
        checkSize();
        //离线音乐MB
        String offlineFilePath = PathMgr.getInstance().getMusicOfflinePath();
        // Each folder is measured with SystemUtil.getFilePathSize and shown as a formatted byte
        // count.
        long offlineSize = SystemUtil.getFilePathSize(offlineFilePath);
        offlineSizeTv.setText(Formatter.formatFileSize(this, offlineSize));
        //缓存音乐MB
        String cacheFilePath = PathMgr.getInstance().getMusicCachePath();
        long cacheSize = SystemUtil.getFilePathSize(cacheFilePath);
        cacheSizeTv.setText(Formatter.formatFileSize(this, cacheSize));
        //设置的最大缓存size
        String clearValue = SystemUtil.getClearCacheValue() + "MB";
        clearSizeTv.setText(clearValue);
    }

    /**
     * 清理cache有可能需要清理
     */
    private void checkSize()
    {
        // Only music cache is removed here; offline music is left alone whatever
        // needToClearStorage reports. The MusicCache download tasks are cleared before the folder
        // is emptied.
        if (SystemUtil.needToClearStorage())
        {
            mDownloadLogic.clearAllFinishedDownloadTaskByType(DownloadTask.DownloadType.MusicCache);
            FileUtil.deleteAllFile(PathMgr.getInstance().getMusicCachePath());
        }
    }

    private void doClickClearCache()
    {
        // With neither box ticked the button does nothing: no dialog and no message.
        if (!isOfflineFlagChecked && !isCacheFlagChecked)
        {
            return;
        }

        // The confirm dialog shows the same message whichever boxes are ticked; the flags are read
        // only once OK is pressed, and GABean supplies tracking data for the dialog buttons.
        DialogUtil.showAlertDialog(
                this,
                getString(R.string.gui_common_pagedialog_title_confirm),
                ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagedialog_message_clear_offline_cache)),
                new OnDialogClickListenerWithGA(getString(R.string.gui_common_pagedialog_title_confirm), "ok")
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        super.onClick(dialog, which);
                        
                        Logger.d(TAG, "doClickClearCache: " + isOfflineFlagChecked + "|" + isCacheFlagChecked);
                        dialog.dismiss();
                        // The loading view stays up until mHandler receives the result and calls
                        // hideLoadingView.
                        showLoadingView();
                        doClearCache();
                    }
                }, GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    private void doClearCache()
    {
        // Deletion runs on a new plain thread so file removal does not block the UI; no widgets
        // are touched here and the outcome goes back through mHandler.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The code starts at the offline value and is overwritten in order: offline only
                // gives 1000, cache only gives 1001, and both give 1001 after the second block and
                // then 1002 from the last check. Since doClickClearCache returns when neither flag
                // is set, an empty selection never reaches this thread by that path.
                int msgwhat = Constant.CLEAR_OFFLINE_MUSIC_SUCCESS;
                if (isOfflineFlagChecked)
                {
                    mDownloadLogic.clearAllFinishedDownloadTaskByType(DownloadTask.DownloadType.OfflineStreaming);
                    FileUtil.deleteAllFile(PathMgr.getInstance().getMusicOfflinePath());
                    msgwhat = Constant.CLEAR_OFFLINE_MUSIC_SUCCESS;
                    // The stored offline song count is reset to the string 0 once the offline
                    // folder has been emptied.
                    PersonalData.getInstance().saveString("key_offline_song_num", "0");
                }
                if (isCacheFlagChecked)
                {
                    mDownloadLogic.clearAllFinishedDownloadTaskByType(DownloadTask.DownloadType.MusicCache);
                    FileUtil.deleteAllFile(PathMgr.getInstance().getMusicCachePath());
                    msgwhat = Constant.CLEAR_CACHE_MUSIC_SUCCESS;
                }
                if (isOfflineFlagChecked && isCacheFlagChecked)
                {
                    msgwhat = Constant.CLEAR_ALL_MUSIC_SUCCESS;
                }
                mHandler.sendEmptyMessage(msgwhat);
            }
        }).start();
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that builds the activity and handleMessage runs there; this is how the worker thread in
     * doClearCache hands UI work back.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            hideLoadingView();
            // Unchecking the boxes fires their listeners, which clears both flags, so another
            // press of the clear button does nothing until the user ticks again; showSizeView then
            // re-measures both folders.
            offlineCB.setChecked(false);
            cacheCB.setChecked(false);
            showSizeView();
            switch (msg.what)
            {
                case Constant.CLEAR_OFFLINE_MUSIC_SUCCESS:
                    ToastUtil.showToast(ConfigMgr.getInstance().getString(getString(R.string.msg_setting_pagedialog_message_clear_offline_stream_success)));
                    break;
                case Constant.CLEAR_CACHE_MUSIC_SUCCESS:
                    ToastUtil.showToast(ConfigMgr.getInstance().getString(getString(R.string.msg_setting_pagedialog_message_clear_music_cache_success)));
                    break;
                case Constant.CLEAR_ALL_MUSIC_SUCCESS:
                    ToastUtil.showToast(ConfigMgr.getInstance().getString(getString(R.string.msg_setting_pagedialog_message_clear_offline_stream_and_cache_succcess)));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置自动清理的缓存limit值
     */
    private void doSetAutoClearValue()
    {
        inputNumDialog.setCompomentVisibility(View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE);
        inputNumDialog.setListener(new InputNumDialog.ClickListener()
        {
            @Override
            public void onClickOk(View v, String result)
            {
                // available holds the total size from getTotalMemSize, turned from bytes into
                // megabytes by two divisions by 1024; for example 34359738368 bytes becomes 32768,
                // so an entry of 40000 is refused and 500 is accepted.
                long available = SystemUtil.getTotalMemSize();
                available = available / 1024 / 1024;
                try
                {
                    // Values at or above that total get a warning toast and the dialog stays open;
                    // Integer.valueOf throws on empty or non-numeric text or a number beyond int
                    // range, and the catch below shows the same warning.
                    if (available <= Integer.valueOf(result))
                    {
                        String warningMsg = ConfigMgr.getInstance().getString(getString(R.string.msg_offlineMode_cache_limit));
                        Toast.makeText(ClearCacheActivity.this, warningMsg, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // On success the typed text is stored as is under auto_clear_cache_at in
                        // ShareData, the row is updated directly without re-measuring, and only
                        // then is the dialog dismissed.
                        ShareData.getInstance().saveString("auto_clear_cache_at", result);
                        clearSizeTv.setText(result + "MB");
                        inputNumDialog.dismiss();
                    }
                }
                catch (Exception ex)
                {
                    String warningMsg = ConfigMgr.getInstance().getString(getString(R.string.msg_offlineMode_cache_limit));
                    Toast.makeText(ClearCacheActivity.this, warningMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onInfoClick()
            {

            }

            @Override
            public void onClickCancel(View v)
            {
                // Cancel closes the dialog without saving, leaving the stored limit and the row
                // text unchanged.
                inputNumDialog.dismiss();
            }
        });
        // The field is prefilled with the current limit before showing, so reopening shows the
        // saved value rather than whatever was last typed.
        inputNumDialog.setEditText(SystemUtil.getClearCacheValue() + "");
        inputNumDialog.show();
    }
}
