package com.android.suncity.GalleryView;

import java.util.ArrayList;

/**
 * The paths picked in GalleryViewActivity, kept until the caller clears them.
 */
public class GallerySelection {
    public static ArrayList<String> selectedItems = new ArrayList<>();
}
