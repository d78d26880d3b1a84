/*
 * Checks the admin's disable and publish actions on construction updates against what residents
 * see in the same tab. openDetail signs in as admin, finds an update by title in the admin list
 * and builds its detail screen from the recorded intent; residentSees signs in as resident and
 * reports whether a title is in the loaded list. Because each helper signs in itself, a test can
 * alternate between them freely. In the seeded data the slab update is visible to residents while
 * Lobby tiling is not, until it is published.
 */
package com.android.suncity.pollsevents;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.Admin.ConstructionUpdate.activity.AdminConstructionDetailActivity;
import com.android.suncity.Admin.construction.fragment.ConstructionUpdatesFragment;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.ResidentUser.ConstructionUpdate.activity.CreateConstructionActivity;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The admin disables a construction update, which leaves the residents' list; a draft is edited and published. */
public class ConstructionUpdateTest extends TabTestSupport {

    private static final String SLAB = "Tower B slab casting";

    /**
     * Waits until the detail shows the title, so its buttons are checked only after the update has
     * loaded.
     */
    private AdminConstructionDetailActivity openDetail(String title) {
        signIn("admin@example.com");
        AdminActivity admin = adminTab("Construction Updates");
        ConstructionUpdatesFragment tab = addedPage(admin, ConstructionUpdatesFragment.class);
        loaded(tab);
        waitFor(() -> row(tab.getView(), R.id.recyclerView, R.id.mSubject, title) != null);
        row(tab.getView(), R.id.recyclerView, R.id.mSubject, title).performClick();
        Intent intent = shadowOf(admin).getNextStartedActivity();
        assertEquals(AdminConstructionDetailActivity.class.getName(), intent.getComponent().getClassName());
        AdminConstructionDetailActivity detail = Robolectric.buildActivity(AdminConstructionDetailActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.mSubject)).getText().toString().equals(title));
        return detail;
    }

    private boolean residentSees(String title) {
        signIn("resident@example.com");
        MySocietyActivity resident = residentTab("Construction Updates");
        ConstructionUpdatesFragment updates = addedPage(resident, ConstructionUpdatesFragment.class);
        loaded(updates);
        return texts(updates.getView(), R.id.recyclerView, R.id.mSubject).contains(title);
    }

    @Test
    public void disabledUpdateLeavesTheResidentList() throws Exception {
        assertTrue(residentSees(SLAB));
        assertFalse(residentSees("Lobby tiling"));

        AdminConstructionDetailActivity detail = openDetail(SLAB);
        // A published update offers Deny only; Publish stays hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mDeny).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.mPublish).getVisibility());
        detail.findViewById(R.id.mDeny).performClick();
        // Deny is a PUT to the update's disable endpoint; afterwards the Deny button hides and the
        // stored status is disable.
        waitForCall("PUT", "/api/construction_updates/1/disable");
        waitFor(() -> detail.findViewById(R.id.mDeny).getVisibility() == View.GONE);
        assertEquals("disable", backend.store.find("construction_updates", 1).getString("status"));

        // The disabled update no longer appears for residents.
        assertFalse(residentSees(SLAB));
    }

    @Test
    public void draftIsEditedAndPublished() throws Exception {
        AdminConstructionDetailActivity detail = openDetail("Lobby tiling");
        // Edit opens the create screen with update 2 filled in; the test waits for the title to
        // appear before changing it.
        detail.findViewById(R.id.mEdit).performClick();
        Intent editIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CreateConstructionActivity.class.getName(), editIntent.getComponent().getClassName());
        CreateConstructionActivity edit = Robolectric.buildActivity(CreateConstructionActivity.class, editIntent).setup().get();
        EditText title = edit.findViewById(R.id.mTitle);
        waitFor(() -> title.getText().toString().equals("Lobby tiling"));
        title.setText("Lobby tiling and lighting");
        edit.findViewById(R.id.mSubmit).performClick();
        // Saving an edit is a PUT to update 2, and the new title is stored.
        waitForCall("PUT", "/api/construction_updates/2\\.json");
        waitFor(edit::isFinishing);
        assertEquals("Lobby tiling and lighting", backend.store.find("construction_updates", 2).getString("title"));

        // Back on the detail screen, Publish sends a PUT to the publish endpoint; then Publish
        // hides and Deny shows, the same state as the published update in the other test.
        detail.findViewById(R.id.mPublish).performClick();
        waitForCall("PUT", "/api/construction_updates/2/publish");
        waitFor(() -> detail.findViewById(R.id.mPublish).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mDeny).getVisibility());

        // Residents see the update under its edited title.
        assertTrue(residentSees("Lobby tiling and lighting"));
    }
}
