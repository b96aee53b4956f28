/*
 * Turns each Firebase message into a system notification that opens a screen matching the pushed
 * content. onMessageReceived hands the message to sendNotification, which reads the content type,
 * ID, name and icon name from the data payload, asks getIntent for a target intent and wraps it in
 * a pending intent. getIntent sends logged-out users to the welcome screen with the content keys
 * attached, and otherwise picks a player, detail, article or web screen by content type. The
 * Context constructor and public getIntent let the same intents be built outside a running
 * service.
 */
package com.music.base.reciever.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.music.base.ui.app.main.TabMainActivity;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.app.reward.RewardWebviewActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.ui.music.home.detail.HomeMusicBuzzActivity;
import com.drabevex.truemusic.R;

import java.util.Map;

public class TrueMusicFirebaseMessagingService extends FirebaseMessagingService {

    public static final String KEY_FIREBASE_PREMIUM_CONTENT = "premiumcontent";
    /**
     * Data-payload keys read in sendNotification; the same keys carry the values as extras to the
     * welcome screen and the video screen.
     */
    public static final String KEY_FIREBASE_CONTENT_TYPE = "ContentType";
    public static final String KEY_FIREBASE_CONTENT_ID = "ContentID";
    public static final String KEY_FIREBASE_CONTENT_NAME = "ContentName";

    /**
     * Extra key set to true on every intent getIntent returns, marking it as opened from a push.
     */
    public static final String NOTIFICATION_FLAG = "TrueMusicFirebaseMessagingService";
    /**
     * Extra key under which the song ID is passed to the player screen.
     */
    public static final String NOTIFICATION_SONGCODE = "NOTIFICATION_SONGCODE";

    private static final String TAG = "TrueMusicFirebaseMessagingService";

    /**
     * Fetched when the instance is created, and getIntent checks the login state of this shared
     * logic each time it runs.
     */
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    /**
     * Optional context from the one-argument constructor; when it is null, the application context
     * is used instead.
     */
    Context mContext;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        sendNotification(remoteMessage);
    }

    public TrueMusicFirebaseMessagingService(Context context) {
        mContext = context;
    }
    /**
     * No-argument constructor needed for the platform to instantiate the service.
     */
    public TrueMusicFirebaseMessagingService() {

    }

    private void sendNotification(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();

        Logger.d(TAG, "onMessageReceived : " + data.toString());

        // The content type arrives as a string in the data map and is parsed to the int that
        // ContentType.valueOf maps in getIntent.
        int contentType = Integer.valueOf(data.get(KEY_FIREBASE_CONTENT_TYPE));
        String contentId = data.get(KEY_FIREBASE_CONTENT_ID);
        String contentName = data.get(KEY_FIREBASE_CONTENT_NAME);
        String iconName= data.get("icon");

        Context context = mContext;
        if (context == null) {
            context = getApplicationContext();
        }
        // Resolves the drawable named by the push's icon field in this package, and an unknown
        // name gives 0.
        int defaultIcon = context.getResources().getIdentifier(iconName,
                "drawable", context.getPackageName());

        // Pushes carry no image URL, so the album, playlist and singer screens get an empty photo
        // URL.
        Intent in = getIntent(contentType, contentId, contentName, "");
        // No notification is shown when getIntent finds no screen, as for the entry type or a url
        // push with an empty ID.
        if (in == null) {
            return;
        }
        // CLEAR_TOP together with SINGLE_TOP reuses a running instance of the target activity and
        // removes screens above it instead of stacking another copy.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addCategory(Intent.CATEGORY_LAUNCHER);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // Request code 0 with FLAG_ONE_SHOT: the pending intent can be fired only once;
        // FLAG_UPDATE_CURRENT gives it the newest push's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, in,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The title is always the app name string, and the body comes from the message's
        // notification part, staying empty for data-only pushes.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(defaultIcon)
                .setContentTitle(getString(R.string.gui_common_pagefield_app_name))
                .setContentText(remoteMessage.getNotification() != null
                        ? remoteMessage.getNotification().getBody() : null)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 0 makes each new push replace the previous notification instead of adding
        // another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }


    /**
     * Builds the intent for one pushed content item, or returns null when no screen applies.
     */
    public Intent getIntent(int type, String id, String title, String imgUrl){
        Intent in = null;
        Context context = mContext;

        if (context == null) {
            context = getApplicationContext();
        }

        // Logged-out users go to the welcome screen with the raw type, ID and name as extras,
        // whatever the type.
        if(!mAccountLogic.isLogin()){
            in = new Intent(context, WelcomeActivity.class);
            in.putExtra(KEY_FIREBASE_CONTENT_TYPE, type);
            in.putExtra(KEY_FIREBASE_CONTENT_ID, id);
            in.putExtra(KEY_FIREBASE_CONTENT_NAME, title);
        }else{
            // valueOf maps the int type to a ContentType, and each branch stores the ID and title
            // under that screen's own extra keys.
            switch (HomeContant.ContentType.valueOf(type)) {
                case song:
				    in = new Intent(context, PlayerActivity.class);
				    // Only the song ID is passed to the player, not the title.
				    in.putExtra(NOTIFICATION_SONGCODE, id);
					break;
                case video:
					in = new Intent(context, PlayerMVActivity.class);
					in.putExtra(KEY_FIREBASE_CONTENT_ID, id);
					in.putExtra(KEY_FIREBASE_CONTENT_NAME, title);
					break;
                case album:
                    in = new Intent(context, AlbumDetailActivity.class);
                    in.putExtra("key_album_id", id);
                    in.putExtra("key_album_name", title);
                    in.putExtra("key_album_photourl", imgUrl);
					break;
                case playlist:
					in = new Intent(context, ListDetailActivity.class);
					in.putExtra("key_list_id", id);
					in.putExtra("key_list_name", title);
					in.putExtra("key_list_photourl", imgUrl);
					in.putExtra("key_list_type", IMusicLogic.ListType.musiclist);
					break;
                case singer:
					in = new Intent(context, SingerDetailActivity.class);
					in.putExtra("key_singer_id", id);
					in.putExtra("key_singer_name", title);
					in.putExtra("key_singer_photourl", imgUrl);
					break;
                case article:
					in = new Intent(context, HomeMusicBuzzActivity.class);
					// The article screen takes the ID as an int, parsed from the pushed string.
					in.putExtra("BuZZId",Integer.valueOf(id));
					break;
                case url:
                    // A url push with no URL yields null, so sendNotification posts nothing.
                    if (TextUtils.isEmpty(id)) {
                        return in;
                    }
					in = new Intent(context, RewardWebviewActivity.class);
					in.putExtra("url", id);
					in.putExtra("title", title);
					break;
                // entry leaves the intent null, so no notification is posted for this type.
                case entry:
                    break;
                // Any other type opens the main tab screen from this service's context, with its
                // own task and clear-top flags.
                default:
                    in = new Intent(this, TabMainActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
            }
        }
        // Marks the intent as coming from this app's Firebase notification
        if (in != null) {
            in.putExtra(NOTIFICATION_FLAG, true);
        }

        return in;
    }

}
