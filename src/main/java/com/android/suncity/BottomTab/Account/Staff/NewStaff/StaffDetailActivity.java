/*
 * Hosts either a staff member's header above the attendance fragment or the staff search fragment,
 * chosen once in onCreate. In header mode it fetches the staff member with Volley and parses the
 * reply with Gson into the header views, the ratings list, the user's own rating and the document
 * list, rebuilding them on every load. The two rating buttons open the same RatingDialogFragment
 * with different arguments. Its onAction callback runs loadStaff again, and taps on documents come
 * back through onRemove.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.StaffAttendanceFragment;
import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.StaffSearchFragment;
import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.adapter.DocumentAdapter;
import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.dialog.RatingDialogFragment;
import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.model.ReviewDetail;
import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.model.ReviewSummary;
import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.model.StaffDetail;
import com.android.suncity.BottomTab.Account.Staff.NewStaff.model.StaffDocumentDetail;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.ShowImage;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.UserModule.LockatedDocuments;
import com.android.suncity.network.NetworkUtils;
import com.suncity.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The staff screen "My staff" opens, chosen by the "staff_search_off" extra. "true": the staff
 * member "StaffId" (name, average rating, documents; Rate opens the rating dialog, as its update
 * form once the user has rated them, and Ratings lists everyone's ratings) above the attendance
 * calendar of the flat's staff. Any other value: the society's staff search, whose rows open the
 * staff's own screen (BottomTab.Account.Staff.StaffDetailActivity).
 */
public class StaffDetailActivity extends AppCompatActivity implements Response.Listener<JSONObject>,
        Response.ErrorListener, View.OnClickListener, RemoveListener, ActionListener {

    /**
     * Set only in header mode. The view fields below, and the listeners and requests that use
     * them, are also set up only in that mode.
     */
    private String staffId;
    private ImageView photo;
    private TextView nameText, workTypeText, averageText;
    private Button rateButton;
    /**
     * Each load replaces this list with a new one instead of refilling it, and onClick passes the
     * current list to the dialog.
     */
    private ArrayList<ReviewDetail> ratings = new ArrayList<>();
    /** The signed-in user's own rating of this staff member; null until they rate them. */
    private ReviewSummary userRating;
    /**
     * The list is final and refilled in place. DocumentAdapter was given this list and is told
     * about changes with notifyDataSetChanged.
     */
    private final ArrayList<LockatedDocuments> documents = new ArrayList<>();
    private DocumentAdapter documentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_staff_detail);
        // Only the exact string true selects the header. A missing extra or any other text gives
        // search mode.
        boolean detail = "true".equals(getIntent().getStringExtra("staff_search_off"));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(detail ? "Staff Details" : "Search Staff");

        findViewById(R.id.mStaffHeader).setVisibility(detail ? View.VISIBLE : View.GONE);
        // On recreation, the fragment manager restores the fragment it already added, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mStaffContainer, detail ? new StaffAttendanceFragment() : new StaffSearchFragment())
                    .commit();
        }
        if (detail) {
            // A missing StaffId becomes 0, and staff 0 is then requested.
            staffId = String.valueOf(getIntent().getIntExtra("StaffId", 0));
            photo = findViewById(R.id.mStaffPhoto);
            nameText = findViewById(R.id.mStaffName);
            workTypeText = findViewById(R.id.mStaffWorkType);
            averageText = findViewById(R.id.mStaffAverageRating);
            rateButton = findViewById(R.id.mStaffRateButton);
            rateButton.setOnClickListener(this);
            findViewById(R.id.mStaffRatingsButton).setOnClickListener(this);
            RecyclerView documentList = findViewById(R.id.mStaffDocuments);
            documentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            documentAdapter = new DocumentAdapter(this, documents, this);
            documentList.setAdapter(documentAdapter);
            loadStaff();
        }
    }

    /** Loads the staff member, again after each rating so the screen shows it. */
    private void loadStaff() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // For example, staff 12 gives societyStaffsUrl, then /12.json?token=, then the session
            // token.
            String url = ApiUrls.societyStaffsUrl + "/" + staffId + ".json?token=" + new SessionManager(this).getToken();
            RequestManager.getInstance(this).sendRequest("NewStaffDetail", Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(this, getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        Gson gson = new Gson();
        StaffDetail staff = gson.fromJson(response.toString(), StaffDetail.class);
        nameText.setText(staff.getFirstName() + " " + staff.getLastName());
        workTypeText.setText(staff.getWorkType());
        // A null average hides the text. setText(null) then leaves it empty.
        averageText.setVisibility(staff.getAverageRating() == null ? View.GONE : View.VISIBLE);
        averageText.setText(staff.getAverageRating());
        // The photo loads only for a non-empty URL, and the staff icon is shown as a placeholder
        // while it loads.
        if (staff.getDocument() != null && !staff.getDocument().isEmpty()) {
            Glide.with(this).load(staff.getDocument())
                    .apply(new RequestOptions().placeholder(R.drawable.staff_icon)).into(photo);
        }

        ratings = gson.fromJson(response.optJSONArray("ratings").toString(),
                new TypeToken<ArrayList<ReviewDetail>>() {}.getType());
        // optJSONObject returns null when user_ratings is absent or is not an object. That means
        // the user has not rated yet, and the button shows the rate-now text.
        JSONObject own = response.optJSONObject("user_ratings");
        userRating = own == null ? null : gson.fromJson(own.toString(), ReviewSummary.class);
        rateButton.setText(userRating == null ? R.string.staff_rate_now : R.string.staff_update_rating);

        // Cleared first, so a reload after rating does not append the same documents twice.
        documents.clear();
        List<StaffDocumentDetail> attached = gson.fromJson(response.optJSONArray("documents").toString(),
                new TypeToken<List<StaffDocumentDetail>>() {}.getType());
        for (StaffDocumentDetail document : attached) {
            // Each attached document becomes a LockatedDocuments built from its URL and its type.
            documents.add(new LockatedDocuments(document.getDocument(), document.getDocType()));
        }
        documentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(this, error);
    }

    /**
     * Rate opens the dialog's form ("Update Ratings" with the user's own rating once there is one);
     * Ratings opens its list of everyone's ratings.
     */
    @Override
    public void onClick(View view) {
        // Only the Rate button sets show_ratings to true. The Ratings button sends false.
        boolean form = view.getId() == R.id.mStaffRateButton;
        Bundle args = new Bundle();
        args.putString("staff_id", staffId);
        args.putBoolean("show_ratings", form);
        args.putString("rating_status", userRating == null ? "Rate Now" : "Update Ratings");
        // userRating may be null here and is stored as a null parcelable. rating_status tells the
        // dialog which label to use.
        args.putParcelable("user_ratings", userRating);
        args.putParcelableArrayList("rating_list", ratings);
        RatingDialogFragment dialog = new RatingDialogFragment();
        dialog.setArguments(args);
        // The activity is the callback, so a saved rating reaches onAction.
        dialog.setCallback(this);
        dialog.show(getSupportFragmentManager(), "rating");
    }

    /** A rating was saved. */
    @Override
    public void onAction() {
        loadStaff();
    }

    /** A tapped document opens full screen. */
    @Override
    public void onRemove(View view, int position) {
        Intent intent = new Intent(this, ShowImage.class);
        // position indexes the documents list, the same list DocumentAdapter was given.
        intent.putExtra("imageUrlString", documents.get(position).getDocument());
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
