/*
 * Sends Google Analytics screen views, events, social hits and timing hits for the music app,
 * using one lazily created singleton and one shared Tracker. Most track methods build a
 * comma-separated label, often from getSongLabel, getLocalSongLabel or
 * getSongLabelWithoutMusicCode, and pass it to trackEvent. trackEvent lowercases the label and
 * attaches six custom dimensions: the login-based id, a fixed app name, the client id, a fixed "0"
 * location, the id from getFacebookId and the device ANDROID_ID. The play timing methods share
 * musicContent and timeLabel to drop repeated hits. timing measures the time since the static
 * playTime mark and then resets that mark.
 */
package com.huawei.musiclogic.tools.ga;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.R;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.music.RecommendationLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.MusicContent;

/**
 * This class is used to send the Google Analysis data.
 * 
 */
public final class GATool {
    /** TAG */
    private static final String TAG = "GATool";

    /**
     * Created once by initGA, and a second initGA call throws, so other code should go through
     * getInstance.
     */
    private static GATool sInstance = null;

    /**
     * Shared by every hit and built lazily by getDefaultTracker. It is kept for the life of the
     * process, so settings applied at creation, such as &uid, are not refreshed later.
     */
    private static Tracker mTracker = null;

    /**
     * Application context captured by the constructor. It is used for the tracker, the ANDROID_ID
     * lookups, the network name and RecommendationLogic.
     */
    private static Context mContext = null;

    /**
     * Start mark in epoch milliseconds for timing hits, starting at 0. playTime() resets it, and
     * timing calls playTime() after each measurement.
     */
    private static long playTime = 0;

    /**
     * Content and label of the last timing hit sent by the playXxxTiming methods. Together they
     * suppress a repeat hit for the same song and label.
     */
    private MusicContent musicContent;
    private String timeLabel;

