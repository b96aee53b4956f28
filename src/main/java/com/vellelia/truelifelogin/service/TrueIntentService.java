/*
 * Logs the string form of each intent it receives under the tag "TrueIntentService", on the
 * IntentService worker thread, and does nothing else.
 */
package com.vellelia.truelifelogin.service;

import android.app.IntentService;
import android.content.Intent;

import com.vellelia.truelifelogin.utils.Logcat;

public class TrueIntentService extends IntentService {

    private TrueIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logcat.d("TrueIntentService", intent.toString());
    }
}
