/*
 * Toggles playback when the notification's play/pause broadcast arrives: it fetches the shared
 * player logic from LogicCenter and calls playOrPause(), keeping no state of its own.
 */
package com.music.base.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;

public class NotificationPlayOrPauseReciever extends BroadcastReceiver {
    private static final String TAG = "NotificationPlayOrPauseReciever";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "playOrPause");
        IPlayerLogic logic = (IPlayerLogic) LogicCenter
                .getInstance().getLogic(
                        LogicCenter.LogicType.PlayerLogic);
        logic.playOrPause();
    }
}
