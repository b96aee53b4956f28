/*
 * Forwards session-control result broadcasts to a single listener set through
 * setOnSessionControlReceive, passing the errorCode and errorMessage extras. When the message
 * extra is empty, a tip text is looked up from ServerResourceManager using the code and the fixed
 * "Common" action. Broadcasts that arrive while no listener is set are dropped.
 */
package com.music.base.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;

public class SessionControlReceiver extends BroadcastReceiver {
    private OnSessionControlReceive onSessionControlReceive;
    /**
     * Action key for the dynamic tip lookup, and only this fixed value is used.
     */
    String tempAction = "Common";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onSessionControlReceive != null) {
            Logger.d("SessionControlRecieve", "Recieve back Session control");
            String message = intent.getStringExtra("errorMessage");
            String resultCode = intent.getStringExtra("errorCode");
            if (intent.getStringExtra("errorMessage").equals("")){
                message = ServerResourceManager.getInstance().getDynamicTips(tempAction,resultCode);
            }
            onSessionControlReceive.onSessionControlReceive(resultCode,message);
        }
    }

    public void setOnSessionControlReceive(OnSessionControlReceive onSessionControlReceive) {
        this.onSessionControlReceive = onSessionControlReceive;
    }

    /**
     * Callback receiving the result code first and the resolved message second.
     */
    public interface OnSessionControlReceive {
        void onSessionControlReceive(String errCode, String errMessage);
    }
}
