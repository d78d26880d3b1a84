/*
 * Opens the pre-approve form from the fab in VisitorActivity, fills it and submits it. It then
 * checks the POST body, the stored gatekeeper record and the refreshed list. The form is the
 * AddVisitorFragment tagged "PreviewDialog". Its date and time pickers are fragments found by tag,
 * whose callbacks the test calls directly instead of working a picker dialog. A second test leaves
 * out the name and then the number, and expects a toast for each and no POST to the gatekeepers
 * endpoint.
 */
package com.android.suncity.visitors;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.CommonFiles.utils.DatePickerFragment2;
import com.android.suncity.CommonFiles.utils.TimePickerFragment;
import com.android.suncity.ResidentUser.Visitor.activity.VisitorActivity;
import com.android.suncity.visitor.add.AddVisitorFragment;
import com.suncity.backend.BackendServer;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** From the Visitors tile's screen a resident pre-approves a guest, who then shows in the expected list. */
public class PreApproveVisitorTest extends VisitorTestSupport {

    private VisitorActivity openVisitors() throws Exception {
        signIn("admin@example.com");
        loadRoles("token-admin-2");
        return Robolectric.buildActivity(VisitorActivity.class).setup().get();
    }

    private View openForm(VisitorActivity activity) {
        activity.findViewById(R.id.fab).performClick();
        // Idling the main looper runs the pending fragment transaction, so the tag lookup finds
        // the form.
        shadowOf(Looper.getMainLooper()).idle();
        AddVisitorFragment form = (AddVisitorFragment) activity.getSupportFragmentManager().findFragmentByTag("PreviewDialog");
        View root = form.getView();
        Spinner purposes = root.findViewById(R.id.mSpinnerCategory);
        // The purpose spinner is filled asynchronously. Waiting for more than one entry makes the
        // selection at index 1 below a real purpose.
        waitFor(() -> purposes.getAdapter() != null && purposes.getAdapter().getCount() > 1);
        return root;
    }

    @Test
    public void residentPreApprovesAGuestAndSeesItInTheList() throws Exception {
        VisitorActivity activity = openVisitors();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> rowWith(list, "Kiran Patil") != null);

        View form = openForm(activity);
        ((EditText) form.findViewById(R.id.mEditVisitorName)).setText("Neha Kapoor");
        ((EditText) form.findViewById(R.id.mEditTextMobileNumber)).setText("9822012345");
        ((Spinner) form.findViewById(R.id.mSpinnerCategory)).setSelection(1);
        form.findViewById(R.id.mImageDate).performClick();
        // Once the picker fragment is added, its onDateSet is called with a null picker. The month
        // is zero-based as in DatePickerDialog, so Calendar.DECEMBER is 11.
        shadowOf(Looper.getMainLooper()).idle();
        ((DatePickerFragment2) activity.getSupportFragmentManager().findFragmentByTag("DatePicker"))
                .onDateSet(null, 2026, Calendar.DECEMBER, 24);
        form.findViewById(R.id.mImageExpectedTime).performClick();
        // The time callback is also called directly, with 18 and 30 on the 24-hour clock.
        shadowOf(Looper.getMainLooper()).idle();
        ((TimePickerFragment) activity.getSupportFragmentManager().findFragmentByTag("TimePicker"))
                .onTimeSet(null, 18, 30);
        form.findViewById(R.id.mSubmit).performClick();

        // waitForCall returns the recorded call, whose body is parsed JSON, and the form's fields
        // arrive under the gatekeeper key.
        JSONObject sent = waitForCall("POST", "/gatekeepers\\.json").body.getJSONObject("gatekeeper");
        assertEquals("Neha Kapoor", sent.getString("guest_name"));
        // The client sends date and time to the minute, with no seconds or zone. The stored value
        // below holds seconds, milliseconds and a +0530 offset.
        assertEquals("2026-12-24T18:30", sent.getString("expected_at"));
        waitFor(() -> rowWith(list, "Neha Kapoor") != null);
        JSONObject stored = backend.store.first("gatekeepers", "guest_name", "Neha Kapoor");
        // The flat id is not typed on the form, and the purpose chosen at index 1 is stored as its
        // label.
        assertEquals(3, stored.getInt("society_flat_id"));
        assertEquals("Personal", stored.getString("visit_purpose"));
        assertEquals("2026-12-24T18:30:00.000+0530", stored.getString("expected_at"));
    }

    @Test
    public void guestWithoutNameOrNumberIsRefused() throws Exception {
        VisitorActivity activity = openVisitors();
        View form = openForm(activity);
        EditText name = form.findViewById(R.id.mEditVisitorName);
        EditText number = form.findViewById(R.id.mEditTextMobileNumber);

        // With only the number filled, the name check must be the one that fails.
        number.setText("9822012345");
        form.findViewById(R.id.mSubmit).performClick();
        assertEquals("Please Enter Visitor Name", ShadowToast.getTextOfLatestToast());

        name.setText("Neha Kapoor");
        number.setText("");
        form.findViewById(R.id.mSubmit).performClick();
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());

        // Settling before the scan gives a stray request time to be recorded. The calls list is
        // read inside a block synchronized on backend.
        settle();
        synchronized (backend) {
            for (BackendServer.Call call : backend.calls) {
                assertFalse(call.method.equals("POST") && call.path.matches("/gatekeepers\\.json"));
            }
        }
    }
}
