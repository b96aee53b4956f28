/*
 * A process-wide holder that is given a context once and keeps only that context's application
 * context.
 */
package com.music.base;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own.
 */
public class Contextor {
    private static final Contextor INSTANCE = new Contextor();

    private Context mContext;

    private Contextor() {
    }

    public static Contextor getInstance() {
        return INSTANCE;
    }

    public void initial(Context context) {
        // Keeping the application context instead of the argument avoids holding a screen alive.
        // getContext returns null until initial has run.
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
