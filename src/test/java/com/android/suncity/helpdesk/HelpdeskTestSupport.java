package com.android.suncity.helpdesk;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.config.ModulePermissions;
import com.android.suncity.config.SocietyConfig;
import com.android.suncity.helpdesk.fragment.HelpDeskFragment;
import com.android.suncity.testing.AppTest;
import com.android.suncity.testing.FrameHostActivity;
import com.squareup.picasso.PicassoProvider;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the helpdesk tests share: the role's helpdesk permissions, the tab page as the pager hosts it, rows. */
abstract class HelpdeskTestSupport extends AppTest {

    ActivityController<FrameHostActivity> host;

    @Before
    public void grantAndProvide() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void clearPermissions() {
        residentPermissions(false);
        adminPermissions(false);
        SocietyConfig.isConfigured = false;
    }

    /** The helpdesk module as the resident role grants it: view, access and add. */
    void residentPermissions(boolean granted) {
        SocietyConfig.isConfigured = true;
        ModulePermissions.helpdeskResidentView = granted;
        ModulePermissions.helpdeskResidentAccess = granted;
        ModulePermissions.helpdeskResidentAdd = granted;
    }

    /** The helpdesk module as the admin role grants it. */
    void adminPermissions(boolean granted) {
        SocietyConfig.isConfigured = true;
        ModulePermissions.helpdeskAdminView = granted;
        ModulePermissions.helpdeskAdminAccess = granted;
        ModulePermissions.helpdeskAdminAdd = granted;
    }

    /** A complaint already raised by this user, stored as the backend stores a created one. */
    int raised(String email, String heading, int categoryId, String status) throws Exception {
        JSONObject user = backend.store.first("users", "email", email);
        JSONObject userSociety = backend.store.first("user_societies", "user_id", user.optInt("id"));
        JSONObject complaint = new JSONObject();
        complaint.put("society_id", userSociety.optInt("society_id"));
        complaint.put("user_society_id", userSociety.optInt("id"));
        complaint.put("id_user", user.optInt("id"));
        complaint.put("category_type_id", categoryId);
        complaint.put("heading", heading);
        complaint.put("text", "");
        complaint.put("complaint_type", "Complaint");
        complaint.put("complaint_status_id", backend.store.first("helpdesk_statuses", "name", status).optInt("id"));
        complaint.put("updated_by", "");
        complaint.put("created_at", "2026-12-01T10:15:00.000+05:30");
        complaint.put("updated_at", "2026-12-01T10:15:00.000+05:30");
        backend.store.insert("complaints", complaint);
        complaint.put("ticket_number", "HD-" + complaint.optInt("id"));
        return complaint.optInt("id");
    }

    /** Opens the Helpdesk tab page in a host activity, visible to the user as the tab pager makes it. */
    HelpDeskFragment openTab() {
        HelpDeskFragment fragment = new HelpDeskFragment();
        host = hostFragment(fragment);
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    /** The Helpdesk page as the home screen's Helpdesk tile opens it. */
    HelpDeskFragment openFromTile(CRMActivity home) {
        tapTile(home, "Helpdesk");
        return addedPage(follow(home, MySocietyActivity.class), HelpDeskFragment.class);
    }

    /** The list of the page, laid out so its rows are bound. */
    RecyclerView list(HelpDeskFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.mRecyclerView);
        layOut(list, 4000);
        return list;
    }

    /** The headings shown in the list. */
    List<String> headings(HelpDeskFragment page) {
        RecyclerView list = list(page);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.mTextTitle));
        }
        return out;
    }

    /** The row showing this heading. */
    View row(HelpDeskFragment page, String heading) {
        RecyclerView list = list(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (heading.equals(text(row, R.id.mTextTitle))) {
                return row;
            }
        }
        throw new AssertionError("no row " + heading + " in " + headings(page));
    }

    /** Picks the entry with this text in a spinner, as a tap on it in the drop-down does. */
    void pick(Spinner spinner, String entry) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                // The selection reaches the spinner's listener at the next layout pass.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                settle();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }
}
