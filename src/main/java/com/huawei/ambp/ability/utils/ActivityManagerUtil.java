/*
 * Keeps a static list of open activities as a back stack, with index 0 the first pushed and the
 * last element the current one. pushActivity creates the list on first use and appends. The read
 * methods look entries up by position: currentActivity, getHistoryActivity and hasActivity. The
 * pop methods, backToHistory and exitApplication remove entries, and finish them where noted.
 * Because the list is static, every instance from getScreenManager or elsewhere shares the same
 * stack.
 */
package com.huawei.ambp.ability.utils;

import android.app.Activity;

import com.huawei.ambp.ability.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityManagerUtil {
    /**
     * Static and shared by all instances; stays null until the first non-null pushActivity call.
     */
    private static List<Activity> mActivityStack;
    /**
     * Created on the first getScreenManager call and returned on every later call.
     */
    private static ActivityManagerUtil sInstance;

    /**
     * 获取ScreenManager实例
     *
     * @return ScreenManager实例
     */
    public static ActivityManagerUtil getScreenManager() {
        if (sInstance == null) {
            sInstance = new ActivityManagerUtil();
        }
        return sInstance;
    }

    /**
     * 用于从任务历史堆栈中弹出页面<br>
     * 注意：该方法不会把已经弹出的页面压入历史堆栈
     *
     * @param historyIndex 要返回的堆栈索引编号
     */
    public void backToHistory(int historyIndex) {
        if (null == mActivityStack || mActivityStack.isEmpty()) {
            return;
        }
        // A negative index is used as its absolute value, so -2 and 2 behave the same.
        if (historyIndex < 0) {
            historyIndex = -historyIndex;
        }

        // Removes from the top until historyIndex is the top, finishing each removed page: with 5
        // entries and index 2, indices 4 and 3 are finished, leaving 3 entries. An index at or
        // past the top removes nothing.
        while ((mActivityStack.size() - 1) > historyIndex) {
            Activity activity = mActivityStack
                    .remove(mActivityStack.size() - 1);
            activity.finish();
        }
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     *
     * @return 当前Activity，堆栈为空时返回null
     */
    public Activity currentActivity() {
        Activity activity = null;
        if (mActivityStack != null && !mActivityStack.isEmpty()) {
            activity = mActivityStack.get(mActivityStack.size() - 1);
        }
        return activity;
    }

    /**
     * 退出应用程序
     */
    public void exitApplication() {
        // Finishes every tracked activity before the process is ended.
        if (null != mActivityStack) {
            popAllActivity();
        }
        try {
            // Sends SIGKILL to this app's own process through a shell command; if exec fails to
            // start, the IOException is only logged and the app keeps running.
            Runtime.getRuntime().exec(
                    "kill -9 " + android.os.Process.myPid());
        } catch (IOException e) {
            Logger.w("close app error", e.toString());
        }
    }

    /**
     * 获取任务历史堆栈中的历史页面
     *
     * @param historyIndex 要获取的索引顺序号：
     *                     <ul>
     *                     <li>-1 当前页面的上一个页面</li>
     *                     <li>0 第一个打开的页面</li>
     *                     <li>1 从0开始第二个打开的页面，依此类推</li>
     *                     </ul>
     * @return 对应的页面，不存在时返回null
     */
    public Activity getHistoryActivity(int historyIndex) {
        Activity activity = null;

        if (null == mActivityStack || mActivityStack.isEmpty()) {
            return activity;
        }

        final int stackSize = mActivityStack.size();

        // A negative index counts back from the top: with 4 entries and -1, the check 4 >= 2
        // passes and index 2 is returned, the page below the current one. -4 or lower gives null.
        if (historyIndex < 0) {
            if (stackSize >= (-historyIndex + 1)) {
                activity = mActivityStack.get(stackSize - 1 + historyIndex);
            }
        } else {
            // A non-negative index counts from the bottom; any index past the top yields null.
            if (historyIndex <= stackSize - 1) {
                activity = mActivityStack.get(historyIndex);
            }
        }

        return activity;
    }

    /**
     * 从管理堆栈中弹出某个指定的Activity<br>
     * 注：
     * <li>activity执行finish()方法<br>
     * <li>彻底从堆栈中将activity移除
     *
     * @param activity 要弹出的Activity
     */
    public void popActivity(Activity activity) {
        // The activity is finished even when it is not in the list; List.remove then drops its
        // first occurrence, if any.
        if (activity != null) {
            activity.finish();
        }
        if (mActivityStack != null) {
            mActivityStack.remove(activity);
        }
    }

    /**
     * 从管理堆栈中弹出某个指定的Activity<br>
     * 注：
     * <li>activity不执行finish()方法<br>
     * <li>彻底从堆栈中将activity移除
     *
     * @param activity 要弹出的Activity
     */
    public void popActivityWithoutFinish(Activity activity) {
        // Removes the entry without finishing it; expects pushActivity to have created the list.
        if (activity != null) {
            mActivityStack.remove(activity);
        }
    }

    /**
     * 弹出并完成Activity任务栈中的所有Activity
     */
    public void popAllActivity() {
        // Walks from the top down so the current activity is popped first; expects the list to
        // exist.
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            Activity activity = mActivityStack.get(i);
            popActivity(activity);
        }
    }

    /**
     * Activity压入堆栈
     *
     * @param activity 要压入的Activity
     */
    public void pushActivity(Activity activity) {
        if (activity != null) {
            if (mActivityStack == null) {
                mActivityStack = new ArrayList<Activity>();
            }
            // Only a repeat of the current top instance is skipped, compared by reference; the
            // same instance lower in the stack can still be pushed again.
            if (!mActivityStack.isEmpty()) {

                // 阻止同一个Activity重复入栈
                if (mActivityStack.get(mActivityStack.size() - 1) != activity) {
                    mActivityStack.add(activity);
                }

            } else {
                mActivityStack.add(activity);
            }

        }
    }

    /**
     * Activity从堆栈移除
     *
     * @param activity 要移除的Activity
     */
    public void removeActivity(Activity activity) {
        // Expects the list to exist, i.e. at least one earlier pushActivity with a non-null
        // activity.
        mActivityStack.remove(activity);
    }

    /**
     * 指定类名的Activity是否存在于堆栈中
     *
     * @param activityClazz Activity类
     * @return true-存在<br>
     * false-不存在
     */
    public boolean hasActivity(Class<? extends Activity> activityClazz) {
        if (null == mActivityStack || mActivityStack.isEmpty()) {
            return false;
        }

        for (int i = 0; i < mActivityStack.size(); i++) {
            // Compares exact class names, so a subclass instance does not count as the given
            // class.
            if (mActivityStack.get(i).getClass().getName()
                    .equals(activityClazz.getName())) {
                return true;
            }
        }
        return false;
    }

}
