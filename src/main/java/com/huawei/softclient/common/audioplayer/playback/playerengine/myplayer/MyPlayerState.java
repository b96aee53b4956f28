/*
 * Holds the player's state as one integer code, with is* methods comparing it exactly and has*
 * methods testing whether it contains a state's bits. Most codes include the bits of the states
 * before them, so a has* test asks whether the player has reached that stage. A new instance
 * starts at NOT_INITED (0), for which every check is false, and each setter simply overwrites the
 * code and logs it.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer;

import com.huawei.softclient.common.audioplayer.utils.LogUtils;

public final class MyPlayerState {

    /**
     * 未初始化
     */
    public static final int NOT_INITED = 0;

    /**
     * 闲置状态
     */
    public static final int IDEL = 1;

    /**
     * 初始化完成并已经设置播放源
     */
    public static final int INITIALIZED = 3;

    /**
     * 准备状态
     */
    public static final int PREPARING = 7;

    /**
     * 准备完成
     */
    public static final int PREPARED = 11;

    /**
     * seeking状态
     */
    public static final int SEEKING = 139;

    /**
     * seek结束
     */
    public static final int SEEKED = 267;

    /**
     * 播放状态
     */
    public static final int STARTED = 27;

    /**
     * 暂停状态
     */
    public static final int PAUSED = 43;

    /**
     * 停止状态
     */
    public static final int STOPPED = 67;

    /**
     * 播放结束
     */
    public static final int COMPLETED = 523;

    /**
     * Returns a fresh instance on each call, so each MyPlayer owns its own state.
     */
    public static MyPlayerState getPlayerState() {
        return new MyPlayerState();
    }

    private int mStateCode = NOT_INITED;

    private MyPlayerState() {

    }

    public int getCode() {
        return this.mStateCode;
    }

    /**
     * True for every code but NOT_INITED, since all the other codes are odd.
     */
    public boolean hasIdel() {
        return (this.mStateCode & IDEL) == IDEL;
    }

    /**
     * INITIALIZED is 0b11: true for STOPPED (67 & 3 = 3) and every later stage, false for IDEL (1
     * & 3 = 1).
     */
    public boolean hasInitialized() {
        return (this.mStateCode & INITIALIZED) == INITIALIZED;
    }

    public boolean hasPaused() {
        return (this.mStateCode & PAUSED) == PAUSED;
    }

    /**
     * PREPARED is 0b1011: STARTED gives 27 & 11 = 11, true, while PREPARING gives 7 & 11 = 3 and
     * STOPPED 67 & 11 = 3, both false.
     */
    public boolean hasPrepared() {
        return (this.mStateCode & PREPARED) == PREPARED;
    }

    /**
     * Bit 4 occurs only in PREPARING, and bits 16, 32, 64, 128 and 256 each occur only in STARTED,
     * PAUSED, STOPPED, SEEKING and SEEKED, so those has* methods answer the same as their is*
     * forms.
     */
    public boolean hasPreparing() {
        return (this.mStateCode & PREPARING) == PREPARING;
    }

    public boolean hasSeeked() {
        return (this.mStateCode & SEEKED) == SEEKED;
    }

    public boolean hasSeeking() {
        return (this.mStateCode & SEEKING) == SEEKING;
    }

    public boolean hasStarted() {
        return (this.mStateCode & STARTED) == STARTED;
    }

    public boolean hasStoped() {
        return (this.mStateCode & STOPPED) == STOPPED;
    }

    /**
     * Compares the whole code, so isStarted is false while PAUSED even though both contain the
     * PREPARED bits.
     */
    public boolean isIdel() {
        return this.mStateCode == IDEL;
    }

    public boolean isInitialized() {
        return this.mStateCode == INITIALIZED;
    }

    public boolean isPaused() {
        return this.mStateCode == PAUSED;
    }

    public boolean isPrepared() {
        return this.mStateCode == PREPARED;
    }

    public boolean isPreparing() {
        return this.mStateCode == PREPARING;
    }

    public boolean isSeeked() {
        return this.mStateCode == SEEKED;
    }

    public boolean isSeeking() {
        return this.mStateCode == SEEKING;
    }

    public boolean isStarted() {
        return this.mStateCode == STARTED;
    }

    public boolean isStoped() {
        return this.mStateCode == STOPPED;
    }

    public boolean isCompleted() {
        return this.mStateCode == COMPLETED;
    }

    /**
     * Accepts any int without checking it against the constants.
     */
    public void setState(int code) {
        LogUtils.debug("MyPlayerState -- setState:" + code);
        this.mStateCode = code;
    }

    public void setIdel() {
        LogUtils.debug("MyPlayerState -- setIdel");
        this.mStateCode = IDEL;
    }

    public void setInitianlized() {
        LogUtils.debug("MyPlayerState -- setInitianlized");
        this.mStateCode = INITIALIZED;
    }

    public void setPaused() {
        LogUtils.debug("MyPlayerState -- setPaused");
        this.mStateCode = PAUSED;
    }

    public void setPrepared() {
        LogUtils.debug("MyPlayerState -- setPrepared");
        this.mStateCode = PREPARED;
    }

    public void setPreparing() {
        LogUtils.debug("MyPlayerState -- setPreparing");
        this.mStateCode = PREPARING;
    }

    public void setSeeked() {
        LogUtils.debug("MyPlayerState -- setSeeked");
        this.mStateCode = SEEKED;
    }

    public void setSeeking() {
        LogUtils.debug("MyPlayerState -- setSeeking");
        this.mStateCode = SEEKING;
    }

    public void setStarted() {
        LogUtils.debug("MyPlayerState -- setStarted");
        this.mStateCode = STARTED;
    }

    public void setStoped() {
        LogUtils.debug("MyPlayerState -- setStoped");
        this.mStateCode = STOPPED;
    }

    public void setCompleted() {
        LogUtils.debug("MyPlayerState -- setCompleted");
        this.mStateCode = COMPLETED;
    }
}
