/*
 * Stand-in for Google Analytics' ExceptionReporter (plain): an uncaught-exception handler that
 * reports the exception as a fatal exception hit on its tracker, then hands it to the handler it
 * replaced.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;

    private final Thread.UncaughtExceptionHandler original;

    private ExceptionParser parser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler, Context context) {
        this.tracker = tracker;
        this.original = originalHandler;
    }

    public void setExceptionParser(ExceptionParser parser) {
        this.parser = parser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "exception");
        // With no parser set, the text is the throwable's toString; the library falls back to its
        // StandardExceptionParser.
        hit.put("&exd", parser == null ? String.valueOf(throwable) : parser.getDescription(thread.getName(), throwable));
        hit.put("&exf", "1");
        tracker.send(hit);
        if (original != null) {
            original.uncaughtException(thread, throwable);
        }
    }
}
