/*
 * Covers rating a staff member from "My staff" and the staff search that shows rating averages.
 * openRatingDialog waits for the staff name, taps the rate or the ratings button and returns the
 * view of the fragment tagged "rating", which both buttons use. The tests check the request the
 * dialog sends, the rows in staff_ratings, and the average and button text shown afterwards. They
 * also check that a missing star rating is refused and that a staff member deleted on the backend
 * brings back its error. The data starts with one rating, a 4 for Sunita Patil by the admin
 * account.
 */
package com.android.suncity.staff;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.BottomTab.Account.Staff.StaffDetailActivity;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the account's "My staff", a resident rates a staff member; the rating is stored, the
 * staff screen shows the new average and the ratings list, and the staff search its average.
 */
public class StaffRatingTest extends StaffTestScreens {

    /** "My staff", the staff member's row, then Rate (or Ratings): the rating dialog's view. */
    private View openRatingDialog(com.android.suncity.BottomTab.Account.Staff.NewStaff.StaffDetailActivity screen, int button) {
        // Waiting for the name stops the button being tapped before the staff member has loaded;
        // settle lets the fragment transaction run so findFragmentByTag can find it.
        waitFor(() -> "Sunita Patil".equals(text(screen, R.id.mStaffName)));
        screen.findViewById(button).performClick();
        settle();
        return screen.getSupportFragmentManager().findFragmentByTag("rating").getView();
    }

