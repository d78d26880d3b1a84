package com.android.suncity.CommonFiles.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and asks for the runtime permissions the picker and download screens need. Requests go
 * through the Activity given to the constructor, so its onRequestPermissionsResult receives them:
 * camera under 102, storage under 103.
 */
public class PermissionHelper {

    public static final int CAMERA_REQUEST_CODE = 102;
    public static final int STORAGE_REQUEST_CODE = 103;

    private final Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void request(String permission, int requestCode) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
    }

    public boolean hasCameraPermission() {
        return isGranted(Manifest.permission.CAMERA);
    }

    public void requestCameraPermission() {
        request(Manifest.permission.CAMERA, CAMERA_REQUEST_CODE);
    }

    public boolean hasWriteStoragePermission() {
        return isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestWriteStoragePermission() {
        request(Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_REQUEST_CODE);
    }

    public boolean hasReadStoragePermission() {
        return isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void requestReadStoragePermission() {
        request(Manifest.permission.READ_EXTERNAL_STORAGE, STORAGE_REQUEST_CODE);
    }

    /**
     * From Android 11 on, reading any file the document picker returns needs all-files access;
     * below that it is implied by the storage permission.
     */
    public boolean hasAllFilesAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return true;
    }

    public void requestAllFilesAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
