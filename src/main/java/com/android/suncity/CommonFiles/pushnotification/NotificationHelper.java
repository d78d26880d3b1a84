/*
 * Turns an incoming push message into a system notification plus a stored inbox row. Both display
 * methods lead into show. show calls save first, so the new database row id serves as both the
 * notification id and the PendingIntent request code. It then registers the channel, builds the
 * tap intent, and picks a big-picture or big-text style. The image variant downloads its bitmap
 * before show, and only off the main thread. isAppUpdated is a separate static check that blocks
 * on a network request for the latest version code.
 */
package com.android.suncity.CommonFiles.pushnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase.NotificationRecord;
import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase.StaffDataBase;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.suncity.android.R;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * Shows a push message as a notification that opens the given intent, and keeps it in the local
 * notification table (StaffDataBase.notificationDao) for the inbox.
 */
public class NotificationHelper {

    /**
     * Channel for every notification posted here. On Android O and later, show registers it on
     * each call with the app name and high importance.
     */
    private static final String CHANNEL_ID = "suncity_notifications";
    /**
     * Base of the version lookup. isAppUpdated appends the session token, the app id and the
     * device type as further query parameters.
     */
    private static final String APP_VERSION_URL = "https://www.portal.example/app_versions.json?token=";

    /**
     * Used for system services, the session, the database and resources.
     */
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Text-only path: no image URL is stored, and BigTextStyle lets a long message expand.
     */
    public void displayNotification(String title, String message, String timestamp, Intent intent) {
        show(title, message, timestamp, intent, null, null);
    }

    /**
     * loadBitmap runs before show, so any download happens on the calling thread. If it yields
     * null, the URL is still stored but the text style is shown.
     */
    public void displayImageNotification(String title, String message, String timestamp, Intent intent, String imageUrl) {
        show(title, message, timestamp, intent, imageUrl, loadBitmap(imageUrl));
    }

    private void show(String title, String message, String timestamp, Intent intent, String imageUrl, Bitmap picture) {
        // Each message gets a fresh row id. Distinct request codes stop FLAG_UPDATE_CURRENT from
        // overwriting the extras of an earlier notification's intent. Distinct notify ids keep
        // each message as its own entry instead of replacing the last.
        int notId = save(title, message, timestamp, intent, imageUrl);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; below that, the builder's priority sets how prominent
        // the notification is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // Android 12 and later require a mutability flag; immutable means the system cannot fill
        // in or change the intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The timestamp string appears as subtext exactly as received. Auto-cancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.lockated_logo)
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(timestamp)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        // With a picture, the expanded view shows the image and repeats the message as its summary
        // line.
        if (picture != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(message));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        manager.notify(notId, builder.build());
    }

    /** Stores the message with the ids its intent carries; returns the row id. */
    private int save(String title, String message, String timestamp, Intent intent, String imageUrl) {
        NotificationRecord record = new NotificationRecord();
        record.setTitle(title);
        record.setMessage(message);
        record.setImage(imageUrl);
        record.setTimestamp(timestamp);
        // Records which user was signed in when the message arrived.
        record.setUserId(new SessionManager(context).getUserId());
        // Each id comes from the tap intent's string extras; an absent extra leaves that field
        // null.
        record.setNoticeId(intent.getStringExtra("notice_id"));
        record.setEventId(intent.getStringExtra("event_id"));
        record.setComplaintId(intent.getStringExtra("complaint_id"));
        record.setOsrAppointmentId(intent.getStringExtra("osr_id"));
        record.setFacilityBookingId(intent.getStringExtra("facility_id"));
        record.setInvoiceId(intent.getStringExtra("invoice_id"));
        // The field is set to "true" or "false" only when the intent carries the extra; otherwise
        // it stays unset.
        if (intent.hasExtra("force_close")) {
            record.setForceClose(String.valueOf(intent.getBooleanExtra("force_close", false)));
        }
        // The DAO's long row id is narrowed to int for use as notification id and request code.
        return (int) StaffDataBase.getInstance(context).notificationDao().insert(record);
    }

    /** The picture of an image message, or null when it cannot be read (then the text is shown). */
    private Bitmap loadBitmap(String imageUrl) {
        // Network I/O on the main thread throws NetworkOnMainThreadException, so the download is
        // skipped there and the caller falls back to the text style.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        // Any failure, including a malformed URL or an unreachable host, yields null. decodeStream
        // also returns null for data it cannot decode.
        try (InputStream in = new URL(RequestManager.resolveUrl(imageUrl)).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when the installed version is at least the latest one the backend names for this app.
     * Push messages arrive on a worker thread, so the answer is waited for here; on the main thread,
     * or when the backend cannot be asked, the app counts as not updated.
     */
    public static boolean isAppUpdated(Context context) {
        // Waiting on future.get here would block the UI thread for up to 30 seconds, so the method
        // answers false at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return false;
        }
        String url = APP_VERSION_URL + new SessionManager(context).getToken() + "&app_id=" + ApiUrls.sixValue
                + "&device_type=android";
        // The future is passed as both the success and error listener. get therefore returns the
        // parsed JSON or throws when the request fails.
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        RequestManager.getInstance(context).sendRequest("APP_UPDATED_TAG", Request.Method.GET, url, null, future, future);
        try {
            // A timeout, interruption or request error falls to the last catch and returns false.
            // A reply without an app_version object counts as updated.
            JSONObject appVersion = future.get(30, TimeUnit.SECONDS).optJSONObject("app_version");
            if (appVersion == null) {
                return true;
            }
            // Example: installed 41 against backend 42 gives false. A missing version_code reads
            // as 0, so any install then counts as updated.
            int installedCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return installedCode >= appVersion.optInt("version_code");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
