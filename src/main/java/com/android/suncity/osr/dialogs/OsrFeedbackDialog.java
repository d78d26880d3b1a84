/*
 * Lets the user rate a service with a smiley scale and a comment, then sends that feedback to the
 * server. onCreateDialog inflates the layout, and bindViews wires the listeners and reads "from"
 * and "id" from the arguments. onRatingSelected stores the level that a later submit click sends,
 * and the "from" value picks the request: a PUT onto the appointment for "osr", a POST that
 * creates a log entry for "helpdesk". The fragment is the Volley listener for both requests. A
 * success closes the progress dialog and this dialog and calls the listener given to
 * setRefreshListener, so that listener has to be set before any submit gets a reply.
 */
package com.android.suncity.osr.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.hsalf.smilerating.SmileRating;
import com.suncity.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OsrFeedbackDialog extends DialogFragment implements View.OnClickListener, SmileRating.OnSmileySelectionListener, SmileRating.OnRatingSelectedListener, Response.ErrorListener, Response.Listener<JSONObject> {
    EditText commentInput;
    ImageView closeImage;
    LinearLayout submitLayout;
    Window window;
    SmileRating ratingBar;
    /**
     * Value of the "from" argument. It chooses the request that the submit click sends, and it
     * stays null when the fragment has no arguments.
     */
    private String source;
    /**
     * Appointment id from the "id" argument. It stays 0 when there are no arguments or no such
     * key, because getInt defaults to 0.
     */
    private int appointmentId;
    /**
     * Only created when a request is actually sent. onResponse checks for it before it closes
     * anything.
     */
    private ProgressDialog progressDialog;
    private RequestManager apiRequest;
    private SessionManager sessionManager;
    /**
     * Level reported by the SmileRating view. It is 0 until the user picks a face, and
     * submitFeedback refuses values of 0 or less.
     */
    private int rating;
    private ActionListener refreshListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records an analytics event each time the fragment is created, not each time the dialog
        // is shown.
        FlurryAgent.logEvent("Service Feedback view");
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is non-null here because onStart runs after onCreateDialog. The current
        // window attributes are edited to dim the screen behind to 0.75 and to keep a white
        // background.
        window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.75f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
        window.setBackgroundDrawableResource(android.R.color.white);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_osr_feedback, new LinearLayout(getActivity()), false);
        bindViews(view);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Starts from the dialog's existing window attributes so that only width and height change
        // to WRAP_CONTENT. They are applied after show(), and the content view is set last.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ErrorHandler.handleError(getActivity(), error);
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("Response", "" + response);
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            getDialog().dismiss();
            refreshListener.onAction();
        }
    }

    /**
     * Called from onCreateDialog before the Dialog exists. The arguments are optional here, so
     * source and appointmentId keep their defaults when they are missing.
     */
    private void bindViews(View view) {
        sessionManager = new SessionManager(getActivity());
        closeImage = (ImageView) view.findViewById(R.id.imageClose);
        submitLayout = (LinearLayout) view.findViewById(R.id.linearSubmit);
        commentInput = (EditText) view.findViewById(R.id.mNewCategoryDescription);
        ratingBar = (SmileRating) view.findViewById(R.id.smile_ratings);
        ratingBar.setOnSmileySelectionListener(this);
        ratingBar.setOnRatingSelectedListener(this);
        submitLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        if (getArguments() != null) {
            source = getArguments().getString("from");
            appointmentId = getArguments().getInt("id");
        }
    }

    @Override
    public void onSmileySelected(int smiley, boolean reselected) {
        // Only logs the selected face: smiley 0 to 4 is logged under tags "1" to "5". The stored
        // rating comes from onRatingSelected instead.
        switch (smiley) {
            case 0:
                Log.i("1", "Terrible");
                break;
            case 1:
                Log.i("2", "Bad");
                break;
            case 2:
                Log.i("3", "Okay");
                break;
            case 3:
                Log.i("4", "Good");
                break;
            case 4:
                Log.i("5", "Great");
                break;
        }
    }

    @Override
    public void onRatingSelected(int level, boolean reselected) {
        this.rating = level;
    }

    public void setRefreshListener(ActionListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onClick(View view) {
        Log.e("from", "" + source);
        // A non-null "from" other than "osr" or "helpdesk" makes the submit click send nothing.
        // The close icon only dismisses the dialog.
        switch (view.getId()) {
            case R.id.linearSubmit:
                if (source.equals("osr"))
                    updateFeedback();
                else if (source.equals("helpdesk"))
                    submitFeedback();
                break;
            case R.id.imageClose:
                getDialog().dismiss();
                break;
        }
    }

    /**
     * Builds {"osr_appointment": {"rating": rating, "rating_text": comment}} and PUTs it to the
     * edit URL for this appointment. Unlike submitFeedback, it sends the rating without a minimum
     * check, so 0 goes through.
     */
    private void updateFeedback() {
        String comment = commentInput.getText().toString();
        JSONObject mainJsonObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rating", rating);
            jsonObject.put("rating_text", comment);
            mainJsonObject.put("osr_appointment", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
            // Example: an appointmentId of 42 gives osrBookingEditUrl + "42.json?token=" + the
            // session token. The logged URL leaves the token out.
            String URL = ApiUrls.osrBookingEditUrl + appointmentId + ".json?token=" + sessionManager.getToken();
            Log.e("url", "" + ApiUrls.osrBookingEditUrl + appointmentId + ".json");
            Log.e("mainJsonObject", "" + mainJsonObject);
            apiRequest = RequestManager.getInstance(getActivity());
            apiRequest.sendRequest("PUT", Request.Method.PUT, URL, mainJsonObject, this, this);
        } else {
            // With no network the toast is the only feedback. No progress dialog is created, so a
            // later stray response would not close the dialog.
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Posts a new log entry under "osr_log" with "about" = "ComplaintFeedback", "about_id" =
     * appointmentId, the rating, the comment, and the session's society id and user id.
     */
    private void submitFeedback() {
        String comment = commentInput.getText().toString();
        // A rating of 0 means no face has been chosen yet, so the user gets a toast and nothing is
        // sent.
        if (rating <= 0) {
            Toast.makeText(getActivity(), "Please Select Valuable Review", Toast.LENGTH_LONG).show();
        } else {
            JSONObject mainJsonObject = null;
            try {
                JSONObject childJsonObject = new JSONObject();
                mainJsonObject = new JSONObject();
                childJsonObject.put("about", "ComplaintFeedback");
                childJsonObject.put("about_id", appointmentId);
                childJsonObject.put("rating", rating);
                childJsonObject.put("comment", comment);
                childJsonObject.put("user_society_id", sessionManager.getUserSocietyId());
                childJsonObject.put("user_id", sessionManager.getUserId());
                mainJsonObject.put("osr_log", childJsonObject);
                Log.e("jsonObjectMain", "" + mainJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                // The session token is joined directly onto createOsrLogQueryUrl with no separator
                // added here. The logged URL leaves the token out.
                String url = ApiUrls.createOsrLogQueryUrl + sessionManager.getToken();
                Log.e("url", "" + ApiUrls.createOsrLogQueryUrl);
                apiRequest = RequestManager.getInstance(getActivity());
                apiRequest.sendRequest("POST", Request.Method.POST, url, mainJsonObject, this, this);
            } else {
                AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_connection_error));
            }
        }
    }

}
