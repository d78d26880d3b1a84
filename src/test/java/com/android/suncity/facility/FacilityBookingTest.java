/*
 * Robolectric tests of booking a postpaid facility, driven through the same taps a resident makes
 * with the shared support helpers. They check the posted booking, the stored row and the screen
 * that follows. They also cover a booked slot leaving the list, the price holding when a member is
 * added late, refusal without a slot, and a slot taken in the meantime. The last two tests cover
 * runs of adjoining slots in multi-slot mode and the renumbering of members in the member adapter,
 * which is driven directly through a RecyclerView.
 */
package com.android.suncity.facility;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.ResidentUser.Facility.activity.CreateFacilityActivity;
import com.android.suncity.facility.adapter.MemberAdapter;
import com.android.suncity.model.facility.FacilitySetup.MemberData;
import com.suncity.android.R;
import com.suncity.backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The resident books a free slot of a postpaid facility for a date; the rules it rests on. */
public class FacilityBookingTest extends FacilityTestSupport {

    @Test
    public void residentBooksAFreeSlotOfAPostpaidFacility() throws Exception {
        signInAs("resident@example.com");
        CreateFacilityActivity booking = openBooking("Swimming Pool");
        addAdult(booking);
        pickDay(booking);
        // Waiting for the first slot ensures the day's slots have loaded before one is picked.
        waitForText(booking, "09:00 AM to 10:00 AM");
        pickSlot(booking, "10:00 AM to 11:00 AM");
        agreeAndSubmit(booking);

        BackendServer.Call call = waitForCall("POST", "/crm/facility_bookings\\.json");
        JSONObject posted = call.body.getJSONObject("facility_booking");
        assertEquals("postpaid", posted.getString("payment_method"));
        assertEquals(bookingDate(), posted.getString("startdate"));
        waitFor(() -> shadowOf(booking).peekNextStartedActivity() != null);
        Intent next = shadowOf(booking).getNextStartedActivity();
        assertEquals(MySocietyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("My Club", next.getStringExtra("moduleName"));
        // After booking, the app must return to the society screen's My Club module on child tab
        // 1.
        assertEquals(1, next.getIntExtra("crmItemPosition_child", -1));

        List<JSONObject> stored = backend.store.all("facility_bookings");
        assertEquals(1, stored.size());
        assertEquals("Confirmed", stored.get(0).getString("current_status"));
        assertEquals("10:00 AM to 11:00 AM", stored.get(0).getString("show_schedule"));
        // member_count 1 comes from the single addAdult tap.
        assertEquals(1, stored.get(0).getInt("member_count"));

        // The booked slot is no longer offered for that date.
        CreateFacilityActivity again = openBooking("Swimming Pool");
        // A fresh booking screen for the same day must leave out the booked 10 AM slot but still
        // offer the 11 AM slot.
        pickDay(again);
        waitForText(again, "09:00 AM to 10:00 AM");
        assertFalse(shows(again, "10:00 AM to 11:00 AM"));
        assertTrue(shows(again, "11:00 AM to 12:00 PM"));
    }

    @Test
    public void addingAMemberAfterPickingASlotKeepsTheSlotPrice() throws Exception {
        signInAs("resident@example.com");
        CreateFacilityActivity booking = openBooking("Swimming Pool");
        pickDay(booking);
        waitForText(booking, "09:00 AM to 10:00 AM");
        pickSlot(booking, "10:00 AM to 11:00 AM");
        // The member is added after the slot is picked, and the posted amount_full must stay at
        // 100.
        addAdult(booking);
        agreeAndSubmit(booking);

        JSONObject posted = waitForCall("POST", "/crm/facility_bookings\\.json").body.getJSONObject("facility_booking");
        assertEquals(100, posted.getDouble("amount_full"), 0);
        assertEquals("postpaid", posted.getString("payment_method"));
    }

    @Test
    public void aBookingWithoutASlotIsRefused() throws Exception {
        signInAs("resident@example.com");
        CreateFacilityActivity booking = openBooking("Swimming Pool");
        addAdult(booking);
        pickDay(booking);
        waitForText(booking, "09:00 AM to 10:00 AM");
        agreeAndSubmit(booking);

        // The toast is read at once: the refusal must come before any network work.
        assertEquals("Please Select Slot", ShadowToast.getTextOfLatestToast());
        settle();
        // The loop holds the backend's monitor while reading the recorded calls, and fails on any
        // POST to the bookings path.
        synchronized (backend) {
            for (BackendServer.Call call : backend.calls) {
                assertFalse("no booking may be posted", call.method.equals("POST") && call.path.equals("/crm/facility_bookings.json"));
            }
        }
        assertTrue(backend.store.all("facility_bookings").isEmpty());
    }

    @Test
    public void aSlotTakenMeanwhileIsRefusedByTheServerAndTheUserIsTold() throws Exception {
        // The tenant books here, so the row inserted next as user 1 belongs to someone else.
        signInAs("tenant@example.com");
        CreateFacilityActivity booking = openBooking("Swimming Pool");
        addAdult(booking);
        pickDay(booking);
        waitForText(booking, "09:00 AM to 10:00 AM");
        pickSlot(booking, "09:00 AM to 10:00 AM");

        // Another resident books the same slot first.
        backend.store.insert("facility_bookings", new JSONObject().put("facility_id", 1).put("user_id", 1)
                .put("society_id", 1).put("startdate", isoBookingDate()).put("selected_slots", new JSONArray().put(1))
                .put("current_status", "Confirmed"));
        agreeAndSubmit(booking);

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("already booked"));
        // Only the inserted booking exists, still owned by user 1.
        assertEquals(1, backend.store.all("facility_bookings").size());
        assertEquals(1, backend.store.all("facility_bookings").get(0).getInt("user_id"));
    }

