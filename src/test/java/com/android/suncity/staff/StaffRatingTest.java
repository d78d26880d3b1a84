package com.android.suncity.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.StaffSearchFragment;
import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.dialog.RatingDialogFragment;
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
 * J24: a resident rates a staff member from the rating dialog; the rating is stored and the staff
 * search (the rating list of the society's staff) shows the new average.
 */
public class StaffRatingTest extends StaffTestScreens {

    private RatingDialogFragment openRating(Bundle args) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RatingDialogFragment dialog = new RatingDialogFragment();
        dialog.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(dialog, "rating").commitNow();
        return dialog;
    }

    private StaffSearchFragment openStaffSearch(AppCompatActivity host) {
        StaffSearchFragment search = new StaffSearchFragment();
        search.showNow(host.getSupportFragmentManager(), "staffSearch");
        return search;
    }

    private View searchRow(StaffSearchFragment search, String query, String name) {
        AutoCompleteTextView field = search.getView().findViewById(R.id.mSearch);
        RecyclerView list = search.getView().findViewById(R.id.societylist);
        View[] row = new View[1];
        waitFor(() -> {
            field.setText(query);
            row[0] = rowWithText(list, R.id.mTextVisitorName, name);
            return row[0] != null;
        });
        waitFor(() -> {
            row[0] = rowWithText(list, R.id.mTextVisitorName, name);
            return row[0] != null && list.getChildAdapterPosition(row[0]) != RecyclerView.NO_POSITION;
        });
        return row[0];
    }

    @Test
    public void ratingIsSavedAndShown() {
        signIn("resident@example.com");
        Bundle args = new Bundle();
        args.putString("staff_id", "3");
        args.putBoolean("show_ratings", true);
        args.putString("rating_status", "Rate Now");
        RatingDialogFragment dialog = openRating(args);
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

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View row = searchRow(openStaffSearch(host), "lata", "Lata Jadhav");
        TextView average = row.findViewById(R.id.mTextStaffAVGRatings);
        assertEquals(View.VISIBLE, average.getVisibility());
        assertEquals("4.0", average.getText().toString());
    }

    @Test
    public void staffSearchFiltersByNameAndOpensTheStaff() {
        signIn("resident@example.com");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StaffSearchFragment search = openStaffSearch(host);
        View row = searchRow(search, "pat", "Sunita Patil");
        RecyclerView list = search.getView().findViewById(R.id.societylist);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("4.0", ((TextView) row.findViewById(R.id.mTextStaffAVGRatings)).getText().toString());

        ((AutoCompleteTextView) search.getView().findViewById(R.id.mSearch)).setText("nobody");
        assertEquals(View.VISIBLE, search.getView().findViewById(R.id.mTxtError).getVisibility());

        row = searchRow(search, "jadhav", "Lata Jadhav");
        row.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(StaffDetailActivity.class.getName(), opened.getComponent().getClassName());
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
        Bundle args = new Bundle();
        args.putString("staff_id", "3");
        args.putBoolean("show_ratings", true);
        RatingDialogFragment dialog = openRating(args);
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
        RatingDialogFragment dialog = openRating(args);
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
        RatingDialogFragment dialog = openRating(args);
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
