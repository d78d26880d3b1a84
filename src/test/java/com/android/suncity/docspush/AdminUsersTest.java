/*
 * Exercises the admin's member-approval screen against one seeded pending membership. Setup stores
 * a new user and a pending user_societies row for that user. Each test opens
 * AdminUserManageActivity at a tab position, waits for that tab's list to fill, finds the member's
 * row by name and presses Approve or Reject. Results are checked both in the backend store and in
 * the tabs that list approved or rejected members. The helpers find the resumed list fragment by
 * its state argument, force a layout so rows exist as child views, and scan those rows' texts.
 */
package com.android.suncity.docspush;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.suncity.Admin.ManageUser.activity.AdminUserManageActivity;
import com.android.suncity.Admin.ManageUser.fragment.UserSocietyListFragment;
import com.android.suncity.Admin.userManage.UserManageFragment;
import com.android.suncity.testing.AppTest;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.android.suncity.docspush.DocsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The admin approves or rejects a member waiting for the society's approval. */
public class AdminUsersTest extends AppTest {

    /**
     * Id of the seeded user_societies row. It is used to build the expected PUT path and to read
     * the row back from the store.
     */
    private int pendingId;

    @Before
    public void aMemberWaitsForApproval() throws Exception {
        // The store returns the inserted row with its assigned id, which links the membership
        // below to this user. The name Nikhil Joshi is what rows are later matched on.
        JSONObject user = backend.store.insert("users", new JSONObject().put("email", "newcomer@example.com")
                .put("password", "newcomer123").put("token", "token-newcomer").put("firstname", "Nikhil")
                .put("lastname", "Joshi").put("mobile", "9876500009").put("role_id", 1));
        // society_flat_id 2 is the flat the row is expected to show as A-102. Status pending with
        // approve 0 is what places the member on the pending tab.
        pendingId = backend.store.insert("user_societies", new JSONObject().put("user_id", user.getInt("id"))
                .put("society_id", 1).put("society_flat_id", 2).put("status", "pending").put("approve", 0)
                .put("ownership", "owner")).getInt("id");
    }

    /** The screen as the push "newmemberadmin" and the Manage User tab open it. */
    private AdminUserManageActivity openAt(int position) {
        // The AdminUserPosition extra picks the pager tab: 0 is pending and 2 is rejected in these
        // tests.
        Intent intent = new Intent(context(), AdminUserManageActivity.class).putExtra("AdminUserPosition", position);
        return Robolectric.buildActivity(AdminUserManageActivity.class, intent).setup().get();
    }

    private View page(androidx.fragment.app.FragmentManager fragments, String state) {
        for (Fragment fragment : fragments.getFragments()) {
            // Several list fragments share this class, so the state argument picks the wanted one.
            // isResumed keeps only the page the pager is currently showing.
            if (fragment instanceof UserSocietyListFragment && state.equals(fragment.getArguments().getString("state"))
                    && fragment.isResumed()) {
                return fragment.getView();
            }
        }
        // Null while no matching page is resumed, which the wait condition in loadedList treats as
        // not ready.
        return null;
    }

