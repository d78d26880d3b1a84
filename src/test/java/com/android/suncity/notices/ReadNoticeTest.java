/*
 * Drives the resident's notice flow against the in-process backend: each test signs in, loads the
 * role, and opens NoticeDetailActivity either through a row click on the notice tabs or from an
 * intent built by hand. The first test checks the unread row style, the detail text, the POST that
 * records the read, and the read style after returning to the list. The second checks that opening
 * from a notification deletes the matching local notification row, and the third checks the expiry
 * text when a notice has none. Row styles are compared through the background helper, which reads
 * resources through host, so openTab must run before it.
 */
package com.android.suncity.notices;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase.StaffDataBase;
import com.android.suncity.ResidentUser.Notice.NewNotice.Notice.activity.NoticeDetailActivity;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.notice.fragment.ActiveNoticeFragment;
import com.android.suncity.notice.fragment.NoticeTabsFragment;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The resident opens a notice; it is shown, recorded as read, and listed as read afterwards. */
public class ReadNoticeTest extends NoticeTestSupport {

    @Test
    public void openedNoticeShowsAndIsListedAsRead() throws Exception {
        signIn("resident@example.com");
        loadRole("resident@example.com");
        PermissionManager.noticeboardUpdate = true;

        NoticeTabsFragment tabs = openTab(new NoticeTabsFragment());
        // Pages can attach after openTab returns, and page() throws while the active page is not
        // yet a child fragment, so the test waits for both pages first.
        waitFor(() -> tabs.getChildFragmentManager().getFragments().size() == 2);
        Fragment active = page(tabs, ActiveNoticeFragment.class);
        // Rows are bound only after the notice list reply arrives, so the subject is polled rather
        // than read once.
        waitFor(() -> subjects(active, R.id.mRecyclerView).contains("Water supply maintenance"));
        // An unread notice shows the borderone background; the same row switches to border once
        // read, as the end of this test checks.
        assertSame(background(R.drawable.borderone), row(active, R.id.mRecyclerView, "Water supply maintenance").getBackground().getConstantState());

        row(active, R.id.mRecyclerView, "Water supply maintenance").performClick();
        // The row click starts the detail screen through the host activity; Robolectric records
        // the intent instead of launching it, so the test builds the activity from that intent.
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), opened.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(NoticeDetailActivity.class, opened).setup().get();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.mSubject).equals("Water supply maintenance"));
        assertEquals("Water supply will be off on Sunday from 10 AM to 2 PM.", text(detail.getWindow().getDecorView(), R.id.mDescription));
        assertEquals("General", text(detail.getWindow().getDecorView(), R.id.mShareStatusLayout));
        // Opening the detail is what records the read: the app posts to notice_reads, and the
        // stored row links notice 1 to user 1, the signed-in resident in the seeded data.
        waitForCall("POST", "/notice_reads\\.json");
        JSONObject read = backend.store.first("notice_reads", "noticeboard_id", 1);
        assertNotNull(read);
        assertEquals(1, read.optInt("user_id"));

        // Back on the list, the page reloads and marks the notice as read.
        detail.finish();
        host.pause().resume();
        waitFor(() -> {
            try {
                // row() throws AssertionError while the reloaded list is empty or lacks the
                // subject; treating that as not yet keeps the wait going instead of failing the
                // test.
                return row(active, R.id.mRecyclerView, "Water supply maintenance").getBackground().getConstantState()
                        == background(R.drawable.border);
            } catch (AssertionError notListedYet) {
                return false;
            }
        });
    }

    @Test
    public void noticeOpenedFromItsNotificationRemovesTheStoredNotification() throws Exception {
        signIn("resident@example.com");
        loadRole("resident@example.com");
        StaffDataBase staffDataBase = StaffDataBase.getInstance(context());
        // The notification row for notice 1 is inserted with raw SQL through the Room open helper,
        // so it exists before the detail opens, as the next assert confirms.
        staffDataBase.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO NotificationDatabase (title, message, ntype, notice_id) VALUES (?, ?, ?, ?)",
                new Object[]{"Notice Board", "Water supply maintenance", "allnotices", "1"});
        assertNotNull(staffDataBase.notificationDao().getByNoticeId("1"));

        // Mimics a notification tap: the notice id travels as the string "1" and the notification
        // flag as the string "true".
        Intent fromNotification = new Intent(context(), NoticeDetailActivity.class)
                .putExtra("notice_id", "1").putExtra("notification", "true");
        Activity detail = Robolectric.buildActivity(NoticeDetailActivity.class, fromNotification).setup().get();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.mSubject).equals("Water supply maintenance"));

        // Showing a notice opened from a notification deletes the local row for that id, so the
        // lookup now returns null.
        assertNull(staffDataBase.notificationDao().getByNoticeId("1"));
        // Leaving goes back to the society screen on the Notice Board module.
        detail.onBackPressed();
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.android.suncity.Home.activity.MySocietyActivity", back.getComponent().getClassName());
        assertEquals("Notice Board", back.getStringExtra("moduleName"));
    }

    @Test
    public void noticeWithoutExpiryOpens() throws Exception {
        signIn("resident@example.com");
        loadRole("resident@example.com");
        // The seeded notice is edited in the store before the detail loads it, so the reply
        // carries a JSON null expiry.
        backend.store.find("noticeboards", 1).put("expire_time", JSONObject.NULL);

        Intent byId = new Intent(context(), NoticeDetailActivity.class).putExtra("notice_id", "1");
        Activity detail = Robolectric.buildActivity(NoticeDetailActivity.class, byId).setup().get();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.mSubject).equals("Water supply maintenance"));
        // With no expiry the label ends in a dash where the date would be.
        assertEquals("Expires on-", text(detail.getWindow().getDecorView(), R.id.expireDate));
    }

    /**
     * Drawables from one resource share a ConstantState, so comparing states by identity tells
     * which border resource a row's background came from.
     */
    private Drawable.ConstantState background(int id) {
        return host.get().getResources().getDrawable(id).getConstantState();
    }
}
