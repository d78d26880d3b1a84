/*
 * Reads a picked photo's EXIF orientation and undoes it on a decoded bitmap. Callers take the
 * angle from getImageRotation and pass it, with the bitmap, to rotateBitmap. Mirrored or other
 * orientation values and any read failure count as 0, which leaves the bitmap as it is.
 */
package com.android.suncity.CommonFiles.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EXIF rotation of a picked image and turns the bitmap upright.
 */
public class ImageRotationHelper {

    /**
     * The rotation in degrees (0, 90, 180 or 270), read from the saved copy at path when there is
     * one, else from the Uri.
     */
    public static int getImageRotation(Context context, Uri imageUri, String path, boolean isCamera) {
        try {
            ExifInterface exif;
            if (path != null) {
                exif = new ExifInterface(path);
            } else {
                // When the provider returns no stream, the angle is 0. The finally block closes
                // the stream even if EXIF parsing throws.
                InputStream in = context.getContentResolver().openInputStream(imageUri);
                if (in == null) {
                    return 0;
                }
                try {
                    exif = new ExifInterface(in);
                } finally {
                    in.close();
                }
            }
            // A missing orientation tag reads as normal and so gives 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the same bitmap when there is nothing to rotate. Otherwise it returns a new,
     * filtered bitmap, with width and height swapped for 90 or 270. The input bitmap is not
     * recycled here.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        if (bitmap == null || angle == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