    private ListView loadedList(androidx.fragment.app.FragmentManager fragments, String state) {
        // A one-element array lets the lambda hand back the page it found, since a lambda cannot
        // assign a local variable.
        View[] view = new View[1];
        // Ready only once the page exists and its adapter holds at least one row, because rows
        // arrive after the page is shown.
        waitFor(() -> (view[0] = page(fragments, state)) != null
                && ((ListView) view[0].findViewById(R.id.mListView)).getAdapter().getCount() > 0);
        ListView list = view[0].findViewById(R.id.mListView);
        // A ListView creates row views only when laid out. Measuring and laying it out at 1080 by
        // 4000 pixels makes the seeded rows into children that rowOf can read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Returns the first laid-out row whose visible texts include the exact name, or null if there
     * is none.
     */
    private View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theAdminApprovesAPendingMemberWhoThenAppearsAsApproved() {
        signIn("admin@example.com");
        AdminUserManageActivity screen = openAt(0);

        ListView pending = loadedList(screen.getSupportFragmentManager(), "pending");
        View row = rowOf(pending, "Nikhil Joshi");
        // The row shows the flat label for society_flat_id 2.
        assertTrue(texts(row).contains("A-102"));
        ((Button) row.findViewById(R.id.mBtnApprove)).performClick();

        // Approve sends a PUT to this membership's path. The test waits for that request before
        // checking the toast and the stored row.
        waitForCall("PUT", "/user_societies/" + pendingId + "\\.json");
        waitFor(() -> "Member approved".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject stored = backend.store.find("user_societies", pendingId);
        // Approval is recorded twice in the stored row: status becomes approved and approve
        // becomes 1.
        assertEquals("approved", stored.optString("status"));
        assertEquals(1, stored.optInt("approve"));

        ((ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(1);
        // Moving the pager to position 1 resumes the approved page. There the member's row is
        // shown with its Approve button gone.
        ListView approved = loadedList(screen.getSupportFragmentManager(), "approved");
        assertTrue(rowOf(approved, "Nikhil Joshi") != null);
        assertEquals(View.GONE, rowOf(approved, "Nikhil Joshi").findViewById(R.id.mBtnApprove).getVisibility());
    }

    @Test
    public void aRejectedMemberMovesToTheRejectedTab() {
        signIn("admin@example.com");
        AdminUserManageActivity screen = openAt(0);
        ListView pending = loadedList(screen.getSupportFragmentManager(), "pending");
        ((Button) rowOf(pending, "Nikhil Joshi").findViewById(R.id.mBtnReject)).performClick();

        // The stored status is waited on instead of a toast. The screen is then reopened at
        // position 2, so the rejected list loads after the change.
        waitFor(() -> "rejected".equals(backend.store.find("user_societies", pendingId).optString("status")));
        AdminUserManageActivity reopened = openAt(2);
        ListView rejected = loadedList(reopened.getSupportFragmentManager(), "rejected");
        assertTrue(rowOf(rejected, "Nikhil Joshi") != null);
    }

    @Test
    public void aResidentCannotApprove() throws Exception {
        signIn("resident@example.com");
        AdminUserManageActivity screen = openAt(0);
        ListView pending = loadedList(screen.getSupportFragmentManager(), "pending");
        ((Button) rowOf(pending, "Nikhil Joshi").findViewById(R.id.mBtnApprove)).performClick();

        // The backend refuses a resident's approval. Its exact text reaches the toast, and the
        // stored row stays pending.
        waitFor(() -> "Only the society's admin can do this".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pending", backend.store.find("user_societies", pendingId).optString("status"));
    }

    @Test
    public void theManageUserTabListsPendingMembersFirst() {
        signIn("admin@example.com");
        // DocsHostActivity calls this static factory in onCreate, so it must be set before the
        // activity is built below.
        DocsHostActivity.page = activity -> new UserManageFragment();
        DocsHostActivity host = Robolectric.buildActivity(DocsHostActivity.class).setup().get();
        // The host adds the page under the tag page. The page's child fragment manager holds the
        // per-state lists searched next.
        Fragment tab = host.getSupportFragmentManager().findFragmentByTag("page");

        ListView pending = loadedList(tab.getChildFragmentManager(), "pending");
        assertTrue(rowOf(pending, "Nikhil Joshi") != null);
        List<String> shown = texts(tab.getView());
        // The shown texts serve as the failure message, listing everything visible when a tab
        // title is missing.
        assertTrue(shown.toString(), shown.containsAll(List.of("Pending User", "Approved User", "Rejected User")));
        // This name must not appear anywhere in the tab's visible text.
        assertFalse(shown.contains("Vikram Shah"));
    }
}
