/*
 * Holds one process-wide controller that registers a MemoryCacheReceiver for the "MemoryReceiver"
 * action and later unregisters it. The receiver field ties the two calls together:
 * killMemoryCachingReceiver only unregisters something after initMemoryCachingReceiver has
 * registered it.
 */
package com.music.base.reciever.memorycache;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public class MemoryCacheControl
{
  private static MemoryCacheControl instance;
  private MemoryCacheReceiver memoryCacheReceiver;
  
  public static MemoryCacheControl getInstance()
  {
    if (instance == null) {
      instance = new MemoryCacheControl();
    }
    return instance;
  }
  
  public void initMemoryCachingReceiver(Context ac)
  {
    // Registration happens at most once while the field is non-null, so repeated init calls do not
    // stack duplicate receivers.
    if (memoryCacheReceiver == null)
    {
      memoryCacheReceiver = new MemoryCacheReceiver();
      

      IntentFilter filter = new IntentFilter();
      // Failures while adding the action or registering are only printed, and the receiver field
      // stays set even if registration threw.
      try
      {
        filter.addAction("MemoryReceiver");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      try
      {
        if (Build.VERSION.SDK_INT >= 33) {
          // 4 == Context.RECEIVER_NOT_EXPORTED: only broadcasts from this app are delivered
          ac.registerReceiver(memoryCacheReceiver, filter, 4);
        } else {
          ac.registerReceiver(memoryCacheReceiver, filter);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  public void killMemoryCachingReceiver(Context ac)
  {
    if (memoryCacheReceiver != null) {
      ac.unregisterReceiver(memoryCacheReceiver);
    }
    // Clearing the field lets a later init call register a fresh receiver.
    memoryCacheReceiver = null;
  }
}
