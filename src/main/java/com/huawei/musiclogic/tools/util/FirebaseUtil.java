/*
 * Registers a second, named Firebase app whose app ID, API key and database URL come from the
 * app's string resources, apart from the default Firebase app.
 */
package com.huawei.musiclogic.tools.util;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.huawei.musiclogic.R;

public class FirebaseUtil {
    public static String FIREBASE_APP_ID = "";
    public static String FIREBASE_DB_API_KEY = "";
    public static String FIREBASE_APP_NAME = "";
    public static String FIREBASE_DB_URL = "";
    public static String FIREBASE_SUB_SCRIPTION_NAME = "firebase sub scription name";
    public static void registerFirebaseSub(Context context){
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApplicationId(context.getString(R.string.usage_meter_app_id))
                .setApiKey(context.getString(R.string.usage_meter_api_key))
                .setDatabaseUrl(context.getString(R.string.usage_meter_db_url)).build();
        // Firebase rejects a second initializeApp call with a name already in use by throwing
        // IllegalStateException, so this should run once per process.
        FirebaseApp.initializeApp(context, options,FirebaseUtil.FIREBASE_SUB_SCRIPTION_NAME);
    }
}
