/*
 * Popup menu with two ways to get a picture: take one with the camera or pick one from the
 * gallery. When external storage is available, each entry creates a new timestamped file path in
 * the user head picture directory, stores it in mPhotoFile and in the ShowGetPicUtil singleton,
 * starts the external activity for a result and closes the dialog. The context must be an
 * Activity. Results return to its onActivityResult under request code 907 for the camera and 908
 * for the gallery. When storage is unavailable a click does nothing and the menu stays open.
 */
package com.music.base.ui.music.detail.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;
import com.music.base.util.ShowGetPicUtil;
import com.music.base.widget.popup.PopupMenuListItem;
import com.drabevex.truemusic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照或相册中选择照片
 */

public class GetPhotoPicMoreItems extends BaseMoreItem {

    private static final String TAG = "GetPhotoPicMoreItems";
    private File mPhotoFile;

    /**
     * Returns the file created by the latest click, or null before any click.
     */
    public File getPhotoFile() {
        return mPhotoFile;
    }

    public GetPhotoPicMoreItems(Context context) {
        // The base constructor runs genItems while dialog is still null. The entries call this
        // container's dismissDialog at click time, so a dialog given later through setDialog is
        // the one that gets closed.
        super(context);
    }

    @Override
    protected List<PopupMenuListItem> genItems() {
        List<PopupMenuListItem> items = new ArrayList<>();

        PopupMenuListItem cameraItem = new PopupMenuListItem();
        cameraItem.setItemIcon(R.drawable.icon_menu_camera_selector);
        cameraItem.setItemName(ConfigMgr.getInstance().
                getString(mContext.getString(R.string.gui_userinfo_pagemenu_get_pic_from_camera)));
        cameraItem.setListener(new PopupMenuListItem.PopupMenuListener() {
            @Override
            public void doClickAction() {
                Intent intentFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (FileUtils.checkSDCardavailable()) {
                    mPhotoFile = new File(getPhotoPath());
                    ShowGetPicUtil.getInstance().setPhotoFile(mPhotoFile);
                    // The camera app is told to write its image to this file through a file URI in
                    // EXTRA_OUTPUT.
                    intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
                    ((Activity) mContext).startActivityForResult(intentFromCamera, 907);
                    dismissDialog();
                }
            }
        });
        items.add(cameraItem);

        PopupMenuListItem galleryItem = new PopupMenuListItem();
        galleryItem.setItemIcon(R.drawable.icon_menu_gallery_selector);
        galleryItem.setItemName(ConfigMgr.getInstance().
                getString(mContext.getString(R.string.gui_userinfo_pagemenu_get_pic_from_gallery)));
        galleryItem.setListener(new PopupMenuListItem.PopupMenuListener() {
            @Override
            public void doClickAction() {
                if (FileUtils.checkSDCardavailable()) {
                    mPhotoFile = new File(getPhotoPath());
                    // The gallery picker is not given the file. The path is only recorded in
                    // mPhotoFile and ShowGetPicUtil, after the picker is started.
                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    ((Activity) mContext).startActivityForResult(intentFromGallery, 908);
                    ShowGetPicUtil.getInstance().setPhotoFile(mPhotoFile);
                    dismissDialog();
                }
            }
        });
        items.add(galleryItem);

        return items;
    }


    private String getPhotoPath() {
        String photoName = this.getPhotoName();
        // The path is the head picture directory, a slash and the generated name, for example
        // "<dir>/phototemp12345.png".
        String pathStr = PathMgr.getInstance().getUserHeadPicPath() + "/" + photoName;
        Logger.d(TAG, "photo path = " + pathStr);
        return pathStr;
    }

    private String getPhotoName() {
        StringBuffer nameBuffer = new StringBuffer();
        // A current time of 12345 ms gives "phototemp12345.png". Two clicks in the same
        // millisecond produce the same name.
        String currTime = String.valueOf(System.currentTimeMillis());
        nameBuffer.append("phototemp").append(currTime).append(".png");
        return nameBuffer.toString();
    }
}
