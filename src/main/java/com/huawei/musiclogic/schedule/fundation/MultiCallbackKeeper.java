/*
 * Holds broadcast callbacks grouped by tag, each stored under a process-wide increasing ID. Every
 * map access is guarded by one lock. registerCallback returns the ID that unregisterCallback later
 * takes, and tagIndex leads from that ID to the right group. getAllCallback returns a fresh list
 * of live callbacks and drops dead ones from the group.
 */
package com.huawei.musiclogic.schedule.fundation;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiCallbackKeeper {
    /**
     * Pre-incremented, so the first ID handed out is 1.
     */
    private int callbackIdCounter = 0;

    private HashMap<String, SparseArray<SafeLogicCallback>> multiCallbacks = new HashMap<>();
    /**
     * Reverse map from callback ID to tag, so unregistering needs only the ID.
     */
    private SparseArray<String> tagIndex = new SparseArray<>();
    private final Object lock = new Object();

    static MultiCallbackKeeper getInstance() {
        return instance;
    }

    private static MultiCallbackKeeper instance = new MultiCallbackKeeper();

    int registerCallback(SafeLogicCallback callback, String tag) {
        synchronized (lock) {
            // Registering the same callback twice gives two IDs, and it is then notified twice.
            SparseArray<SafeLogicCallback> array = multiCallbacks.get(tag);
            if (array == null) {
                array = new SparseArray<>();
                multiCallbacks.put(tag, array);
            }
            int callbackId = ++callbackIdCounter;
            array.put(callbackId, callback);
            tagIndex.put(callbackId, tag);
            return callbackId;
        }
    }

    void unregisterCallback(int callbackId) {
        synchronized (lock) {
            String tag = tagIndex.get(callbackId);
            if (tag != null) {
                tagIndex.remove(callbackId);
                SparseArray<SafeLogicCallback> array = multiCallbacks.get(tag);
                if (array != null) {
                    array.remove(callbackId);
                }
            }
        }
    }

    /**
     * Returns null for a null or unknown tag; otherwise returns a new list, which may be empty.
     */
    ArrayList<SafeLogicCallback> getAllCallback(String tag) {
        if (tag == null) {
            return null;
        }
        ArrayList<SafeLogicCallback> result = null;
        synchronized (lock) {
            SparseArray<SafeLogicCallback> array = multiCallbacks.get(tag);
            if (array == null) {
                return null;
            }

            result = new ArrayList<>();
            int i = 0;
            // Dead keys are collected during the scan and removed afterwards, because removing
            // inside the loop would shift the indices. For example, with IDs 3, 4 and 7 where 4's
            // target has been collected, the result holds 3 and 7, and key 4 is then removed.
            int[] removeKeys = new int[array.size()];
            int removeKeyCount = 0;
            while (i < array.size()) {
                SafeLogicCallback callback = array.valueAt(i);
                if (callback.isValid()) {
                    result.add(callback);
                } else {
                    removeKeys[removeKeyCount++] = array.keyAt(i);
                }
                ++i;
            }

            for (int key=0; key<removeKeyCount; ++key) {
                array.remove(removeKeys[key]);
            }
        }
        return result;
    }
}
