/*
 * Checks whether the current network should be blocked for streaming and tells a listener when it
 * is. When the device is online, requestBlockNetworking downloads a JSON block rule. The rule's
 * block type selects a Wi-Fi check or a mobile-data check; for "block_all" it selects the check
 * that matches the active connection. A positive check sets blocked and passes a Thai or English
 * message from the rule to the listener. No callback is made when access is allowed.
 */
package com.huawei.musiclogic.trueutil;

import android.content.Context;
import android.os.Handler;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.musiclogic.tools.util.LangUtil;
import com.huawei.musicsdk.request.truerequest.StreamingBlockNetworkingInfo;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamingBlockNetworking {
    private final String TAG = "StreamingBlockingNetworking";
    private Context context;
    private StreamingBlockNetworkingInfo streamingBlockNetworkingInfo;
    private StreamingBlockNetworkingListener listener;
    /**
     * Only ever changes from false to true here, so isBlocked stays true after one positive check.
     */
    private boolean blocked = false;
    private Handler handler = new Handler();

    public StreamingBlockNetworking()
    {

    }

    /**
     * Request Block networking
     * @param context Context
     */
    public void requestBlockNetworking(Context context) {
        // Kept for the asynchronous callbacks, which use it for connectivity, SIM and language
        // lookups.
        this.context = context;
        if (NetworkUtil.isOnline(context)) {
            requestBlockNetwork();
        }
    }

    private void requestBlockNetwork() {
        AQuery aq = new AQuery(context);
        aq.ajax("http://access-check.example/AccessBlocking/assets/json/blocknetwork/android/1.6.json", String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                super.callback(url, object, status);

                streamingBlockNetworkingInfo = new StreamingBlockNetworkingInfo(object);
                Logger.d(TAG, "block type : " + streamingBlockNetworkingInfo.getBlockType());
                // Any other block type runs no check, so the listener is not called.
                if (streamingBlockNetworkingInfo.getBlockType().equals("block_all")) {

                    if (NetworkUtil.isWifiConnected(context)){
                        checkBlockWifi();
                    }else {
                        checkBlockData();
                    }

                } else if (streamingBlockNetworkingInfo.getBlockType().equals("block_data")) {
                    checkBlockData();
                } else if (streamingBlockNetworkingInfo.getBlockType().equals("block_wifi")) {
                    checkBlockWifi();
                }

            }
        });
    }

    private void checkBlockWifi() {
        AQuery aq = new AQuery(context);
        aq.ajax("https://gateway.example/services/gettime.php", String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                super.callback(url, object, status);
                try {
                    JSONObject result = JSONObjectInstrumentation.init(object).getJSONObject("result");
                    Logger.d(TAG, "true_wifi : " + result.getString("true_network"));
                    // Blocked when result.true_network equals "N" in any case; a JSON parse error
                    // is only logged and leaves the state as it was.
                    if(result.getString("true_network").equalsIgnoreCase("N")) {
                        blocked = true;

                        showAlertMessage();
                    }

                } catch (JSONException e) {
                    Logger.d(TAG, e.toString());
                }
            }
        });
    }

    private void checkBlockData() {
        Logger.d(TAG, "operator : " + NetworkUtil.getSimOperator(context));
        // Blocked when the SIM operator name is anything other than "true", compared
        // case-insensitively.
        if (!NetworkUtil.getSimOperator(context).equalsIgnoreCase("true")) {
            blocked = true;

            showAlertMessage();
        }
    }

    public void setStreamBlockNetworkingListener(StreamingBlockNetworkingListener listener) {
        this.listener = listener;
    }

    public interface StreamingBlockNetworkingListener {
        void onBlockChecked(boolean isBlock, String message);
    }

    /**
     * Reads the message from the rule stored by requestBlockNetwork, so it must run only after
     * that response has arrived.
     */
    private void showAlertMessage() {
        String msg;
        if (LangUtil.getCurrentLang(context).equals("Thailand")) {
            msg = streamingBlockNetworkingInfo.getMessageThai();
        } else {
            msg = streamingBlockNetworkingInfo.getMessageEng();
        }
        Logger.d(TAG, "msg : " + msg);
        // The listener is optional; without one, the result is only available through isBlocked.
        if (listener != null)
            listener.onBlockChecked(blocked, msg);
    }

    public boolean isBlocked()
    {
        return blocked;
    }
}
