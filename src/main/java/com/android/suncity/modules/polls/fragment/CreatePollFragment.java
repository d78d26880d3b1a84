/*
 * Collects a poll question, a start and end date and time, and up to four options, then posts them
 * as one JSON body to the polls URL with the session token appended. Taps on the four date and
 * time views open picker dialogs that write the chosen value back into the tapped view. The submit
 * tap then reads those same views, so their text is the data that gets sent. submitPoll runs its
 * checks in a fixed order and sends only when all of them pass and a network is available. Either
 * onResponse or onErrorResponse then closes the progress dialog that submitPoll opened.
 */
package com.android.suncity.modules.polls.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.DatePickerFragment2;
import com.android.suncity.CommonFiles.utils.TimePickerFragment;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.network.NetworkUtils;
import com.suncity.android.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The poll form: a question, a voting window (start and end date and time) and two to four
 * options, posted to the polls URL. A new poll waits for an admin to publish it.
 */
public class CreatePollFragment extends Fragment implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Set in onAttach and used for the session, the toasts, the progress dialog, and for finishing
     * the host after a successful post.
     */
    private Activity activity;
    /**
     * May be injected through setFragmentManager before the view is created; otherwise
     * onCreateView falls back to the parent manager. Both pickers are shown on it.
     */
    private FragmentManager fragmentManager;
    private SessionManager session;
    /**
     * Created only in submitPoll just before the request is sent, and dismissed in both response
     * callbacks.
     */
    private ProgressDialog progressDialog;
    private EditText subjectText;
    private TextView startDateText, startTimeText, endDateText, endTimeText;
    /**
     * The four option inputs in display order; blank ones are left out when the options array is
     * built.
     */
    private EditText[] optionTexts;

    public CreatePollFragment() {
        // Required empty public constructor
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_poll, container, false);
        session = new SessionManager(activity);
        // Keeps a manager passed in through setFragmentManager, and only falls back when none was
        // given.
        if (fragmentManager == null) {
            fragmentManager = getParentFragmentManager();
        }
        subjectText = view.findViewById(R.id.mPollSubject);
        startDateText = view.findViewById(R.id.mPollStartDate);
        startTimeText = view.findViewById(R.id.mPollStartTime);
        endDateText = view.findViewById(R.id.mPollEndDate);
        endTimeText = view.findViewById(R.id.mPollEndTime);
        // Only these four fields are read, so a poll can carry at most four options.
        optionTexts = new EditText[]{view.findViewById(R.id.mPollOption1), view.findViewById(R.id.mPollOption2),
                view.findViewById(R.id.mPollOption3), view.findViewById(R.id.mPollOption4)};
        startDateText.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        view.findViewById(R.id.mPollSubmit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mPollStartDate || view.getId() == R.id.mPollEndDate) {
            DatePickerFragment2 datePicker = new DatePickerFragment2();
            // The picker writes its result into the view that was tapped, which lets one picker
            // class serve both the start and the end date.
            datePicker.setTargetView((TextView) view);
            datePicker.show(fragmentManager, "DatePicker");
        } else if (view.getId() == R.id.mPollStartTime || view.getId() == R.id.mPollEndTime) {
            TimePickerFragment timePicker = new TimePickerFragment();
            timePicker.setDisplayView((TextView) view);
            timePicker.setUseSavedTime(false);
            timePicker.show(fragmentManager, "TimePicker");
        } else if (view.getId() == R.id.mPollSubmit) {
            submitPoll();
        }
    }

    private void submitPoll() {
        String subject = subjectText.getText().toString().trim();
        // Date and time texts are joined with a literal T. isEndAfterStart accepts the result only
        // if it matches yyyy-MM-dd'T'HH:mm, so the pickers must write text in that shape.
        String start = startDateText.getText().toString() + "T" + startTimeText.getText().toString();
        String end = endDateText.getText().toString() + "T" + endTimeText.getText().toString();
        JSONArray options = new JSONArray();
        try {
            // Whitespace-only options are dropped, so filling only slots 1 and 3 still gives two
            // options. Each is sent as an object with a single "name" key.
            for (EditText optionText : optionTexts) {
                String option = optionText.getText().toString().trim();
                if (!TextUtils.isEmpty(option)) {
                    options.put(new JSONObject().put("name", option));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Checks run in the order question, time window, option count, network, and only the first
        // failure is shown.
        if (TextUtils.isEmpty(subject)) {
            AppUtils.showToast(activity, "Please Enter Poll Question");
        } else if (!isEndAfterStart(start, end)) {
            AppUtils.showToast(activity, "Please Select A Start And A Later End Date And Time");
        } else if (options.length() < 2) {
            AppUtils.showToast(activity, "Please Enter At Least Two Options");
        } else if (NetworkUtils.isNetworkAvailable(activity)) {
            JSONObject body = new JSONObject();
            try {
                // The body nests everything under "poll". The society ids come from the session,
                // and poll_options_attributes carries the filtered options array.
                body.put("poll", new JSONObject()
                        .put("subject", subject)
                        .put("start", start)
                        .put("end", end)
                        .put("society_id", session.getSocietyId())
                        .put("user_society_id", session.getUserSocietyId())
                        .put("poll_options_attributes", options));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            progressDialog = ProgressDialog.show(activity, "", "Please Wait...", false);
            // The token is concatenated directly onto pollsUrl, and "CreatePoll" is the tag passed
            // to RequestManager.
            RequestManager.getInstance(activity).sendRequest("CreatePoll", Request.Method.POST, ApiUrls.pollsUrl + session.getToken(), body, this, this);
        } else {
            AppUtils.showToast(activity, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Both values are "yyyy-MM-ddTHH:mm"; an unset picker fails to parse and gives false.
     */
    private boolean isEndAfterStart(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);
        try {
            // The pattern has no seconds, so the comparison works at minute precision.
            return format.parse(end).after(format.parse(start));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        // Success is judged only by an "id" key in the reply; any other body shows the generic
        // message and leaves the form filled in.
        if (response.has("id")) {
            AppUtils.showToast(activity, "Poll Sent For Approval");
            // Closes the whole host activity, not just this fragment.
            activity.finish();
        } else {
            AppUtils.showToast(activity, "Something Went Wrong");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        // The form keeps its input, so the user can submit again after the error is shown.
        ErrorHandler.handleError(activity, error);
    }
}
