/*
 * Asks SDKHttpServices to log out with the stored session, off the main thread. The task has no
 * listener and returns nothing, so a failed request goes unnoticed.
 */
package com.vellelia.truelifelogin.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.vellelia.truelifelogin.httpclient.SDKHttpServices;
import com.vellelia.truelifelogin.utils.PreferencesTrueID;

/**
 * Revokes the session at the sign-in service; the caller clears the local session itself.
 */
public class TaskLogout extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final PreferencesTrueID pf;

    public TaskLogout(Activity activity, PreferencesTrueID pf) {
        this.context = activity.getApplicationContext();
        this.pf = pf;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The reply is ignored; local tokens are not cleared here.
        new SDKHttpServices(context).logout(pf);
        return null;
    }
}
