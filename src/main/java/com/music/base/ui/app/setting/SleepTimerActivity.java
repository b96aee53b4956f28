/*
 * Lets the user pick one of six sleep-timer choices: off, 10, 20 or 30 minutes, and 1 or 2 hours.
 * View setup labels each row, keeps the row and its label as fields, and attaches a click listener
 * to each. onClick maps the clicked row's id to a SleepTimerType, saves it through
 * ApplicationLogic, redraws, and then calls SleepTimmerUtil.startSleepTimmer. showView is the one
 * place the highlight is drawn: it reads the saved type back and restyles all six rows, so the
 * highlight follows the stored value. For that reason, saving must come before showView.
 */
package com.music.base.ui.app.setting;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.SleepTimmerUtil;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

public class SleepTimerActivity extends MusicBaseActivity {
    private static final String TAG = "SleepTimerActivity";
    /**
     * Row containers whose backgrounds showView swaps. They are kept as fields because showView
     * runs again after every selection, not only during setup.
     */
    private RelativeLayout mDisableView;
    private RelativeLayout mMinutes10View;
    private RelativeLayout mMinutes20View;
    private RelativeLayout mMinutes30View;
    private RelativeLayout mHours1View;
    private RelativeLayout mHours2View;

    /**
     * Row labels whose text colours showView swaps alongside the row backgrounds.
     */
    private TextView disableNameTv;
    private TextView minutes10NameTv;
    private TextView minutes20NameTv;
    private TextView minutes30NameTv;
    private TextView hours1NameTv;
    private TextView hours2NameTv;

    private ApplicationLogic mApplicationLogic;

