/*
 * Exercises the gate pass list in ExpectedVisitorsActivity. Each test signs in, builds the
 * activity and waits for a known guest's row, then uses the favourite, approve, card or share
 * control on it. Results are checked in the backend's stored favourite_visitors and visitor_hosts
 * records, in the recorded HTTP calls, in the detail activity the card starts, and in the share
 * chooser.
 */
package com.android.suncity.visitors;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.ResidentUser.Visitor.activity.NewExpectedVisitorInDetailView;
import com.android.suncity.ui.visitor.expected.activity.ExpectedVisitorsActivity;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** On the gate pass screen a visitor is made a favourite, approved as host, opened and its pass shared. */
public class FavouriteVisitorTest extends VisitorTestSupport {

    private ExpectedVisitorsActivity activity;
    private RecyclerView list;

    /**
     * Unlike the VisitorActivity tests, roles are not loaded before this screen is built.
     */
    private View openRow(String guest) {
        signIn("admin@example.com");
        activity = Robolectric.buildActivity(ExpectedVisitorsActivity.class).setup().get();
        list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> rowWith(list, guest) != null);
        return rowWith(list, guest);
    }

    @Test
    public void visitorIsMadeAFavouriteAndApprovedAsHost() throws Exception {
        View row = openRow("Kiran Patil");
        row.findViewById(R.id.mAddFavouriteVisitor).performClick();
        waitFor(() -> "Visitor has been marked as Favourite".equals(ShadowToast.getTextOfLatestToast()));
        // The new favourite record must belong to user id 2 and must copy the guest's mobile
        // number from the row.
        JSONObject favourite = backend.store.first("favourite_visitors", "guest_name", "Kiran Patil");
        assertEquals(2, favourite.getInt("user_id"));
        assertEquals("9811100001", favourite.getString("guest_number"));

        row.findViewById(R.id.mTextApprove).performClick();
        // Approving here targets the visitor_hosts record 1 through its own endpoint, not the
        // gatekeeper record. The dot is escaped because waitForCall matches the path as a regex.
        waitForCall("PUT", "/update_visitor_host/1\\.json");
        waitFor(() -> backend.store.find("visitor_hosts", 1).optInt("approve") == 1);
        waitFor(() -> "Visitor approved".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rowOpensTheDetailOfThatVisitor() {
        View row = openRow("Kiran Patil");
        row.findViewById(R.id.mCardView).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewExpectedVisitorInDetailView.class.getName(), opened.getComponent().getClassName());

        // The started intent is passed to the new activity so it gets the same extras. The detail
        // must then fill the name field and fetch gatekeeper 1.
        NewExpectedVisitorInDetailView detail = Robolectric.buildActivity(NewExpectedVisitorInDetailView.class, opened).setup().get();
        EditText name = detail.findViewById(R.id.mEditVisitorName);
        waitFor(() -> "Kiran Patil".equals(name.getText().toString()));
        waitForCall("GET", "/gatekeepers/1\\.json");
    }

    @Test
    public void gatePassIsSharedAsAnImage() {
        // Both storage permissions are granted before the share click, so this test runs the path
        // where they are already held.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        View row = openRow("Kiran Patil");
        row.findViewById(R.id.inviteIMGTXT).performClick();

        // Only the first queued intent is read, so the chooser must be the first activity the
        // share starts.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // otpText is a static field on the activity and is read directly once the share has run.
        assertEquals("4821", ExpectedVisitorsActivity.otpText.getText().toString());
    }
}
