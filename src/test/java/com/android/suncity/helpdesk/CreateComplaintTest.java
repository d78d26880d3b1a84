/*
 * Robolectric tests of the complaint-creation screen against the in-process backend. Each test
 * signs in, then opens the screen through openCreateScreen, which waits for the related-to types
 * and a filled category spinner. It then fills the form and taps submit. The first test follows
 * the submit through the POST body, the stored complaint and its document row, and on to the
 * finishing screen and the activity it starts. The second checks that a missing category stops the
 * form before any request goes out.
 */
package com.android.suncity.helpdesk;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.suncity.ResidentUser.Helpdesk.NewHelpdesk.Helpdesk.activity.HelpDeskActivity;
import com.suncity.backend.BackendServer;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The resident files a complaint with a document from the screen the Helpdesk add button opens. */
public class CreateComplaintTest extends HelpdeskTestSupport {

    @Test
    public void complaintWithAttachmentIsCreated() throws Exception {
        signIn("resident@example.com");
        Activity screen = openCreateScreen();

        // pick sets the selection and idles the main looper, so the screen's spinner listener has
        // seen the category before submit.
        pick(screen.findViewById(R.id.mSpinnerCtegory), "Plumbing");
        ((EditText) screen.findViewById(R.id.mEditTitle)).setText("Bathroom drain blocked");
        // The high-urgency control is expected to come out as urgency "1" in the POST body, as
        // asserted below.
        screen.findViewById(R.id.mHighUrgent).performClick();
        attach(screen, "drain-photo.pdf", "%PDF-1.4 drain");

        screen.findViewById(R.id.mSubmit).performClick();
        // waitForCall matches the path as a regular expression, hence the escaped dot; the
        // returned Call carries the parsed JSON body the screen sent.
        BackendServer.Call post = waitForCall("POST", "/complaints\\.json");
        assertEquals("Bathroom drain blocked", post.body.optString("heading"));
        assertEquals("1", post.body.optString("urgency"));
        // The screen finishes after the backend answers, so the store is read only once
        // isFinishing turns true.
        waitFor(screen::isFinishing);

        // The Plumbing pick is expected to be stored as category_type_id 1, with complaint_type
        // "Complaint".
        JSONObject complaint = backend.store.first("complaints", "heading", "Bathroom drain blocked");
        assertEquals(1, complaint.optInt("category_type_id"));
        assertEquals("Complaint", complaint.optString("complaint_type"));
        // Exactly one document row linked by the new complaint's id shows that the attachment went
        // up with it.
        List<JSONObject> documents = backend.store.where("complaint_documents", "complaint_id", complaint.optInt("id"));
        assertEquals(1, documents.size());
        assertEquals("drain-photo.pdf", documents.get(0).optString("file_name"));
        // After finishing, the screen is expected to start the module host activity with
        // moduleName "Helpdesk".
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.suncity.Home.activity.MySocietyActivity", next.getComponent().getClassName());
        assertEquals("Helpdesk", next.getStringExtra("moduleName"));
    }

    @Test
    public void complaintWithoutCategoryIsRefused() throws Exception {
        signIn("resident@example.com");
        Activity screen = openCreateScreen();

        ((EditText) screen.findViewById(R.id.mEditTitle)).setText("Bathroom drain blocked");
        screen.findViewById(R.id.mSubmit).performClick();
        // settle lets the click handler run and its toast post before the asserts read them.
        settle();

        assertEquals("Please select category", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The recorded calls are walked while holding the backend's monitor; a POST to the create
        // path at any point fails the test.
        synchronized (backend) {
            for (BackendServer.Call call : backend.calls) {
                // The path is compared with equals here, not as a pattern, so the dot is written
                // plain.
                assertFalse(call.method.equals("POST") && call.path.equals("/complaints.json"));
            }
        }
        // store.first gives null when nothing matches, so this also proves no complaint was
        // stored.
        assertNull(backend.store.first("complaints", "heading", "Bathroom drain blocked"));
    }

    /** The create screen, once its related-to types and the first type's categories have arrived. */
    Activity openCreateScreen() {
        // setup() drives the activity through create, start and resume, so its loading requests go
        // out.
        Activity screen = Robolectric.buildActivity(HelpDeskActivity.class).setup().get();
        waitForCall("GET", "/user/issue_type\\.json");
        Spinner categories = screen.findViewById(R.id.mSpinnerCtegory);
        // More than one entry is awaited, so an adapter holding a single entry does not end the
        // wait.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 1);
        return screen;
    }
}
