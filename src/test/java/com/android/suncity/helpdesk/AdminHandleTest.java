/*
 * Covers the staff side of helpdesk complaints on the pending-complaint detail screen. In these
 * tests an admin assigns, prioritises and closes a complaint. An operator assigns one that the
 * chosen engineer then sees after sign-out and a new sign-in. An admin sets the issue type and
 * adds a comment, and a submit with no changes sends nothing. Each test seeds a complaint with
 * raised. The detail screen is opened either directly with the extras a list row sends or through
 * the help desk tile, and loaded waits until the complaint and both spinners' choices have
 * arrived. Results are checked on screen labels, recorded requests and stored rows.
 */
package com.android.suncity.helpdesk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.android.suncity.Admin.HelpDesk.activity.PendingComplaintsDetailViewActivity;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.helpdesk.fragment.HelpDeskFragment;
import com.google.android.material.navigation.NavigationView;
import com.suncity.backend.BackendServer;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The operator or admin assigns a complaint to staff, sets its priority and status, its issue type, and comments. */
public class AdminHandleTest extends HelpdeskTestSupport {

    @Test
    public void adminAssignsPrioritisesAndClosesComplaint() throws Exception {
        // The seeded complaint's id drives the detail intent and every store lookup below.
        int id = raised("resident@example.com", "Kitchen tap leaks", 1, "Pending");
        signIn("admin@example.com");

        Activity screen = openDetail(id);
        pick(screen.findViewById(R.id.mSpinnerAssignTo), "Ramesh Patil");
        pick(screen.findViewById(R.id.mSpinnerPriority), "P2");
        pick(screen.findViewById(R.id.mSpinnerStatus), "Closed");
        // One submit sends all three changes as a single complaint log POST, with the complaint id
        // as a string.
        screen.findViewById(R.id.submitButton).performClick();

        BackendServer.Call post = waitForCall("POST", "/complaint_logs\\.json");
        JSONObject log = post.body.getJSONObject("complaint_log");
        assertEquals(String.valueOf(id), log.optString("complaint_id"));
        // The status label updates only after the reply, so it is polled; the other labels are
        // then read directly.
        waitFor(() -> "Closed".equals(text(screen.getWindow().getDecorView(), R.id.mStatusMainLable)));
        assertEquals("Ramesh Patil", text(screen.getWindow().getDecorView(), R.id.mAssignedTo));
        assertEquals("P2", text(screen.getWindow().getDecorView(), R.id.isPriorityTextLable));

        JSONObject complaint = backend.store.find("complaints", id);
        // Assignment is stored as the staff id, 1 for the person chosen.
        assertEquals(1, complaint.optInt("assigned_to"));
        assertEquals("P2", complaint.optString("priority"));
        // The status is compared by id, looked up from the Closed row of helpdesk_statuses rather
        // than fixed in the test.
        assertEquals(backend.store.first("helpdesk_statuses", "name", "Closed").optInt("id"), complaint.optInt("complaint_status_id"));
        // updated_by records the name of the signed-in admin.
        assertEquals("Vikram Shah", complaint.optString("updated_by"));
    }

    @Test
    public void operatorAssignsTheTicketAndTheEngineerSeesIt() throws Exception {
        int id = raised("resident@example.com", "Kitchen tap leaks", 1, "Pending");
        CRMActivity home = signInOnScreen("operator@example.com", "operator123");
        // The operator signs in on the screen, and the help desk list is reached from a tile on
        // the returned home activity.
        HelpDeskFragment page = openFromTile(home);
        waitFor(() -> headings(page).contains("Kitchen tap leaks"));
        row(page, "Kitchen tap leaks").performClick();
        // follow picks up the activity the row click started, and loaded waits for its data.
        Activity screen = loaded(follow(page.getActivity(), PendingComplaintsDetailViewActivity.class));
        Spinner assignTo = screen.findViewById(R.id.mSpinnerAssignTo);
        // The operator must be able to see the assign-to spinner.
        assertEquals(View.VISIBLE, assignTo.getVisibility());
        pick(assignTo, "Kiran Desai");
        screen.findViewById(R.id.submitButton).performClick();
        waitForCall("POST", "/complaint_logs\\.json");
        // The chosen engineer is stored as staff id 4.
        assertEquals(4, backend.store.find("complaints", id).optInt("assigned_to"));

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The token becomes empty only once logout is confirmed and the session cleared, so it is
        // polled before the next sign-in.
        waitFor(() -> new SessionManager(context()).getToken().isEmpty());
        HelpDeskFragment assigned = openFromTile(signInOnScreen("engineer@example.com", "engineer123"));
        // The engineer's list must hold exactly this one complaint.
        waitFor(() -> headings(assigned).equals(Arrays.asList("Kitchen tap leaks")));
        row(assigned, "Kitchen tap leaks").performClick();
        Activity detail = loaded(follow(assigned.getActivity(), PendingComplaintsDetailViewActivity.class));
        assertEquals("Kiran Desai", text(detail.getWindow().getDecorView(), R.id.mAssignedTo));
    }

