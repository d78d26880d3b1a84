/*
 * Robolectric tests of the Helpdesk list for each role, seeded through raised, which writes
 * complaint records straight into the backend store and returns their ids. Resident tests open the
 * page with openTab after residentPermissions. The admin and engineer reach it through the home
 * tile, from home or from the sign-in screen. Rows are read through list, headings and row, which
 * lay the RecyclerView out before reading its children. The paging tests compare requests through
 * lastCall.
 */
package com.android.suncity.helpdesk;

import android.content.Intent;

import com.android.suncity.helpdesk.fragment.HelpDeskFragment;
import com.suncity.backend.BackendServer;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Helpdesk tab lists the resident's own tickets, every ticket of the society for the admin, the assigned ones for the engineer. */
public class HelpdeskListTest extends HelpdeskTestSupport {

    @Test
    public void residentSeesOwnTicketsAndOpensOne() throws Exception {
        // The id returned by raised is what the row is expected to pass on as the "complaint_id"
        // extra.
        int leak = raised("resident@example.com", "Kitchen tap leaks", 1, "Pending");
        raised("resident@example.com", "Lift stuck on 3rd floor", 3, "In Progress");
        // This ticket belongs to another user, so the resident's list must hold only the two
        // above.
        raised("tenant@example.com", "Corridor light off", 2, "Pending");
        signIn("resident@example.com");
        residentPermissions(true);

        HelpDeskFragment page = openTab();
        waitFor(() -> headings(page).size() == 2);
        // The later-raised ticket is expected first in the list.
        assertEquals(Arrays.asList("Lift stuck on 3rd floor", "Kitchen tap leaks"), headings(page));
        assertEquals("In Progress", text(row(page, "Lift stuck on 3rd floor"), R.id.mTextStatus));
        // Category id 1 is expected to be shown as Plumbing.
        assertEquals("Plumbing", text(row(page, "Kitchen tap leaks"), R.id.mTextCategory));

        row(page, "Kitchen tap leaks").performClick();
        // The row's click only fires an Intent at the host activity; the test reads it from the
        // shadow instead of launching it.
        Intent detail = shadowOf(host.get()).getNextStartedActivity();
        assertEquals("com.android.suncity.ResidentUser.Helpdesk.activity.HelpDeskDetailViewActivity",
                detail.getComponent().getClassName());
        // The id travels as a String extra, hence String.valueOf.
        assertEquals(String.valueOf(leak), detail.getStringExtra("complaint_id"));
    }

    @Test
    public void adminSeesEveryTicketOfTheSocietyAndOpensOne() throws Exception {
        raised("resident@example.com", "Kitchen tap leaks", 1, "Pending");
        int light = raised("tenant@example.com", "Corridor light off", 2, "Pending");

        // openHome signs the admin in and opens home; the tile leads through the module host to
        // the page.
        HelpDeskFragment page = openFromTile(openHome("admin@example.com"));
        waitFor(() -> headings(page).size() == 2);
        assertTrue(headings(page).contains("Kitchen tap leaks"));
        // The posted-by label puts "By-" before the poster's name.
        assertEquals("By-Meera Iyer", text(row(page, "Corridor light off"), R.id.mpostedBy));
        assertEquals("Pending", text(row(page, "Corridor light off"), R.id.mCurrentStatus));

        row(page, "Corridor light off").performClick();
        // On this route the page lives in the module host, not in openTab's host, so the Intent is
        // read from the page's own activity.
        Intent detail = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals("com.android.suncity.Admin.HelpDesk.activity.PendingComplaintsDetailViewActivity",
                detail.getComponent().getClassName());
        assertEquals(String.valueOf(light), detail.getStringExtra("complaint_id"));
        // On the admin route the row also sends the "from" extra as "userlist".
        assertEquals("userlist", detail.getStringExtra("from"));
    }

    @Test
    public void engineerSeesTheTicketsAssignedToThem() throws Exception {
        int light = raised("tenant@example.com", "Corridor light off", 2, "Pending");
        // assigned_to is set to 4, the value the engineer's request is expected to filter on
        // below.
        backend.store.update("complaints", light, new JSONObject().put("assigned_to", 4));
        raised("resident@example.com", "Kitchen tap leaks", 1, "Pending");

        HelpDeskFragment page = openFromTile(signInOnScreen("engineer@example.com", "engineer123"));
        BackendServer.Call call = waitForCall("GET", "/admin/society_helpdesk\\.json");
        // The engineer's list uses the admin path filtered by assignee and user-society id, so
        // only the assigned ticket comes back.
        assertEquals("4", call.query.get("q[assigned_to_eq]"));
        assertEquals("5", call.query.get("q[user_society_id_eq]"));
        waitFor(() -> headings(page).equals(Arrays.asList("Corridor light off")));
    }

