/*
 * Confirm-button handler of UniverseCropProfileActivity; it crops the photo and hands the result
 * straight to the activity's upload.
 */
package com.vellelia.universesdk.views;

import android.graphics.Bitmap;
import android.view.View;

class CropConfirmClick implements View.OnClickListener { CropConfirmClick(UniverseCropProfileActivity activity) { this.activity = activity; }
    final UniverseCropProfileActivity activity;
    public void onClick(View view){
        // Confirm button uploads the area currently cropped, as shown on screen.
        Bitmap bitmap = activity.mCropImageView.getCroppedBitmap();
        // uploadImage finishes the activity at once when given null, which is what happens when
        // the crop view holds no bitmap.
        activity.uploadImage(bitmap);
    }
}
