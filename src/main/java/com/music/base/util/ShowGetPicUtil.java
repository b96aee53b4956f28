/*
 * Keeps one shared helper that offers a photo-source menu, starts a square crop of a chosen image,
 * and straightens photos by reading their EXIF orientation and rewriting the file rotated. The
 * context set through getInstance(Context) or setContext is what showDialog and startPhotoZoom
 * use, so it must be set first. For startPhotoZoom that context must be a FragmentActivity.
 * showDialog stores a photo file that callers read back with getPhotoFile, and rotaingPic chains
 * readPictureDegree, rotaingImageView and saveBitmap.
 */
package com.music.base.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.huawei.ambp.ability.log.Logger;
import com.music.base.ui.music.detail.more.GetPhotoPicMoreItems;
import com.music.base.widget.popup.PopupMenuDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShowGetPicUtil {

	private static final String TAG = "ShowGetPicUtil";

	private static ShowGetPicUtil instance;

	/**
	 * Request codes for startActivityForResult that the caller's result handling matches to tell
	 * results apart; RESULT_REQUEST_CODE tags the crop result from startPhotoZoom.
	 */
	public static final int RESULT_REQUEST_CODE = 906;
	public static final int CAMERA_REQUEST_CODE = 907;
	public static final int IMAGE_REQUEST_CODE = 908;

	private Context mContext;

	private File mPhotoFile;

	public static ShowGetPicUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ShowGetPicUtil();
		}
		instance.setContext(context);
		return instance;
	}

	/**
	 * Returns the shared instance without touching its context, so it keeps whichever context was
	 * last set, or none if no context has been set yet.
	 */
	public static ShowGetPicUtil getInstance() {
		if (instance == null) {
			instance = new ShowGetPicUtil();
		}
		return instance;
	}

	private ShowGetPicUtil() {

	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public void setPhotoFile(File photo) {
		this.mPhotoFile = photo;
	}

	public File getPhotoFile() {
		return mPhotoFile;
	}

	public void showDialog() {
		Logger.d(TAG, "showDialog");

		GetPhotoPicMoreItems moreItems = new GetPhotoPicMoreItems(mContext);
		PopupMenuDialog dialog = new PopupMenuDialog(mContext);
		dialog.setData(moreItems.getItems());
		dialog.show();

		// Copies the menu items' photo file into mPhotoFile, where getPhotoFile exposes it after
		// the dialog is shown.
		mPhotoFile = moreItems.getPhotoFile();
		moreItems.setDialog(dialog);
	}

	/**
	 * 图片裁剪代码
	 *
	 * @param url
	 */
	public void startPhotoZoom(Uri url) {
		Logger.d(TAG, "startPhotoZoom, uri = " + url.getPath());

		// Asks an activity handling the crop action for a 1:1 crop scaled to 125 by 125 pixels,
		// with the bitmap returned in the result data; the result arrives under
		// RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(url, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 125);
		intent.putExtra("outputY", 125);
		intent.putExtra("return-data", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		((FragmentActivity) mContext).startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	public void rotaingPic(File file) {
		Logger.d(TAG, "rotaingPic ---> start !");

		if (null != file) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at one eighth of each dimension, so a 4000x3000 photo is rewritten as
			// 500x375 before rotation.
			options.inSampleSize = 8;
			int angle = readPictureDegree(file.getAbsolutePath());
			// Files whose orientation reads as 0 degrees are left untouched.
			if (angle != 0) {
				Bitmap resultBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
				resultBitmap = rotaingImageView(angle, resultBitmap);
				saveBitmap(resultBitmap, file);
			}
		}

		Logger.d(TAG, "rotaingPic ---> end !");
	}

	public int readPictureDegree(String path) {
		int degree = 0;
		try
		{
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotation values map to degrees; normal, mirrored or transposed
			// orientations, a missing tag, or an unreadable file all give 0.
			switch (orientation)
			{
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
			break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
			break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
			break;
			}
		}
		catch (IOException e)
		{
			Logger.e(TAG, e.toString());
		}

		Logger.d(TAG, "readPictureDegree degree--->" + degree);

		return degree;
	}

	public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Logger.d(TAG, "rotaingImageView angle--->" + angle);

		// The whole bitmap is redrawn through the rotation with filtering; for 90 or 270 degrees
		// the width and height swap, e.g. 500x375 becomes 375x500.
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	public void saveBitmap(Bitmap bitmap, File file) {
		if (null != file && null != bitmap) {
			if (file.exists()) {
				// The old file is deleted first; a failed delete is only logged and writing still
				// goes ahead.
				if(!file.delete()){
					Logger.w(TAG, "saveBitmap::file.delete() false");
				}
			}
			try {
				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so the quality value 75 has no effect, and the file is written
				// as PNG whatever its name suggests; the stream is flushed only when compression
				// succeeds but is closed either way.
				if (bitmap.compress(Bitmap.CompressFormat.PNG, 75, out)) {
					out.flush();
				}
				out.close();
			} catch (FileNotFoundException e) {
				Logger.e(TAG, e.toString());
			} catch (IOException e) {
				Logger.e(TAG, e.toString());
			}

		} else {
			Logger.e(TAG, "saveBitmap ---> parameter illegal!");
		}
	}

}