    @Test
    public void residentListLoadsTheNextPageAtTheEnd() throws Exception {
        // 25 tickets fill a first page of 20 and leave 5 for page 2.
        for (int i = 1; i <= 25; i++) {
            raised("resident@example.com", "Ticket " + i, 1, "Pending");
        }
        signIn("resident@example.com");
        residentPermissions(true);

        HelpDeskFragment page = openTab();
        waitFor(() -> list(page).getAdapter() != null && list(page).getAdapter().getItemCount() == 20);
        // With the first page's rows laid out the end of the list is in view, so page 2 follows.
        waitFor(() -> list(page).getAdapter().getItemCount() == 25);
        // The latest list request asked for page 2, and the highest-numbered ticket still heads
        // the list.
        assertEquals("2", lastCall("/user/society_helpdesk\\.json").query.get("page"));
        assertEquals("Ticket 25", headings(page).get(0));
    }

    @Test
    public void residentListStartsAgainAtPageOneOnReturn() throws Exception {
        for (int i = 1; i <= 25; i++) {
            raised("resident@example.com", "Ticket " + i, 1, "Pending");
        }
        signIn("resident@example.com");
        residentPermissions(true);

        HelpDeskFragment page = openTab();
        // Both pages are awaited first, so the request after resume cannot be confused with the
        // paging request.
        waitFor(() -> list(page).getAdapter() != null && list(page).getAdapter().getItemCount() == 25);
        // Calls are told apart by reference, so any newer matching call ends the wait below.
        BackendServer.Call previous = lastCall("/user/society_helpdesk\\.json");
        // Pausing and resuming the host is expected to send a fresh list request.
        host.pause().resume();
        waitFor(() -> lastCall("/user/society_helpdesk\\.json") != previous);
        // The reload starts again at page 1 rather than carrying on from page 2.
        assertEquals("1", lastCall("/user/society_helpdesk\\.json").query.get("page"));
    }

    @Test
    public void residentSeesATicketRaisedAfterAnEmptyList() throws Exception {
        signIn("resident@example.com");
        residentPermissions(true);

        HelpDeskFragment page = openTab();
        // With no tickets, the visible error text is the starting state.
        waitFor(() -> page.getView().findViewById(R.id.mTxtError).getVisibility() == android.view.View.VISIBLE);
        raised("resident@example.com", "Kitchen tap leaks", 1, "Pending");
        // onRefresh is called directly, as a pull-to-refresh gesture would call it.
        page.onRefresh();
        waitFor(() -> headings(page).equals(Arrays.asList("Kitchen tap leaks")));
        assertEquals(android.view.View.VISIBLE, list(page).getVisibility());
        // The refresh shows the list again and hides the error text.
        assertEquals(android.view.View.GONE, page.getView().findViewById(R.id.mTxtError).getVisibility());
    }

    /**
     * Returns the latest recorded call whose whole path matches the pattern, or null when none
     * does.
     */
    private BackendServer.Call lastCall(String path) {
        BackendServer.Call last = null;
        synchronized (backend) {
            for (BackendServer.Call call : backend.calls) {
                // Later matches overwrite earlier ones, so the last in recorded order wins.
                if (call.path.matches(path)) last = call;
            }
        }
        return last;
    }

    @Test
    public void residentWithoutTicketsSeesNoDataAndTheAddButton() throws Exception {
        signIn("resident@example.com");
        residentPermissions(true);

        HelpDeskFragment page = openTab();
        waitForCall("GET", "/user/society_helpdesk\\.json");
        waitFor(() -> page.getView().findViewById(R.id.mTxtError).getVisibility() == android.view.View.VISIBLE);
        // The empty-state text is the app's no-data string resource.
        assertEquals(page.getString(R.string.no_data_error), text(page.getView(), R.id.mTxtError));
        // isShown needs the button and every ancestor to be visible, so adding stays possible on
        // an empty list.
        assertTrue(page.getView().findViewById(R.id.fab).isShown());

        page.getView().findViewById(R.id.fab).performClick();
        Intent create = shadowOf(host.get()).getNextStartedActivity();
        assertEquals("com.android.suncity.ResidentUser.Helpdesk.NewHelpdesk.Helpdesk.activity.HelpDeskActivity",
                create.getComponent().getClassName());
    }
}
