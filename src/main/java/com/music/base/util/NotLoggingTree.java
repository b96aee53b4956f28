/*
 * A Timber tree whose log method is empty, so messages sent through it are discarded.
 */
package com.music.base.util;

import timber.log.Timber;

public class NotLoggingTree extends Timber.Tree {
    @Override protected void log(int priority, String tag, String message, Throwable throwable) {
    }
}
