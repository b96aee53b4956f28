/*
 * Passes the "message" extra of each received broadcast to the one listener registered through
 * setStreamingBlockNetworkListener; with no listener set, broadcasts are ignored.
 */
package com.music.base.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StreamingBlockNetworkingReceiver extends BroadcastReceiver {
    private OnStreamingBlockNetworkingReceiver listener ;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(listener!=null){
            listener.onNetworkBlockedReceive(intent.getStringExtra("message"));
        }
    }

    public void setStreamingBlockNetworkListener(OnStreamingBlockNetworkingReceiver l){
        this.listener = l;
    }

    /**
     * Receives the message extra as it is, which is null if the broadcast carried none.
     */
    public interface OnStreamingBlockNetworkingReceiver{
        void onNetworkBlockedReceive(String errorMessage);
    }
}
