/*
 * Tests of rescheduling the second visit of finished appointment 2. slotsOn opens the appointment,
 * opens the second-visit dialog, picks a day through its date picker and requests the free slots.
 * It stores the activity and dialog in fields that the tests then assert on. The tests cover
 * booking a free slot, refusing a submit with no slot picked, and a fully booked day that offers
 * nothing.
 */
package com.android.suncity.services;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.CommonFiles.utils.DatePickerFragment2;
import com.android.suncity.ResidentUser.Osr.activity.OsrAppointmentDetailActivity;
import com.android.suncity.osr.dialogs.SecondScheduleDialog;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** After the visit the resident moves the second visit to a free slot of the service. */
public class SecondVisitTest extends ServicesTestBase {

    /**
     * Set by slotsOn, which each test calls first.
     */
    private OsrAppointmentDetailActivity detail;
    private Dialog dialog;

    /** Opens the finished appointment 2, the second-visit dialog, picks a day and asks for its slots. */
    private RecyclerView slotsOn(int year, int month, int day) throws Exception {
        signInAs("resident@example.com");
        Intent intent = new Intent(context(), OsrAppointmentDetailActivity.class).putExtra("osr_id", "2");
        detail = Robolectric.buildActivity(OsrAppointmentDetailActivity.class, intent).setup().get();
        // Waits for the appointment to load before acting on its screen.
        waitFor(() -> screenText(detail).contains("Completed"));
        detail.findViewById(R.id.mTextSecondVisitAction).performClick();
        // dialog() waits until the DialogFragment with this tag has created its Dialog.
        dialog = dialog(detail, "SecondScheduleDialog");

        // The tap adds the date picker as a child fragment; settle commits it so the tag lookup
        // finds it.
        dialog.findViewById(R.id.mImageDate).performClick();
        SecondScheduleDialog schedule = (SecondScheduleDialog) detail.getSupportFragmentManager().findFragmentByTag("SecondScheduleDialog");
        settle();
        DatePickerFragment2 picker = (DatePickerFragment2) schedule.getChildFragmentManager().findFragmentByTag("DatePicker");
        // Calls onDateSet directly instead of driving the picker widget. As with DatePickerDialog,
        // the month is zero-based, so 11 is the twelfth month. Dismissing afterwards mirrors the
        // user closing the picker.
        picker.onDateSet(null, year, month, day);
        picker.dismiss();
        dialog.findViewById(R.id.txtGetSlots).performClick();

        RecyclerView slots = dialog.findViewById(R.id.mRecyclerView);
        // The reply either fills the adapter or shows the noData view, so the wait ends on either.
        waitFor(() -> slots.getAdapter() != null || dialog.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        // Exact width and at-most height make the list bind its rows, so screenText and viewWith
        // can find the slot text.
        slots.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        slots.layout(0, 0, 1080, 1920);
        return slots;
    }

    @Test
    public void theSecondVisitIsRescheduledToAFreeSlot() throws Exception {
        RecyclerView slots = slotsOn(2026, 11, 24);

        // Slot 1 on that day is the tenant's booking, so only 2 and 3 are offered.
        assertEquals(2, slots.getAdapter().getItemCount());
        assertFalse(screenText(slots).contains("09:00 AM to 10:00 AM"));
        ((View) viewWith(slots, "10:00 AM to 11:00 AM").getParent()).performClick();
        // Submits the clicked slot as the second visit.
        dialog.findViewById(R.id.linearSubmit).performClick();

        // The detail shows the date, two spaces and the chosen slot's time range.
        waitFor(() -> screenText(detail).contains("2026-12-24  10:00 AM to 11:00 AM"));
        JSONObject stored = appointment(2);
        assertEquals("2026-12-24", stored.optString("second_visit_date"));
        // The chosen slot is the second of the three schedules.
        assertEquals(2, stored.optInt("second_visit_schedule_id"));
        assertEquals(1, stored.optInt("second_schedule_by"));
        // The key stays absent after the resident reschedules.
        assertFalse(stored.has("ss_accepted"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noSlotIsSentUntilOneIsPicked() throws Exception {
        RecyclerView slots = slotsOn(2026, 11, 24);

        // Submits without clicking any slot.
        dialog.findViewById(R.id.linearSubmit).performClick();

        assertEquals("Please Select Slot", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // optInt returns 0 when the key is absent, so 0 means no slot was stored.
        assertEquals(0, appointment(2).optInt("second_visit_schedule_id"));
    }

    @Test
    public void aDayWithEveryOtherSlotTakenOffersNone() throws Exception {
        // Every Plumbing slot on 2026-12-28 is booked.
        backend.store.insert("osr_appointments", new JSONObject().put("society_id", 1).put("user_id", 3)
                .put("osr_category_id", 1).put("on_date", "2026-12-28").put("osr_schedule_id", 1).put("current_status", "Scheduled"));
        backend.store.insert("osr_appointments", new JSONObject().put("society_id", 1).put("user_id", 3)
                .put("osr_category_id", 1).put("on_date", "2026-12-28").put("osr_schedule_id", 2).put("current_status", "Scheduled"));
        backend.store.insert("osr_appointments", new JSONObject().put("society_id", 1).put("user_id", 3)
                .put("osr_category_id", 1).put("on_date", "2026-12-28").put("osr_schedule_id", 3).put("current_status", "Scheduled"));

        slotsOn(2026, 11, 28);

        assertEquals(View.VISIBLE, dialog.findViewById(R.id.noData).getVisibility());
    }
}
