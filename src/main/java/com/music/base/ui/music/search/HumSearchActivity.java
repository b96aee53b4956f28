/*
 * Drives a hum-to-search screen. A tap on the record view starts or stops recording, and starting
 * pauses any playing music. A 15000 ms Timer stops recording on its own by posting a message to
 * innerHandler on the main thread. Stopping swaps the record layout for a waiting animation and
 * tells the music logic to end recording. The logic's callback stores the matches in HumSearchData
 * and opens HumSearchResultActivity unless onMenuClick has cleared stopJumpToResult. onResume
 * picks auto-recording or the idle state from an intent flag, and skips both when onActivityResult
 * has already restarted a search.
 */
package com.music.base.ui.music.search;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.ui.music.search.data.HumSearchData;
import com.music.base.widget.HumRecordView;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HumSearchActivity extends MusicBaseActivity {

    private static final String TAG = "HumSearchActivity";

    private View humRecordLayout;
    private HumRecordView humRecordView;
    private TextView humRecordStatusTv;
    private View humMatchingLayout;
    private AnimationDrawable humMatchingAnim;
    private ImageView humMatchingIv;
    private TextView bigSearchTip;
    private TextView smallSearchTip;
    private RelativeLayout bottomTipLayout;
    /**
     * Fetched once at construction; startRecord, stopRecord and stopAction drive recording through
     * it.
     */
    private IMusicLogic mMusicLogic = (IMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    private Timer recordTimer;
    /**
     * Used only to check, pause and resume playback around recording.
     */
    private PlayerLogic humSearchPlayerLogic = (PlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    private boolean stopJumpToResult = true; //在停止时，是否跳转到结果页
    /**
     * Set when stopForHum paused playback. Only onMenuClick clears it, when it resumes the music.
     */
    private boolean flagPlay = false;
    /**
     * onActivityResult sets this before the following onResume, so that resume skips its own start
     * or reset.
     */
    private boolean isActivityResult = false;
    private boolean isRecordStart;//由Intent传入，为true时页面显示后自动开始录音

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hum_search_layout;
    }

    @Override
    protected boolean isFirstLevelActivity() {
        return true;
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Pauses music before the screen shows and notes this in flagPlay.
        stopForHum();
        humRecordLayout = subView.findViewById(R.id.hum_search_record_layout);
        humRecordView = (HumRecordView) subView.findViewById(R.id.hum_search_record_view);
        // onClick below toggles recording for this view's id.
        humRecordView.setOnClickListener(new SimpleOnClickListenerWithGA("songrecognition", null));

        humRecordStatusTv = (TextView) subView.findViewById(R.id.hum_search_status);
        humRecordStatusTv.setText(R.string.gui_search_pagefield_hum_status_start);

        humMatchingLayout = subView.findViewById(R.id.hum_search_matching_layout);
        humMatchingIv = (ImageView) subView.findViewById(R.id.hum_search_matching_image);

        bigSearchTip = (TextView) subView.findViewById(R.id.hum_search_tip_text_big);
        smallSearchTip = (TextView) subView.findViewById(R.id.hum_search_tip_text);
        bottomTipLayout = (RelativeLayout) subView.findViewById(R.id.hum_search_tip_layout);

        //设置提示文字
        bigSearchTip.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_search_hum_start_big_tip)));
        smallSearchTip.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_search_hum_start_small_tip)));

        // 2: 禁止侧滑菜单的触摸滑动
        SlidingMenuMgr.getInstance().setSlidingMenuTouchMode(2);
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.activity_humsearch_bg;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String getTitleContentText() {
        return ConfigMgr.getInstance().getString(getString(R.string.gui_search_pagetitle_hum_search));
    }

    @Override
    protected String getGAEventPage() {
        // The analytics page name reuses the title text.
        return getTitleContentText();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.hum_search_record_view:
                doClickRecordView();
                break;
            default:
                break;
        }
    }

    /**
     * 点击哼唱识别，设置状态
     */
    private void doClickRecordView() {
        // The record view's own running state picks the branch. A tap during recording stops it
        // and sends the hum for matching, and any other tap starts a new recording.
        if (humRecordView.isRunning()) {
            stopRecord();
        } else {
            startRecord();
        }
    }

    /**
     * 初始化显示状态
     */
    private void initRecord() {
        // Returns to the idle state without stopping the recording or the timer; stopAction is the
        // full reset.
        stopMatching();
        humRecordLayout.setVisibility(View.VISIBLE);
        humRecordView.stop();

        humRecordStatusTv.setText(R.string.gui_search_pagefield_hum_status_start);
        bottomTipLayout.setVisibility(View.VISIBLE);
        bigSearchTip.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_search_hum_start_big_tip)));
        smallSearchTip.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_search_hum_start_small_tip)));
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // Pauses any playing music before recording starts.
        stopForHum();
        humRecordView.setVisibility(View.VISIBLE);
        humRecordView.start();
        humRecordStatusTv.setText(R.string.gui_search_pagefield_hum_status_stop);
        bottomTipLayout.setVisibility(View.VISIBLE);

        bigSearchTip.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_search_hum_stop_big_tip)));
        smallSearchTip.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_search_hum_stop_small_tip)));

        //开始录音
        mMusicLogic.humSearch(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        // The first info element is taken as the match list and the second as the
                        // result code. Both are kept in HumSearchData for the result page.
                        List humResult = (List) ObjectUtil.getObject(0, info);
                        CommonOutput searchOutput = (CommonOutput) output;
                        HumSearchData.setResult(searchOutput, humResult);

                        String resultCode = (String) ObjectUtil.getObject(1, info);
                        HumSearchData.setResultCode(resultCode);

                        // False only from onMenuClick until the next onResume. A result arriving
                        // in that span is stored but does not open the result page.
                        if (stopJumpToResult) {
                            Intent resultIntent = new Intent(HumSearchActivity.this, HumSearchResultActivity.class);
                            // The result page returning resultCode 1101 restarts the search in
                            // onActivityResult.
                            startActivityForResult(resultIntent, Constant.RESEARCH_CODE);
                        }
                    }
                })
                , Constant.RECORD_TIMMER_DURATION);

        //开始计时
        startTimmer();
    }

    /**
     * 开始计时
     */
    private void startTimmer() {
        // Cancels any earlier timer first, so at most one stop message is pending.
        stopTimmer();
        recordTimer = new Timer();
        recordTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the stop is handed to innerHandler.
                innerHandler.sendEmptyMessage(Constant.MSG_RECORD_TIMMER_STOP);
            }

        }, Constant.RECORD_TIMMER_DURATION);
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        humRecordView.stop();
        humRecordLayout.setVisibility(View.GONE);
        // Without this, a manual stop would be followed by a second stopRecord when the 15000 ms
        // run out.
        stopTimmer();

        startMatching();
        // The waiting animation stays up until stopMatching or stopAction hides it.
        mMusicLogic.stopHumSearchRecord();
    }

    /**
     * 搜索中
     */
    private void startMatching() {
        bottomTipLayout.setVisibility(View.GONE);
        humMatchingLayout.setVisibility(View.VISIBLE);
        humMatchingIv.setVisibility(View.VISIBLE);

        // This drawable must be an animation list, because getBackground is cast to
        // AnimationDrawable.
        humMatchingIv.setBackgroundResource(R.drawable.anim_hum_search_waiting);
        humMatchingAnim = (AnimationDrawable) humMatchingIv.getBackground();
        humMatchingAnim.start();
    }

    private void stopMatching() {
        humMatchingLayout.setVisibility(View.GONE);
        humMatchingIv.setVisibility(View.GONE);
        // Null until startMatching has run once, for example on the first initRecord.
        if (humMatchingAnim != null) {
            humMatchingAnim.stop();
        }
    }

    private void stopTimmer() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused: playback is paused again, and onResume then acts on the reread
        // flag.
        stopForHum();
        isRecordStart = intent.getBooleanExtra(Constant.IS_RECORD_START_SHOW, false);
    }

    private void stopAction() {
        // Unlike initRecord, this also stops recording, the timer and the waiting animation.
        humRecordView.stop();
        humRecordView.setVisibility(View.VISIBLE);
        humRecordLayout.setVisibility(View.VISIBLE);

        humRecordStatusTv.setText(R.string.gui_search_pagefield_hum_status_start);
        bottomTipLayout.setVisibility(View.VISIBLE);
        bigSearchTip.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_search_hum_start_big_tip)));
        smallSearchTip.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_search_hum_start_small_tip)));

        stopTimmer();
        mMusicLogic.stopHumSearchRecord();
        humMatchingLayout.setVisibility(View.GONE);
        humMatchingIv.setVisibility(View.GONE);
        if (humMatchingAnim != null) {
            humMatchingAnim.stop();
            humMatchingAnim.setVisible(false, false);
        }
    }

    public Handler innerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only by the record timer, RECORD_TIMMER_DURATION after startTimmer.
                case Constant.MSG_RECORD_TIMMER_STOP:
                    stopRecord();
                    break;
                default:
                    break;
            }
        }
    };

    public interface Constant {
        int HUM_SEARCH_ACTIVITY_POSITION = 4;
        int MSG_RECORD_TIMMER_STOP = 0x100;
        /**
         * The recording limit in milliseconds (15000 ms = 15 s). It is passed to humSearch and
         * used as the timer delay.
         */
        long RECORD_TIMMER_DURATION = 15000;
        /**
         * Serves as the request code for the result page and as the result code that asks for a
         * new search.
         */
        int RESEARCH_CODE = 1101;
        /**
         * A boolean extra read in onCreate and onNewIntent; true makes onResume start recording.
         */
        String IS_RECORD_START_SHOW = "is_record_start_show";

    }

    /**
     * 判断是否正在播放歌曲
     */
    private boolean isPlayingMusic() {
        return humSearchPlayerLogic.isPlaying();
    }

    private void stopForHum() {
        if (isPlayingMusic()) {
            // Marks that this screen paused the music, so onMenuClick resumes only what it paused.
            flagPlay = true;
            humSearchPlayerLogic.pause();
        }
    }

    @Override
    protected void onResume() {
        // Undoes onMenuClick's false, so later results open the result page again.
        stopJumpToResult = true;//强制改成true，stop的时候是false
        // For example, a return with code 1101 has already started recording in onActivityResult,
        // and initRecord would otherwise reset that view.
        if (!isActivityResult) {
            if (isRecordStart) {
                startRecord();
            } else {
                initRecord();
            }
        }
        // Both flags are one-shot, so later resumes show the idle state instead of recording
        // again.
        isRecordStart = false;
        isActivityResult = false;
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRecordStart = getIntent().getBooleanExtra(Constant.IS_RECORD_START_SHOW, false);
    }

    @Override
    protected void onMenuClick() {
        super.onMenuClick();
        // Cleared before stopAction, so a result arriving after the stop does not open the result
        // page.
        stopJumpToResult = false;
        stopAction();
        // Resumes music only if stopForHum paused it.
        if (flagPlay) {
            flagPlay = false;
            humSearchPlayerLogic.play();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //结果页返回结果码1101时，重新开始哼唱搜索
        if (resultCode == Constant.RESEARCH_CODE) {
            // onActivityResult runs before onResume, so this flag reaches that resume.
            isActivityResult = true;
            // The new search starts as startRecord starts one: recording is shown, and the result
            // opens the result page again.
            stopMatching();
            // Re-shows the record layout that stopRecord hid.
            humRecordLayout.setVisibility(View.VISIBLE);
            startRecord();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
