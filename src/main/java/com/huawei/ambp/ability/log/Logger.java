/*
 * Every call is written to logcat. When file logging is on, the level reaches logLevel and a
 * directory is set, the same text is also appended to log.txt. That file rolls over to a single
 * backup once it grows past the size limit. All settings are static and apply to every caller.
 */
package com.huawei.ambp.ability.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志类: 输出到 logcat, 打开 logable 后同时写入日志目录的 log.txt (超过最大值时改名为 log.bak)
 */
public class Logger {

    private static final String LOG_FILE = "log.txt";

    private static final String LOG_BAK_FILE = "log.bak";

    private static boolean logable;

    /**
     * The default VERBOSE lets every level reach the file once logable is on; e.g. with INFO set,
     * a DEBUG message goes only to logcat.
     */
    private static int logLevel = Log.VERBOSE;

    private static String logCommonDir;

    /**
     * 1 MiB, i.e. 1,048,576 bytes.
     */
    private static long fileMaxSize = 1024 * 1024;

    public static void setLogable(boolean isLogable) {
        logable = isLogable;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLogCommonDir(String dir) {
        logCommonDir = dir;
    }

    public static void setFileMaxSize(long maxSize) {
        fileMaxSize = maxSize;
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        log(Log.VERBOSE, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    /**
     * 以UTF-8文本输出数据
     */
    public static void d(String tag, byte[] data) {
        // A null array is logged as the text null.
        log(Log.DEBUG, tag, data == null ? "null" : new String(data, java.nio.charset.StandardCharsets.UTF_8), null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    public static void i(String tag, String msg, String extra) {
        log(Log.INFO, tag, msg + " " + extra, null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    public static void w(String tag, Throwable tr) {
        log(Log.WARN, tag, "", tr);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    public static void e(String tag, Throwable tr) {
        log(Log.ERROR, tag, "", tr);
    }

    private static void log(int level, String tag, String msg, Throwable tr) {
        // A null msg becomes "null"; with a throwable, the stack trace follows on new lines.
        String text = tr == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(tr);
        Log.println(level, String.valueOf(tag), text);
        // The logcat write above ignores logLevel; only the file copy is filtered.
        if (logable && level >= logLevel && logCommonDir != null) {
            writeFile(level, tag, text);
        }
    }

    /**
     * Synchronized so concurrent callers neither interleave lines nor race the rename.
     */
    private static synchronized void writeFile(int level, String tag, String text) {
        File dir = new File(logCommonDir);
        // If the directory cannot be created, the entry is dropped from the file but stays in
        // logcat.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, LOG_FILE);
        // The size is checked before writing, so the file can exceed the limit by one entry; the
        // old backup is deleted, so at most two files exist.
        if (file.length() > fileMaxSize) {
            File bak = new File(dir, LOG_BAK_FILE);
            bak.delete();
            file.renameTo(bak);
        }
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(file, true));
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            // The level indexes the string: Log.ERROR is 6, which picks E, so a line reads the
            // time, then E/tag: text.
            writer.println(time + " " + "--VDIWEA".charAt(level) + "/" + tag + ": " + text);
        } catch (IOException e) {
            // Write failures go straight to Log, because calling log here would come back into
            // writeFile.
            Log.e("Logger", "write log file failed", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
