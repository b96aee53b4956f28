/*
 * Reacts to screen broadcasts: when the screen turns off while the shared player logic reports
 * playback, it opens the lock-screen player activity in a new task, while screen-on is only
 * logged.
 */
package com.music.base.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.music.base.ui.app.player.PlayerLockScreenActivity;

public class LockScreenReceiver extends BroadcastReceiver {
    private static final String TAG = "LockScreenReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "onReceive begin");
        Intent i = new Intent();
        i.setClass(context, PlayerLockScreenActivity.class);
        // A receiver's context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Logger.d(TAG, "onReceive, ACTION_SCREEN_OFF");
            IPlayerLogic logic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
                    LogicCenter.LogicType.PlayerLogic);
            // The lock-screen player is launched only while something is playing, and a paused or
            // stopped player leaves the normal lock screen.
            if (logic.isPlaying()) {
                context.startActivity(i);
            }

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            Logger.d(TAG, "onReceive, ACTION_SCREEN_ON");
        }
    }
}
