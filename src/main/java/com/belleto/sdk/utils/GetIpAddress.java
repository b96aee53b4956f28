/*
 * Resolves the server host name on the AsyncTask background thread, then passes the resulting
 * address string to BelletoUtils.saveIp on the main thread in onPostExecute.
 */
package com.belleto.sdk.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.net.InetAddress;

/**
 * Finds the recognition server's address by resolving its host name (BelletoSdk.SERVERS_DEFAULT)
 * and keeps it as the address to use (BelletoUtils.saveIp).
 */
public class GetIpAddress extends AsyncTask<Void, Void, String> {
    private final Context context;

    public GetIpAddress(Context context) {
        // The application context is kept so a pending task holds no Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return InetAddress.getByName(BelletoSdk.SERVERS_DEFAULT).getHostAddress();
        } catch (Exception e) {
            Logger.e("GetIpAddress", String.valueOf(e));
            // A failed lookup is logged, and null then reaches onPostExecute and saveIp.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String ip) {
        BelletoUtils.saveIp(context, ip);
    }
}
