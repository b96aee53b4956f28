/*
 * Sends audio player logs to the Logger class under one module tag, with every call gated by one
 * static switch that starts on.
 */
package com.huawei.softclient.common.audioplayer.utils;

import com.huawei.ambp.ability.log.Logger;

/**
 * 日志实用方法
 */
public final class LogUtils {
    /**
     * 模块名
     */
    private static final String TAG = "AudioPlayer";
    /**
     * 是否调试
     */
    private static boolean isDebug = true;

    private LogUtils() {
    }

    /**
     * 调试日志
     * 
     * @param msg
     *            消息
     */
    public static void debug(String msg) {
        if (isDebug) {
            Logger.d(TAG, msg);
        }
    }

    /**
     * 异常日志
     * 
     * @param msg
     *            消息
     */
    public static void error(String msg) {
        // Errors obey the same switch, so turning debug logging off silences them as well.
        if (isDebug) {
            Logger.e(TAG, msg);
        }
    }

    /**
     * 异常日志
     * 
     * @param msg
     *            日志
     * @param e
     *            异常
     */
    public static void error(String msg, Exception e) {
        if (isDebug) {
            Logger.e(TAG, msg, e);
        }
    }

    public static void isOpenDebugLog(boolean openDebugLog)
    {
        // Takes effect for every later debug and error call in the module.
        isDebug = openDebugLog;
    }
}
