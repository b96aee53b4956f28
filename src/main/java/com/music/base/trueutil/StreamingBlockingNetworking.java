/*
 * Decides, after a remote lookup, whether streaming should be blocked on the current connection,
 * and if so shows a localized alert. blockNetworking stores the activity and starts the chain only
 * when the device is online. The fetched StreamingBlockNetworkingInfo selects the check:
 * checkBlockWifi asks a remote service, and checkBlockData compares the SIM operator. Both checks
 * end in showAlertMessage and set the flag that isBlocked reports. Results arrive asynchronously,
 * so isBlocked stays false until a check has completed.
 */
package com.music.base.trueutil;

import android.app.Activity;
import android.os.Handler;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.musiclogic.tools.util.LangUtil;
import com.huawei.musicsdk.request.truerequest.StreamingBlockNetworkingInfo;
import com.music.base.util.DialogUtil;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamingBlockingNetworking
{
  private final String TAG = "StreamingBlockingNetworking";
  private StreamingBlockNetworkingInfo streamingBlockNetworkingInfo;
  private Activity ac;
  /**
   * Set to true only by the two checks. It stays false when offline, for an unknown block type, or
   * when a check passes.
   */
  private boolean blocked = false;
  /**
   * Created on the constructing thread's looper, so the delayed dialog in showAlertMessage runs on
   * that thread.
   */
  private Handler handler = new Handler();
  
  public void blockNetworking(Activity ac)
  {
    this.ac = ac;
    if (NetworkUtil.isOnline(ac)) {
      requestBlockNetwork();
    }
  }
  
  private void requestBlockNetwork()
  {
    AQuery aq = new AQuery(this.ac);
    aq.ajax("http://accessblocking.example/AccessBlocking/assets/json/music_blocknetwork/android/1.6.json", String.class, new AjaxCallback<String>()
    {
      public void callback(String url, String object, AjaxStatus status)
      {
        super.callback(url, object, status);
        // The block configuration is kept on the instance so showAlertMessage can later read its
        // localized messages.
        StreamingBlockingNetworking.this.streamingBlockNetworkingInfo = new StreamingBlockNetworkingInfo(object);
        Logger.d("StreamingBlockingNetworking", "block type : " + StreamingBlockingNetworking.this.streamingBlockNetworkingInfo.getBlockType());
        // "block_all" checks whichever connection is active: Wi-Fi goes to the remote check and
        // anything else goes to the SIM check. Any other type string leaves nothing blocked.
        if (StreamingBlockingNetworking.this.streamingBlockNetworkingInfo.getBlockType().equals("block_all")) {
          if (NetworkUtil.isWifiConnected(StreamingBlockingNetworking.this.ac.getApplicationContext())) {
            StreamingBlockingNetworking.this.checkBlockWifi();
          } else {
            StreamingBlockingNetworking.this.checkBlockData();
          }
        } else if (StreamingBlockingNetworking.this.streamingBlockNetworkingInfo.getBlockType().equals("block_data")) {
          StreamingBlockingNetworking.this.checkBlockData();
        } else if (StreamingBlockingNetworking.this.streamingBlockNetworkingInfo.getBlockType().equals("block_wifi")) {
          StreamingBlockingNetworking.this.checkBlockWifi();
        }
      }
    });
  }
  
  private void checkBlockWifi()
  {
    AQuery aq = new AQuery(this.ac);
    aq.ajax("https://gateway.example/services/gettime.php", String.class, new AjaxCallback<String>()
    {
      public void callback(String url, String object, AjaxStatus status)
      {
        super.callback(url, object, status);
        try
        {
          // Expects a JSON body with a "result" object holding "true_network". A missing key or
          // malformed body is only logged and leaves blocked false.
          JSONObject jsonObject = JSONObjectInstrumentation.init(object).getJSONObject("result");
          Logger.d("StreamingBlockingNetworking", "true_wifi : " + jsonObject.getString("true_network").equalsIgnoreCase("N"));
          if (jsonObject.getString("true_network").equalsIgnoreCase("N"))
          {
            StreamingBlockingNetworking.this.showAlertMessage();
            StreamingBlockingNetworking.this.blocked = true;
          }
        }
        catch (JSONException e)
        {
          Logger.d("StreamingBlockingNetworking", e.toString());
        }
      }
    });
  }
  
  private void checkBlockData()
  {
    Logger.d("StreamingBlockingNetworking", "operator : " + NetworkUtil.getSimOperator(this.ac));
    // Blocks whenever the SIM operator name differs, ignoring case, from the single value compared
    // here. No network request is made for this check.
    if (!NetworkUtil.getSimOperator(this.ac).equalsIgnoreCase("true"))
    {
      showAlertMessage();
      this.blocked = true;
    }
  }
  
  private void showAlertMessage()
  {
    // Runs 500 ms later on the handler's thread. The Thai message is used when the current
    // language reports "Thailand", and the English one otherwise.
    this.handler.postDelayed(new Runnable()
    {
      public void run()
      {
        String messageDisplay;
        if (LangUtil.getCurrentLang(StreamingBlockingNetworking.this.ac.getApplicationContext()).equals("Thailand")) {
          messageDisplay = StreamingBlockingNetworking.this.streamingBlockNetworkingInfo.getMessageThai();
        } else {
          messageDisplay = StreamingBlockingNetworking.this.streamingBlockNetworkingInfo.getMessageEng();
        }
        Logger.d("StreamingBlockingNetworking", "msg : " + messageDisplay);
        DialogUtil.showAlertDialog(StreamingBlockingNetworking.this.ac, messageDisplay, null);
      }
    }, 500L);
  }
  
  public boolean isBlocked()
  {
    return this.blocked;
  }
}
