/*
 * Downloads the SDK configuration through LoadConfigsDefault.load on a background thread. On the
 * main thread it then chooses one of four web page addresses from APIs according to urlName. It
 * appends sufUrl to that address and gives the result to the listener, together with the
 * TrackingService that the load returned. The page address is read in onPostExecute, so it is read
 * only after load has returned.
 */
package com.vellelia.truelifelogin.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.vellelia.truelifelogin.constants.KeyVerification;
import com.vellelia.truelifelogin.utils.APIs;
import com.vellelia.truelifelogin.utils.PreferencesTrueID;
import com.vellelia.truelifelogin.utils.TrackingService;

/**
 * Loads the configuration like LoadConfigsDefault, then gives the web page named by urlName
 * (signin, signup, verify, recovery) with the query sufUrl appended, or null when the
 * configuration has no such page.
 */
public class LoadConfigsWithUrl extends AsyncTask<Void, Void, TrackingService> {

    /**
     * Called once on the main thread. webUrl is null when urlName matches none of the four cases.
     */
    public interface OnLoadConfigs {
        void onPostExecute(TrackingService ga, String webUrl);
    }

    private final Context context;
    private final PreferencesTrueID pf;
    private final String urlName;
    private final String sufUrl;
    private OnLoadConfigs listener;

    public LoadConfigsWithUrl(Activity activity, PreferencesTrueID pf, String urlName, String sufUrl) {
        // Keeps only the application context, so the background work holds no reference to the
        // activity.
        this.context = activity.getApplicationContext();
        this.pf = pf;
        this.urlName = urlName;
        this.sufUrl = sufUrl;
    }

    public void setOnLoadConfigs(OnLoadConfigs listener) {
        this.listener = listener;
    }

    @Override
    protected TrackingService doInBackground(Void... voids) {
        return LoadConfigsDefault.load(context, pf);
    }

    @Override
    protected void onPostExecute(TrackingService ga) {
        String page;
        // This is a switch on a String, so urlName must not be null, because a null makes the
        // switch throw. A name that is not one of the four constants gives a null address instead
        // of a wrong page.
        switch (urlName) {
            case KeyVerification.caseSignIn:
                page = APIs.web_signin_url;
                break;
            case KeyVerification.caseSignUp:
                page = APIs.web_signup_url;
                break;
            case KeyVerification.caseVerify:
                page = APIs.web_verify_thaiid_url;
                break;
            case KeyVerification.caseRecovery:
                page = APIs.web_recovery_url;
                break;
            default:
                page = null;
                break;
        }
        if (listener != null) {
            // For example, urlName equal to caseSignUp and sufUrl "?a=1" give APIs.web_signup_url
            // followed by "?a=1". If no listener is set, the result is dropped.
            listener.onPostExecute(ga, page == null ? null : page + sufUrl);
        }
    }
}
