package com.android.suncity.CommonFiles.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Opens the system document picker for any openable file and reads the picked Uri back.
 */
public class DocumentPicker {

    private static Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    public static void pickDocument(Activity activity, int requestCode) {
        activity.startActivityForResult(createIntent(), requestCode);
    }

    public static void pickDocument(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(createIntent(), requestCode);
    }

    /**
     * The picked document, or null when the pick was cancelled.
     */
    public static Uri getDocumentUriFromResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            return data.getData();
        }
        return null;
    }
}
