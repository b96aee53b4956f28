/*
 * Keeps one profile avatar image per ssoId as a file in the app cache directory, downloaded from
 * the "universe" Firebase Storage app, with the time of the last successful download kept in a
 * private preferences file. cacheImageFromFirebase writes the file and the timestamp,
 * getCacheImage reads both back, and invalidateCache deletes the file. All three find the file
 * through getFileLocation. Download results reach the caller only through
 * IAvatarCacheResultListener.
 */
package com.vellelia.universesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.vellelia.universesdk.views.UniverseCropProfileActivity;

import java.io.File;

public class AvatarCacheManager {
    private static final String PREF_NAME_AVATAR_VERSION = "universe.avatar.version";
    /**
     * Holds the millisecond time of the last successful download; getCacheImage compares it with
     * the current time.
     */
    private static final String PREF_KEY_AVATAR_VERSION_EXPIRATION = "universe.avatar.version.expiration";
    private static final long CACHE_DURATION = 0;


    @Nullable
    public static File getCacheImage(Context context, String ssoId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME_AVATAR_VERSION, Context.MODE_PRIVATE);
        // A missing key reads as 0, so diff equals the current time and the cache counts as
        // expired.
        long invalidateUnit = sharedPreferences.getLong(PREF_KEY_AVATAR_VERSION_EXPIRATION, 0);
        long diff = System.currentTimeMillis() - invalidateUnit;

        File imageFile = null;
        // The file is only looked up when the stored time is not earlier than now; e.g. stored
        // 1500 and now 1000 gives diff -500 and the file is checked, while stored 1000 and now
        // 1500 gives 500 and null.
        if (diff > 0) {   //cache expired
        } else {
            imageFile = getFileLocation(context, ssoId);
            // Even when the time check passes, the result is null if the file is gone, e.g. after
            // invalidateCache.
            if (!imageFile.exists())
                imageFile = null;
        }

        return imageFile;
    }

    public static void cacheImage(Context context, String ssoId, Bitmap image) {
    }

    public static void cacheImageFromFirebase(final Context context, final String ssoId, final IAvatarCacheResultListener listener) {
        // FirebaseApp.getInstance throws if no app named "universe" has been initialized, so that
        // setup must run before this call.
        FirebaseStorage storage = FirebaseStorage.getInstance(FirebaseApp.getInstance("universe"));
        storage.setMaxUploadRetryTimeMillis(7000);
        storage.setMaxDownloadRetryTimeMillis(7000);
        storage.setMaxOperationRetryTimeMillis(7000);

        StorageReference storageReference = storage.getReference().child(UniverseCropProfileActivity.PATH_IMAGE_PROFILE + ssoId + UniverseCropProfileActivity.TYPE_IMAGE_PROFILE);

        File file = getFileLocation(context, ssoId);
        // The download writes straight into the cache file; listener must be non-null, since both
        // callbacks call it.
        storageReference.getFile(file).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME_AVATAR_VERSION, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong(PREF_KEY_AVATAR_VERSION_EXPIRATION, System.currentTimeMillis());
                // commit saves before returning, so a getCacheImage call made from inside
                // completed already sees the new time.
                editor.commit();
                listener.completed(getFileLocation(context, ssoId));
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                listener.failure();
            }
        });
    }

    public static void invalidateCache(Context context, String ssoId) {
        // Only the file is deleted; the stored timestamp is left as it is.
        File imageFile = getFileLocation(context, ssoId);

        if (imageFile.exists())
            imageFile.delete();
    }

    private static File getFileLocation(Context context, String ssoId) {
        File cacheDir = context.getCacheDir();
        // The ssoId is used directly as the file name inside the cache directory.
        return new File(cacheDir, ssoId);
    }

    interface IAvatarCacheResultListener {
        void completed(File imageFile);

        void failure();
    }
}
