/*
 * Holds the app's remote settings as public static fields that any code reads directly. fetch
 * registers a Firebase listener whose data is mapped onto ConfigModel, and apply then copies each
 * ConfigModel field into the static field of the same name. Values the model lacks, or has as
 * null, leave the current value in place.
 */
package com.huawei.musiclogic.tools.config;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.ConfigModel;

import java.lang.reflect.Field;

/**
 * The app's remote switches and values (the TM_* entries of the realtime database's
 * TM_REMOTE_CONFIG node, read into a ConfigModel). Until the node arrives the features it turns on
 * stay off and the values keep the defaults below.
 */
public final class ApplicationRealtimeConfig {
    private static final String TAG = "ApplicationRealtimeConfig";

    /**
     * Fields with an initializer keep these values until the node sets them; fields without one
     * start at 0 or null, so the *Enable switches are off.
     */
    public static int TMAdsAfterNumSongPlay = 3;
    public static int TMAdsEnable;
    public static String TMAdsPlayLogic = "";
    public static String TMApimTokenAndroid = "";
    public static int TMDefaultAutoClearCacheAt = 500;
    public static String TMDmpBaseUrl;
    public static int TMDownloadQuality = 1;
    public static int TMFreetrial;
    public static String TMFreetrialServiceid = "";
    public static int TMLockContentEnable;
    public static int TMMinimumAvailableSpace = 100;
    public static int TMNPSQuestionnaireSongCountThreshold = 10;
    public static int TMNpsQuestionnaireDoLaterLimit = 3;
    public static int TMPlayerBgEnable;
    public static String TMPlayerBgLogicAndroid = "";
    public static int TMRecommendedForYouNumHome = 6;
    public static int TMRecommendedForYouNumSeemore = 30;
    public static int TMRequestLyricEnable = 1;
    public static int TMSimilarSinglemusicEnable = 1;
    public static int TMStreamQualityMobiledata = 1;
    public static int TMStreamQualityWifi = 2;
    public static String TMStreamQualitylistMobiledata = "";
    public static String TMStreamQualitylistWifi = "";
    public static String TMSubscriptionApiKey = "";
    public static int TMSubscriptionEnable;
    public static int TMSubscriptionRequiredOppaEnable;
    public static int TMSyncToTruecloud;
    public static int TMTrueyou711CouponEnable;
    public static String TMTrueyouApimTokenGetPointAndroid = "";
    public static int TMTrueyouBurnPointEnable;
    public static int TMTrueyouEarnPointEnable;
    public static String TMTrueyouUrlBurnPoint;
    public static int TMUniverseEnable;

    private ApplicationRealtimeConfig() {
    }

    /** Listens to TM_REMOTE_CONFIG and takes each value it holds, now and on every change. */
    public static void fetch() {
        // addValueEventListener delivers the current contents once and then every later change.
        // Each call to fetch adds one more listener.
        FirebaseDatabase.getInstance().getReference("TM_REMOTE_CONFIG").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Firebase maps the node's children onto ConfigModel's fields by name; a missing
                // node gives null, and then nothing changes.
                ConfigModel model = dataSnapshot.getValue(ConfigModel.class);
                if (model != null) {
                    apply(model);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Logger.e(TAG, "realtime config not read: " + databaseError.getMessage());
            }
        });
    }

    /** Copies each value of the model into the field of the same name. */
    static void apply(ConfigModel model) {
        // getFields returns only public fields, so TAG, which is private, is never looked up.
        for (Field field : ApplicationRealtimeConfig.class.getFields()) {
            try {
                // ConfigModel needs a public field with exactly this name. If none exists,
                // NoSuchFieldException is caught below and the default stays.
                Object value = ConfigModel.class.getField(field.getName()).get(model);
                if (value != null) {
                    // The target is null because every field here is static.
                    field.set(null, value);
                }
            } catch (ReflectiveOperationException e) {
                Logger.e(TAG, "no realtime value for " + field.getName());
            }
        }
    }
}
