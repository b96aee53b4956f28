/* Stand-in for Google Analytics' ExceptionParser (plain): turns an uncaught exception into the text reported for it. */
package com.google.android.gms.analytics;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable throwable);
}
