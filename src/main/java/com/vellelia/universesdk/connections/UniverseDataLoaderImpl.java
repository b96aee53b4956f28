/*
 * Reads menus and hotspots from one JSON resource bundled with the SDK, parsing the whole file
 * again on each call. Any parse or lookup error is printed and yields an empty or partial list
 * rather than an exception. The subscription address is fetched from the network on a background
 * thread and delivered on the main thread.
 */
package com.vellelia.universesdk.connections;

import android.content.Context;
import android.os.AsyncTask;

import com.vellelia.universesdk.R;
import com.vellelia.universesdk.models.LocationData;
import com.vellelia.universesdk.models.UniverseAction;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the menus and hotspots from the SDK's data (R.raw.universe_data: {"actions": {"0": [{slug,
 * label_en, label_th, icon}]}, "hotspots": [{name, lat, lng}]}, icons named as drawables), and the
 * subscription page's address from the version address ({"subscription_url": ...}).
 */
public class UniverseDataLoaderImpl implements IUniverseDataLoader {

    /**
     * Reads the whole resource as one string. The "\A" delimiter matches only at the start of
     * input, so next() returns everything. Closing the Scanner also closes the stream.
     */
    private static JSONObject data(Context context) throws Exception {
        InputStream in = context.getResources().openRawResource(R.raw.universe_data);
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.next());
        }
    }

    @Override
    public List<UniverseAction> getActions(Context context, int location) {
        List<UniverseAction> actions = new ArrayList<>();
        try {
            // A location with no entry gives null from optJSONArray, and the loop then adds
            // nothing.
            JSONArray items = data(context).getJSONObject("actions").optJSONArray(String.valueOf(location));
            // An item missing a key throws and stops the loop, so items read before it are kept
            // and later ones are lost.
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // getIdentifier returns 0 when no drawable has that name.
                int icon = context.getResources().getIdentifier(item.getString("icon"), "drawable", context.getPackageName());
                // For example, icon "ic_x" with a matching drawable gives its id and a null name;
                // with no drawable it gives 0 and "ic_x", so the name is kept for other handling.
                actions.add(new UniverseAction(item.getString("slug"), item.getString("label_en"), item.getString("label_th"),
                        icon, icon == 0 ? item.getString("icon") : null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actions;
    }

    @Override
    public List<LocationData> getHotspots(Context context) {
        List<LocationData> hotspots = new ArrayList<>();
        try {
            // Unlike actions, a missing "hotspots" key throws here, which gives an empty list.
            JSONArray items = data(context).getJSONArray("hotspots");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                hotspots.add(new LocationData(item.getString("name"), item.getDouble("lat"), item.getDouble("lng")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotspots;
    }

    @Override
    public void getSubscriptionUrl(final String versionUrl, final SubscriptionUrlCallback callback) {
        // The AsyncTask runs the request off the main thread and calls onPostExecute on it, so the
        // callback runs on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Reads the whole response as one string, then takes subscription_url from the
                // JSON. Any network or parse error returns null.
                try (Scanner scanner = new Scanner(new URL(versionUrl).openStream(), "UTF-8").useDelimiter("\\A")) {
                    return new JSONObject(scanner.next()).getString("subscription_url");
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String url) {
                // The callback is called only on success; when the request fails it is never
                // called.
                if (url != null) {
                    callback.onSuccess(url);
                }
            }
        }.execute();
    }
}
