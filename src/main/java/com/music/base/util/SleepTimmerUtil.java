/*
 * Runs a single app-wide sleep countdown whose length comes from the sleep-timer setting in the
 * application logic, reports progress to registered listeners, and stops playback when it expires.
 * All state is static. startSleepTimmer cancels any running countdown before starting a new one,
 * and listeners added through registerListener receive every tick and the finish event.
 */
package com.music.base.util;

import android.os.CountDownTimer;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.center.LogicCenter.LogicType;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic.SleepTimerType;
import com.huawei.musiclogic.service.player.IPlayerLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠定时器工具
 *
 */
public class SleepTimmerUtil
{
    /**
     * Shared by every caller; registerListener ignores nulls and duplicates, and the same list is
     * walked on every tick and finish.
     */
    private static List<SleepTimmerListener> mListenerList = new ArrayList<SleepTimmerListener>();
    private static CountDownTimer countDownTimer;

    /**
     * 启动睡眠定时器
     */
    public static void startSleepTimmer()
    {
        cancelSleepTimmer();
        final IApplicationLogic applicationLogic = (IApplicationLogic)LogicCenter.getInstance().getLogic(
                LogicType.ApplicationLogic);
        SleepTimerType sleepTimerType = applicationLogic.getSleepTimerType(SleepTimerType.disable);
        // Converts the configured minutes to milliseconds, e.g. 30 minutes gives 30 * 60 * 1000 =
        // 1,800,000 ms.
        long duration = sleepTimerType.mins() * 60 * 1000;
        // A non-positive duration starts no timer: listeners are told it finished at once, but
        // playback is not stopped and the setting is not rewritten.
        if(duration <= 0)
        {
            for(SleepTimmerListener listener : mListenerList)
            {
                listener.onFinish();
            }
        }else
        {
            // Ticks every 500 ms, so listeners get roughly two updates per second with the
            // remaining milliseconds.
            countDownTimer = new CountDownTimer(duration, 500)
            {

                @Override
                public void onTick(long millisUntilFinished)
                {
                    for(SleepTimmerListener listener : mListenerList)
                    {
                        listener.onTick(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish()
                {

                    IPlayerLogic playerLogic = (IPlayerLogic)LogicCenter.getInstance().getLogic(LogicType.PlayerLogic);
                    playerLogic.stop();

                    for(SleepTimmerListener listener : mListenerList)
                    {
                        listener.onFinish();
                    }

                    // Resets the stored setting to disable only after playback has been stopped
                    // and every listener informed.
                    applicationLogic.saveSleepTimerType(SleepTimerType.disable);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 取消睡眠定时器
     */
    public static void cancelSleepTimmer()
    {
        // Cancelling also drops the reference, so a repeated call, or one with no timer running,
        // does nothing.
        if(null != countDownTimer)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 睡眠计时器的触发接口
     *
     */
    public interface SleepTimmerListener
    {
        /**
         * 倒计时进度回调
         */
        public void onTick(long millisUntilFinished);

        /**
         * 定时停止播放
         */
        public void onFinish();
    }

    /**
     * 注册监听器
     * @param listener
     */
    public static void registerListener(SleepTimmerListener listener){
        if(null != listener && !mListenerList.contains(listener)){
            mListenerList.add(listener);
        }
    }

    /**
     * 取消注册监听器
     * @param listener
     */
    public static void unRegisterListener(SleepTimmerListener listener){
        if(null != listener){
            mListenerList.remove(listener);
        }
    }
}
