/*
 * Builds the one-line text that the analytics library records for an uncaught exception. The
 * constructor fixes a list of class-name prefixes; getDescription walks to the innermost cause,
 * adds its simple class name and message, and then picks a frame to locate it. The first frame
 * whose class starts with one of the prefixes is chosen, and the top frame is used when no frame
 * matches. The thread name is appended last.
 */
package com.huawei.musiclogic.tools.ga;

import android.content.Context;

import com.google.android.gms.analytics.ExceptionParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Describes an uncaught exception for analytics: the root cause's class and message, and the
 * first stack frame inside the app's own packages (the app's package and the ones given), with the
 * thread's name, e.g. "NullPointerException: x (@PlayerLogic:next:412) {main}".
 */
public class AnalyticsExceptionParser implements ExceptionParser {
    private final List<String> packages = new ArrayList<>();

    public AnalyticsExceptionParser(Context context, Collection<String> additionalPackages) {
        // The app's own package, the two fixed prefixes and any extra ones are all compared with
        // startsWith.
        packages.add(context.getPackageName());
        packages.add("com.huawei.music");
        packages.add("com.music.base");
        if (additionalPackages != null) {
            packages.addAll(additionalPackages);
        }
    }

    @Override
    public String getDescription(String threadName, Throwable throwable) {
        Throwable cause = throwable;
        // Follows getCause to the last link, so a wrapped exception is described by its innermost
        // cause.
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        StringBuilder description = new StringBuilder(cause.getClass().getSimpleName());
        if (cause.getMessage() != null) {
            description.append(": ").append(cause.getMessage());
        }
        StackTraceElement[] frames = cause.getStackTrace();
        // Fallback when no frame belongs to the app; an empty trace leaves the location out.
        StackTraceElement frame = frames.length == 0 ? null : frames[0];
        for (StackTraceElement element : frames) {
            if (isOwnClass(element.getClassName())) {
                frame = element;
                break;
            }
        }
        if (frame != null) {
            String className = frame.getClassName();
            // Keeps the text after the last dot, so "a.b.PlayerLogic" becomes "PlayerLogic"; a
            // name with no dot is kept whole, because -1 + 1 is 0.
            description.append(" (@").append(className.substring(className.lastIndexOf('.') + 1)).append(':')
                    .append(frame.getMethodName()).append(':').append(frame.getLineNumber()).append(')');
        }
        return description.append(" {").append(threadName).append('}').toString();
    }

    private boolean isOwnClass(String className) {
        for (String name : packages) {
            // This is a plain prefix test, so a class whose name merely begins with the same
            // letters as a listed package also matches.
            if (className.startsWith(name)) {
                return true;
            }
        }
        return false;
    }
}
