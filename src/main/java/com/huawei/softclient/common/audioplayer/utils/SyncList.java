package com.huawei.softclient.common.audioplayer.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全链表,保证存取同步
 */
public class SyncList {
    /**
     * 链表
     */
	private final List mList = new ArrayList();

    /**
     * 同步锁
     */
    private final Object mLock = new Object();

    /**
     * 插入一首音乐到队列指定位置
     * 
     * @param pos
     *            位置
     * @param music
     *            音乐
     * @return 如果成功返回当前位置,如果失败返回-1
     */
    public final int add(int pos, Object music) {
        int result = -1;
        if (music != null && pos >= 0) {
            synchronized (mLock) {
                // A pos beyond the end appends.
                result = pos > mList.size() ? mList.size() : pos;
                mList.add(result, music);
                // onAdd receives the requested pos, not the clamped one.
                onAdd(pos, music);
            }
        }
        return result;
    }

    /**
     * 添加列表到队列
     * 
     * @param list
     *            列表
     * @return 如果成功则返回队列开始位置,如果失败则返回-1
     */
    public final int add(List list) {
        int result = -1;
        if (list != null && !list.isEmpty()) {
            synchronized (mLock) {
                // Returns the index of the first added element.
                result = mList.size();
                mList.addAll(list);
                onAdd(list);
            }
        }
        return result;
    }

    /**
     * 添加一首音乐到队列
     * 
     * @param music
     *            音乐
     * @return 如果成功则返回队列当前位置,如果失败则返回-1
     */
    public final int add(Object music) {
        int result = -1;
        if (music != null) {
            synchronized (mLock) {
                result = mList.size();
                mList.add(music);
                onAdd(music);
            }
        }
        return result;
    }

    /**
     * 清空列表
     */
    public final void clear() {
        synchronized (mLock) {
            mList.clear();
            onClear();
        }
    }

    /**
     * 队列是否包含指定音乐
     * 
     * @param music
     *            音乐
     * @return 是否包含
     */
    public final boolean contains(Object music) {
        boolean result = false;
        if (music != null) {
            synchronized (mLock) {
                result = mList.contains(music);
            }
        }
        return result;
    }

    /**
     * 获取指定位置上队列
     * 
     * @param pos
     *            位置
     * @return 音乐
     */
    public final Object get(int pos) {
        /** 注意:Obtain方法不是get方法,调用onGet */
    	Object music = null;
        synchronized (mLock) {
            // An out-of-range pos returns null without calling onGet.
            if (pos >= 0 && pos < mList.size()) {
                music = mList.get(pos);
                onGet(pos, music);
            }
        }
        return music;
    }

    /**
     * 获取指定位置上音乐,并且是循环获取音乐
     * 
     * @param pos
     *            循环位置,范围为(-∞,+∞)
     * @return 循环找到的音乐
     */
    public final Object obtain(int pos) {
    	Object music = null;
        synchronized (mLock) {
            // Any pos wraps into range; an empty list yields null.
            int size = mList.size();
            if (size > 0) {
                pos %= size;
                if (pos < 0) {
                    pos += size;
                }
                music = mList.get(pos);
            }
        }
        return music;
    }

    /**
     * 返回队列总表
     * 
     * @return 列表
     */
    public List getFullList() {
        synchronized (mLock) {
            // The internal list itself is returned, so access after this point is outside the
            // lock.
            return mList;
        }
    }

    /**
     * 查找队列位置
     * 
     * @param music
     *            音乐
     * @return 位置
     */
    public final int indexOf(Object music) {
        int result = -1;
        if (music != null) {
            synchronized (mLock) {
                result = mList.indexOf(music);
            }
        }
        return result;
    }

    /**
     * 判断队列是否为空
     * 
     * @return 是否为空
     */
    public final boolean isEmpty() {
        synchronized (mLock) {
            boolean empty = mList.isEmpty();
            // The hook runs on every query, so subclasses can change state on reads.
            onEmpty(empty);
            return empty;
        }
    }

    /**
     * 删除指定位置的音乐
     * 
     * @param pos
     *            位置
     * @return 如果删除成功返回音乐，如果删除失败则返回null
     */
    public final Object remove(int pos) {
    	Object music = null;
        synchronized (mLock) {
            if (pos >= 0 && pos < mList.size()) {
                music = mList.remove(pos);
                onRemove(pos, music);
            }
        }
        return music;
    }

    /**
     * remove(Object)
     * 
     * @param music
     *            音乐
     * @return 是否成功
     */
    public final boolean remove(Object music) {
        boolean result = false;
        if (music != null) {
            synchronized (mLock) {
                // On an empty list onRemove is never called.
                if (!mList.isEmpty()) {
                    result = mList.remove(music);
                    onRemove(music, result);
                }
            }
        }
        return result;
    }

    /**
     * 队列列表元素个数
     * 
     * @return 队列元素个数
     */
    public final int size() {
        synchronized (mLock) {
            int size = mList.size();
            // The hook runs on every size query.
            onSize(size);
            return size;
        }
    }

    /**
     * 插入一首音乐到队列指定位置
     * 
     * @param pos
     *            位置
     * @param music
     *            音乐
     */
    protected void onAdd(int pos, Object music) {
    }

    /**
     * 添加列表到队列
     * 
     * @param list
     *            列表
     */
    protected void onAdd(List list) {
    }

    /**
     * 添加一首音乐到队列
     * 
     * @param music
     *            音乐
     */
    protected void onAdd(Object music) {
    }

    /**
     * 清空队列
     */
    protected void onClear() {
    }

    /**
     * 队列是否为空
     * 
     * @param empty
     *            是否为空
     */
    protected void onEmpty(boolean empty) {
    }

    /**
     * 获取指定位置上音乐
     * 
     * @param pos
     *            位置
     * @param music
     *            音乐
     */
    protected void onGet(int pos, Object music) {
    }

    /**
     * 删除指定位置的音乐
     * 
     * @param pos
     *            位置
     * @param music
     *            音乐
     */
    protected void onRemove(int pos, Object music) {
    }

    /**
     * 删除所要删除的音乐，不指定位置
     * 
     * @param music
     *            音乐
     * @param result
     *            是否成功
     */
    protected void onRemove(Object music, boolean result) {
    }

    /**
     * 队列列表元素个数
     * 
     * @param size
     *            队列元素个数
     */
    protected void onSize(int size) {
    }
}