    public SleepTimerActivity() {
        super();
        // Fetched once from the LogicCenter singleton. Both the save in onClick and the read in
        // showView go through it.
        mApplicationLogic = (ApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sleep_timer_layout;
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // View.findViewById returns the view itself when its own id matches, so mDisableView is
        // the same object as disableView, cast to RelativeLayout. The row root must therefore be a
        // RelativeLayout. The same pattern repeats for every row below.
        View disableView = subView.findViewById(R.id.disable);
        mDisableView = (RelativeLayout) disableView.findViewById(R.id.disable);
        disableNameTv = (TextView) disableView.findViewById(R.id.setting_item_name);
        disableNameTv.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_sleeptimer_disable)));
        // The listener is given the string "sleeptimer" and the same ConfigMgr text that was just
        // set as the row label.
        disableView.setOnClickListener(new SimpleOnClickListenerWithGA("sleeptimer",
                ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_sleeptimer_disable))));

        View minutes10View = subView.findViewById(R.id.minutes_10);
        mMinutes10View = (RelativeLayout) minutes10View.findViewById(R.id.minutes_10);
        minutes10NameTv = (TextView) minutes10View.findViewById(R.id.setting_item_name);
        minutes10NameTv.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_sleeptimer_min_10)));
        minutes10View.setOnClickListener(new SimpleOnClickListenerWithGA("sleeptimer",
                ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_sleeptimer_min_10))));

        View minutes20View = subView.findViewById(R.id.minutes_20);
        mMinutes20View = (RelativeLayout) minutes20View.findViewById(R.id.minutes_20);
        minutes20NameTv = (TextView) minutes20View.findViewById(R.id.setting_item_name);
        minutes20NameTv.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_sleeptimer_min_20)));
        minutes20View.setOnClickListener(new SimpleOnClickListenerWithGA("sleeptimer",
                ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_sleeptimer_min_20))));

        View minutes30View = subView.findViewById(R.id.minutes_30);
        mMinutes30View = (RelativeLayout) minutes30View.findViewById(R.id.minutes_30);
        minutes30NameTv = (TextView) minutes30View.findViewById(R.id.setting_item_name);
        minutes30NameTv.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_sleeptimer_min_30)));
        minutes30View.setOnClickListener(new SimpleOnClickListenerWithGA("sleeptimer",
                ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_sleeptimer_min_30))));

        View hours1View = subView.findViewById(R.id.hours_1);
        mHours1View = (RelativeLayout) hours1View.findViewById(R.id.hours_1);
        hours1NameTv = (TextView) hours1View.findViewById(R.id.setting_item_name);
        hours1NameTv.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_sleeptimer_hour_1)));
        hours1View.setOnClickListener(new SimpleOnClickListenerWithGA("sleeptimer",
                ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_sleeptimer_hour_1))));

        View hours2View = subView.findViewById(R.id.hours_2);
        mHours2View = (RelativeLayout) hours2View.findViewById(R.id.hours_2);
        hours2NameTv = (TextView) hours2View.findViewById(R.id.setting_item_name);
        hours2NameTv.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_sleeptimer_hour_2)));
        hours2View.setOnClickListener(new SimpleOnClickListenerWithGA("sleeptimer",
                ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagefield_sleeptimer_hour_2))));

        // Must run after all twelve row and label fields are assigned, or it would hit a null. It
        // also draws the initial highlight from whatever type is already stored.
        showView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleContentText() {
        return ConfigMgr.getInstance().getString(getString(R.string.gui_setting_pagetitle_sleeptimer));
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first. The switch then acts only on the six row ids, which are the
        // same ids the rows were looked up by during view setup.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.disable:
                // Each case saves before calling showView because showView reads the stored type,
                // not the clicked id. For example, clicking minutes_20 stores min20; showView
                // reads min20 back and highlights only the 20-minute row.
                mApplicationLogic.saveSleepTimerType(IApplicationLogic.SleepTimerType.disable);
                showView();
                break;
            case R.id.minutes_10:
                mApplicationLogic.saveSleepTimerType(IApplicationLogic.SleepTimerType.min10);
                showView();
                break;
            case R.id.minutes_20:
                mApplicationLogic.saveSleepTimerType(IApplicationLogic.SleepTimerType.min20);
                showView();
                break;
            case R.id.minutes_30:
                mApplicationLogic.saveSleepTimerType(IApplicationLogic.SleepTimerType.min30);
                showView();
                break;
            case R.id.hours_1:
                mApplicationLogic.saveSleepTimerType(IApplicationLogic.SleepTimerType.hour1);
                showView();
                break;
            case R.id.hours_2:
                mApplicationLogic.saveSleepTimerType(IApplicationLogic.SleepTimerType.hour2);
                showView();
                break;
            // Any other id leaves the stored type and the highlight unchanged.
            default:
                break;
        }

        // Placed after the switch, so it runs for every click that reaches this method, including
        // ids that fell to the default branch.
        SleepTimmerUtil.startSleepTimmer();
    }

    private void showView() {
        // disable is the fallback passed to the read, so when nothing has been saved the off row
        // is the one highlighted.
        IApplicationLogic.SleepTimerType sleepTimerType = mApplicationLogic.getSleepTimerType(IApplicationLogic.SleepTimerType.disable);
        // Every row is set on each call: the active background when its type equals the stored
        // one, the plain one otherwise. This also clears the row highlighted before, so no
        // previous selection needs to be tracked.
        mDisableView.setBackgroundResource(IApplicationLogic.SleepTimerType.disable == sleepTimerType ? R.drawable.list_item_bg_timer_selector_active
                : R.drawable.list_item_bg_timer_selector);
        mMinutes10View.setBackgroundResource(IApplicationLogic.SleepTimerType.min10 == sleepTimerType ? R.drawable.list_item_bg_timer_selector_active
                : R.drawable.list_item_bg_timer_selector);
        mMinutes20View.setBackgroundResource(IApplicationLogic.SleepTimerType.min20 == sleepTimerType ? R.drawable.list_item_bg_timer_selector_active
                : R.drawable.list_item_bg_timer_selector);
        mMinutes30View.setBackgroundResource(IApplicationLogic.SleepTimerType.min30 == sleepTimerType ? R.drawable.list_item_bg_timer_selector_active
                : R.drawable.list_item_bg_timer_selector);
        mHours1View.setBackgroundResource(IApplicationLogic.SleepTimerType.hour1 == sleepTimerType ? R.drawable.list_item_bg_timer_selector_active
                : R.drawable.list_item_bg_timer_selector);
        mHours2View.setBackgroundResource(IApplicationLogic.SleepTimerType.hour2 == sleepTimerType ? R.drawable.list_item_bg_timer_selector_active
                : R.drawable.list_item_bg_timer_selector);

        // Both colours are resolved once per call and reused for all six labels.
        final int colorNormal = getResources().getColor(R.color.list_item_common_text_normal);
        final int colorSelected = getResources().getColor(R.color.list_item_setting_text_selected);
        
		// Text colour uses the same comparison against the same sleepTimerType as the backgrounds,
		// so each row's label colour and background agree.
		disableNameTv.setTextColor(IApplicationLogic.SleepTimerType.disable == sleepTimerType ? colorSelected : colorNormal);
		minutes10NameTv.setTextColor(IApplicationLogic.SleepTimerType.min10 == sleepTimerType ? colorSelected : colorNormal);
		minutes20NameTv.setTextColor(IApplicationLogic.SleepTimerType.min20 == sleepTimerType ? colorSelected : colorNormal);
		minutes30NameTv.setTextColor(IApplicationLogic.SleepTimerType.min30 == sleepTimerType ? colorSelected : colorNormal);
		hours1NameTv.setTextColor(IApplicationLogic.SleepTimerType.hour1 == sleepTimerType ? colorSelected : colorNormal);
		hours2NameTv.setTextColor(IApplicationLogic.SleepTimerType.hour2 == sleepTimerType ? colorSelected : colorNormal);
    }
    
	@Override
	protected boolean isShowBottomView() {
		return false;
	}
}
