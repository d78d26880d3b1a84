/*
 * Lets a user submit or update a rating for a staff member, or view the full list of ratings, in a
 * dimmed, full-width dialog. onCreate reads the arguments. onCreateView inflates the layout and
 * calls setupViews, which shows either the form (pre-filled when rating_status asks for an update)
 * or rating_list. The rate button sends a POST to create a rating or a PUT to update one through
 * RequestManager. A response carrying a rating object dismisses the dialog and fires the
 * ActionListener given to setCallback.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.adapter.RatingAdapter;
import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.model.ReviewDetail;
import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.model.ReviewSummary;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shows either a rating form or the read-only list of all ratings, depending on the "show_ratings"
 * argument. It passes itself twice to sendJsonRequest, and onResponse and onErrorResponse handle
 * what comes back.
 */
public class RatingDialogFragment extends DialogFragment implements Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * Set in onAttach and used to build the client, session, progress dialog, adapter and Dialog.
     * It is therefore valid only once the fragment is attached.
     */
    private Activity activity;
    private RequestManager apiClient;
    private SessionManager session;
    private Dialog progressDialog;
    /**
     * True shows the rating form and hides the list. False shows the list.
     */
    private boolean showRatings;
    private ImageView closeButton;
    private String staffId;
    private Button rateButton;
    private TextView headingText;
    private EditText feedbackEdit;
    private RecyclerView ratingRecycler;
    private RatingBar ratingBar;
    private RatingAdapter ratingAdapter;
    private ArrayList<ReviewDetail> ratingList;
    private LinearLayout ratingLayout;
    private ReviewSummary userRatings;
    /**
     * Only the exact text "Update Ratings" selects update mode, for both the heading and the
     * button action. Null or any other value means submit.
     */
    private String ratingStatus;
    /**
     * ratingId is the review to update, taken from userRatings. rating is the chosen star count as
     * an int, where 0 means none chosen.
     */
    private int ratingId, rating;
    /**
     * Must be set through setCallback before a successful response arrives, because onResponse
     * calls it without a null check.
     */
    private ActionListener callback;

    private void setupViews(View view) {
        apiClient = RequestManager.getInstance(activity);
        session = new SessionManager(activity);

        // Shown while a request is in flight. It is dismissed on response, on error and in
        // onPause.
        progressDialog = AppUtils.createCustomDialog(activity);

        headingText = view.findViewById(R.id.ratingDialogHeading);
        ratingBar = view.findViewById(R.id.mStaffRatingBar);
        feedbackEdit = view.findViewById(R.id.mEditFeedBack);
        rateButton = view.findViewById(R.id.mRateNowButton);
        ratingRecycler = view.findViewById(R.id.mStaffRatingRecycler);
        closeButton = view.findViewById(R.id.closeRatingDialog);
        ratingLayout = view.findViewById(R.id.mRatingLayout);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        ratingRecycler.setLayoutManager(layoutManager);

        // The form is visible when showRatings is true; the list is visible otherwise.
        if (showRatings) {
            ratingLayout.setVisibility(View.VISIBLE);
            ratingRecycler.setVisibility(View.GONE);

            if (ratingStatus != null && ratingStatus.equals("Update Ratings")) {
                headingText.setText("Update Rating");
                rateButton.setText("Update");

                // rating is set directly as well as on the bar, because the bar's change listener
                // is attached only further down. Pressing Update without touching the stars
                // therefore resends the existing value.
                if (userRatings != null) {
                    ratingId = userRatings.getReviewId();
                    rating = userRatings.getRatings();
                    ratingBar.setRating(rating);
                    if (userRatings.getReviews() != null) {
                        feedbackEdit.setText(userRatings.getReviews());
                    }
                }
            }

        } else {
            ratingLayout.setVisibility(View.GONE);
            ratingRecycler.setVisibility(View.VISIBLE);

            headingText.setText("Total Ratings");

            // ratingList must be non-null here, so the rating_list argument is required when
            // show_ratings is false. An empty list leaves the recycler without an adapter.
            if (!ratingList.isEmpty()) {
                ratingAdapter = new RatingAdapter(ratingList, activity);
                ratingRecycler.setAdapter(ratingAdapter);
            }
        }

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ratingStatus != null && ratingStatus.equals("Update Ratings")) {
                    updateRating();

                } else {
                    submitRating();
                }
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float is truncated: 3.5 becomes 3 and 0.5 becomes 0. A result of 0 makes
                // submit and update refuse with the "select a rating" toast.
                RatingDialogFragment.this.rating = (int) rating;
                Log.e("Ratings", RatingDialogFragment.this.rating + "");

            }
        });

    }

    private void submitRating() {

        // No request is sent while rating is 0. Without a network nothing happens and no message
        // is shown.
        if (rating == 0) {
            Toast.makeText(getActivity(), "Please select a rating. ", Toast.LENGTH_LONG).show();
        } else if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressDialog.show();

            String comment = feedbackEdit.getText().toString();
            // The endpoint is keyed by staffId. The session token goes in the query string, and
            // the logged URL leaves the token out.
            String url = ApiUrls.societyStaffDetailUrl + staffId + "/create_ratings.json?token=" + session.getToken();
            Log.e("url", ApiUrls.societyStaffDetailUrl + staffId + "/create_ratings.json");

            // The body has two keys: the integer rating under "ratings" and the feedback text,
            // possibly empty, under "comments".
            JSONObject dataRequest = new JSONObject();
            try {
                dataRequest.put("ratings", rating);
                dataRequest.put("comments", comment);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both submit and update send with the same tag. onResponse treats their responses
            // alike.
            apiClient.sendRequest("POST RATINGS", Request.Method.POST, url, dataRequest, this, this);
        }

    }

    private void updateRating() {

        if (rating == 0) {
            Toast.makeText(getActivity(), "Please select a rating.", Toast.LENGTH_LONG).show();

        } else if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressDialog.show();

            String comment = feedbackEdit.getText().toString();
            // Same base URL as submit, but keyed by ratingId from the pre-filled review rather
            // than by staffId.
            String url = ApiUrls.societyStaffDetailUrl + ratingId + "/update_rating.json?token=" + session.getToken();
            Log.e("url", ApiUrls.societyStaffDetailUrl + ratingId + "/update_rating.json");

            JSONObject dataRequest = new JSONObject();

            try {
                dataRequest.put("ratings", rating);
                dataRequest.put("comments", comment);

            } catch (Exception e) {
                e.printStackTrace();
            }

            apiClient.sendRequest("POST RATINGS", Request.Method.PUT, url, dataRequest, this, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            // Each value stays at its default (null or false) when its key is absent. When there
            // are no arguments at all, every field keeps its default.
            ratingList = getArguments().getParcelableArrayList("rating_list");
            showRatings = getArguments().getBoolean("show_ratings");
            staffId = getArguments().getString("staff_id");
            ratingStatus = getArguments().getString("rating_status");
            userRatings = getArguments().getParcelable("user_ratings");
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other context makes this cast throw.
        activity = (Activity) context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {

            // The spinner is removed before the error is handed to ErrorHandler, so it does not
            // stay up after a failure.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ErrorHandler.handleError(activity, error);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_staff_ratings_dialog, container, false);
        // Relies on onAttach and onCreate having already set activity and the argument fields,
        // which the fragment lifecycle runs before this.
        setupViews(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The spinner is closed when the fragment pauses, so it is not left showing over another
        // screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.trackEvent(activity, "Staff Rating");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        setStyle(0, R.style.AlerrtDialogTheme);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        // The dialog fills the screen width, wraps its content height and dims what lies behind it
        // to 75 percent.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.75f;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
        dialog.getWindow().setAttributes(lp);
        // Resizes the window when the keyboard opens, so the feedback field and the button stay
        // reachable.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return dialog;
    }

    @Override
    public void onResponse(JSONObject response) {

        Log.e("Response", response.toString());
        try {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }


            // Only a response that contains a "rating" object counts as success. Any other
            // response just clears the spinner and leaves the dialog open.
            if (response.has("rating")) {
                JSONObject dataObject = response.getJSONObject("rating");
               final ReviewDetail reviewDetail = new Gson().fromJson(dataObject.toString(), ReviewDetail.class);

                // The dialog is dismissed and the callback is fired only while the dialog still
                // exists.
                if (getDialog() != null) {
                    getDialog().dismiss();
                    callback.onAction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCallback(ActionListener callback) {
        this.callback = callback;
    }
}
