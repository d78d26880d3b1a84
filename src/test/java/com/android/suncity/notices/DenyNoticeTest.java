/*
 * Exercises the admin notice tabs and the deny action on the notice detail screen. In the main
 * test an admin opens a pending notice and confirms deny. The test then waits for the deny call,
 * the detail screen to finish and the stored status to become denied. Pausing and resuming the
 * host reloads the list without that notice. A second test denies every notice for the first load
 * and restores them before a resume; both lists must then show rows. A third sends a resident
 * through the same deny button and expects the server's refusal toast, an open screen and an
 * unchanged status.
 */
package com.android.suncity.notices;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.suncity.Admin.Notice.NewNotice.Notice.activity.AdminNoticeDetailActivity;
import com.android.suncity.Admin.notice.fragment.ExpiredNoticeFragment;
import com.android.suncity.Admin.notice.fragment.NoticeTabsFragment;
import com.android.suncity.Admin.notice.fragment.PendingNoticeFragment;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The admin reviews the society's notices and denies one; it leaves the list. */
public class DenyNoticeTest extends NoticeTestSupport {

    @Test
    public void deniedNoticeLeavesTheAdminList() throws Exception {
        signIn("admin@example.com");
        loadRole("admin@example.com");

        NoticeTabsFragment tabs = openTab(new NoticeTabsFragment());
        waitFor(() -> tabs.getChildFragmentManager().getFragments().size() == 2);
        Fragment pending = page(tabs, PendingNoticeFragment.class);
        Fragment expired = page(tabs, ExpiredNoticeFragment.class);
        waitFor(() -> subjects(pending, R.id.recyclerView).contains("Committee meeting")
                && subjects(expired, R.id.recyclerView).contains("Diwali celebrations"));
        // This notice must be absent from the pending list before any denial takes place.
        assertFalse(subjects(pending, R.id.recyclerView).contains("Lift servicing"));

        row(pending, R.id.recyclerView, "Committee meeting").performClick();
        // The row click starts the detail screen from the host activity. Its intent is taken from
        // the host's shadow and used to build the screen.
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        AdminNoticeDetailActivity detail = Robolectric.buildActivity(AdminNoticeDetailActivity.class, opened).setup().get();
        assertEquals("Committee meeting", text(detail.getWindow().getDecorView(), R.id.mSubject));
        assertEquals("Vikram Shah", text(detail.getWindow().getDecorView(), R.id.mTextPostedBy));
        assertEquals("Shared", text(detail.getWindow().getDecorView(), R.id.mShareStatusLayout));

        detail.findViewById(R.id.mDeny).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deny request is awaited first, so the finish checked next follows that call.
        waitForCall("GET", "/deny_noticeboards\\.json");
        waitFor(detail::isFinishing);
        // Notice 2 is the row opened above, and its stored status must now read denied.
        assertEquals("denied", backend.store.find("noticeboards", 2).optString("status"));

        // The count of earlier list loads is kept so the wait can tell a new request from old
        // ones. The leading .* lets any path prefix match.
        int loads = calls("GET", ".*admin_published_notices\\.json");
        host.pause().resume();
        waitFor(() -> calls("GET", ".*admin_published_notices\\.json") > loads);
        settle();
        // After the reload the pending list still holds the other notice, while the denied one is
        // gone.
        assertTrue(subjects(pending, R.id.recyclerView).contains("Water supply maintenance"));
        assertFalse(subjects(pending, R.id.recyclerView).contains("Committee meeting"));
    }

    @Test
    public void noticesAfterAnEmptyFirstLoadShowOnRefresh() throws Exception {
        signIn("admin@example.com");
        loadRole("admin@example.com");
        // Original statuses are keyed by the row objects themselves. Writing them back below
        // changes the same objects, so the test relies on all returning the store's live rows.
        Map<JSONObject, String> statuses = new HashMap<>();
        for (JSONObject notice : backend.store.all("noticeboards")) {
            statuses.put(notice, notice.optString("status"));
            notice.put("status", "denied");
        }

        NoticeTabsFragment tabs = openTab(new NoticeTabsFragment());
        waitFor(() -> tabs.getChildFragmentManager().getFragments().size() == 2);
        Fragment pending = page(tabs, PendingNoticeFragment.class);
        Fragment expired = page(tabs, ExpiredNoticeFragment.class);
        // With every notice denied, the first load must leave both pages showing their empty text.
        waitFor(() -> pending.getView().findViewById(R.id.noText).getVisibility() == View.VISIBLE
                && expired.getView().findViewById(R.id.noText).getVisibility() == View.VISIBLE);
        settle();

        for (Map.Entry<JSONObject, String> entry : statuses.entrySet()) {
            entry.getKey().put("status", entry.getValue());
        }
        // Only this resume triggers the second load. It checks that rows arriving after an empty
        // first result make both lists visible again.
        host.pause().resume();
        waitFor(() -> subjects(pending, R.id.recyclerView).contains("Committee meeting")
                && subjects(expired, R.id.recyclerView).contains("Diwali celebrations"));
        settle();
        assertEquals(View.VISIBLE, pending.getView().findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, expired.getView().findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void residentCannotDeny() throws Exception {
        signIn("resident@example.com");
        loadRole("resident@example.com");
        // notice_id is passed as a string extra, so the detail screen loads notice 1 by itself
        // rather than from a list click.
        Intent intent = new Intent(context(), AdminNoticeDetailActivity.class).putExtra("notice_id", "1");
        AdminNoticeDetailActivity detail = Robolectric.buildActivity(AdminNoticeDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.mSubject).equals("Water supply maintenance"));

        detail.findViewById(R.id.mDeny).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForCall("GET", "/deny_noticeboards\\.json");
        // The refusal text is polled after the deny call, since the toast follows that request.
        waitFor(() -> "You are not authorized to deny notices.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The refused deny must leave the screen open and notice 1 still published.
        assertFalse(detail.isFinishing());
        assertTrue(backend.store.find("noticeboards", 1).optString("status").equals("published"));
    }
}