    @Test
    public void adminSetsIssueTypeAndComments() throws Exception {
        int id = raised("resident@example.com", "Kitchen tap leaks", 1, "Pending");
        signIn("admin@example.com");

        Activity screen = openDetail(id);
        Spinner issueTypes = screen.findViewById(R.id.mSpinnerIssueType);
        // The admin must be able to see the issue type spinner.
        assertEquals(View.VISIBLE, issueTypes.getVisibility());
        // Without an issue type the screen asks for the issue types again: let both replies land.
        waitFor(() -> callCount("GET", "/issue_types\\.json") == 2);
        // settle then drains pending work so the spinner holds its final choices before one is
        // picked.
        settle();
        pick(issueTypes, "Common Area");
        // Picking an issue type PUTs the complaint right away, with no submit; Common Area goes as
        // issue_type_id 2.
        BackendServer.Call put = waitForCall("PUT", "/complaints/" + id + "\\.json");
        assertEquals(2, put.body.getJSONObject("complaint").optInt("issue_type_id"));
        waitFor(() -> "Common Area".equals(text(screen.getWindow().getDecorView(), R.id.mIssueType)));
        assertEquals(2, backend.store.find("complaints", id).optInt("issue_type_id"));

        ((EditText) screen.findViewById(R.id.mEditCommentTitle)).setText("Plumber visits at 4 pm");
        // Adding a comment posts a complaint log of its own, separate from submit.
        screen.findViewById(R.id.commentButtonAdd).performClick();
        waitForCall("POST", "/complaint_logs\\.json");
        // The comments helper is shared with ResidentFollowUpTest; the comment must appear on this
        // screen.
        waitFor(() -> ResidentFollowUpTest.comments(screen).contains("Plumber visits at 4 pm"));
        // log_by records the name of the signed-in admin.
        assertEquals("Vikram Shah", backend.store.first("complaint_logs", "log_comment", "Plumber visits at 4 pm").optString("log_by"));
    }

    @Test
    public void submitWithNothingChangedSendsNothing() throws Exception {
        int id = raised("resident@example.com", "Kitchen tap leaks", 1, "Pending");
        signIn("admin@example.com");

        Activity screen = openDetail(id);
        screen.findViewById(R.id.submitButton).performClick();
        settle();
        // With no spinner changed, submit only shows this toast, and the store has no complaint
        // log.
        assertEquals("Nothing To Update", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.store.all("complaint_logs").size());
    }

    /**
     * Counts recorded calls with exactly this method whose path matches the regex as a whole
     * string; the backend lock is held while iterating, as the other readers of calls do.
     */
    private int callCount(String method, String path) {
        int count = 0;
        synchronized (backend) {
            for (BackendServer.Call call : backend.calls) {
                if (call.method.equals(method) && call.path.matches(path)) count++;
            }
        }
        return count;
    }

    /** The admin's detail screen as the list row opens it, once the complaint and the choices have arrived. */
    Activity openDetail(int id) {
        Intent intent = new Intent(context(), PendingComplaintsDetailViewActivity.class)
                .putExtra("complaint_id", String.valueOf(id)).putExtra("from", "userlist");
        Activity screen = Robolectric.buildActivity(PendingComplaintsDetailViewActivity.class, intent).setup().get();
        // The complaint fetch must be recorded before loaded checks the fields it fills.
        waitForCall("GET", "/complaints/" + id + "\\.json");
        return loaded(screen);
    }

    /** The detail screen once the complaint, the staff and the statuses have arrived. */
    Activity loaded(Activity screen) {
        Spinner staff = screen.findViewById(R.id.mSpinnerAssignTo);
        Spinner statuses = screen.findViewById(R.id.mSpinnerStatus);
        // Text in the id label shows the complaint arrived. Adapters with more than one entry show
        // the staff and status choices arrived.
        waitFor(() -> !text(screen.getWindow().getDecorView(), R.id.mComplaintId).isEmpty()
                && staff.getAdapter() != null && staff.getAdapter().getCount() > 1
                && statuses.getAdapter() != null && statuses.getAdapter().getCount() > 1);
        return screen;
    }
}
