/*
 * Reacts to the broadcast that MemoryCacheControl registers it for by stopping playback, clearing
 * the current play list and opening AlertActivity.
 */
package com.music.base.reciever.memorycache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.music.base.util.AlertActivity;

public class MemoryCacheReceiver
  extends BroadcastReceiver
{
  private OnMemoryCacheReceiver listener;
  
  public static abstract interface OnMemoryCacheReceiver
  {
    public abstract void onMemoryCacheReceive();
  }
  
  /**
   * Fetched once when the receiver is constructed, so LogicCenter must already provide the player
   * logic at that point.
   */
  private IPlayerLogic mPlayerLogic = (IPlayerLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
  
  public void onReceive(Context context, Intent intent)
  {
    // Playback is stopped before the list is cleared, and both happen before the alert screen is
    // started.
    this.mPlayerLogic.stop();
    this.mPlayerLogic.clearCurrentPlayList();
    Intent intents = new Intent(context, AlertActivity.class);
    intents.addFlags(268435456);
    context.startActivity(intents);
  }
  
  public void setMemoryCacheListener(OnMemoryCacheReceiver listener)
  {
    this.listener = listener;
  }
}
