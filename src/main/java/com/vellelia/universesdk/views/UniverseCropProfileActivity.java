/*
 * The launching intent's KEY_MENU extra picks a path on creation: a camera capture, a gallery
 * pick, or deleting the stored avatar at once. A photo comes back in onActivityResult and is shown
 * in the crop view; the confirm button uploads its centre square as JPEG. Upload and delete both
 * end either in Done, which drops the cached avatar, posts a refresh and returns RESULT_OK, or in
 * Failure, which returns RESULT_CANCELED. A cancelled or unreadable photo just finishes the
 * activity.
 */
package com.vellelia.universesdk.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.vellelia.universesdk.R;
import com.vellelia.universesdk.Universe;
import com.vellelia.universesdk.helper.ConfigHelper;
import com.vellelia.universesdk.utils.AvatarCacheManager;

import java.io.ByteArrayOutputStream;

/**
 * Sets the user's avatar: takes or picks a photo, shows it for cropping and uploads the square to
 * the "universe" Firebase Storage (profile/<ssoid>.jpg); or deletes it. Every avatar on screen
 * then reloads.
 */
public class UniverseCropProfileActivity extends Activity {
    public static final String PATH_IMAGE_PROFILE = "profile/";
    public static final String TYPE_IMAGE_PROFILE = ".jpg";
    public static final String KEY_MENU = "menu";
    public static final int MENU_TAKE_PHOTO = 1;
    public static final int MENU_SELECT_PHOTO = 2;
    public static final int MENU_DELETE_PHOTO = 3;

    CropImageView mCropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.universe_activity_crop_profile);
        mCropImageView = (CropImageView) findViewById(R.id.universeCropImageView);
        findViewById(R.id.universeCropConfirm).setOnClickListener(new CropConfirmClick(this));
        // A missing or unknown KEY_MENU reads as 0 and finishes at once with no result set, so the
        // caller sees RESULT_CANCELED.
        switch (getIntent().getIntExtra(KEY_MENU, 0)) {
            case MENU_TAKE_PHOTO:
                // The request code equals the menu value, which is how onActivityResult tells a
                // capture from a pick.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), MENU_TAKE_PHOTO);
                break;
            case MENU_SELECT_PHOTO:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), MENU_SELECT_PHOTO);
                break;
            case MENU_DELETE_PHOTO:
                // No screen interaction is needed here; the activity stays open until the delete
                // task reports.
                avatar().delete().addOnSuccessListener(new Done()).addOnFailureListener(new Failure());
                break;
            default:
                finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap photo = null;
        if (resultCode == RESULT_OK && data != null) {
            try {
                // A capture intent without an output URI returns only a small thumbnail in the
                // "data" extra, while a pick returns a content URI that is decoded in full.
                // Missing extras or an unreadable stream throw and leave photo null.
                photo = requestCode == MENU_TAKE_PHOTO ? (Bitmap) data.getExtras().get("data")
                        : BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cancel, missing data and a decode failure all end here and finish without touching
        // storage.
        if (photo == null) {
            finish();
        } else {
            mCropImageView.setImageBitmap(photo);
        }
    }

    private StorageReference avatar() {
        // Uses the Firebase app registered under Universe.FIREBASE_APP_NAME, so that app must
        // already be initialised. It also uses the SSO id that ConfigHelper holds at call time: id
        // 123 gives profile/123.jpg.
        return FirebaseStorage.getInstance(FirebaseApp.getInstance(Universe.FIREBASE_APP_NAME)).getReference()
                .child(PATH_IMAGE_PROFILE + ConfigHelper.getInstance().getSsoid() + TYPE_IMAGE_PROFILE);
    }

    void uploadImage(Bitmap bitmap) {
        if (bitmap == null) {
            finish();
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG at quality 90 of 100, built fully in memory; a camera thumbnail stays small, while
        // a picked full-size photo gives a correspondingly large square.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Both listeners finish the activity, so it closes only after storage replies.
        avatar().putBytes(jpeg.toByteArray()).addOnSuccessListener(new Done()).addOnFailureListener(new Failure());
    }

    /** The avatar changed: drop the cached one and reload every avatar shown. */
    private class Done implements OnSuccessListener<Object> {
        @Override
        public void onSuccess(Object result) {
            done();
        }
    }

    private void done() {
        // The cache entry is dropped before the refresh is posted, so avatars reloading on
        // RefreshEvent miss the cache and fetch the new image.
        AvatarCacheManager.invalidateCache(this, ConfigHelper.getInstance().getSsoid());
        // mBus is static and may be null; in that case only the cache is cleared and no view
        // reloads.
        if (AvatarImageView.mBus != null) {
            AvatarImageView.mBus.post(new AvatarImageView.RefreshEvent());
        }
        setResult(RESULT_OK);
        finish();
    }

    private class Failure implements OnFailureListener {
        @Override
        public void onFailure(Exception e) {
            // The exception is not passed on; the caller sees only RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
