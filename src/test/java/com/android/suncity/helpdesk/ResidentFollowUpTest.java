/*
 * Robolectric tests of the resident's complaint detail screen against the in-process backend. They
 * cover reading a complaint, commenting, rating a closed one, refusing a rating with no choice,
 * and an unknown id. openDetail builds the screen with the "complaint_id" extra a list row passes
 * and waits until the complaint's id is shown, so every test starts from a loaded screen. The
 * static helpers feedbackDialog, comments and clickText find the dialog or read and tap views by
 * id and label. HelpdeskFlowTest reuses comments and clickText.
 */
package com.android.suncity.helpdesk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.suncity.ResidentUser.Helpdesk.activity.HelpDeskDetailViewActivity;
import com.android.suncity.osr.dialogs.OsrFeedbackDialog;
import com.suncity.backend.BackendServer;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The resident follows a complaint, comments on it and rates it once it is closed. */
public class ResidentFollowUpTest extends HelpdeskTestSupport {

    @Test
    public void residentSeesComplaintAndComments() throws Exception {
        // Category id 1 is expected to show as Plumbing below.
        int id = raised("resident@example.com", "Kitchen tap leaks", 1, "In Progress");
        signIn("resident@example.com");

        Activity screen = openDetail(id);
        assertEquals("Kitchen tap leaks", text(screen.getWindow().getDecorView(), R.id.mIssueCategory));
        assertEquals("Plumbing", text(screen.getWindow().getDecorView(), R.id.mTextCategory));
        // The status label shows the name of the status the complaint was raised with.
        assertEquals("In Progress", text(screen.getWindow().getDecorView(), R.id.mStatusMainLable));

        ((EditText) screen.findViewById(R.id.mEditCommentTitle)).setText("Still dripping at night");
        screen.findViewById(R.id.commentButtonAdd).performClick();
        // The comment text is sent nested under "complaint_log".
        BackendServer.Call post = waitForCall("POST", "/complaint_logs\\.json");
        assertEquals("Still dripping at night", post.body.getJSONObject("complaint_log").optString("comment"));
        // The comment joins the container only after the server answers, hence the wait.
        waitFor(() -> comments(screen).contains("Still dripping at night"));

        // The stored record keeps the text under "log_comment", not "comment" as in the request.
        JSONObject log = backend.store.first("complaint_logs", "log_comment", "Still dripping at night");
        assertEquals(id, log.optInt("complaint_id"));
        // log_by holds the signed-in resident's name.
        assertEquals("Asha Rao", log.optString("log_by"));
        // sent without an image, the comment has no attachment
        assertTrue(backend.store.all("complaint_documents").isEmpty());
    }

    @Test
    public void residentRatesClosedComplaint() throws Exception {
        int id = raised("resident@example.com", "Kitchen tap leaks", 1, "Closed");
        signIn("resident@example.com");

        // A closed complaint without feedback makes the screen open the rating dialog;
        // feedbackDialog finds it right after load or throws.
        FragmentActivity screen = openDetail(id);
        OsrFeedbackDialog feedback = feedbackDialog(screen);
        Dialog dialog = feedback.getDialog();
        // "Good" is expected to be stored as rating 4.
        clickText(dialog.findViewById(R.id.smile_ratings), "Good");
        ((EditText) dialog.findViewById(R.id.mNewCategoryDescription)).setText("Fixed quickly");
        dialog.findViewById(R.id.linearSubmit).performClick();

        BackendServer.Call post = waitForCall("POST", "/crm/create_osr_log\\.json");
        JSONObject entry = post.body.getJSONObject("osr_log");
        assertEquals("ComplaintFeedback", entry.optString("about"));
        // The dialog counts as dismissed once its Dialog is gone or no longer showing.
        waitFor(() -> feedback.getDialog() == null || !feedback.getDialog().isShowing());
        JSONObject stored = backend.store.first("osr_logs", "about_id", id);
        assertEquals(4, stored.optInt("rating"));
        assertEquals("Fixed quickly", stored.optString("comment"));

        // Opened again, the complaint shows the rating instead of asking for it.
        FragmentActivity again = openDetail(id);
        assertEquals("Good", text(again.getWindow().getDecorView(), R.id.getRatings));
        assertEquals("Fixed quickly", text(again.getWindow().getDecorView(), R.id.txtRatingText));
        // The add-feedback link stays hidden once feedback exists.
        assertEquals(View.GONE, again.findViewById(R.id.txtAddFeedback).getVisibility());
    }

    @Test
    public void feedbackWithoutRatingIsRefused() throws Exception {
        int id = raised("resident@example.com", "Kitchen tap leaks", 1, "Closed");
        signIn("resident@example.com");

        FragmentActivity screen = openDetail(id);
        Dialog dialog = feedbackDialog(screen).getDialog();
        // Submit is tapped without any rating chosen.
        dialog.findViewById(R.id.linearSubmit).performClick();
        settle();

        assertEquals("Please Select Valuable Review", ShadowToast.getTextOfLatestToast());
        // The refusal stores no feedback record at all.
        assertTrue(backend.store.all("osr_logs").isEmpty());
    }

    @Test
    public void unknownComplaintShowsTheServerMessage() throws Exception {
        signIn("resident@example.com");
        // Id 999 is not seeded, so the backend answers with its not-found message.
        Intent intent = new Intent(context(), HelpDeskDetailViewActivity.class).putExtra("complaint_id", "999");
        Robolectric.buildActivity(HelpDeskDetailViewActivity.class, intent).setup();
        waitForCall("GET", "/complaints/999\\.json");
        // The screen shows the server's message as a toast, so the wait polls the latest toast.
        waitFor(() -> "Complaint not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The detail screen as a list row opens it, once the complaint has arrived. */
    FragmentActivity openDetail(int id) {
        // The id is sent as a String extra, as a list row sends it.
        Intent intent = new Intent(context(), HelpDeskDetailViewActivity.class).putExtra("complaint_id", String.valueOf(id));
        FragmentActivity screen = Robolectric.buildActivity(HelpDeskDetailViewActivity.class, intent).setup().get();
        waitForCall("GET", "/complaints/" + id + "\\.json");
        // A non-empty complaint-id view marks that the response has been bound to the screen.
        waitFor(() -> !text(screen.getWindow().getDecorView(), R.id.mComplaintId).isEmpty());
        return screen;
    }

    /** The feedback dialog the screen opens by itself for a closed complaint without feedback. */
    static OsrFeedbackDialog feedbackDialog(FragmentActivity screen) {
        // Searches the activity's fragment manager; only a dialog fragment with a built Dialog
        // counts.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OsrFeedbackDialog && ((DialogFragment) fragment).getDialog() != null) {
                return (OsrFeedbackDialog) fragment;
            }
        }
        // This throws at once rather than returning null, so callers use it only after
        // openDetail's wait.
        throw new AssertionError("no feedback dialog");
    }

    /** The comments shown under the complaint. */
    static List<String> comments(Activity screen) {
        // Each child of the container is one comment row, with its text read from mComplaintQuery.
        ViewGroup container = screen.findViewById(R.id.mCommentContainer);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            out.add(text(container.getChildAt(i), R.id.mComplaintQuery));
        }
        return out;
    }

    /** Taps the child view showing this text. */
    static void clickText(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only TextView children are compared, on their full text.
            if (child instanceof android.widget.TextView && label.equals(((android.widget.TextView) child).getText().toString())) {
                child.performClick();
                return;
            }
        }
        // Fails the test when no child carries the label.
        throw new AssertionError("no " + label);
    }
}
