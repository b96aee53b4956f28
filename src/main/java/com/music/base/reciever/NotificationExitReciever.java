/*
 * Handles the notification's exit action. It stops and resets the shared player logic, installs a
 * fresh player configuration with the play notification re-enabled, and then closes whichever
 * player screen is on top. The player steps run in the order stop, clear list, release, re-init,
 * so the logic is left with no playlist but configured for a later session.
 */
package com.music.base.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.app.player.PlayerSongListActivity;
import com.music.base.util.ActivityUtil;
import com.music.base.widget.player.PlayNotifySupport;

public class NotificationExitReciever extends BroadcastReceiver {
    private static final String TAG = "NotificationExitReciever";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "onReceive");

        IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter
                .getInstance().getLogic(
                        LogicCenter.LogicType.PlayerLogic);
        mPlayerLogic.stop();
        mPlayerLogic.clearCurrentPlayList();
        mPlayerLogic.release();
        // A new config with a new PlayNotifySupport is handed to the same player logic after
        // release, so the next playback can show its notification again.
        AudioPlayerConfig config = AudioPlayerConfig.newConfig();
        PlayNotifySupport notifySupport = new PlayNotifySupport();
        config.openPlayNotify(notifySupport);
        ((IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic))
                .initPlayerConfig(config);

        // Only the player screen and the song-list screen are closed here, and any other current
        // activity stays open.
        if (ActivityUtil.getCurActvity() instanceof PlayerActivity) {
            if (ActivityUtil.getCurActvity() != null) {
                ActivityUtil.getCurActvity().finish();
            }
        } else if (ActivityUtil.getCurActvity() instanceof PlayerSongListActivity) {
            if (ActivityUtil.getCurActvity() != null) {
                ActivityUtil.getCurActvity().finish();
            }
            // When the song list is on top, the player activity is also looked up in the activity
            // stack by name and finished, so neither screen remains.
            if(ActivityUtil.getActivityInStackByName("PlayerActivity") != null){
                ActivityUtil.getActivityInStackByName("PlayerActivity").finish();
            }
        }
    }
}
