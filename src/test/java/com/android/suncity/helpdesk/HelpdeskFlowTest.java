/*
 * One end-to-end Robolectric test walks a complaint through both roles against the in-process
 * backend. Between stages it switches user with signIn and the static helpdesk permission flags
 * from the support class. Each next screen is built from the Intent the previous one fired, taken
 * from the shadow of its activity, so the extras flow as in the app. The complaint's id, read from
 * the store after filing, links every later stage down to the feedback record. feedbackDialog
 * finds the rating dialog among the tab's child fragments.
 */
package com.android.suncity.helpdesk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.android.suncity.Admin.HelpDesk.activity.PendingComplaintsDetailViewActivity;
import com.android.suncity.ResidentUser.Helpdesk.NewHelpdesk.Helpdesk.activity.HelpDeskActivity;
import com.android.suncity.ResidentUser.Helpdesk.activity.HelpDeskDetailViewActivity;
import com.android.suncity.helpdesk.fragment.HelpDeskFragment;
import com.android.suncity.osr.dialogs.OsrFeedbackDialog;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The whole helpdesk round: the resident files a complaint with an attachment, finds it in the list
 * and its detail and comments; the admin finds it, assigns and closes it; the resident then rates it.
 */
public class HelpdeskFlowTest extends HelpdeskTestSupport {

