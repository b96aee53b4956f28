/*
 * A background thread that counts down a per-request timer once a second and asks HttpService to
 * cancel a request whose timer reaches zero. onStart sets the timer to the maximum wait, onProcess
 * adds 5 seconds without exceeding that maximum, and onFinish removes the timer. All of these and
 * the countdown lock the same object, so the map is never changed mid-iteration. Interrupting the
 * thread ends the loop.
 */
package com.huawei.tep.component.net.http;

import android.annotation.SuppressLint;

import com.huawei.ambp.ability.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class WatchDog extends Thread
{
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Integer> mTimeMap = new HashMap<Integer, Integer>();

    private HttpService mService;

    private int mMaxWaitTime;

    WatchDog(HttpService service, int maxWaitTime)
    {
        mService = service;
        mMaxWaitTime = maxWaitTime;
    }

    @Override
    public void run()
    {
        try
        {
            for (;;)
            {
                // One tick per 1000 ms, so the map values count seconds.
                sleep(1000);
                countDown();
            }
        }
        catch (InterruptedException e)
        {
            mService = null;
            Logger.i("WatchDog", "exit");
        }
    }

    private synchronized void countDown()
    {
        Iterator<Map.Entry<Integer, Integer>> iter = mTimeMap.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<Integer, Integer> entry = iter.next();
            int timeLeft = entry.getValue();
            timeLeft -= 1;
            // A timer at 1 drops to 0 on this tick, and the request is cancelled and removed.
            if (timeLeft <= 0)
            {
                // 超时后不再倒计时
                int requestID = entry.getKey();
                // Called while the lock is still held, so other calls to onStart, onProcess and
                // onFinish wait until cancellation returns.
                mService.cancelTimeoutTask(requestID);
                iter.remove();
            }
            else
            {
                // put the new time left into map
                entry.setValue(timeLeft);
            }
          
        }
    }

    synchronized void onStart(int requestID)
    {
        // Calling this again for a known ID resets its timer to the full maximum.
        mTimeMap.put(requestID, mMaxWaitTime);
    }

    synchronized void onProcess(int requestID)
    {
        // IDs that never started, or that already timed out, are ignored, so late progress cannot
        // revive them.
        if (mTimeMap.containsKey(requestID))
        {
            int expectWaitTime = mTimeMap.get(requestID);
            // 每次有进度时延长5秒，不超过最大等待时间
            expectWaitTime = Math.min(mMaxWaitTime, expectWaitTime + 5);
            // With a maximum of 30, a timer at 10 becomes 15, and a timer at 27 is capped at 30.
            mTimeMap.put(requestID, expectWaitTime);
        }
    }

    synchronized void onFinish(int requestID)
    {
        mTimeMap.remove(requestID);
    }
}
