/*
 * Wraps a SyncList of queue items and keeps one marked position, the current item, in step with it
 * through SyncList's hooks. Every successful get moves the mark, so the mark methods and getMarked
 * set it to the index they read, while the obtain methods read wrapped neighbours without moving
 * it. The mark is -1 for none: adds set it to 0 only from -1, removals clamp it into range, and
 * clear or finding the list empty resets it.
 */
package com.huawei.softclient.common.audioplayer.utils;

import java.util.List;

/**
 * 播放队列标记链表,用于标记播放位置
 */
public class MarkList {
    /**
     * 队列
     */
	private SyncList mList = new SyncList() {
        // Hooks run inside SyncList's lock after the change, so size() here already reflects it.
        @SuppressWarnings("unused")
        protected void onAdd(int index, Object music) {
            mMarkIndex = mMarkIndex == -1 ? 0 : mMarkIndex;
        }

        @SuppressWarnings("unused")
        protected void onAdd(List music) {
            mMarkIndex = mMarkIndex == -1 ? 0 : mMarkIndex;
        }

        @SuppressWarnings("unused")
        @Override
        protected void onAdd(Object music) {
            mMarkIndex = mMarkIndex == -1 ? 0 : mMarkIndex;
        }

        @SuppressWarnings("unused")
        @Override
        protected void onClear() {
            mMarkIndex = -1;
        }

        @SuppressWarnings("unused")
        @Override
        protected void onEmpty(boolean isEmpty) {
            // This and onSize drop the mark to -1 whenever isEmpty or size sees an empty list.
            mMarkIndex = isEmpty ? -1 : mMarkIndex;
        }

        @SuppressWarnings("unused")
        @Override
        protected void onGet(int index, Object music) {
            // Moves the mark on every in-range get, including mark, markNext and getMarked; obtain
            // never calls this hook.
            mMarkIndex = index;
        }

        @SuppressWarnings("unused")
        @Override
        protected void onRemove(int index, Object music) {
            if (music != null) {
                // E.g. [A,B,C] with mark 2: removing index 0 leaves [B,C] and mark 1, still on C;
                // emptying the list gives -1.
                mMarkIndex = mMarkIndex >= size() ? size() - 1 : mMarkIndex;
            }
        }

        @SuppressWarnings("unused")
        @Override
        protected void onRemove(Object music, boolean bool) {
            // A failed removal leaves the mark as it was.
            if (bool) {
                mMarkIndex = mMarkIndex >= size() ? size() - 1 : mMarkIndex;
            }
        }

        @SuppressWarnings("unused")
        @Override
        protected void onSize(int size) {
            mMarkIndex = size == 0 ? -1 : mMarkIndex;
        }
    };

    /**
     * 当前播放位置
     */
    private int mMarkIndex = -1;

    /**
     * 插入一首音乐到队列指定位置
     * 
     * @param pos
     *            位置
     * @param music
     *            音乐
     * @return 如果成功返回当前位置,如果失败返回-1
     */
    public int add(int pos, Object music) {
        return mList.add(pos, music);
    }

    /**
     * 添加列表到队列
     * 
     * @param list
     *            列表
     * @return 如果成功则返回队列开始位置,如果失败则返回-1
     */
    public int add(List list) {
        return mList.add(list);
    }

    /**
     * 添加一首音乐到队列
     * 
     * @param music
     *            音乐
     * @return 如果成功则返回队列当前位置,如果失败则返回-1
     */
    public int add(Object music) {
        return mList.add(music);
    }

    /**
     * 队列清空
     */
    public void clear() {
        mList.clear();
    }

    /**
     * 返回队列总表
     * 
     * @return 列表
     */
    public List getFullList() {
        // Hands out SyncList's backing list itself; changes made through it bypass the hooks and
        // leave the mark unadjusted.
        return mList.getFullList();
    }

    /**
     * 返回当前标记音乐
     * 
     * @return 音乐
     */
    public Object getMarked() {
        // With no mark, -1 is out of range and null comes back.
        return mList.get(mMarkIndex);
    }

    /**
     * 返回标记位置
     * 
     * @return 标记位置
     */
    public int getMarkIndex() {
        return mMarkIndex;
    }

    /**
     * 判断队列是否为空
     * 
     * @return 是否为空
     */
    public boolean isEmpty() {
        return mList.isEmpty();
    }

    /**
     * 标记指定位置
     * 
     * @param pos
     *            标记位置
     * @return 当前音乐
     */
    public Object mark(int pos) {
        return mList.get(pos);
    }

    /**
     * 标记队列最后一首音乐
     * 
     * @return 音乐
     */
    public Object markEnd() {
        return mList.get(mList.size() - 1);
    }

    /**
     * 标记队列头一首音乐
     * 
     * @return 音乐
     */
    public Object markHead() {
        return mList.get(0);
    }

    /**
     * 标记下首位置
     * 
     * @return 音乐
     */
    public Object markNext() {
        // get does not wrap: on the last item this returns null and the mark stays put.
        return mList.get(mMarkIndex + 1);
    }

    /**
     * 返回下首音乐
     * 
     * @return 音乐
     */
    public Object obtainNext() {
        // Peeks: with three items and mark 2, obtain wraps 3 to index 0 and the mark stays 2.
        return mList.obtain(mMarkIndex + 1);
    }

    /**
     * 返回上首音乐
     * 
     * @return 音乐
     */
    public Object obtainPrev() {
        // With no mark this asks for -2, which wraps into range, e.g. index 1 of three.
        return mList.obtain(mMarkIndex - 1);
    }

    /**
     * 标记上首位置
     * 
     * @return 音乐
     */
    public Object markPrev() {
        return mList.get(mMarkIndex - 1);
    }

    /**
     * 随机标记一首
     * 
     * @return 音乐
     */
    public Object markRandom() {
        // Moves the mark to the next position in RandomUtils' shuffled order, advancing that
        // order's cursor.
        return mList.get(RandomUtils.getRandom(mList.size()));
    }

    /**
     * 随机获取下一首
     * 
     * @return 音乐
     */
    public Object obtainNextRandom() {
        // Reads the position at the random cursor without advancing it or moving the mark.
        return mList.obtain(RandomUtils.getNextRandom());
    }

    /**
     * 随机获取上一首
     * 
     * @return 音乐
     */
    public Object obtainPrevRandom() {
        return mList.obtain(RandomUtils.getPrevRandom());
    }

    /**
     * 移除指定位置音乐，如果标记位置超出队列末尾则移到最后一首
     * 
     * @param index
     *            位置
     * @return 如果成功则返回当前音乐，如果失败则返回null
     */
    public Object remove(int index) {
        return mList.remove(index);
    }

    /**
     * remove(Object)
     * 
     * @param music
     *            音乐
     * @return 是否成功
     */
    public boolean remove(Object music) {
        return mList.remove(music);
    }

    /**
     * 队列长度
     * 
     * @return 长度
     */
    public int size() {
        return mList.size();
    }

    @Override
    public String toString() {
        return ":\n" + " mMarkIndex = " + mMarkIndex + "\n" + " list = " + mList;
    }
}
