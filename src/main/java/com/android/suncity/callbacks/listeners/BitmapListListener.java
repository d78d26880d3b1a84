/*
 * Callback delivering a list of bitmaps along with a list of string-to-string maps.
 */
package com.android.suncity.callbacks.listeners;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Map;

public interface BitmapListListener {
    void onBitmapList(ArrayList<Bitmap> bitmapArray, ArrayList<Map<String, String>> cloudinaryList);
}
