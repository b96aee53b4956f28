/*
 * Filters media button broadcasts and passes their key event to the TrueMediaButton singleton.
 */
package com.huawei.musiclogic.service.player.mediabutton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Media button receiver named in the media session: hands the key of each media button broadcast
 * to TrueMediaButton.
 */
public class TrueMusicMediaButtonReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Aborted only when handleMediaKey reports the key handled and the broadcast is
            // ordered, since abortBroadcast applies only to ordered broadcasts; receivers after
            // this one then never see it.
            if (TrueMediaButton.getInstance().handleMediaKey(event) && isOrderedBroadcast()) {
                abortBroadcast();
            }
        }
    }
}
