/*
 * Holds one shared shuffled play order for random playback in static state: init builds a
 * permutation of queue positions with the current one first, getRandom walks it cyclically, and
 * getNextRandom and getPrevRandom peek around the cursor without moving it.
 * updateNextRandomIndexByPlayPos re-aligns the cursor after a jump, and reset drops the order so
 * the next getRandom rebuilds it.
 */
package com.huawei.softclient.common.audioplayer.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 音乐随机播放策略
 */
public final class RandomUtils {
    /**
     * 随机序列
     */
    private static List<Integer> sRandomList;

    /**
     * 随机序列中下首的索引
     */
    private static int mNextRandomIndex = 0;

    private RandomUtils() {
    }

    /**
     * 生成队列随机序列
     * 
     * @param size
     *            队列长度
     * @param playPos
     *            当前播放位置
     */
    public static void init(int size, int playPos) {
        // For one item or none, the previous order and cursor are left as they were.
        if (size > 1) {
            LogUtils.debug("RandomUtils next int begin");
            long curTime = System.currentTimeMillis();

            /** 生成随机序列，去掉已经播放的位置 */
            List<Integer> randomList = new ArrayList<Integer>();
            for (int i = 0; i < size; i++) {
                if (playPos != i) {
                    randomList.add(i);
                }
            }

            /** 随机序列重新排序 */
            Collections.shuffle(randomList);

            /** 插入当前播放位置 */
            if (playPos >= 0) {
                // E.g. size 4, playPos 2: shuffled [3,0,1] becomes [2,3,0,1] with cursor 1, so 3
                // plays next.
                randomList.add(0, playPos);
                mNextRandomIndex = 1;
            } else {
                // A negative playPos, as when nothing is marked, shuffles every position and
                // starts at the front.
                mNextRandomIndex = 0;
            }
            sRandomList = randomList;

            LogUtils.debug("RandomUtils next int cost:" + (System.currentTimeMillis() - curTime));
        }
    }

    /**
     * 重设置
     */
    public static void reset() {
        LogUtils.debug("RandomUtils reset");
        sRandomList = null;
    }

    /**
     * 得到下首随机数
     * 
     * @param size
     *            队列长度
     * @return 位置
     */
    public static int getRandom(int size) {
        int result = 0;
        LogUtils.debug("RandomUtils getRandom size:" + size);
        // One item or an empty queue always gives position 0.
        if (size <= 1) {
            mNextRandomIndex = 0;
        } else {
            if (sRandomList == null) {
                // Treats position 0 as current, so the first result is a random other position.
                init(size, 0);
            }
            List<Integer> randomList = sRandomList;
            result = randomList.get(mNextRandomIndex);
            // Wraps after the last entry: with [2,3,0,1], once 1 is returned the cursor goes to 0
            // and the next call returns 2.
            mNextRandomIndex = (mNextRandomIndex + 1) % randomList.size();
            LogUtils.debug("RandomUtils next int:" + result);
        }

        return result;
    }

    /**
     * 重置下首播放位置
     * 
     * @param markIndex
     *            当前播放位置
     */
    public static void updateNextRandomIndexByPlayPos(int markIndex) {
        /** 获取当前播放位置，更新下首播放索引 */
        List<Integer> randomList = sRandomList;
        if (randomList == null || randomList.isEmpty()) {
            return;
        }

        for (int i = 0; i < randomList.size(); i++) {
            if (markIndex == randomList.get(i).intValue()) {
                // E.g. markIndex 0 in [2,3,0,1] sits at i = 2, so the cursor becomes 3 and 1 plays
                // next; a position not found leaves the cursor unchanged.
                mNextRandomIndex = (i + 1) % randomList.size();
                LogUtils.debug("RandomUtils updateNextRandomIndexByPlayPos:" + mNextRandomIndex);
                break;
            }
        }
    }

    /**
     * 随机获取下首播放位置
     * 
     * @return 位置
     */
    public static int getNextRandom() {
        List<Integer> randomList = sRandomList;
        return randomList == null ? 0 : randomList.get(mNextRandomIndex);
    }

    /**
     * 随机获取上首播放位置
     * 
     * @return 位置
     */
    public static int getPrevRandom() {
        int prevPos;
        List<Integer> randomList = sRandomList;
        if (randomList == null) {
            prevPos = 0;
        } else {
            // The cursor points one past the current entry, so the previous one is two back:
            // cursor 1 in [2,3,0,1] gives -1 + 4 = 3, position 1.
            int prevIndex = mNextRandomIndex - 2;
            if (prevIndex < 0) {
                prevIndex += randomList.size();
            }
            prevPos = randomList.get(prevIndex);
        }
        return prevPos;
    }
}
