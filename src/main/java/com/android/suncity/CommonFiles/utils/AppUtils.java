/*
 * Static helpers used across screens: view scrolling and geometry, dialogs, one shared loading
 * dialog, analytics forwarding, date and time string conversion, downloads, bitmap encoding and
 * bottom navigation tweaks. Most date helpers take strings of the form date 'T' time. They treat
 * the literal text "null" as missing and return a placeholder such as "No Date" or "No Time".
 * Parse errors are caught, their stack trace printed, and a fallback value returned. Several
 * combined formatters call simpler ones on the same input, e.g. formatDateShortWithTime joins
 * formatDateDashShort and formatTime with a space. The loading dialog is kept in a static field so
 * that a later call can dismiss the dialog an earlier call showed.
 */
package com.android.suncity.CommonFiles.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.android.suncity.LockatedApplication;
import com.android.suncity.core.session.SessionManager;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.suncity.android.R;

import common.base.analytics.AnalyticsTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class AppUtils {


    /**
     * Public, mutable value of 120000 milliseconds, that is two minutes.
     */
    public static int timeoutMillis = 120000;
    /**
     * Set by each setProgressVisible(true) call, so it always refers to the dialog created most
     * recently.
     */
    public static LoadingDialog progressDialog;

    /**
     * Scrolls only when no part of mainBottomLayout is visible; scrollView must be a
     * NestedScrollView because of the cast in the posted task.
     */
    public static  void scrollIntoView(final View scrollView, final View mainBottomLayout) {

        mainBottomLayout.requestFocus();
        Rect rectangle = new Rect();
        scrollView.getHitRect(rectangle);
        // getLocalVisibleRect overwrites the rect filled by getHitRect and returns false only when
        // the target has no visible area.
        if (!mainBottomLayout.getLocalVisibleRect(rectangle)) {

            // The Handler is bound to the calling thread's looper, so the offset is measured after
            // work already queued there, such as layout.
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    // The offset is the difference of absolute tops, minus a 120 px margin; e.g.
                    // target top 900 and scroll view top 100 give yOff 800 and a scroll to y 680.
                    int yOff = AppUtils.getAbsoluteTop(mainBottomLayout) - AppUtils.getAbsoluteTop(scrollView);
                    ((NestedScrollView) scrollView).smoothScrollTo(0, yOff - 120);
                }
            });
        }

    }

    /**
     * Sums getTop of the view and each ancestor, stopping once the parent is the root view; the
     * root's own top is not added. For example, a view at 40 inside a parent at 200 whose parent
     * is the root gives 240.
     */
    public static int getAbsoluteTop(View view) {

        if (view.getParent() == view.getRootView())
            return view.getTop();
        else
            return view.getTop() + getAbsoluteTop((View) view.getParent());
    }


    /**
     * Chooses an avatar drawable from the first character, ignoring case. An empty name throws
     * StringIndexOutOfBoundsException from charAt(0), and a null name throws NullPointerException.
     */
    public static int getLetterDrawable(String user_name) {
        String firstChar = String.valueOf(user_name.charAt(0));

        int avatarId;

        if (firstChar.equalsIgnoreCase("a")) {
            avatarId = R.drawable.a52;
        } else if (firstChar.equalsIgnoreCase("b")) {
            avatarId = R.drawable.b52;
        } else if (firstChar.equalsIgnoreCase("c")) {
            avatarId = R.drawable.c52;
        } else if (firstChar.equalsIgnoreCase("d")) {
            avatarId = R.drawable.d52;
        } else if (firstChar.equalsIgnoreCase("e")) {
            avatarId = R.drawable.e52;
        } else if (firstChar.equalsIgnoreCase("f")) {
            avatarId = R.drawable.f52;
        } else if (firstChar.equalsIgnoreCase("g")) {
            avatarId = R.drawable.g52;
        } else if (firstChar.equalsIgnoreCase("h")) {
            avatarId = R.drawable.h52;
        } else if (firstChar.equalsIgnoreCase("i")) {
            avatarId = R.drawable.i52;
        } else if (firstChar.equalsIgnoreCase("j")) {
            avatarId = R.drawable.j52;
        } else if (firstChar.equalsIgnoreCase("k")) {
            avatarId = R.drawable.k52;
        } else if (firstChar.equalsIgnoreCase("l")) {
            avatarId = R.drawable.l52;
        } else if (firstChar.equalsIgnoreCase("m")) {
            avatarId = R.drawable.m52;
        } else if (firstChar.equalsIgnoreCase("n")) {
            avatarId = R.drawable.n52;
        } else if (firstChar.equalsIgnoreCase("o")) {
            avatarId = R.drawable.o52;
        } else if (firstChar.equalsIgnoreCase("p")) {
            avatarId = R.drawable.p52;
        } else if (firstChar.equalsIgnoreCase("q")) {
            avatarId = R.drawable.q52;
        } else if (firstChar.equalsIgnoreCase("r")) {
            avatarId = R.drawable.r52;
        } else if (firstChar.equalsIgnoreCase("s")) {
            avatarId = R.drawable.s52;
        } else if (firstChar.equalsIgnoreCase("t")) {
            avatarId = R.drawable.t52;
        } else if (firstChar.equalsIgnoreCase("u")) {
            avatarId = R.drawable.u52;
        } else if (firstChar.equalsIgnoreCase("v")) {
            avatarId = R.drawable.v52;
        } else if (firstChar.equalsIgnoreCase("w")) {
            avatarId = R.drawable.w52;
        } else if (firstChar.equalsIgnoreCase("x")) {
            avatarId = R.drawable.x52;
        } else if (firstChar.equalsIgnoreCase("y")) {
            avatarId = R.drawable.y52;
        } else {
            // Reached for "z" and also for any character outside a to y, such as digits, symbols
            // or non-Latin letters.
            avatarId = R.drawable.z52;
        }

        return avatarId;

    }


    /**
     * Returns the dialog unshown; the caller must call show(). The window gets a transparent
     * background and wrap-content size.
     */
    public static Dialog createCustomDialog(Context context) {


        Dialog alertDialog = new Dialog(context);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Copying the current window attributes first means only width and height change when they
        // are set back.
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        alertDialog.getWindow().setAttributes(lp);


        alertDialog.setContentView(R.layout.omkar_custom_dialog);


        return alertDialog;
    }

    /**
     * Each true call creates a new dialog and overwrites progressDialog. A false call dismisses
     * only the stored dialog, and only if it is showing; it does nothing when no dialog was ever
     * created.
     */
    public static void setProgressVisible(Context context, boolean visible) {
        if (visible) {
            progressDialog = LoadingDialog.create(context, "Please Wait...");
            progressDialog.show();
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    public static void blinkWithSound(final Context context, final View toBlink) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.blink);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The previous mode and speakerphone settings are put back once the click has been played.
        int previousMode = audioManager.getMode();
        boolean previousSpeakerphone = audioManager.isSpeakerphoneOn();
        // The click is played between the switch to MODE_IN_COMMUNICATION with speakerphone on and
        // the restore that follows, so it plays under those settings.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        audioManager.setSpeakerphoneOn(previousSpeakerphone);
        audioManager.setMode(previousMode);
        toBlink.startAnimation(anim);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes the three values unchanged to the application's analytics sender.
     */
    public static void saveAppData(String clickAction, String clickQuery, String value) {

        LockatedApplication.getInstance().sendAnalyticsEvent(clickAction, clickQuery, value);


    }


    /**
     * Takes the text after the first 'T' (the whole string when there is no 'T', since indexOf
     * gives -1), then its first whitespace-separated token. It parses a leading hh:mm:ss and
     * reformats it as "hh:mm a". A remainder of 14:30:00.000Z parses leniently as hour 14 and
     * yields "02:30 PM"; parse(String) ignores text after the matched prefix.
     */
    public static String formatTime(String time) {
        String inputPattern = "hh:mm:ss";
        String outputPattern = "hh:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        // keep everything after the 'T' as fallback when the time cannot be parsed
        time = time.substring(time.indexOf("T") + 1);
        // nextToken throws NoSuchElementException when the remainder is empty or blank, e.g. for
        // an input ending in 'T'.
        StringTokenizer st = new StringTokenizer(time);

        String token = st.nextToken();

        Date date = null;

        try {
            date = inputFormat.parse(token);
            time = outputFormat.format(date);
            return time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a ParseException the whole remainder after 'T' is returned unchanged.
        return time;
    }

    /**
     * Only the literal text "null" gives "No Time"; a real null throws NullPointerException from
     * equals.
     */
    public static String formatTimeSafe(String time) {

        String timeStr = "No Time";
        if (!time.equals("null")) {
            timeStr = formatTime(time);
        }

        return timeStr;
    }



    /**
     * For each item under the first child, sets the icon view to 48 dp high and 32 dp wide,
     * converted to pixels with the display density; at density 2.0 that is 96 by 64 px. The first
     * child must be a BottomNavigationMenuView, and each item must contain the Material icon view
     * id.
     */
    @SuppressLint("RestrictedApi")
    public static void setBottomNavIconSize(BottomNavigationView navigationBar, Context mActivity) {

        android.view.ViewGroup menuView = (BottomNavigationMenuView) navigationBar.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            android.view.View icon = menuView.getChildAt(i).findViewById(com.google.android.material.R.id.navigation_bar_item_icon_view);
            android.view.ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            android.util.DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
            // set your height here
            layoutParams.height = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 48, displayMetrics);
            // set your width here
            layoutParams.width = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 32, displayMetrics);
            icon.setLayoutParams(layoutParams);
        }
    }

    public static void trackEvent(Context context, String category) {
        HashMap<String, String> googleAnalytics = new HashMap<>();

        SessionManager sessionManager = new SessionManager(context);
        sessionManager.getUserDetails();

        // Logs an event named by category to AnalyticsTracker with an empty parameter map.
        AnalyticsTracker.logEvent(category, googleAnalytics);


    }


    /**
     * Both strings parse as 24-hour "HH:mm" on the same base day, so only time of day is compared,
     * and the comparison is strict. "09:30" before "10:00" is true; equal times or unparseable
     * input give false.
     */
    public static boolean isTimeBefore(String startTime, String endTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date startDate;
        boolean timeValid;
        try {
            startDate = dateFormat.parse(startTime);
            Date endDate = dateFormat.parse(endTime);
            timeValid = startDate.before(endDate);
            if (timeValid) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Parses a timestamp with milliseconds and a 'z' zone, then formats it as day, full month
     * name, a comma and year. Formatting uses the device's default time zone, so the day can
     * differ from the one in the input's zone. Null, "null" and unparseable input all return "No
     * Date".
     */
    public static String formatFullDate(String inputDate) {
        String formatDate = "No Date";
        if (inputDate != null && !inputDate.equals("null")) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.ENGLISH);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM', 'yyyy", Locale.ENGLISH);

            Date date = null;

            try {
                date = inputFormat.parse(inputDate);
                formatDate = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formatDate;
    }


    /**
     * Cuts the input at the first 'T', then turns yyyy-MM-dd into dd-MM-yy; day 7 of month 3
     * becomes "07-03-" followed by the year's last two digits. Unparseable input returns the date
     * part as it stands.
     */
    public static String formatDateDashShort(String inputDate) {
        String formatDate = "No data";
        if (!inputDate.equals("null")) {
            try {

                if (inputDate.contains("T")) {
                    inputDate = inputDate.substring(0, inputDate.indexOf("T"));
                }

                // falls back to the date part when it cannot be parsed
                formatDate = inputDate;

                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yy", Locale.ENGLISH);

                Date date = null;

                date = inputFormat.parse(inputDate);
                formatDate = outputFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            formatDate = "No Date";
        }

        return formatDate;
    }

    /**
     * Parsing and formatting use the same pattern, so this normalises rather than converts. The
     * lenient parser rolls month 13 into January of the next year, and parse(String) drops
     * anything after the date, so a full timestamp yields only its date.
     */
    public static String formatIsoDate(String inputDate) {
        String formatDate = "No Date";
        if (inputDate != null && !inputDate.equals("null")) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = null;

            try {
                date = inputFormat.parse(inputDate);
                formatDate = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formatDate;
    }


    /**
     * The input must contain 'T' followed by at least five characters. Otherwise
     * ArrayIndexOutOfBoundsException or StringIndexOutOfBoundsException escapes, because only
     * ParseException is caught. Output is dd/MM/yyyy.
     */
    public static String formatDateSlashOnly(String inputDate) {
        String formatDate = "No Date";
        if (inputDate != null && !inputDate.equals("null")) {

            String myDate = inputDate;
            String[] mDateAr = myDate.split("T");
            String enterDate = mDateAr[0];
            String enterTime = mDateAr[1];


            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

            Date date = null;

            try {
                date = inputFormat.parse(enterDate);
                enterTime = enterTime.substring(0, 5);
                formatDate = "" + outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formatDate;
    }


    /**
     * Outputs "dd MMM yyyy" plus a space plus formatTime of the whole input, e.g. "07 Mar" then
     * the year and "02:30 PM". It has the same 'T' and length requirements as formatDateSlashOnly,
     * and a null input throws.
     */
    public static String formatDateLongWithTime(String inputDate) {
        String formatDate = "No Date";
        if (!inputDate.equals("null")) {

            String myDate = inputDate;
            String[] mDateAr = myDate.split("T");
            String enterDate = mDateAr[0];
            String enterTime = mDateAr[1];

            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

            Date date = null;

            try {
                date = inputFormat.parse(enterDate);
                enterTime = enterTime.substring(0, 5);
                formatDate = outputFormat.format(date) + " " + formatTime(inputDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formatDate;
    }


    /**
     * Same steps as formatDateDashShort, but the output shows a short month name, as in "07 Mar"
     * followed by the year.
     */
    public static String formatDateMonthShort(String inputDate) {
        String formatDate = "No data";
        if (!inputDate.equals("null")) {
            try {

                if (inputDate.contains("T")) {
                    inputDate = inputDate.substring(0, inputDate.indexOf("T"));
                }

                // falls back to the date part when it cannot be parsed
                formatDate = inputDate;

                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

                Date date = null;
                date = inputFormat.parse(inputDate);
                formatDate = outputFormat.format(date);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            formatDate = "No Date";
        }

        return formatDate;
    }

    /**
     * Unlike formatDateSlashOnly, this tolerates a missing 'T' and returns the raw date part when
     * parsing fails.
     */
    public static String formatDateSlashSafe(String inputDate) {
        String formatDate = "No data";
        if (!inputDate.equals("null")) {
            try {

                if (inputDate.contains("T")) {
                    inputDate = inputDate.substring(0, inputDate.indexOf("T"));
                }

                // falls back to the date part when it cannot be parsed
                formatDate = inputDate;

                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

                Date date = null;
                date = inputFormat.parse(inputDate);
                formatDate = outputFormat.format(date);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            formatDate = "No Date";
        }

        return formatDate;
    }


    public static String formatDateShortWithTime(String inputDate) {
        String formatDate = "No Date";
        // Both helpers receive the full string; "null" short-circuits to "No Date".
        formatDate = !inputDate.equals("null") ? formatDateDashShort(inputDate) + " " + formatTime(inputDate) : formatDate;
        return formatDate;
    }


    /**
     * Returns the first five characters between the first and second 'T' with no conversion, e.g.
     * "14:30". The input must contain 'T'.
     */
    public static String extractTime(String inputDate) {
        String timeStr = "No Time";
        if (!inputDate.equals("null")) {

            String myDate = inputDate;
            String[] mDateAr = myDate.split("T");
            String enterDate = mDateAr[0];
            String enterTime = mDateAr[1];


            timeStr = enterTime.substring(0, 5);
        }
        return timeStr;
    }


    public static String formatDateSlashWithTime(String inputDate) {
        String formatDate = "No Date";
        // Combines formatDateSlashOnly and formatTime, so it inherits the 'T' requirement of
        // formatDateSlashOnly.
        formatDate = !inputDate.equals("null") ? formatDateSlashOnly(inputDate) + " " + formatTime(inputDate) : formatDate;
        return formatDate;
    }


    /**
     * The file name is guessed from the URL alone, with no content-disposition or MIME type.
     * enqueue hands the transfer to the system DownloadManager and returns at once. The
     * notification shows while downloading and after completion.
     */
    public static void downloadFile(Context context, String link) {
        showToast(context, "Downloading file...");

        String fileName = URLUtil.guessFileName(link, null, null);

        Random r = new Random();
        int rNum = r.nextInt(1000);

        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloadDir.mkdirs();

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(link);

        DownloadManager.Request request = new DownloadManager.Request(uri).setTitle(fileName)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        downloadManager.enqueue(request);
    }


    /**
     * Encodes as JPEG at quality 90, which drops any alpha channel. Base64.DEFAULT output includes
     * line breaks and padding. A null bitmap returns null.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 90;
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(format, quality, stream);
            byte[] byteArray = stream.toByteArray();
            return Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        return null;
    }

    /**
     * Converts yyyy-MM-dd to dd/MM/yyyy using the default locale. Unlike the other helpers, it
     * returns an empty string on failure.
     */
    public static String convertDateToSlash(String date) {
        String toShow = "";

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");

        Date date2 = null;
        try {
            date2 = inputFormat.parse(date);
            toShow = outputFormat.format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return toShow;
    }


    /**
     * The parsed date is midnight in the default zone, so the difference from now is a fractional
     * day count, and any past date is negative and passes. Unparseable input gives false.
     */
    public static boolean isWithinDayLimit(String selected_date, int days) {
        boolean validDate = false;
        Log.e("selected_date", "" + selected_date);
        Log.e("limit", "" + days);

        float limit = days;
        float dayCount;

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date mDate1 = null;
        try {
            mDate1 = sdf.parse(selected_date);
            Date mDate2 = Calendar.getInstance().getTime();

            // Divides by 86,400,000 ms per day. With days 7 and a date seven days ahead checked at
            // 10:00, dayCount is about 6.58, which passes; eight days ahead gives 7.58, which
            // fails.
            dayCount = (float) (mDate1.getTime() - mDate2.getTime()) / (1000 * 60 * 60 * 24);
            Log.e("dayCount", "" + ((int) dayCount));


            if (dayCount <= limit) {
                validDate = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return validDate;
    }


    /**
     * True only when the parsed instant is strictly after now; unparseable input gives false.
     */
    public static boolean isFutureDateTime(String inputDate) {
        boolean isFUture = false;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM", Locale.ENGLISH);

        Date date = null;

        try {
            date = inputFormat.parse(inputDate);
            Date today = Calendar.getInstance().getTime();

            if (date.after(today)) {
                isFUture = true;
                Log.e("Im", "in after");
            } else {
                Log.e("Im", "in before");
                isFUture = false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isFUture;
    }



    /**
     * The date parses as midnight in the default zone and is compared with now. Today therefore
     * gives false and tomorrow gives true. A parse failure leaves strDate null, which also gives
     * false.
     */
    public static boolean isDateAfterToday(String inputDate) {
        boolean isFuture = false;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date strDate = null;
        try {
            strDate = dateFormat.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date2 = Calendar.getInstance().getTime();

        Log.e("date2", "" + date2);
        Log.e("mTxtExpiresOn", "" + strDate);
        if (strDate != null && strDate.after(date2)) {
            isFuture = true;
        }

        return isFuture;
    }


    public static boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        return pattern.matcher(email).matches();
    }


    /**
     * Takes the first five characters after 'T' as H:mm and reformats them to 12-hour form, so
     * "14:30" becomes "02:30 PM", with the marker text taken from the default locale. On a parse
     * failure the raw five characters are returned.
     */
    public static String formatTimeAmPm(String inputDate) {
        String timeStr = "No Time";
        if (!inputDate.equals("null")) {

            String myDate = inputDate;
            String[] mDateAr = myDate.split("T");
            String enterDate = mDateAr[0];
            String enterTime = mDateAr[1];


            enterTime = enterTime.substring(0, 5);
            timeStr = enterTime;


            Date _24HourDt=null;
            try {
                _24HourDt = new SimpleDateFormat("H:mm").parse(enterTime);
                System.out.println(_24HourDt);
                System.out.println(new SimpleDateFormat("hh:mm a").format(_24HourDt));
                String time = new SimpleDateFormat("hh:mm a").format(_24HourDt);
                timeStr = time;
            } catch (ParseException e) {
                e.printStackTrace();
            }



        }
        return timeStr;
    }

    /**
     * Uses reflection to clear a private field on the menu view, then marks each item
     * non-shifting. Because the item loop sits in the same try, a missing field is logged and
     * every item is left unchanged.
     */
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        android.view.ViewGroup menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            java.lang.reflect.Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //noinspection RestrictedApi
                item.setShifting(false);
                // set once again checked value, so view will be updated
                //noinspection RestrictedApi
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (java.lang.NoSuchFieldException e) {
            android.util.Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
        } catch (java.lang.IllegalAccessException e) {
            android.util.Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
        }
    }



/**
 * Maps nine input codes to distinct outputs from 0 to 8: 2→0, 6→1, 18→2, 1→3, 8→4, 10→5, 28→6,
 * 31→7 and 33→8. Any other input returns 666.
 */
public static int mapStatusCode(int statusCode){
        int newCode = 666;
    switch (statusCode){
        case 6: newCode=1;
        break;
        case 28: newCode=6;
        break;
        case 2: newCode=0;
        break;
        case 18: newCode=2;
        break;
        case 1: newCode=3;
        break;
        case 10: newCode=5;
        break;
        case 8: newCode=4;
        break;
        case 31: newCode=7;
        break;
        case 33: newCode=8;
        break;

    }

    return newCode;
}

}
