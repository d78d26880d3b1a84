/*
 * Drives the admin's CreateNoticeActivity. The main test fills the subject and text, picks an end
 * date, attaches a PDF and posts. It then checks the stored notice and its document row, the
 * follow-up start of the admin screen on the Notice Board module, and the pending list in the
 * admin notice tabs. A second test clears the subject and expects the proceed button disabled, a
 * fill-subject toast and no notice POST. A third, with every network cleared, expects the
 * connection toast, no showing dialog and a responsive all-members control.
 */
package com.android.suncity.notices;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.android.suncity.Admin.notice.fragment.NoticeTabsFragment;
import com.android.suncity.Admin.notice.fragment.PendingNoticeFragment;
import com.android.suncity.ResidentUser.Notice.activity.CreateNoticeActivity;
import com.suncity.backend.BackendServer;
import com.suncity.android.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A notice written with an attachment reaches the backend and is listed for the admin as pending. */
public class CreateNoticeTest extends NoticeTestSupport {

    @Test
    public void noticeWithAttachmentIsCreatedAndListedAsPending() throws Exception {
        signIn("admin@example.com");
        loadRole("admin@example.com");
        // Camera and storage permissions are granted first, so the attach step runs as if the user
        // had already allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityController<CreateNoticeActivity> create = Robolectric.buildActivity(CreateNoticeActivity.class).setup();
        Activity screen = create.get();
        // The member-list request is awaited before the form is filled, and settle lets its
        // response reach the screen.
        waitForCall("GET", "/approved_user_societies\\.json");
        settle();

        ((EditText) screen.findViewById(R.id.SpinerFunctionCategory)).setText("Parking rules");
        ((EditText) screen.findViewById(R.id.mNewCategoryDescription)).setText("Visitors park in the basement only.");

        // Month 11 is zero-based December, which is why the stored expiry below starts with
        // 2030-12-31.
        pickDate(screen, R.id.mImageEndDate, 2030, 11, 31);

        // The returned File's length is compared later, as a string, with the stored
        // document_size.
        File document = attach(screen, "parking-plan.pdf", "%PDF-1.4 parking plan");

        screen.findViewById(R.id.mProceedButton).performClick();
        BackendServer.Call post = waitForCall("POST", "/noticeboards\\.json");
        assertEquals("Parking rules", post.body.optString("notice_heading"));
        // The POST is awaited before the finish, so a screen that closes without posting fails at
        // the earlier wait.
        waitFor(() -> screen.isFinishing());

        JSONObject notice = backend.store.first("noticeboards", "notice_heading", "Parking rules");
        // The new notice must be stored as pending, which is the status the admin's pending list
        // below should show.
        assertEquals("pending", notice.optString("status"));
        assertTrue(notice.optString("expire_time").startsWith("2030-12-31"));
        JSONArray documents = documentsOf(notice.optInt("id"));
        assertEquals(1, documents.length());
        assertEquals("parking-plan.pdf", documents.getJSONObject(0).optString("file_name"));
        assertEquals(String.valueOf(document.length()), documents.getJSONObject(0).optString("document_size"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The next start is matched by class name string. Its moduleName extra must name the
        // Notice Board module.
        assertEquals("com.android.suncity.Admin.AdminActivity", next.getComponent().getClassName());
        assertEquals("Notice Board", next.getStringExtra("moduleName"));

        // The admin's notice board lists it among the pending notices.
        NoticeTabsFragment tabs = openTab(new NoticeTabsFragment());
        waitFor(() -> tabs.getChildFragmentManager().getFragments().size() == 2);
        Fragment pending = page(tabs, PendingNoticeFragment.class);
        waitFor(() -> subjects(pending, R.id.recyclerView).contains("Parking rules"));
        assertEquals("Vikram Shah", text(row(pending, R.id.recyclerView, "Parking rules"), R.id.postedBy));
    }

    @Test
    public void noticeWithoutSubjectIsRefused() throws Exception {
        signIn("admin@example.com");
        loadRole("admin@example.com");
        Activity screen = Robolectric.buildActivity(CreateNoticeActivity.class).setup().get();
        waitForCall("GET", "/approved_user_societies\\.json");
        settle();

        EditText subject = screen.findViewById(R.id.SpinerFunctionCategory);
        subject.setText("Parking rules");
        ((EditText) screen.findViewById(R.id.mNewCategoryDescription)).setText("Visitors park in the basement only.");
        View proceed = screen.findViewById(R.id.mProceedButton);
        // Proceed is enabled while both fields are filled and turns off as soon as the subject is
        // emptied.
        assertTrue(proceed.isEnabled());
        subject.setText("");
        assertFalse(proceed.isEnabled());

        // The disabled button is clicked anyway, to check that the screen answers only with the
        // fill-subject toast.
        proceed.performClick();
        settle();
        assertEquals("Please Fill Subject", ShadowToast.getTextOfLatestToast());
        // The call list is iterated while holding the backend's monitor, so anything else that
        // locks it cannot add a call mid-iteration.
        synchronized (backend) {
            for (BackendServer.Call call : backend.calls) {
                assertFalse(call.method.equals("POST") && call.path.equals("/noticeboards.json"));
            }
        }
        // The store is also searched by the notice text, since the subject was already cleared
        // before the click.
        assertNull(backend.store.first("noticeboards", "notice_text", "Visitors park in the basement only."));
    }

    @Test
    public void offlineScreenStaysUsable() throws Exception {
        signIn("admin@example.com");
        loadRole("admin@example.com");
        // Clearing every network in the connectivity shadow makes the app see itself offline
        // before the screen is built.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();

        Activity screen = Robolectric.buildActivity(CreateNoticeActivity.class).setup().get();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A loading dialog may have been created, but none may still be showing once the offline
        // path has run.
        assertTrue(dialog == null || !dialog.isShowing());
        assertEquals(context().getString(R.string.internet_connection_error), ShadowToast.getTextOfLatestToast());
        // No member list came, and the all-members tab still answers.
        screen.findViewById(R.id.allMembers).performClick();
    }

    /**
     * Copies the store's document rows for one notice into a JSONArray so the test can count them
     * and read them by index.
     */
    private JSONArray documentsOf(int noticeId) {
        JSONArray out = new JSONArray();
        for (JSONObject document : backend.store.where("notice_documents", "noticeboard_id", noticeId)) {
            out.put(document);
        }
        return out;
    }
}
