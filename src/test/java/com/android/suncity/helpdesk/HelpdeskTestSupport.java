package com.android.suncity.helpdesk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.analytics.AnalyticsTrackers;
import com.android.suncity.config.ModulePermissions;
import com.android.suncity.config.SocietyConfig;
import com.android.suncity.helpdesk.fragment.HelpDeskFragment;
import com.android.suncity.testing.AppTest;
import com.squareup.picasso.PicassoProvider;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the helpdesk tests share: the role's helpdesk permissions, the tab page as the pager hosts it, rows. */
abstract class HelpdeskTestSupport extends AppTest {

    ActivityController<HelpdeskHostActivity> host;

    @Before
    public void grantAndProvide() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** The app initialises the analytics trackers, which allow one initialisation per process. */
    @After
    public void forgetAnalyticsTrackers() throws Exception {
        Field instance = AnalyticsTrackers.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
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
        host = Robolectric.buildActivity(HelpdeskHostActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(HelpdeskHostActivity.CONTAINER, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    /** The list of the page, laid out so its rows are bound. */
    RecyclerView list(HelpDeskFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.mRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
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

    /** Picks a document through the attachment choices of the create screen, as the resident does. */
    void attach(Activity screen, String name, String content) throws Exception {
        screen.findViewById(R.id.mImageAttachment).performClick();
        settle();
        Dialog choices = ShadowDialog.getLatestDialog();
        choices.findViewById(R.id.openFileExplorer).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File document = new File(context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(document)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        settle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
