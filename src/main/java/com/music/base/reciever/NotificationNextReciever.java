/*
 * Skips to the next track when the notification's next broadcast arrives, by calling next() on the
 * shared player logic taken from LogicCenter; the receiver keeps no state of its own.
 */
package com.music.base.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;

public class NotificationNextReciever extends BroadcastReceiver {
    private static final String TAG = "NotificationNextReciever";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "onReceive");
        IPlayerLogic logic = (IPlayerLogic) LogicCenter
                .getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        logic.next();
    }
}
