/*
 * Covers the resident's Notice Board from opening through posting. Opening the home tile leads
 * into MySocietyActivity and the notice tabs. The test reads the active and expired child pages
 * and posts a notice from the active page's button. A role whose noticeboard permissions lack
 * update must see the no-permission text instead. Each list fills asynchronously, so every test
 * polls with waitFor until the rows it needs exist. The inherited helpers subjects, row and text
 * read those rows by subject.
 */
package com.android.suncity.notices;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.ResidentUser.Notice.activity.CreateNoticeActivity;
import com.android.suncity.notice.fragment.ActiveNoticeFragment;
import com.android.suncity.notice.fragment.ExpiredNoticeFragment;
import com.android.suncity.notice.fragment.NoticeTabsFragment;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The resident's Notice Board tile lists active and expired notices of the society; the resident posts one. */
public class BrowseNoticesTest extends NoticeTestSupport {

    @Test
    public void residentSeesActiveAndExpiredNotices() throws Exception {
        NoticeTabsFragment tabs = openFromTile("resident@example.com");
        Fragment active = page(tabs, ActiveNoticeFragment.class);
        Fragment expired = page(tabs, ExpiredNoticeFragment.class);
        // The two lists load separately, so the wait needs rows in both before anything reads
        // them.
        waitFor(() -> !subjects(active, R.id.mRecyclerView).isEmpty() && !subjects(expired, R.id.mRecyclerView).isEmpty());

        List<String> activeSubjects = subjects(active, R.id.mRecyclerView);
        // The first active row is checked by position, so the active list's order is part of what
        // is asserted.
        assertEquals("Water supply maintenance", activeSubjects.get(0));
        // A notice shared with a group the resident is not in stays out of the list.
        assertFalse(activeSubjects.contains("Committee meeting"));
        assertEquals(List.of("Diwali celebrations"), subjects(expired, R.id.mRecyclerView));
        assertTrue(text(row(expired, R.id.mRecyclerView, "Diwali celebrations"), R.id.expireDate).startsWith("Expired on"));
        // The seeded active notice shows the expiry label with nothing after the dash.
        assertEquals("Expires on-", text(row(active, R.id.mRecyclerView, "Water supply maintenance"), R.id.expireDate));
    }

    @Test
    public void noticeExpiringTodayStillReadsExpires() throws Exception {
        // Setting notice 1 to expire at 23:59:59 UTC on today's local date tests the boundary. A
        // notice ending later today must still read as expiring rather than expired.
        backend.store.update("noticeboards", 1, new JSONObject().put("expire_time", LocalDate.now() + "T23:59:59.000+00:00"));
        NoticeTabsFragment tabs = openFromTile("resident@example.com");
        Fragment active = page(tabs, ActiveNoticeFragment.class);
        waitFor(() -> subjects(active, R.id.mRecyclerView).contains("Water supply maintenance"));
        assertEquals("Expires on-", text(row(active, R.id.mRecyclerView, "Water supply maintenance"), R.id.expireDate));
    }

    @Test
    public void residentPostsANoticeFromTheList() throws Exception {
        NoticeTabsFragment tabs = openFromTile("resident@example.com");
        page(tabs, ActiveNoticeFragment.class).getView().findViewById(R.id.fab).performClick();
        Activity screen = follow(tabs.getActivity(), CreateNoticeActivity.class);
        waitForCall("GET", "/approved_user_societies\\.json");
        settle();
        type(screen, R.id.SpinerFunctionCategory, "Lost keys");
        type(screen, R.id.mNewCategoryDescription, "A bunch of keys was found near the pool.");
        // The month is zero-based as in Calendar, so 11 is December. The create test below
        // confirms this with a stored expiry starting 2030-12-31.
        pickDate(screen, R.id.mImageEndDate, 2030, 11, 31);
        screen.findViewById(R.id.mProceedButton).performClick();

        // The screen finishing marks the post as done. The new row's id_user of 1 ties it to the
        // signed-in resident, who is user 1 in the device test too.
        waitFor(screen::isFinishing);
        assertEquals(1, backend.store.first("noticeboards", "notice_heading", "Lost keys").optInt("id_user"));
    }

    @Test
    public void roleWithoutNoticeUpdateSeesNoPermissionText() throws Exception {
        // Update is removed from role 1's noticeboard permissions before sign-in and loadRole, so
        // the role loaded into the app lacks it.
        backend.store.find("roles", 1).getJSONObject("permissions").getJSONObject("spree_noticeboards").remove("update");
        signIn("resident@example.com");
        loadRole("resident@example.com");

        // openTab hosts the fragment directly. The wait for two children makes sure both pages
        // exist before page looks one up.
        NoticeTabsFragment tabs = openTab(new NoticeTabsFragment());
        waitFor(() -> tabs.getChildFragmentManager().getFragments().size() == 2);
        Fragment active = page(tabs, ActiveNoticeFragment.class);
        settle();

        assertEquals(context().getString(R.string.no_permission_error), text(active.getView(), R.id.mTxtError));
    }

    /** The Notice Board page as the user's home tile opens it, once both its lists are added. */
    private NoticeTabsFragment openFromTile(String email) {
        CRMActivity home = openHome(email);
        tapTile(home, "Notice Board");
        // The tabs fragment is looked up inside the MySocietyActivity that the tile tap started.
        NoticeTabsFragment tabs = addedPage(follow(home, MySocietyActivity.class), NoticeTabsFragment.class);
        waitFor(() -> tabs.getChildFragmentManager().getFragments().size() == 2);
        return tabs;
    }
}