    /**
     * Looked up from LogicCenter when the instance is built. It supplies the login state, the true
     * id and the Facebook id.
     */
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.AccountLogic);

    // Time of the last tracked play event, used to drop duplicate play events
    long lastPlayTime = 0;

    /**
     * Keeps only the application context, so the long-lived static field does not hold on to the
     * component that was passed in.
     */
    private GATool(final Context context) {
        mContext = context.getApplicationContext();
    }

    private static Context getApplication() {
        return (Context) SDKInit.getInstance().getContext();
    }

    /**
     * Throws IllegalStateException if an instance already exists, so it must run at most once.
     * Unlike getInstance, it is not synchronized itself.
     */
    public static void initGA(final Context context) {
        if (sInstance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        sInstance = new GATool(context);
    }

    /**
     * Creates the instance on first use, preferring the stored context and otherwise the context
     * from SDKInit. It is synchronized so that concurrent first calls to getInstance build only
     * one instance.
     */
    public static synchronized GATool getInstance() {
        if (sInstance == null) {
            if (mContext != null) {
                initGA(mContext);
            } else {
                initGA(getApplication().getApplicationContext());
            }
        }
        return sInstance;
    }

    /**
     * Builds the tracker from the global_tracker XML on the first call. It sets &uid to the
     * login-based id at that moment and turns on exception reporting and advertising id
     * collection.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
            mTracker = analytics.newTracker(R.xml.global_tracker);
            mTracker.set("&uid", getCustomDimenFirstParam());
            mTracker.enableExceptionReporting(true);
            mTracker.enableAdvertisingIdCollection(true);
        }
        return mTracker;
    }

    /**
     * Track screen
     */
    public void trackScreen(final String name) {// fragment name
        // Null or empty names are dropped without sending anything.
        if (!StringUtil.isNullOrEmpty(name)) {
            Tracker t = getDefaultTracker();
            final String sSoid = getCustomDimenFirstParam();
            final String sAppName = "TM";
            final String sCid = t.get("&cid"); // ClientID
            final String sLatLng = "0"; // Latitube,Longitube
            final String sFbId = mAccountLogic.getFacebookId();
            final String sDeviceId = android.provider.Settings.Secure.getString(
                    mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

            // The screen name stays set on the shared tracker, so later hits carry it until it is
            // set again.
            t.setScreenName(name);
            // Send a screen view.
            t.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, sSoid)
                    .setCustomDimension(2, sAppName).setCustomDimension(3, sCid)
                    .setCustomDimension(4, sLatLng).setCustomDimension(5, sFbId)
                    .setCustomDimension(6, sDeviceId).build());
            Logger.d(TAG, name);
        }
    }

    /**
     * Track screen
     */
    public void trackScreen(final String name, final String prefix) {
        // Dimension values are computed before the branch. When the branch falls back to the
        // one-argument overload, that overload computes them again.
        Tracker t = getDefaultTracker();

        final String sSoid = getCustomDimenFirstParam();
        final String sAppName = "TM";
        final String sCid = t.get("&cid"); // ClientID
        final String sLatLng = "0"; // Latitube,Longitube
        final String sFbId = mAccountLogic.getFacebookId();
        final String sDeviceId = android.provider.Settings.Secure.getString(
                mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        // For example, name "Home" with prefix "top" sends screen "Home|top". A null name or an
        // empty prefix falls back to trackScreen(name), which then ignores a null or empty name.
        if ((name != null) && !prefix.isEmpty()) {
            t.setScreenName(name + "|" + prefix);
            // Send a screen view.
            t.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, sSoid)
                    .setCustomDimension(2, sAppName).setCustomDimension(3, sCid)
                    .setCustomDimension(4, sLatLng).setCustomDimension(5, sFbId)
                    .setCustomDimension(6, sDeviceId).build());
        } else {
            this.trackScreen(name);
        }
    }

    /**
     * Track general event
     */
    public void trackEvent(final String btnName, final String action, final String name) {
        // Common path for most events. The category is the first argument, and the label is
        // lowercased before sending, so callers need not lowercase their labels.
        Tracker t = getDefaultTracker();
        final String sSoid = getCustomDimenFirstParam();
        final String sAppName = "TM";
        final String sCid = t.get("&cid"); // ClientID
        final String sLatLng = "0"; // Latitube,Longitube
        final String sFbId = mAccountLogic.getFacebookId();
        final String sDeviceId = android.provider.Settings.Secure.getString(
                mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // Replacing all capital letters of event label to only smal letters.
        String lable = name.toLowerCase();

        // Dimensions 1 to 6 are in the same order as in trackScreen, trackSocial and the
        // three-argument trackPointInteraction.
        t.send(new HitBuilders.EventBuilder().setCategory(btnName).setAction(action).setLabel(lable)
                .setCustomDimension(1, sSoid).setCustomDimension(2, sAppName)
                .setCustomDimension(3, sCid).setCustomDimension(4, sLatLng)
                .setCustomDimension(5, sFbId).setCustomDimension(6, sDeviceId).build());
        Logger.d(TAG, btnName + " " + action + " " + lable);
    }

    public void trackPlayAll(final String btnName, final String type, final String name,
            final String id, final boolean isSchema, final boolean isSystem) {
        // isSystem takes precedence over isSchema: when both are true, the type is still "system".
        String playlistType = null;

        if (isSystem) {
            playlistType = "system";
        } else if (isSchema) {
            playlistType = "public";
        } else {
            playlistType = "private";
        }

        String playlistName = type;
        String playlistCode = name;
        String schemaID = id;
        try {
            // The favourite list id replaces all three label parts with "Favorite Songs". A null
            // id throws here, and the catch below drops the event.
            if (id.equals("key_favourite_songs_list_id")) {
                playlistName = "Favorite Songs";
                playlistCode = "Favorite Songs";
                schemaID = "Favorite Songs";
            }

            // A null type becomes "my playlist", so the equals check below cannot throw.
            if (playlistName == null) {
                playlistName = "my playlist";
            }
            // Replacing all capital letters of plalist name to only smalll.
            playlistCode = playlistCode.toLowerCase();
            // Recommendation playlists get a fixed label whose fourth part is the schema id from
            // RecommendationLogic, for example "recommend,recommend,recommend,S1,system" before
            // lowercasing.
            if (playlistName.equals("recommend")) {
                trackEvent("Player Interaction", btnName,
                        "recommend,recommend,recommend" + ","
                                + RecommendationLogic.getInstance(mContext).getSchemaId() + ","
                                + playlistType);
            } else {

                // The label layout is schemaID,name,code,,type with an empty fourth part, for
                // example "p1,mylist,rock,,private".
                trackEvent("Player Interaction", btnName, schemaID + ","
                        + playlistName + "," + playlistCode + "," + "," + playlistType);
            }

        } catch (Exception e) {
        }

    }

    public void trackNPSQuestionnaire(String actionType, String label) {
        // A null label is replaced by "" so that trackEvent can lowercase it.
        if (TextUtils.isEmpty(label)) {
            trackEvent("NPS questionnaire", actionType, "");
        } else {
            trackEvent("NPS questionnaire", actionType, label);
        }
    }

    /**
     * track play Ads
     */
    public void trackPlayAds(final MusicContent musicContent) {
        try {
            String fileName = musicContent.getMusicName();
            // Splits the music name on "|", so "A|B" gives the label "B,A". A name without "|" is
            // sent whole, and a null name throws and is dropped by the catch.
            String[] array = fileName.split("\\|");
            String labelName = fileName;

            if (array.length > 1) {
                Logger.d(TAG, "filename : " + fileName + " " + array.length);
                labelName = array[1] + "," + array[0];
            }

            trackEvent("Player Interaction", "Play Ads ", labelName);
        } catch (Exception e) {
        }
    }

    public void trackPlayerBg(final String bgPath) {
        try {
            // For example, "/bg/A|B.jpg" gives "A|B.jpg", then "A|B", then the label "B,A". A file
            // name without "|" or without "." throws, and no event is sent.
            String fileName = bgPath.substring(bgPath.lastIndexOf("/") + 1);
            String filename = fileName.substring(0, fileName.lastIndexOf('.'));
            String[] array = filename.split("\\|");
            String labelName = array[1] + "," + array[0];

            trackEvent("Player Interaction", "Display Background", labelName);
        } catch (Exception ex) {
        }
    }

    public void trackAddSongToPlaylist(String playlistId, MusicContent musicContent) {
        String eventName;
        // Fields are joined exactly as AppTool returns them, without the comma-to-space step that
        // getSongLabel applies.
        String tempMusicContent = musicContent.getMusicCode() + "," + AppTool.getArtistsName(musicContent)
                + "," + AppTool.getAlbumName(musicContent) + ","
                + musicContent.getMusicName() + "," + AppTool.getMusicStyleName(musicContent);
        // The favourite type goes to the Favorite category as
        // code,artist,album,name,style,schema,cp. Any other id goes to the Playlist category, with
        // the playlist id inserted after the code.
        if (playlistId.equals("fav_playlist_type")) {
            // for add to fav song.
            if (!StringUtil.isNullOrEmpty(musicContent.getSchemaId())) {
                tempMusicContent += "," + musicContent.getSchemaId(); // schemId
            } else {
                // The empty schema part keeps the later fields at the same positions.
                tempMusicContent += ","; // schemId
            }

            tempMusicContent = tempMusicContent + "," + AppTool.getCpName(musicContent);

            // Replacing all capital letters of event label to only smal letters.
            eventName = tempMusicContent.toLowerCase();

            trackFavoriteEvent("Add Song", eventName);
        } else {
            // for add to others playlist.
            eventName = musicContent.getMusicCode() + "," + playlistId + "," + AppTool.getArtistsName(musicContent)
                    + "," + AppTool.getAlbumName(musicContent) + ","
                    + musicContent.getMusicName() + "," + AppTool.getMusicStyleName(musicContent);

            if (!StringUtil.isNullOrEmpty(musicContent.getSchemaId())) {
                eventName += "," + musicContent.getSchemaId();// schemId
            } else {
                eventName += ",";// schemId
            }
            eventName = eventName + "," + AppTool.getCpName(musicContent);
            // Replacing all capital letters of event label to only smal letters.
            eventName = eventName.toLowerCase();
            trackEvent("Playlist", "Add to Playlist",
                    eventName);
        }

    }

    /**
     * Lowercases the label here, and trackEvent lowercases it again, which changes nothing.
     */
    public void trackFavoriteEvent(String action, String eventName) {
        eventName = eventName.toLowerCase();
        trackEvent("Favorite", action, eventName);

    }

    /**
     * Drops any call that comes within 500 ms of the last sent one. A send at t=1000 sets
     * lastPlayTime to 1000, so a call at 1400 is dropped and one at 1501 is sent. The first call
     * passes because lastPlayTime starts at 0. lastPlayTime is shared with
     * trackPlayLocalMusicEvent, so each method can suppress the other.
     */
    public void trackPLayEvent(MusicContent musicContent) {
        // To Eliminate duplicate data for same Play Event it track Play event
        // after every 500 ms Threshold .
        if (System.currentTimeMillis() - lastPlayTime > 500) {
            lastPlayTime = System.currentTimeMillis();
            // The label is getSongLabel with the duration added as an eighth field.
            String songlabel = getSongLabel(musicContent) + "," + musicContent.getDuration();
            GATool.getInstance().trackEvent("Player Interaction",
                    "Play", songlabel);
        }
    }

    public void trackPlayLocalMusicEvent(MusicContent musicContent, String gaCodeEvent) {
        // To Eliminate duplicate data for same Play Event it track Play event
        // after every 500 ms Threshold .

        if (System.currentTimeMillis() - lastPlayTime > 500) {
            lastPlayTime = System.currentTimeMillis();
            String songlabel = getSongLabel(musicContent);
            // The offline branch sends the full song label plus the duration. Otherwise the local
            // label is sent with two empty trailing fields.
            if (gaCodeEvent == "Play Offline") {
                songlabel = songlabel + "," + musicContent.getDuration();
                GATool.getInstance().trackEvent("Player Interaction", gaCodeEvent, songlabel);
            } else {
                songlabel = getLocalSongLabel(musicContent) + "," + "," + "";
                GATool.getInstance().trackEvent("Player Interaction", gaCodeEvent, songlabel);
            }

        }
    }

    public void trackPlayComplete(MusicPlayInfo info) {

        // Only local content of LocalType.local uses the local label, which has empty code and
        // schema fields. Other local types and online content use getSongLabel.
        if (info.getPlayDataType() == MusicPlayConstant.PlayDataType.local) {
            if (info.getLocalType() == MusicPlayConstant.LocalType.local) {
                GATool.getInstance().trackEvent("Player Interaction",
                        "End", getLocalSongLabel(info.getMusicContent()));
            } else {
                GATool.getInstance().trackEvent("Player Interaction",
                        "End", getSongLabel(info.getMusicContent()));

            }
        } else {
            GATool.getInstance().trackEvent("Player Interaction",
                    "End", getSongLabel(info.getMusicContent()));

        }
    }

    /**
     * @param playInfo
     *            music playing info
     */
    public void trackPlayerControl(MusicPlayInfo playInfo, String gaCode, final int progress) {
        if (playInfo != null) {
            // endTime is second value so devide with 1000.
            int endTime = progress / 1000;
            // get playing information
            MusicContent musicPlayInfo = playInfo.getMusicContent();
            if (musicPlayInfo != null) {
                String label = getSongLabel(musicPlayInfo);
                if (playInfo.getPlayDataType() == MusicPlayConstant.PlayDataType.local) {
                    // Local files get the local label plus one empty trailing field instead of the
                    // time.
                    if (playInfo.getLocalType() == MusicPlayConstant.LocalType.local) {
                        label = getLocalSongLabel(musicPlayInfo);
                        label += ",";
                    } else {
                        // Continue events carry no end time, and the other codes append the
                        // seconds.
                        if (!gaCode.equals("Continue")) {
                            label += "," + endTime;
                        }
                    }
                } else {
                    if (!gaCode.equals("Continue")) {
                        label += "," + endTime;
                    }
                }
                trackEvent("Player Interaction", gaCode, label);
            }
        }

    }

    public void trackPlayList(String gaCode, String label) {
        trackEvent("Playlist", gaCode, label);
    }

    public void trackOfflineEvent(MusicContent musicContent) {
        String songlabel = getSongLabel(musicContent);
        GATool.getInstance().trackEvent("Player Interaction",
                "Save Offline", songlabel);
    }

    public void trackSearch(String gaCode, String label, MusicContent musicContent) {

        // A null label is built as code,song,artist,album,name,style,cp. A label that is given is
        // used unchanged, apart from the lowercasing in trackEvent.
        if (label == null) {
            label = musicContent.getMusicCode() + "," + "song" + ","
                    + getSongLabelWithoutMusicCode(musicContent);
        }
        trackEvent("Search", gaCode, label);
    }

    /**
     * Each share method fixes the network and the action, then passes the target on to
     * trackSocial.
     */
    public void trackSocialShareFacebook(final String eventName) {
        trackSocial("Facebook", "Share", eventName);
    }

    public void trackSocialShareTwitter(final String eventName) {
        trackSocial("Twitter", "Tweet", eventName);
    }

    public void trackSocialShareLine(final String eventName) {
        trackSocial("Line",
                "Share", eventName);
    }

    public void trackSocialShareURL(final String eventName) {
        trackSocial("Copy Link",
                "CopyURL", eventName);
    }

    /**
     * Sends a social hit rather than an event. The lowercased eventName is the target, and the
     * same six dimensions as trackEvent are attached.
     */
    public void trackSocial(final String network, final String action, final String eventName) {
        Tracker t = getDefaultTracker();
        final String sSoid = getCustomDimenFirstParam();
        final String sAppName = "TM";
        final String sCid = t.get("&cid"); // ClientID
        final String sLatLng = "0"; // Latitube,Longitube
        final String sFbId = mAccountLogic.getFacebookId();
        final String sDeviceId = android.provider.Settings.Secure.getString(
                mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // Replacing all capital letters of event label to only smal letters.
        String lable = eventName.toLowerCase();

        t.send(new HitBuilders.SocialBuilder().setNetwork(network).setAction(action)
                .setTarget(lable).setCustomDimension(1, sSoid).setCustomDimension(2, sAppName)
                .setCustomDimension(3, sCid).setCustomDimension(4, sLatLng)
                .setCustomDimension(5, sFbId).setCustomDimension(6, sDeviceId).build());
        Logger.d(TAG, network + " " + action + " " + lable);
    }

    /**
     * When logged out, returns "nologin|" followed by the ANDROID_ID. When logged in, returns the
     * account's true id. It is computed on every call, so dimension 1 follows login changes even
     * though &uid does not.
     */
    private String getCustomDimenFirstParam() {
        String paramStr = "";

        if (!mAccountLogic.isLogin()) {
            paramStr = "nologin" + "|"
                    + android.provider.Settings.Secure.getString(mContext.getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID);
        } else {
            paramStr = mAccountLogic.getTrueId();
        }

        return paramStr;
    }

    // Getting Client ID to GA SDK default tracke
    public String getCID() {
        // Reads the client id that the tracker holds under &cid, creating the tracker first if
        // needed.
        String CID = getDefaultTracker().get("&cid");
        return CID;
    }

    /**
     * Produces seven comma-separated fields: code,artist,album,name,style,schema,cp. Artist, album
     * and name are lowercased and have their commas turned into spaces, so each stays one field;
     * for example, artist "A, B" becomes "a  b". If one of these values is null or its getter
     * throws, that field prints as "null". A null or empty schema id leaves its field empty.
     */
    public String getSongLabel(MusicContent musicContent) {

        String artist = null;
        try {
            artist = AppTool.getArtistsName(musicContent);
            artist = artist.replace(",", " ");
            artist = artist.toLowerCase();
        } catch (Exception e) {
            // do nothing.
        }

        String album = null;
        try {
            album = AppTool.getAlbumName(musicContent);
            album = album.replace(",", " ");
            album = album.toLowerCase();
        } catch (Exception e) {
            // do nothing.
        }

        // Replacing all capital letters of event label to only smal letters.
        String musicName = null;
        try {
            musicName = musicContent.getMusicName();
            musicName = musicName.replace(",", " ");
            musicName = musicName.toLowerCase();
        } catch (Exception e) {
            // do nothing.
        }

        // musicContent itself must be non-null at this point, because getMusicCode and getSchemaId
        // are called outside any try.
        String value = musicContent.getMusicCode() + "," + artist
                + "," + album + ","
                + musicName + "," + AppTool.getMusicStyleName(musicContent) + ",";

        if (!StringUtil.isNullOrEmpty(musicContent.getSchemaId())) {
            value += musicContent.getSchemaId();
        }
        value += "," + AppTool.getCpName(musicContent);

        return value;
    }

    /**
     * Applies the same cleaning as getSongLabel but builds only five fields:
     * artist,album,name,style,cp, with no code or schema. trackSearch places this after its own
     * code and type fields.
     */
    public String getSongLabelWithoutMusicCode(MusicContent musicContent) {
        String artist = null;
        try {
            artist = AppTool.getArtistsName(musicContent);
            artist = artist.replace(",", " ");
            artist = artist.toLowerCase();
        } catch (Exception e) {
            // do nothing.
        }

        String album = null;
        try {
            album = AppTool.getAlbumName(musicContent);
            album = album.replace(",", " ");
            album = album.toLowerCase();
        } catch (Exception e) {
            // do nothing.
        }

        // Replacing all capital letters of event label to only smal letters.
        String musicName = null;
        try {
            musicName = musicContent.getMusicName();
            musicName = musicName.replace(",", " ");
            musicName = musicName.toLowerCase();
        } catch (Exception e) {
            // noop.
        }

        String value = artist + "," + album + ","
                + musicName + "," + AppTool.getMusicStyleName(musicContent) + ","
                + AppTool.getCpName(musicContent);

        return value;
    }

    /**
     * Applies the same cleaning but leaves the code and schema positions empty. The result,
     * ",artist,album,name,style,,cp", lines its seven fields up with those of getSongLabel.
     */
    public String getLocalSongLabel(MusicContent musicContent) {
        String artist = null;
        try {
            artist = AppTool.getArtistsName(musicContent);
            artist = artist.replace(",", " ");
            artist = artist.toLowerCase();
        } catch (Exception e) {
            // do nothing.
        }

        String album = null;
        try {
            album = AppTool.getAlbumName(musicContent);
            album = album.replace(",", " ");
            album = album.toLowerCase();
        } catch (Exception e) {
            // do nothing.
        }

        // Replacing all capital letters of event label to only smal letters.
        String musicName = null;
        try {
            musicName = musicContent.getMusicName();
            musicName = musicName.replace(",", " ");
            musicName = musicName.toLowerCase();
        } catch (Exception e) {
            // noop.
        }

        String value = "" + "," + artist + "," + album + ","
                + musicName + "," + AppTool.getMusicStyleName(musicContent) + "," + ","
                + AppTool.getCpName(musicContent);

        return value;
    }

    /**
     * Skips the hit when the same content and label were the last ones recorded by any of the
     * three timing methods, which share musicContent and timeLabel. Otherwise it records them and
     * sends a cache timing hit.
     */
    public void playCacheTiming(String nameLabel, MusicContent content) {
        if ((content != null) && (musicContent != null) && content.equals(musicContent) &&
                timeLabel.equals(nameLabel)) {
            return;
        }
        musicContent = content;
        timeLabel = nameLabel;
        timing("Play", "cache", nameLabel);
    }

    /**
     * Uses the same duplicate check as playCacheTiming, with the timing variable "offline".
     */
    public void playOfflineTiming(String nameLabel, MusicContent content) {
        if ((content != null) && (musicContent != null) && content.equals(musicContent) &&
                timeLabel.equals(nameLabel)) {
            return;
        }
        musicContent = content;
        timeLabel = nameLabel;
        timing("Play", "offline", nameLabel);
    }

    /**
     * Uses the same duplicate check as playCacheTiming, with the timing variable "online".
     */
    public void playOnlineTiming(String nameLabel, MusicContent content) {
        if ((content != null) && (musicContent != null) && content.equals(musicContent) &&
                timeLabel.equals(nameLabel)) {
            return;
        }
        musicContent = content;
        timeLabel = nameLabel;
        timing("Play", "online", nameLabel);
    }

    /**
     * The quality value comes from the wifi key when the network name is "wifi", from the mobile
     * key otherwise, and is "1" when unset. The sent value is the milliseconds since the last
     * playTime() mark: a mark at 10000 and a call at 12500 send 2500. playTime() then resets the
     * mark, so the next offset counts from this hit.
     */
    public void timing(final String cate, final String name, final String nameLabel) {
        String nw = NetworkUtil.getNetWorkName(mContext);
        String kbps = ShareData.getInstance().getString("key_mobile_music_quality");
        if (nw.equals("wifi")) {
            kbps = ShareData.getInstance().getString("key_wifi_music_quality");
        }
        if (kbps == null) {
            kbps = "1";
        }
        long offset = System.currentTimeMillis() - getPlayTime();

        playTime();

        Tracker t = getDefaultTracker();
        t.send(new HitBuilders.TimingBuilder()
                .setCategory(cate) // Timing category (required)
                .setValue(offset)
                .setVariable(name)
                .setLabel(nameLabel + "," + nw + "," + kbps) // Timing label (optional)
                .build());

        Logger.d(TAG, cate + " " + name + " " + nameLabel + " " + nw + " " + kbps + " " + offset);
    }

    public void playTime() {
        playTime = System.currentTimeMillis();
    }

    public long getPlayTime() {
        return playTime;
    }

    /**
     * Replaces commas with spaces so a value fits in one field of a comma-separated label. A null
     * value is returned as it is.
     */
    public String getReplaceString(String value) {
        if (value != null) {
            value = value.replace(",", " ");
        }
        return value;
    }

    //True.You Tracking 
    public void trackTruePoint(final String btnName, final String action) {
        // Uses the category "TrueYou", with btnName as the action and action as the label.
        trackEvent("TrueYou", btnName, action);

    }

    /**
     * Uses the fixed category "Point Interaction", so btnName becomes the action and action
     * becomes the label.
     */
    public void trackPointInteraction(final String btnName, final String action) {
        trackEvent("Point Interaction", btnName, action);

    }

    /**
     * Unlike the two-argument form, btnName is the category here, and the label is sent without
     * lowercasing.
     */
    public void trackPointInteraction(final String btnName, final String action, final String label) {
        Tracker t = getDefaultTracker();
        final String sSoid = getCustomDimenFirstParam();
        final String sAppName = "TM";
        final String sCid = t.get("&cid"); // ClientID
        final String sLatLng = "0"; // Latitube,Longitube
        final String sFbId = mAccountLogic.getFacebookId();

        final String sDeviceId = android.provider.Settings.Secure.getString(
                mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        t.send(new HitBuilders.EventBuilder().setCategory(btnName).setAction(action)
                .setLabel(label).setCustomDimension(1, sSoid).setCustomDimension(2, sAppName)
                .setCustomDimension(3, sCid).setCustomDimension(4, sLatLng)
                .setCustomDimension(5, sFbId).setCustomDimension(6, sDeviceId).build());
        Logger.d(TAG, btnName + " " + action + " " + label);
    }
}