    @Test
    public void complaintFromFilingToFeedback() throws Exception {
        // The resident files it from the Helpdesk tab's add button.
        signIn("resident@example.com");
        // residentPermissions also marks the society config as configured; each role's flags are
        // cleared again before the next user signs in.
        residentPermissions(true);
        // openTab replaces the host controller, so shadowOf(host.get()) below refers to this tab's
        // activity.
        HelpDeskFragment tab = openTab();
        waitForCall("GET", "/user/society_helpdesk\\.json");
        settle();
        // The add button only fires an Intent at the host activity; the test builds the create
        // screen from it itself.
        tab.getView().findViewById(R.id.fab).performClick();
        Intent createIntent = shadowOf(host.get()).getNextStartedActivity();
        Activity create = Robolectric.buildActivity(HelpDeskActivity.class, createIntent).setup().get();
        // Any adapter ends this wait; pick then fails with an AssertionError if the entry is not
        // yet in it.
        waitFor(() -> ((android.widget.Spinner) create.findViewById(R.id.mSpinnerCtegory)).getAdapter() != null);
        pick(create.findViewById(R.id.mSpinnerCtegory), "Electrical");
        ((EditText) create.findViewById(R.id.mEditTitle)).setText("Balcony socket sparks");
        attach(create, "socket.pdf", "%PDF-1.4 socket");
        create.findViewById(R.id.mSubmit).performClick();
        // isFinishing marks the end of the submit round, so the store is read only after it.
        waitFor(create::isFinishing);
        JSONObject stored = backend.store.first("complaints", "heading", "Balcony socket sparks");
        assertNotNull(stored);
        // This id ties the later list rows, detail screen and feedback record back to the filed
        // complaint.
        int id = stored.optInt("id");
        assertEquals(1, backend.store.where("complaint_documents", "complaint_id", id).size());

        // It is in the resident's list; its row opens the detail, where the resident comments.
        HelpDeskFragment list = openTab();
        // headings lays the list out on every call, so each poll sees the rows bound from the
        // latest data.
        waitFor(() -> headings(list).contains("Balcony socket sparks"));
        row(list, "Balcony socket sparks").performClick();
        Intent detailIntent = shadowOf(host.get()).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(HelpDeskDetailViewActivity.class, detailIntent).setup().get();
        // The heading is shown in the mIssueCategory view, so its text marks the detail as loaded.
        waitFor(() -> "Balcony socket sparks".equals(text(detail.getWindow().getDecorView(), R.id.mIssueCategory)));
        assertEquals("Electrical", text(detail.getWindow().getDecorView(), R.id.mTextCategory));
        ((EditText) detail.findViewById(R.id.mEditCommentTitle)).setText("Please send an electrician");
        detail.findViewById(R.id.commentButtonAdd).performClick();
        // comments reads the detail's comment container; it is shared with ResidentFollowUpTest.
        waitFor(() -> ResidentFollowUpTest.comments(detail).contains("Please send an electrician"));

        // The admin finds it in the society's list, assigns it and closes it.
        residentPermissions(false);
        signIn("admin@example.com");
        adminPermissions(true);
        HelpDeskFragment adminList = openTab();
        waitFor(() -> headings(adminList).contains("Balcony socket sparks"));
        row(adminList, "Balcony socket sparks").performClick();
        Intent handleIntent = shadowOf(host.get()).getNextStartedActivity();
        // The admin's row opens a different detail activity, again built from the captured Intent.
        Activity handle = Robolectric.buildActivity(PendingComplaintsDetailViewActivity.class, handleIntent).setup().get();
        // Both spinners need adapters before pick can choose in them, and a shown complaint id
        // marks that the detail has been bound.
        waitFor(() -> ((android.widget.Spinner) handle.findViewById(R.id.mSpinnerStatus)).getAdapter() != null
                && ((android.widget.Spinner) handle.findViewById(R.id.mSpinnerAssignTo)).getAdapter() != null
                && !text(handle.getWindow().getDecorView(), R.id.mComplaintId).isEmpty());
        // The resident's one comment is visible to the admin.
        assertEquals(1, ResidentFollowUpTest.comments(handle).size());
        pick(handle.findViewById(R.id.mSpinnerAssignTo), "Suresh Kale");
        pick(handle.findViewById(R.id.mSpinnerStatus), "Closed");
        // Both choices go in one submit; the status label is awaited because it changes only after
        // the server round.
        handle.findViewById(R.id.submitButton).performClick();
        waitFor(() -> "Closed".equals(text(handle.getWindow().getDecorView(), R.id.mStatusMainLable)));
        assertEquals("Suresh Kale", text(handle.getWindow().getDecorView(), R.id.mAssignedTo));

        // Back on the resident's Helpdesk tab, the closed complaint asks for feedback.
        adminPermissions(false);
        signIn("resident@example.com");
        residentPermissions(true);
        HelpDeskFragment again = openTab();
        // For a closed complaint without feedback, the tab opens the rating dialog itself; the
        // wait ends once it is a child fragment with a built Dialog.
        waitFor(() -> feedbackDialog(again) != null);
        Dialog dialog = feedbackDialog(again).getDialog();
        ResidentFollowUpTest.clickText(dialog.findViewById(R.id.smile_ratings), "Great");
        ((EditText) dialog.findViewById(R.id.mNewCategoryDescription)).setText("Sorted the same day");
        dialog.findViewById(R.id.linearSubmit).performClick();
        // The feedback goes to the CRM log path; the stored record is checked only after that
        // request.
        waitForCall("POST", "/crm/create_osr_log\\.json");

        JSONObject feedback = backend.store.first("osr_logs", "about_id", id);
        assertEquals("ComplaintFeedback", feedback.optString("about"));
        // "Great" is stored as rating 5, against 4 for "Good" in ResidentFollowUpTest.
        assertEquals(5, feedback.optInt("rating"));
        assertEquals("Sorted the same day", feedback.optString("comment"));
    }

    private static OsrFeedbackDialog feedbackDialog(HelpDeskFragment tab) {
        // Only the tab's child fragments are searched, and a dialog fragment whose Dialog is not
        // yet built is skipped.
        for (Fragment child : tab.getChildFragmentManager().getFragments()) {
            if (child instanceof OsrFeedbackDialog && ((OsrFeedbackDialog) child).getDialog() != null) {
                return (OsrFeedbackDialog) child;
            }
        }
        // Null means not shown yet, so waitFor keeps polling; the ResidentFollowUpTest variant
        // throws instead.
        return null;
    }
}
