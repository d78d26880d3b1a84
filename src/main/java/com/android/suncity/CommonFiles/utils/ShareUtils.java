package com.android.suncity.CommonFiles.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.android.suncity.LockatedApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a view into an image and stores it where a share intent can hand it to another app.
 */
public class ShareUtils {

    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG named after name into the cache and returns its FileProvider
     * Uri; null when the write fails.
     */
    public static Uri saveImage(Bitmap bitmap, String name) {
        File directory = new File(LockatedApplication.getInstance().getCacheDir(), "shared");
        directory.mkdirs();
        File file = new File(directory, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return FileUtils.getUriFromFile(file);
    }
}
