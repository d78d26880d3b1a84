package com.android.suncity.CommonFiles.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files of the image picker, kept in the app's "pictures" folder (shared through the
 * FileProvider).
 */
public class BitmapSaver {

    /**
     * The JPEG file for the given name. Throws when the folder cannot be made.
     */
    public static File getPictureFile(Context context, String name) throws FileNotFoundException {
        File directory = new File(context.getFilesDir(), "pictures");
        if (!directory.exists() && !directory.mkdirs()) {
            throw new FileNotFoundException(directory.getAbsolutePath());
        }
        return new File(directory, name + ".jpg");
    }

    /**
     * Writes the bitmap as a JPEG under the name and returns its path; null when there is no
     * bitmap or the write fails.
     */
    public static String saveBitmapAsJpeg(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        try {
            File file = getPictureFile(context, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
