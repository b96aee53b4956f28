/*
 * Holds the player state as one int treated as a bit set, plus the last error code and its extra
 * code. The set methods clear flags that conflict with the new state, then either OR in the new
 * flag, which keeps buffering or error bits beside it, or assign it outright. The has methods test
 * whether all bits of a flag are present, while the is methods require the state to equal that
 * flag exactly. Several flag values share low bits (PREPARING 3, PREPARED 7, PAUSED 23, STOPED
 * 39), so clearing or testing one also touches the others.
 */
package com.huawei.softclient.common.audioplayer.playback;

import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * @function 播放器状态类
 */
public class PlayerHubState {

    public static final int NOT_INITED = -1;// 未初始化状态

    // 主要的状态
    /**
     * 空闲
     */
    public static final int IDLE = 0;
    /**
     * 原始状态
     */
    public static final int ORIGINAL = 1;
    /**
     * 准备中
     */
    public static final int PREPARING = 3;
    /**
     * 已准备完成
     */
    public static final int PREPARED = 7;
    /**
     * 播放中
     */
    public static final int PLAYING = 8;
    /**
     * 暂停
     */
    public static final int PAUSED = 23;
    /**
     * 停止
     */
    public static final int STOPED = 39;

    // 已知错误
    /**
     * 音频出错
     */
    public static final int ERROR = 128;

    // 子状态
    /**
     * 缓冲中状态
     */
    public static final int BUFFERING = 64;

    /**
     * Starts at -1, the NOT_INITED value; with all bits set, every has method returns true until
     * the state is assigned.
     */
    private int mState = -1;
    /**
     * Only setError changes the two error codes; clearing the ERROR flag leaves them as they were.
     */
    private int mErrorCode = 0;
    private int mErrorCodeExtra = 0;

    /**
     * 清除缓冲状态
     */
    public void clearBuffering() {
        mState &= ~BUFFERING;
        LogUtils.debug("PlayerHubState#clearBuffering:" + mState);
    }

    /**
     * 清除播放状态
     */
    public void clearPlaying() {
        mState &= ~PLAYING;
    }

    /**
     * 清除错误状态
     */
    public void clearError() {
        mState &= ~ERROR;
    }

    /**
     * 清除原始状态
     */
    public void clearOriginal() {
        mState &= ~ORIGINAL;
    }

    /**
     * 清除准备中状态
     */
    public void clearPreparing() {
        // PREPARING is 3, so this also removes ORIGINAL's bit and the low bits of PREPARED and
        // PAUSED.
        mState &= ~PREPARING;
    }

    /**
     * 清除已准备完成状态
     */
    public void clearPrepared() {
        mState &= ~PREPARED;
    }

    /**
     * 清除暂停状态
     */
    public void clearPaused() {
        // PAUSED is 23, so this also clears the ORIGINAL, PREPARING and PREPARED bits; e.g. 87
        // (buffering plus paused) becomes 64.
        mState &= ~PAUSED;
    }

