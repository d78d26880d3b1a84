package com.android.suncity.notices;

import androidx.fragment.app.Fragment;

import com.android.suncity.modules.PermissionManager;
import com.android.suncity.notice.fragment.ActiveNoticeFragment;
import com.android.suncity.notice.fragment.ExpiredNoticeFragment;
import com.android.suncity.notice.fragment.NoticeTabsFragment;
import com.suncity.android.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J25: the resident's Notice Board tab lists active and expired notices of the society. */
public class BrowseNoticesTest extends NoticeTestSupport {

    @Test
    public void residentSeesActiveAndExpiredNotices() throws Exception {
        signIn("resident@example.com");
        loadRole("resident@example.com");
        // The resident list loads only for a role that may update notices (the list checks it).
        PermissionManager.noticeboardUpdate = true;

        NoticeTabsFragment tabs = openTab(new NoticeTabsFragment());
        waitFor(() -> tabs.getChildFragmentManager().getFragments().size() == 2);
        Fragment active = page(tabs, ActiveNoticeFragment.class);
        Fragment expired = page(tabs, ExpiredNoticeFragment.class);
        waitFor(() -> !subjects(active, R.id.mRecyclerView).isEmpty() && !subjects(expired, R.id.mRecyclerView).isEmpty());

        List<String> activeSubjects = subjects(active, R.id.mRecyclerView);
        assertEquals("Water supply maintenance", activeSubjects.get(0));
        // A notice shared with a group the resident is not in stays out of the list.
        assertFalse(activeSubjects.contains("Committee meeting"));
        assertEquals(List.of("Diwali celebrations"), subjects(expired, R.id.mRecyclerView));
        assertTrue(text(row(expired, R.id.mRecyclerView, "Diwali celebrations"), R.id.expireDate).startsWith("Expired on"));
        assertEquals("Expires on-", text(row(active, R.id.mRecyclerView, "Water supply maintenance"), R.id.expireDate));
    }

    @Test
    public void roleWithoutNoticeUpdateSeesNoPermissionText() throws Exception {
        signIn("resident@example.com");
        loadRole("resident@example.com");

        NoticeTabsFragment tabs = openTab(new NoticeTabsFragment());
        waitFor(() -> tabs.getChildFragmentManager().getFragments().size() == 2);
        Fragment active = page(tabs, ActiveNoticeFragment.class);
        settle();

        assertEquals(context().getString(R.string.no_permission_error), text(active.getView(), R.id.mTxtError));
    }
}
