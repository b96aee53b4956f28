/*
 * Simulates push messages by starting the app's messaging service with a Firebase MESSAGING_EVENT
 * intent. It waits until notification 0 changes, then launches that notification's content intent
 * and checks which Activity opens for each content type. The song push must also queue the song,
 * show the premium prompt for a user without a package, and leave the player in its normal state.
 * All pushes run in sequence on one device, so each wait compares against the notification the
 * previous push left.
 */
package com.music.base.reciever.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.music.base.ui.Screens;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.app.reward.RewardWebviewActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.home.detail.HomeMusicBuzzActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import host.Host;
import host.Phone;

/** A push message's notification opens the song, video, album, playlist, article or URL (for an online song, through the player's package gate). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Phone.PostedCallState.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Firebase delivers a message to the app's messaging service; the user taps its notification. */
    private Activity push(int type, String id, String name, Class<? extends Activity> opens) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Holds the current notification 0 so the wait can tell a new one by identity; only id 0
        // is ever read.
        Notification before = shadowOf(manager).getNotification(0);
        // Content type, id and name travel as extras; gcm.notification.body gives the message a
        // notification part, unlike the data-only message at the end.
        app.startService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("ContentType", String.valueOf(type)).putExtra("ContentID", id).putExtra("ContentName", name)
                .putExtra("icon", "ic_launcher").putExtra("gcm.notification.body", name));
        assertTrue("notification for " + name, Host.idleUntil(() -> {
            // Steps the device on each poll so the service's work runs while waiting.
            Screens.device.step();
            return shadowOf(manager).getNotification(0) != before;
        }, Screens.WAIT));
        Notification notification = shadowOf(manager).getNotification(0);
        // The notification's text must be the pushed name.
        assertEquals(name, shadowOf(notification).getContentText());
        // Starts the intent saved in the notification's pending intent, as a tap would, and
        // expects the given Activity to open next.
        Screens.device.start(shadowOf(notification.contentIntent).getSavedIntent());
        return Screens.next(opens);
    }

    @Test
    public void notificationsOpenTheirContent() throws Exception {
        Phone.freeStorage();
        Phone.onWifi();
        Screens.tabMain();
        IPlayerLogic player = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        // Type 5 with a song id must open PlayerActivity and make that song the player's current
        // one.
        Activity song = push(5, "M0002", "Sunday Rain", PlayerActivity.class);
        assertTrue("the pushed song is queued", Screens.waitFor(() -> player.getCurPlayMusic() != null
                && "Sunday Rain".equals(player.getCurPlayMusic().getMusicName())));
        // the signed-in user has no package (billing answers unpaid): the premium prompt instead of the song
        String premium = Screens.text(R.string.gui_premium_content_title);
        assertTrue("premium prompt", Screens.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.upgrade_tv_title) != null
                && premium.contentEquals(((TextView) d.findViewById(R.id.upgrade_tv_title)).getText()))));
        // After the prompt, the player's UI state must return to normal and the song screen's
        // waiting area must be hidden.
        assertTrue("the player back to normal, not buffering", Screens.waitFor(() -> player.getUIShowState() == MusicPlayConstant.PlayerState.normal
                && !song.findViewById(R.id.waiting_area).isShown()));
        // Type 6 opens PlayerMVActivity and type 2 opens AlbumDetailActivity.
        push(6, "V0001", "Morning Light (Video)", PlayerMVActivity.class);
        push(2, "AL01", "Morning Light", AlbumDetailActivity.class);
        // a second album push: its own album opens, not the one of the push before it
        assertEquals("AL05", push(2, "AL05", "Five Stars", AlbumDetailActivity.class).getIntent().getStringExtra("key_album_id"));
        // Type 1 opens ListDetailActivity, 83 opens HomeMusicBuzzActivity, and 4, whose id is a
        // URL, opens RewardWebviewActivity.
        push(1, "L01", "Top 10 Chart", ListDetailActivity.class);
        push(83, "101", "Five new singles out this week", HomeMusicBuzzActivity.class);
        push(4, "http://127.0.0.1/privacy", "Privacy", RewardWebviewActivity.class);

        // a data-only message (no notification part, no gcm.notification.body) notifies too
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Same sequence as push, but without gcm.notification.body; it must still post a
        // notification whose intent opens AlbumDetailActivity.
        Notification before = shadowOf(manager).getNotification(0);
        app.startService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("ContentType", "2").putExtra("ContentID", "AL01").putExtra("ContentName", "Morning Light")
                .putExtra("icon", "ic_launcher"));
        assertTrue("notification", Host.idleUntil(() -> {
            Screens.device.step();
            return shadowOf(manager).getNotification(0) != before;
        }, Screens.WAIT));
        Screens.device.start(shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent());
        Screens.next(AlbumDetailActivity.class);
    }
}