    public int getState() {
        return mState;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getErrorCodeExtra() {
        return mErrorCodeExtra;
    }

    /**
     * 是否有缓冲状态
     * 
     * @return true|false
     */
    public boolean hasBuffering() {
        return (mState & BUFFERING) == BUFFERING;
    }

    /**
     * 是否有错误状态
     * 
     * @return true|false
     */
    public boolean hasError() {
        return (mState & ERROR) == ERROR;
    }

    /**
     * 是否有原始状态
     * 
     * @return true|false
     */
    public boolean hasOriginal() {
        return (mState & ORIGINAL) == ORIGINAL;
    }

    /**
     * 是否有暂停状态
     * 
     * @return true|false
     */
    public boolean hasPaused() {
        return (mState & PAUSED) == PAUSED;
    }

    /**
     * 是否有播放中状态
     * 
     * @return true|false
     */
    public boolean hasPlaying() {
        return (mState & PLAYING) == PLAYING;
    }

    /**
     * 是否有播放准备完成状态
     * 
     * @return true|false
     */
    public boolean hasPrepared() {
        return (mState & PREPARED) == PREPARED;
    }

    /**
     * 是否有准备中状态
     * 
     * @return true|false
     */
    public boolean hasPreparing() {
        // Because PREPARED (7) and PAUSED (23) contain PREPARING's bits, both states also make
        // this return true, and PAUSED also makes hasPrepared true.
        return (mState & PREPARING) == PREPARING;
    }

    /**
     * 是否有停止状态
     * 
     * @return true|false
     */
    public boolean hasStoped() {
        return (mState & STOPED) == STOPED;
    }

    /**
     * 是否处于缓冲状态
     * 
     * @return true|false
     */
    public boolean isBuffering() {
        // Exact match only: a state of 87 (buffering plus paused) gives false here while
        // hasBuffering gives true.
        return mState == BUFFERING;
    }

    /**
     * 是否处于错误状态
     * 
     * @return true|false
     */
    public boolean isError() {
        return mState == ERROR;
    }

    /**
     * 是否处于原始状态
     * 
     * @return true|false
     */
    public boolean isOriginal() {
        return mState == ORIGINAL;
    }

    /**
     * 是否处于暂停状态
     * 
     * @return true|false
     */
    public boolean isPaused() {
        return mState == PAUSED;
    }

    /**
     * 是否处于播放状态
     * 
     * @return true|false
     */
    public boolean isPlaying() {
        return mState == PLAYING;
    }

    /**
     * 是否处于播放准备完成状态
     * 
     * @return true|false
     */
    public boolean isPrepared() {
        return mState == PREPARED;
    }

    /**
     * 是否处于准备中状态
     * 
     * @return true|false
     */
    public boolean isPreparing() {
        return mState == PREPARING;
    }

    /**
     * 是否处于停止状态
     * 
     * @return true|false
     */
    public boolean isStoped() {
        return mState == STOPED;
    }

    /**
     * 设置缓冲状态
     */
    public void setBuffering() {
        // Clearing PREPARED first removes its low bits, so buffering does not leave PREPARED
        // reported as true; a paused state keeps its shared bits.
        if (!hasPaused()) {
            clearPrepared();
        }
        // From PLAYING (8), clearPrepared leaves 8 and the OR gives 72, so hasPlaying stays true
        // beside buffering.
        mState |= BUFFERING;
        LogUtils.debug("PlayerHubState#setBuffering:" + mState);
    }

    /**
     * 设置错误状态
     * 
     * @param errorCode
     *            错误码
     * @param errorCodeExtra
     *            额外的错误码
     */
    public void setError(int errorCode, int errorCodeExtra) {
        // ERROR is OR-ed in, so earlier flags survive; from PLAYING (8) the state becomes 136.
        mState |= ERROR;
        mErrorCode = errorCode;
        mErrorCodeExtra = errorCodeExtra;
        LogUtils.debug("PlayerHubState#setError errorcode:" + errorCode
                + "|state:" + mState);
    }

    /**
     * 设置原始状态
     */
    public void setOriginal() {
        mState = ORIGINAL;
        LogUtils.debug("PlayerHubState#setOriginal");
    }

    /**
     * 设置暂停状态
     */
    public void setPaused() {
        // Example: from BUFFERING (64) the clears leave 64 and the OR gives 87, keeping the
        // buffering flag; from PLAYING (8) the state becomes exactly 23.
        clearPlaying();
        clearPrepared();
        clearPreparing();
        if (hasBuffering()) {
            mState |= PAUSED;
        } else if (hasError()) {
            mState |= PAUSED;
        } else {
            mState = PAUSED;
        }
        LogUtils.debug("PlayerHubState#setPaused:" + mState);
    }

    /**
     * 设置播放中状态
     */
    public void setPlaying() {
        // From 87 (buffering plus paused), these clears bring the state to 84, 84, 80, 64, 0 and 0
        // in turn, so the result is 8.
        clearPreparing();
        clearOriginal();
        clearPrepared();
        clearPaused();
        clearBuffering();
        clearError();
        if (hasBuffering()) {
            mState |= PLAYING;
        } else if (hasError()) {
            mState |= PLAYING;
        } else {
            mState = PLAYING;
        }

        LogUtils.debug("PlayerHubState#setPlaying:" + mState);
    }

    /**
     * 设置播放准备完成状态
     */
    public void setPrepared() {
        // PREPARED's bits include PREPARING's, so after the clear and the OR, hasPreparing still
        // reports true.
        clearPreparing();
        mState |= PREPARED;
        LogUtils.debug("PlayerHubState#setPrepared:" + mState);
    }

    /**
     * 设置准备中状态
     */
    public void setPreparing() {
        // From ORIGINAL (1), the clear gives 0 and the OR gives 3.
        clearOriginal();
        mState |= PREPARING;
        LogUtils.debug("PlayerHubState#setPreparing:" + mState);
    }

    /**
     * Assigns the raw value with no clearing or checking, so any combination can be restored,
     * including NOT_INITED.
     */
    public void setState(int state) {
        mState = state;
        LogUtils.debug("PlayerHubState#setState:" + mState);
    }

    /**
     * 设置停止状态
     */
    public void setStoped() {
        // From PLAYING (8) the clears give 0 and the state becomes 39; from 72 (playing while
        // buffering) they give 64 and the OR gives 103.
        clearPaused();
        clearPlaying();
        clearPrepared();
        if (hasBuffering()) {
            mState |= STOPED;
        } else if (hasError()) {
            mState |= STOPED;
        } else {
            mState = STOPED;
        }
        LogUtils.debug("PlayerHubState#setStoped:" + mState);
    }
}
