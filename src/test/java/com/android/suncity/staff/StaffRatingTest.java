package com.android.suncity.staff;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.dialog.RatingDialogFragment;
import com.android.suncity.testing.AppTest;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J24: a resident rates a staff member from the rating dialog; the rating is stored. */
public class StaffRatingTest extends AppTest {

    private AppCompatActivity host;

    private RatingDialogFragment open(Bundle args) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RatingDialogFragment dialog = new RatingDialogFragment();
        dialog.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(dialog, "rating").commitNow();
        return dialog;
    }

    @Test
    public void ratingIsSaved() {
        signIn("resident@example.com");
        Bundle args = new Bundle();
        args.putString("staff_id", "3");
        args.putBoolean("show_ratings", true);
        args.putString("rating_status", "Rate Now");
        RatingDialogFragment dialog = open(args);
        boolean[] done = new boolean[1];
        dialog.setCallback(() -> done[0] = true);

        View view = dialog.getView();
        ((RatingBar) view.findViewById(R.id.mStaffRatingBar)).setRating(4);
        ((EditText) view.findViewById(R.id.mEditFeedBack)).setText("Cooks well");
        view.findViewById(R.id.mRateNowButton).performClick();

        waitForCall("POST", "/society_staffs/3/create_ratings\\.json");
        waitFor(() -> done[0]);
        List<JSONObject> stored = backend.store.where("staff_ratings", "staff_id", 3);
        assertEquals(1, stored.size());
        assertEquals(4, stored.get(0).optInt("ratings"));
        assertEquals("Cooks well", stored.get(0).optString("comments"));
        assertEquals(1, stored.get(0).optInt("user_id"));

    }

    @Test
    public void ratingWithoutStarsIsRefused() {
        signIn("resident@example.com");
        Bundle args = new Bundle();
        args.putString("staff_id", "3");
        args.putBoolean("show_ratings", true);
        RatingDialogFragment dialog = open(args);
        dialog.getView().findViewById(R.id.mRateNowButton).performClick();
        settle();
        assertEquals("Please select a rating. ", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.where("staff_ratings", "staff_id", 3).isEmpty());
        synchronized (backend) {
            assertFalse(backend.calls.stream().anyMatch(c -> c.path.contains("create_ratings")));
        }
    }

    @Test
    public void ratingOfAStaffTheServerDoesNotKnowShowsItsError() {
        signIn("resident@example.com");
        Bundle args = new Bundle();
        args.putString("staff_id", "99");
        args.putBoolean("show_ratings", true);
        RatingDialogFragment dialog = open(args);
        ((RatingBar) dialog.getView().findViewById(R.id.mStaffRatingBar)).setRating(3);
        dialog.getView().findViewById(R.id.mRateNowButton).performClick();

        waitForCall("POST", "/society_staffs/99/create_ratings\\.json");
        waitFor(() -> "staff not found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.all("staff_ratings").stream().noneMatch(r -> r.optInt("staff_id") == 99));
    }

    @Test
    public void ownRatingIsUpdated() {
        signIn("admin@example.com");
        Bundle args = new Bundle();
        args.putString("staff_id", "1");
        args.putBoolean("show_ratings", true);
        args.putString("rating_status", "Update Ratings");
        args.putParcelable("user_ratings", new com.google.gson.Gson().fromJson(
                "{\"review_id\": 1, \"ratings\": 4, \"reviews\": \"Punctual\"}",
                com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.model.ReviewSummary.class));
        RatingDialogFragment dialog = open(args);
        boolean[] done = new boolean[1];
        dialog.setCallback(() -> done[0] = true);

        View view = dialog.getView();
        assertEquals(4f, ((RatingBar) view.findViewById(R.id.mStaffRatingBar)).getRating(), 0f);
        assertEquals("Punctual", ((EditText) view.findViewById(R.id.mEditFeedBack)).getText().toString());
        ((RatingBar) view.findViewById(R.id.mStaffRatingBar)).setRating(2);
        ((EditText) view.findViewById(R.id.mEditFeedBack)).setText("Late twice");
        view.findViewById(R.id.mRateNowButton).performClick();

        waitForCall("PUT", "/society_staffs/1/update_rating\\.json");
        waitFor(() -> done[0]);
        JSONObject rating = backend.store.find("staff_ratings", 1);
        assertEquals(2, rating.optInt("ratings"));
        assertEquals("Late twice", rating.optString("comments"));
        assertEquals(1, backend.store.all("staff_ratings").size());
    }
}