    @Test
    public void ratingIsSavedAndShown() {
        signIn("resident@example.com");
        com.android.suncity.BottomTab.Account.Staff.NewStaff.StaffDetailActivity screen = openStaff("Sunita Patil");
        // A single rating of 4 gives the starting "4.0", and the button offers a first rating.
        waitFor(() -> "4.0".equals(text(screen, R.id.mStaffAverageRating)));
        assertEquals("Rate Now", ((Button) screen.findViewById(R.id.mStaffRateButton)).getText().toString());

        View dialog = openRatingDialog(screen, R.id.mStaffRateButton);
        ((RatingBar) dialog.findViewById(R.id.mStaffRatingBar)).setRating(5);
        ((EditText) dialog.findViewById(R.id.mEditFeedBack)).setText("Cooks well");
        dialog.findViewById(R.id.mRateNowButton).performClick();

        waitForCall("POST", "/society_staffs/1/create_ratings\\.json");
        // The new 5 joins the existing 4: (4 + 5) / 2 = 4.5.
        waitFor(() -> "4.5".equals(text(screen, R.id.mStaffAverageRating)));
        // Only the new rating has user_id 1; the admin's rating is a separate row.
        List<JSONObject> stored = backend.store.where("staff_ratings", "user_id", 1);
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).optInt("staff_id"));
        assertEquals(5, stored.get(0).optInt("ratings"));
        assertEquals("Cooks well", stored.get(0).optString("comments"));
        // Submitting removes the dialog fragment, and the button switches to updating.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("rating") == null);
        assertEquals("Update Rating", ((Button) screen.findViewById(R.id.mStaffRateButton)).getText().toString());

        View list = openRatingDialog(screen, R.id.mStaffRatingsButton);
        RecyclerView rows = list.findViewById(R.id.mStaffRatingRecycler);
        // The list is given 800 to lay out in so its rows become children, which rowWithText
        // scans.
        layOut(rows, 800);
        View mine = rowWithText(rows, R.id.mTextUserName, "Asha Rao");
        assertNotNull(mine);
        assertEquals("5", text(mine, R.id.mTextStaffRating));
        // Each row shows the rater's name and flat; the admin's earlier rating, by Vikram Shah, is
        // still listed.
        assertEquals("A-101", text(mine, R.id.mTextFlatName));
        assertNotNull(rowWithText(rows, R.id.mTextUserName, "Vikram Shah"));
    }

    @Test
    public void staffSearchShowsAveragesAndOpensTheStaff() {
        signIn("resident@example.com");
        Intent search = fromMyStaffMenu("Search");
        assertEquals(com.android.suncity.BottomTab.Account.Staff.NewStaff.StaffDetailActivity.class.getName(),
                search.getComponent().getClassName());
        // The Search row opens the NewStaff screen with staff_search_off "false", and in that mode
        // the staff header is hidden.
        assertEquals("false", search.getStringExtra("staff_search_off"));
        com.android.suncity.BottomTab.Account.Staff.NewStaff.StaffDetailActivity screen = Robolectric.buildActivity(
                com.android.suncity.BottomTab.Account.Staff.NewStaff.StaffDetailActivity.class, search).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.mStaffHeader).getVisibility());

        View row = searchRow(screen, "pat", "Sunita Patil");
        RecyclerView list = screen.findViewById(R.id.societylist);
        // "pat" matches a single staff member, whose average is the 4.0 from the one existing
        // rating.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("4.0", ((TextView) row.findViewById(R.id.mTextStaffAVGRatings)).getText().toString());

        ((AutoCompleteTextView) screen.findViewById(R.id.mSearch)).setText("nobody");
        // This is checked straight after setText, so the no-result message must show as soon as
        // the text changes.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mTxtError).getVisibility());

        row = searchRow(screen, "jadhav", "Lata Jadhav");
        // Lata Jadhav has no ratings, so her average view is hidden rather than showing a zero.
        assertEquals(View.GONE, row.findViewById(R.id.mTextStaffAVGRatings).getVisibility());
        row.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(StaffDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Her row opens the other StaffDetailActivity with her staff id 3 and search off.
        assertEquals(3, opened.getIntExtra("StaffId", 0));
        assertEquals("true", opened.getStringExtra("staff_search_off"));

        StaffDetailActivity detail = Robolectric.buildActivity(StaffDetailActivity.class, opened).setup().get();
        waitFor(() -> {
            TextView name = detail.findViewById(R.id.mTextStaffName);
            return name != null && "Lata Jadhav".equals(name.getText().toString());
        });
    }

    @Test
    public void ratingWithoutStarsIsRefused() {
        signIn("resident@example.com");
        View dialog = openRatingDialog(openStaff("Sunita Patil"), R.id.mStaffRateButton);
        dialog.findViewById(R.id.mRateNowButton).performClick();
        settle();
        // The expected toast text ends with a space.
        assertEquals("Please select a rating. ", ShadowToast.getTextOfLatestToast());
        // There is neither a stored rating nor a create_ratings call, so the request was never
        // sent.
        assertTrue(backend.store.where("staff_ratings", "user_id", 1).isEmpty());
        synchronized (backend) {
            assertFalse(backend.calls.stream().anyMatch(c -> c.path.contains("create_ratings")));
        }
    }

    @Test
    public void ratingOfAStaffTheServerNoLongerKnowsShowsItsError() {
        signIn("resident@example.com");
        View dialog = openRatingDialog(openStaff("Sunita Patil"), R.id.mStaffRateButton);
        // The staff row is deleted after the dialog opens, so the screen still shows the staff
        // member while the backend no longer has her.
        backend.store.delete("society_staffs", 1);
        ((RatingBar) dialog.findViewById(R.id.mStaffRatingBar)).setRating(3);
        dialog.findViewById(R.id.mRateNowButton).performClick();

        waitForCall("POST", "/society_staffs/1/create_ratings\\.json");
        // The POST still goes out; the test expects "staff not found" as the toast and no stored
        // rating.
        waitFor(() -> "staff not found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.where("staff_ratings", "user_id", 1).isEmpty());
    }

    @Test
    public void ownRatingIsUpdated() {
        signIn("admin@example.com");
        com.android.suncity.BottomTab.Account.Staff.NewStaff.StaffDetailActivity screen = openStaff("Sunita Patil");
        // The admin already rated Sunita, so the button reads Update Rating once her details load.
        waitFor(() -> "Update Rating".equals(((Button) screen.findViewById(R.id.mStaffRateButton)).getText().toString()));

        View view = openRatingDialog(screen, R.id.mStaffRateButton);
        // The dialog opens filled in with the admin's 4 stars and comment.
        assertEquals(4f, ((RatingBar) view.findViewById(R.id.mStaffRatingBar)).getRating(), 0f);
        assertEquals("Punctual", ((EditText) view.findViewById(R.id.mEditFeedBack)).getText().toString());
        ((RatingBar) view.findViewById(R.id.mStaffRatingBar)).setRating(2);
        ((EditText) view.findViewById(R.id.mEditFeedBack)).setText("Late twice");
        view.findViewById(R.id.mRateNowButton).performClick();

        // Changing an existing rating sends a PUT to update_rating, not the POST used for new
        // ones.
        waitForCall("PUT", "/society_staffs/1/update_rating\\.json");
        // With the only rating changed from 4 to 2, the average becomes 2.0 and the store still
        // holds one rating.
        waitFor(() -> "2.0".equals(text(screen, R.id.mStaffAverageRating)));
        JSONObject rating = backend.store.find("staff_ratings", 1);
        assertEquals(2, rating.optInt("ratings"));
        assertEquals("Late twice", rating.optString("comments"));
        assertEquals(1, backend.store.all("staff_ratings").size());
    }
}
