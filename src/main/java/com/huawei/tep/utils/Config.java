/*
 * Compile-time log switches: each flag is true only when TEP_LOG_LEVEL is below the matching
 * android.util.Log priority, so a lower level turns on more output.
 */
package com.huawei.tep.utils;

import android.util.Log;

public class Config {
    public static final int LOG_NONE = Integer.MAX_VALUE;
    /**
     * Log level. The proc will output log when the log type bigger than this level
      */
    public static final int TEP_LOG_LEVEL = LOG_NONE;

    public static final boolean TEP_ASSERT_LOGS_ENABLED = TEP_LOG_LEVEL < LOG_NONE;
    public static final boolean TEP_VERBOSE_LOGS_ENABLED = TEP_LOG_LEVEL < Log.VERBOSE;
    public static final boolean TEP_DEBUG_LOGS_ENABLED = TEP_LOG_LEVEL < Log.DEBUG ;
    public static final boolean TEP_INFO_LOGS_ENABLED = TEP_LOG_LEVEL < Log.INFO;
    public static final boolean TEP_WARN_LOGS_ENABLED = TEP_LOG_LEVEL < Log.WARN;
    public static final boolean TEP_ERROR_LOGS_ENABLED = TEP_LOG_LEVEL < Log.ERROR;


    private Config(){

    }
}
