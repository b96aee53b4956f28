/*
 * Turns wired headset, HDMI and Bluetooth ACL connection broadcasts into one plug state, 1 for
 * connected and 0 for disconnected, and hands it to the TrueMediaButton singleton's
 * handleHeadsetPlug, which pauses or resumes playback.
 */
package com.huawei.musiclogic.service.player.mediabutton;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 拔插耳机广播接收器<br/>
 */
public class HeadsetReceiver extends BroadcastReceiver {
    private static final String HDMIINTENT = "android.intent.action.HDMI_PLUGGED";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        switch (action) {
            case Intent.ACTION_HEADSET_PLUG:
                // The wired headset extra is an int and defaults to -1 when absent, which
                // handleHeadsetPlug ignores through its default case.
                int state = intent.getIntExtra("state", -1);
                TrueMediaButton.getInstance().handleHeadsetPlug(state);
                break;
            case HDMIINTENT:
                // HDMI reports its state as a boolean, so it is mapped onto the same 1 and 0
                // values that the headset path uses.
                boolean hdmiState = intent.getBooleanExtra("state", false);
                if (hdmiState) {
                    TrueMediaButton.getInstance().handleHeadsetPlug(1);
                } else {
                    TrueMediaButton.getInstance().handleHeadsetPlug(0);
                }
                break;

            case BluetoothDevice.ACTION_ACL_CONNECTED:
                TrueMediaButton.getInstance().handleHeadsetPlug(1);
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                TrueMediaButton.getInstance().handleHeadsetPlug(0);
                break;

            default:
                break;
        }

    }
}
