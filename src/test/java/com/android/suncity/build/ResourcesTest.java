/*
 * Parses a booking from JSON with Gson, builds its row through BookingAdapter's own
 * onCreateViewHolder on a bare FrameLayout, binds it at position 0 and reads back the text of the
 * bound views.
 */
package com.android.suncity.build;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.suncity.model.RestaurentMode.MyBooking.TableBooking;
import com.android.suncity.restaurant.adapter.BookingAdapter;
import com.google.gson.Gson;
import com.suncity.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The app's own compiled resources reach first-commit code: an adapter inflates its row and binds a model. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void bookingRowInflatesAndBindsTheBooking() {
        // The JSON keys must match TableBooking's Gson field names, or the fields stay at their
        // defaults and the assertions below fail.
        TableBooking booking = new Gson().fromJson("{\"id\":12,\"on_date\":\"2026-12-20\",\"restaurant_name\":\"Enjoi Cafe\","
                + "\"cuisines\":\"Indian\",\"cur_status\":\"Confirmed\",\"people\":4,\"requests\":\"Window seat\"}", TableBooking.class);
        ArrayList<TableBooking> bookings = new ArrayList<>();
        bookings.add(booking);
        // The two leading constructor arguments are null; the test only creates and binds a row.
        BookingAdapter adapter = new BookingAdapter(null, null, bookings, RuntimeEnvironment.getApplication());

        // The parent is only there to give the inflated row its layout params; it is never
        // attached to a window.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        BookingAdapter.BookingViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);

        // An id of 12 must appear as "#12".
        assertEquals("#12", text(holder.itemView, R.id.booking_id));
        assertEquals("Enjoi Cafe", text(holder.itemView, R.id.mBookingResturantName));
        // A people count of 4 must be shown as the string "4".
        assertEquals("4", text(holder.itemView, R.id.numberOf_Booked_persons));
        // With "requests" set, the extra-request block must be visible and hold the request text.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.additionalLayout).getVisibility());
        assertEquals("Window seat", text(holder.itemView, R.id.mAdditonReqquestwithBooking));
    }

    /**
     * Looks the view up under root and casts it to TextView, so a missing id or a view of another
     * type fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
