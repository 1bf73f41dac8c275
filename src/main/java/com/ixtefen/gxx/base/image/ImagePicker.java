/*
 * Drives image picking for one activity through that activity's own permission and result
 * callbacks. pickImage records the options, then either asks for the read permission or opens the
 * album. The activity must forward results to onPermissionGranted and onActivityResult. An album
 * result either hands items to the listener or, when the camera tile was chosen, starts a capture
 * into a file whose path is kept in cameraPath. A camera photo is delivered as it is or sent to
 * the crop screen first. saveInstanceState and restoreInstanceState carry the options and the
 * camera path across activity recreation.
 */
package com.ixtefen.gxx.base.image;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ixtefen.gxx.commons.function.gallery.GGAlbumActivity;
import com.ixtefen.gxx.commons.function.gallery.data.GalleryItem;
import com.ixtefen.gxx.commons.function.gallery.data.ImageItem;
import com.ixtefen.gxx.commons.util.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks images for a screen: asks for the storage permission, opens the album picker and hands
 * the result to the listener. The album's camera tile takes a photo instead, cropped too when
 * cropping is on. The screen passes on its permission grants, activity results and saved state.
 */
public class ImagePicker {
    /**
     * onActivityResult and onPermissionGranted claim only these request codes, so the host
     * activity's own codes must differ from them.
     */
    private static final int REQUEST_PERMISSION = 0x3a1;
    private static final int REQUEST_ALBUM = 0x3a2;
    private static final int REQUEST_CAMERA = 0x3a3;
    private static final int REQUEST_CROP = 0x3a4;
    /** The album picker's result code for its camera tile. */
    private static final int RESULT_CAMERA = 928;

    private final Activity activity;
    private ImagePickerListener listener;
    /**
     * These defaults match what restoreInstanceState uses when no value was saved: one image.
     */
    private int selectMode = 1;
    private int maxSelect = 1;
    private boolean cropping;
    /**
     * Absolute path of the file the camera was told to write; openCamera sets it and the capture
     * result reads it.
     */
    private String cameraPath;

    /** Gets a single pick (select mode 1) or a list of picks (select mode 2). */
    public interface ImagePickerListener {
        /**
         * Both callbacks default to doing nothing, so a listener implements only the one it needs;
         * an album result with a list extra goes to onItemsPicked whatever the select mode.
         */
        default void onImagePicked(GalleryItem item) {
        }

        default void onItemsPicked(List<GalleryItem> items) {
        }
    }

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ImagePickerListener listener) {
        this.listener = listener;
    }

    /** @param selectMode 1 for one image, 2 for up to maxSelect images */
    public void pickImage(int selectMode, int maxSelect, boolean cropping) {
        this.selectMode = selectMode;
        this.maxSelect = maxSelect;
        this.cropping = cropping;
        // API level 33 and up needs the media images permission, and older versions need the
        // storage read permission.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // The album opens later only if the activity forwards the grant to
            // onPermissionGranted; a denial ends the pick.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSION);
            return;
        }
        openAlbum();
    }

    /**
     * Only this picker's request code opens the album, and the method does not itself check that
     * the permission was granted.
     */
    public void onPermissionGranted(int requestCode) {
        if (requestCode == REQUEST_PERMISSION) {
            openAlbum();
        }
    }

    private void openAlbum() {
        new GGAlbumActivity.AlbumPickerBuilder(activity)
                .setShowCamera(true)
                .setSelectMode(selectMode)
                .setMaxSelect(maxSelect)
                .setCropping(cropping)
                .startForResult(REQUEST_ALBUM);
    }

    private void openCamera() {
        // App-specific pictures directory, or internal files when external storage is unavailable;
        // mkdirs creates it when it is missing.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + TimeUtil.getTimestamp() + ".jpg");
        cameraPath = photo.getAbsolutePath();
        // The FileProvider authority is the package name plus ".files", which has to match a
        // provider the app declares; the write grant lets the camera app fill the file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", photo))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Returns true when the result was the picker's own. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ALBUM) {
            // The album returns RESULT_CAMERA when its camera tile is tapped, so the picker starts
            // the capture itself.
            if (resultCode == RESULT_CAMERA) {
                openCamera();
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                // A list extra means a multiple pick and goes straight to onItemsPicked; otherwise
                // a single item extra is read and routed by selectMode.
                ArrayList<GalleryItem> items = data.getParcelableArrayListExtra("image_list");
                if (items != null) {
                    if (listener != null) {
                        listener.onItemsPicked(items);
                    }
                } else {
                    deliver(data.getParcelableExtra("item"));
                }
            }
            // A result for this request code counts as handled even when it was cancelled or
            // empty.
            return true;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The camera writes into cameraPath instead of returning data, so only the result code
            // and the stored path are checked.
            if (resultCode == Activity.RESULT_OK && cameraPath != null) {
                if (cropping) {
                    // The crop screen answers with REQUEST_CROP and an item extra, handled below.
                    GGAlbumActivity.startCropActivity(activity, cameraPath, REQUEST_CROP);
                } else {
                    deliver(new ImageItem(cameraPath));
                }
            }
            return true;
        }
        if (requestCode == REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                deliver(data.getParcelableExtra("item"));
            }
            return true;
        }
        // Any other request code is left to the activity.
        return false;
    }

    private void deliver(GalleryItem item) {
        if (listener == null || item == null) {
            return;
        }
        // In mode 2 a single item is wrapped in a one-element mutable list, so multi-select
        // listeners get the same callback.
        if (selectMode == 2) {
            listener.onItemsPicked(new ArrayList<>(Collections.singletonList(item)));
        } else {
            listener.onImagePicked(item);
        }
    }

    public void saveInstanceState(Bundle outState) {
        // The keys are prefixed to keep them apart from the activity's own saved entries.
        outState.putInt("image_picker_select_mode", selectMode);
        outState.putInt("image_picker_max_select", maxSelect);
        outState.putBoolean("image_picker_cropping", cropping);
        outState.putString("image_picker_camera_path", cameraPath);
    }

    public void restoreInstanceState(Bundle state) {
        // Missing keys fall back to one image, no cropping and no camera path.
        selectMode = state.getInt("image_picker_select_mode", 1);
        maxSelect = state.getInt("image_picker_max_select", 1);
        cropping = state.getBoolean("image_picker_cropping");
        cameraPath = state.getString("image_picker_camera_path");
    }
}
