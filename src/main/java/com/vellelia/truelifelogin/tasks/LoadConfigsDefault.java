package com.vellelia.truelifelogin.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.vellelia.truelifelogin.utils.AAAFirebaseConfigs;
import com.vellelia.truelifelogin.utils.PreferencesTrueID;
import com.vellelia.truelifelogin.utils.TrackingService;

/**
 * Downloads the SDK's configuration (service URLs, error texts, tracking names) and hands on a
 * TrackingService built from it.
 */
public class LoadConfigsDefault extends AsyncTask<Void, Void, TrackingService> {

    public interface OnLoadConfigs {
        void onPostExecute(TrackingService ga);
    }

    private final Context context;
    private final PreferencesTrueID pf;
    private OnLoadConfigs listener;

    public LoadConfigsDefault(Activity activity, PreferencesTrueID pf) {
        // Keeps the application context so that the task holds no Activity while it runs.
        this.context = activity.getApplicationContext();
        this.pf = pf;
    }

    public void setOnLoadConfigs(OnLoadConfigs listener) {
        this.listener = listener;
    }

    /** Shared with LoadConfigsWithUrl. */
    static TrackingService load(Context context, PreferencesTrueID pf) {
        AAAFirebaseConfigs.loadUrlConfig(context, pf);
        AAAFirebaseConfigs.loadError(context);
        AAAFirebaseConfigs.loadGA(context);
        return new TrackingService(context);
    }

    @Override
    protected TrackingService doInBackground(Void... voids) {
        return load(context, pf);
    }

    @Override
    protected void onPostExecute(TrackingService ga) {
        // With no listener set, the loaded configuration is still fetched, but the TrackingService
        // is dropped.
        if (listener != null) {
            listener.onPostExecute(ga);
        }
    }
}
