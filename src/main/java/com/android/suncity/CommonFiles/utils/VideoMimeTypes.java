/*
 * Tells whether a MIME type string is one of eight fixed video or streaming types.
 */
package com.android.suncity.CommonFiles.utils;

public class VideoMimeTypes {

    public static boolean isVideoMimeType(String type) {
        // Each check trims and ignores case, so " VIDEO/MP4 " matches; a null type throws
        // NullPointerException.
        if (type.trim().equalsIgnoreCase("video/x-flv") || type.trim().equalsIgnoreCase("video/mp4") || type.trim().equalsIgnoreCase("application/x-mpegURL")
                || type.trim().equalsIgnoreCase("video/MP2T") || type.trim().equalsIgnoreCase("video/3gpp") || type.trim().equalsIgnoreCase("video/quicktime")
                || type.trim().equalsIgnoreCase("video/x-msvideo") || type.trim().equalsIgnoreCase("video/x-ms-wmv")) {
            return true;
        } else return false;
    }
}
