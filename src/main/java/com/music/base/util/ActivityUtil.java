package com.music.base.util;

import android.app.Activity;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Keeps every registered Activity in registration order, so index 0 is the oldest and the top is
 * the most recent add; all state is static and shared process-wide.
 */
public class ActivityUtil {

    private static final String TAG = "ActivityUtil";
    private static Stack<Activity> mActivityStack = new Stack<>();
    /**
     * Guards every read and write of the stack that goes through this lock; callers holding the
     * stack from getmActivityStack do not take it.
     */
    private static final Object lock = new Object();
    /**
     * Add activity info into the stack.
     *
     * @param activity The Activity need to add into the stack.
     */
    public static void add(Activity activity) {
        synchronized (lock) {
            mActivityStack.add(activity);
        }
    }

    /**
     * Remove Activity's info from the stack.
     *
     * @param activity The Activity need to remove from the stack.
     */
    public static void remove(Activity activity) {
        synchronized (lock) {
            mActivityStack.remove(activity);
        }
    }

    /**
     * Get current activity which is at the top of  the stack.
     *
     * @return Return the current activity which is at the top of the stack
     */
    public static Activity getCurActvity() {
        // Reads the stack without the lock, so a concurrent remove between the size check and peek
        // can still leave peek facing an empty stack.
        if ((mActivityStack == null) || (mActivityStack.size() == 0)) {
            return null;
        }
        return mActivityStack.peek();
    }

    /**
     * To check whether activity info which activity name is activityName is in the stack.
     *
     * @param acitivityName The activity name need to be checked
     * @return Returns true if the stack contains info which name is activityName, otherwise returns false
     */
    public static boolean contain(String acitivityName) {
        boolean result = false;
        // A null or empty name matches nothing, so the loop is skipped.
        if (StringUtil.isNullOrEmpty(acitivityName)) {
            return false;
        }
        synchronized (lock) {
            Iterator<Activity> iter = mActivityStack.iterator();
            while (iter.hasNext()) {
                Activity activity = iter.next();
                // Matches on the simple class name only, so two Activity classes with the same
                // simple name in different packages are treated as one.
                if (acitivityName.equals(activity.getClass().getSimpleName())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Finish all the activity in the stack.
     */
    public static void finishAll() {
        synchronized (lock) {

            // Finishing does not touch the stack here, so iterating while calling finish is fine;
            // the whole stack is cleared afterwards in one step.
            Iterator<Activity> iter = mActivityStack.iterator();

            while (iter.hasNext()) {

                Activity activity = iter.next();

                activity.finish();
            }

            mActivityStack.removeAllElements();
        }
    }

    /**
     * Finish all the Activity in the stack except the savedActivity.
     *
     * @param savedActivity The Activity to keep
     */
    public static void finishOthers(Activity savedActivity) {
        synchronized (lock) {

            Iterator<Activity> iter = mActivityStack.iterator();

            // Collects entries first because removing from the stack while its iterator is live
            // would throw a concurrent modification error.
            List<Activity> removedActivityList = new ArrayList<Activity>();

            while (iter.hasNext()) {

                Activity activity = iter.next();
                // Compares by identity, so a null or unknown savedActivity finishes every entry.
                if (activity != savedActivity) {
                    activity.finish();
                    removedActivityList.add(activity);
                }
            }

            mActivityStack.removeAll(removedActivityList);
        }
    }

    /**
     * Finish all the Activity below savedActivity in the stack.
     *
     * @param savedActivity The Activity to keep.
     */
    public static void finishBottomActivity(Activity savedActivity) {
        Logger.d(TAG, "finishBottomActivity");
        synchronized (lock) {
            List<Activity> removedActivityList = new ArrayList<Activity>();

            // An index of 0 (already at the bottom) or -1 (not in the stack) finishes nothing.
            int index = mActivityStack.indexOf(savedActivity);
            if (index > 0) {
                // Only entries strictly below savedActivity are finished; everything above it
                // stays.
                for (int i = 0; i < index; i++) {
                    Activity activity = mActivityStack.get(i);
                    if (activity != null) {
                        activity.finish();
                        removedActivityList.add(activity);
                        Logger.d(TAG, "activity:" + activity);
                    }
                }
                // removeAll drops every equal entry, so a duplicate of a finished Activity above
                // the index is removed too.
                mActivityStack.removeAll(removedActivityList);
            }
        }
    }

    /**
     * Print the activity in the stack.
     */
    public static void print() {
        // Iterates without the lock, so a concurrent add or remove can throw while logging.
        Iterator<Activity> iter = mActivityStack.iterator();
        StringBuilder activityInfos = new StringBuilder();
        while (iter.hasNext()) {
            Activity activity = iter.next();
            activityInfos.append(activity.getClass().getSimpleName() + " | ");
        }
        Logger.d(TAG, "print: " + mActivityStack.size() + ", " + activityInfos);
    }

    /**
     * Get the Activity in the stack which name is the same with activityName.
     *
     * @param activityName The activity name need to get
     * @return Returns the Activity which name is the same with activityName
     */
    public static Activity getActivityInStackByName(String activityName) {
        if (StringUtil.isNullOrEmpty(activityName)) {
            return null;
        }

        synchronized (lock) {
            Iterator<Activity> iter = mActivityStack.iterator();
            while (iter.hasNext()) {
                Activity activity = iter.next();
                if (activityName.equals(activity.getClass().getSimpleName())) {
                    // Returns the first match from the bottom, the oldest instance when several
                    // share a name.
                    return activity;
                }
            }
        }

        return null;
    }

    /**
     * Hands out the live stack itself, so changes made through it bypass the lock.
     */
    public static Stack<Activity> getmActivityStack() {
        return mActivityStack;
    }
}