    @Test
    public void slotsAcrossNoonAdjoinAndOnlyAnEndOfTheRunCanBeDropped() throws Exception {
        // Multi-slot mode allows up to 4 slots, and the added 1 PM slot carries a wrap_time of 60.
        backend.store.update("facility_setups", 1, new JSONObject().put("multi_slot", true).put("max_slots", 4));
        int afternoon = backend.store.insert("facility_slots", new JSONObject().put("facility_setup_id", 1)
                .put("ampm", "01:00 PM to 02:00 PM").put("wrap_time", 60).put("tentative_price", 0)).getInt("id");
        signInAs("resident@example.com");
        CreateFacilityActivity booking = openBooking("Swimming Pool");
        addAdult(booking);
        pickDay(booking);
        waitForText(booking, "09:00 AM to 10:00 AM");
        pickSlot(booking, "10:00 AM to 11:00 AM");
        // Picking 10, then 9, then 11 grows one run on both sides.
        pickSlot(booking, "09:00 AM to 10:00 AM");
        pickSlot(booking, "11:00 AM to 12:00 PM");
        // An hour's gap after the slot ending at noon.
        pickSlot(booking, "01:00 PM to 02:00 PM");
        // The slot picked first now lies inside the run, so a tap leaves it selected.
        pickSlot(booking, "10:00 AM to 11:00 AM");
        agreeAndSubmit(booking);

        JSONObject posted = waitForCall("POST", "/crm/facility_bookings\\.json").body.getJSONObject("facility_booking");
        // The posted ids come out in time order, 1, 2, 3 and then the afternoon id, even though 10
        // AM was picked first and tapped again.
        assertEquals(new JSONArray().put(1).put(2).put(3).put(afternoon).toString(),
                posted.getJSONArray("selected_slots").toString());
    }

    @Test
    public void membersAreNumberedAgainWhenOneIsRemovedOrPutBack() {
        ArrayList<MemberData> members = new ArrayList<>();
        for (String name : new String[]{"Asha", "Ravi", "Meera"}) {
            members.add(new MemberData(name, "Adult", "9800000000", 100));
        }
        MemberAdapter adapter = new MemberAdapter(context(), members);
        // The RecyclerView gets a real activity as its context, so its rows can inflate with the
        // app theme.
        RecyclerView list = new RecyclerView(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // With no item animator, removals and insertions show on the next layout instead of
        // leaving animating rows among the children.
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        layOut(list, 1920);

        MemberData removed = members.get(0);
        adapter.removeItem(0);
        layOut(list, 1920);
        // After removing Asha, the remaining rows are numbered again from 1.
        assertEquals(Arrays.asList("1 Ravi", "2 Meera"), numberedRows(list));

        adapter.addItem(removed, 0);
        layOut(list, 1920);
        // Putting Asha back at position 0 shifts the others to 2 and 3.
        assertEquals(Arrays.asList("1 Asha", "2 Ravi", "3 Meera"), numberedRows(list));
    }

    /**
     * Reads only the laid-out child rows, each as its number and name joined by a space.
     */
    private static List<String> numberedRows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.txtMemberNumber) + " " + text(row, R.id.txtMemberName));
        }
        return rows;
    }

    /**
     * Turns the app's dd/MM/yyyy form into yyyy-MM-dd, so 20/MM/YYYY becomes YYYY-MM-20.
     */
    private static String isoBookingDate() {
        String[] parts = bookingDate().split("/");
        return parts[2] + "-" + parts[1] + "-" + parts[0];
    }
}
