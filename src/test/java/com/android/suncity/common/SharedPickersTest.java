/*
 * Drives DatePickerFragment2 inside a FrameHostActivity. It checks the text written to the target
 * view and the lowest date the picker allows. It also sends a file through FileUtils as a content
 * URI and back to a readable path, and opens ShowImage on a PNG file it writes first. Each picker
 * test shows the fragment and runs the main looper, because the dialog only exists after the
 * fragment transaction runs.
 */
package com.android.suncity.common;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.suncity.CommonFiles.utils.DatePickerFragment2;
import com.android.suncity.CommonFiles.utils.FileUtils;
import com.android.suncity.CommonFiles.utils.ShowImage;
import com.android.suncity.CommonFiles.utils.ZoomableImageView;
import com.android.suncity.testing.AppTest;
import com.android.suncity.testing.FrameHostActivity;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The date picker, the picked-document path and the full-screen image that the form and detail
 * screens of several jobs rest on.
 */
public class SharedPickersTest extends AppTest {

    /**
     * Shows the picker and idles the main looper so the fragment transaction runs; getDialog() is
     * only set once that has happened.
     */
    private DatePickerDialog showPicker(FrameHostActivity activity, DatePickerFragment2 picker) {
        picker.show(activity.getSupportFragmentManager(), "DatePicker");
        shadowOf(Looper.getMainLooper()).idle();
        return (DatePickerDialog) picker.getDialog();
    }

    @Test
    public void pickedDateIsWrittenAsIsoDate() {
        FrameHostActivity activity = Robolectric.buildActivity(FrameHostActivity.class).setup().get();
        TextView dateView = new TextView(activity);
        DatePickerFragment2 picker = new DatePickerFragment2();
        picker.setTargetView(dateView);

        DatePickerDialog dialog = showPicker(activity, picker);
        // Next year's date is picked, so it is never earlier than the picker's default lower bound
        // of today.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        // March 5 must be written with zero-padded month and day, e.g. a year of Y gives
        // "Y-03-05".
        dialog.updateDate(next.get(Calendar.YEAR), Calendar.MARCH, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button handler writes to the target view, so the looper is idled again before the
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(next.get(Calendar.YEAR) + "-03-05", dateView.getText().toString());
    }

    @Test
    public void pastDatesAreRefusedUnlessAllowed() {
        FrameHostActivity activity = Robolectric.buildActivity(FrameHostActivity.class).setup().get();
        // Taken before the picker is shown, so the check below holds even if the clock moves on
        // during the test.
        long startOfToday = startOfToday();

        DatePickerFragment2 picker = new DatePickerFragment2();
        picker.setTargetView(new TextView(activity));
        // With no min date set, the lower bound is at or after today's local midnight, so past
        // days cannot be picked.
        assertTrue(showPicker(activity, picker).getDatePicker().getMinDate() >= startOfToday);

        DatePickerFragment2 validTill = new DatePickerFragment2();
        validTill.setTargetView(new TextView(activity));
        // Passing true lets the lower bound be a past day, and the next lines check that it lands
        // exactly on the given year, month and day.
        validTill.setMinDateFrom("2020-02-10", true);
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(showPicker(activity, validTill).getDatePicker().getMinDate());
        assertEquals(2020, min.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, min.get(Calendar.MONTH));
        assertEquals(10, min.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void pickedDocumentIsReadableThroughItsPath() throws Exception {
        ProviderInfo providerInfo = new ProviderInfo();
        providerInfo.authority = FileUtils.AUTHORITY;
        providerInfo.grantUriPermissions = true;
        // Registers a FileProvider under FileUtils.AUTHORITY; without it getUriFromFile has no
        // provider to turn the file into a content URI.
        Robolectric.buildContentProvider(FileProvider.class).create(providerInfo);
        File picked = new File(context().getFilesDir(), "minutes.pdf");
        // The file holds known bytes so the test can show that the resolved path reads the same
        // content.
        Files.write(picked.toPath(), "agenda".getBytes(StandardCharsets.UTF_8));

        Uri uri = FileUtils.getUriFromFile(picked);
        // Resolves the content URI back to a file system path; the test then checks its file name
        // and bytes.
        String path = FileUtils.getPath(context(), uri);

        assertEquals("content", uri.getScheme());
        assertEquals("minutes.pdf", new File(path).getName());
        assertArrayEquals("agenda".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(path).toPath()));
        // The MIME type is expected to follow the ".pdf" extension.
        assertEquals("application/pdf", FileUtils.getMimeType(picked));
    }

    @Test
    public void fullScreenImageShowsTheLocalFile() throws Exception {
        File image = new File(context().getFilesDir(), "attachment.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 20 by 10 PNG is written, so ShowImage has an image it can decode into a
            // drawable.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // ShowImage reads the file path from the "imagePathString" extra.
        Intent intent = new Intent(context(), ShowImage.class).putExtra("imagePathString", image.getAbsolutePath());
        ShowImage activity = Robolectric.buildActivity(ShowImage.class, intent).setup().get();

        ZoomableImageView imageView = activity.findViewById(R.id.displayimage);
        // A non-null drawable shows that the file was loaded into the zoomable view.
        assertNotNull(imageView.getDrawable());
        // Tapping close must finish the activity.
        activity.findViewById(R.id.mClose).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns local midnight of the current day in epoch milliseconds, the lower bound that the
     * default picker must not go below.
     */
    private static long startOfToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }
}
