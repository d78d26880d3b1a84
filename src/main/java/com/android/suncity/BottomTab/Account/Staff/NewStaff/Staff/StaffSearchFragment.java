/*
 * Shows the society's staff in a full-screen dialog with a search field. Once the view exists, it
 * requests the staff list for the session's society and appends the reply to the list the adapter
 * was built with. Each text change filters that list by first or last name and gives the result to
 * the adapter. A tap on a row arrives through onRemove. It takes the staff id from whichever list
 * is shown and either passes it to the host or opens the staff detail screen, then closes the
 * dialog.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.BottomTab.Account.Staff.StaffDetailActivity;
import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.model.StaffDetail;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.callbacks.TextCallback;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.adapters.NewStaffAdapter;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffSearchFragment extends DialogFragment implements Response.Listener<JSONObject>,
        Response.ErrorListener,RemoveListener {

    private Activity activity;
    private ProgressBar progressBar;
    private TextView errorText;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ArrayList<StaffDetail> staffList;
    private NewStaffAdapter adapter;
    private RequestManager apiRequester;
    private SessionManager sessionManager;
    private AutoCompleteTextView searchInput;
    private String searchQuery;
    private ImageView backButton;
    /**
     * Result of the last filter; onRemove reads it only while searchQuery is non-empty.
     */
    private ArrayList<StaffDetail> filteredStaffList;
    /**
     * Read from the isActivity argument; when true, a picked id goes to the host instead of
     * opening the detail screen.
     */
    private boolean isActivityMode = false;
    /**
     * Set only when the host activity implements TextCallback; otherwise it stays null and picks
     * in activity mode do nothing.
     */
    private TextCallback listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!= null) {
            // Without arguments, a pick opens the detail screen.
            isActivityMode = getArguments().getBoolean("isActivity");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the activity stored in onAttach, which the fragment lifecycle runs before
        // onCreateDialog.
        Dialog builder = new Dialog(activity, R.style.AlerrtDialogTheme);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final WindowManager.LayoutParams
                layoutParams = new WindowManager.LayoutParams();
        // Starts from the window's own attributes and overrides only the size, the dim amount and
        // the dim flag.
        layoutParams.copyFrom(builder.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Together with FLAG_DIM_BEHIND, this dims whatever lies behind the dialog by 75 percent.
        layoutParams.dimAmount = 0.75f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        builder.setCanceledOnTouchOutside(false);
        builder.show();
        builder.getWindow().setAttributes(layoutParams);
        // The window resizes when the keyboard opens, so its content is not left under the
        // keyboard.
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return builder;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        if (context instanceof TextCallback) {
            listener = (TextCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_staff_search, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Hidden on failure as well as on success, so a failed load does not leave the spinner
        // running.
        progressBar.setVisibility(View.GONE);
        try {
            ErrorHandler.handleError(activity, error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemove(View view, int position) {
        switch (view.getId()) {
            // Only clicks reported with the staffLayout id act; any other id is ignored.
            case R.id.staffLayout:
                String id = "";
                // position refers to the list the adapter currently shows: the filtered one once
                // text is typed, the full one otherwise. Clearing the text sets searchQuery to
                // empty, and the empty string matches every name, so both lists then hold the same
                // staff in the same order.
                if (searchQuery != null && !searchQuery.equals("")) {
                    id = String.valueOf(filteredStaffList.get(position).getStaffId());
                } else {
                    id = String.valueOf(staffList.get(position).getStaffId());
                }

                if(isActivityMode) {
                    if (listener != null) {
                        listener.onText(id);
                    }
                } else {
                    Intent intent = new Intent(activity, StaffDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("StaffId", Integer.parseInt(id));
                    intent.putExtra("staff_search_off","true");
                    startActivity(intent);
                }
                // The dialog closes after either kind of pick.
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.trackEvent(activity, "Staff Search");
    }

    private void setupViews(View currentView) {

        recyclerView = (RecyclerView) currentView.findViewById(R.id.societylist);
        errorText = (TextView) currentView.findViewById(R.id.mTxtError);
        progressBar = (ProgressBar) currentView.findViewById(R.id.mProgressBarView);
        searchInput = (AutoCompleteTextView) currentView.findViewById(R.id.mSearch);
        backButton = (ImageView) currentView.findViewById(R.id.mBack);

        layoutManager = new LinearLayoutManager(activity);
        sessionManager = new SessionManager(activity);
        apiRequester = RequestManager.getInstance(activity);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity,
                androidx.recyclerview.widget.LinearLayoutManager.VERTICAL));
        staffList = new ArrayList<>();
        // The adapter gets this fragment as its RemoveListener, which is how row taps reach
        // onRemove.
        adapter = new NewStaffAdapter(activity, staffList, getChildFragmentManager(), this);
        recyclerView.setAdapter(adapter);
        // Called only after staffList and the adapter exist, since the reply appends to one and
        // notifies the other.
        loadStaffList();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on every edit, including deleting back to an empty field.
                filterStaff(s.toString());
            }
        });
    }

    private void loadStaffList() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.VISIBLE);
            // Society id and session token go in as query parameters; the Log line below leaves
            // out the token.
            String url = ApiUrls.searchSocietyStaffUrl+".json?society_id="+sessionManager.getSocietyId()
                    +"&token="+sessionManager.getToken();

            Log.e("StaffDetailsSearch", "" + ApiUrls.searchSocietyStaffUrl + ".json?society_id="
                    + sessionManager.getSocietyId());
            apiRequester.sendRequest("StaffDetails",
                    Request.Method.GET, url, null,
                    this, this);
        } else {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("StaffResponse", response.toString());

        progressBar.setVisibility(View.GONE);
        JSONArray jsonArray;
        try {
            if (response != null) {
                Gson gsonParser = new Gson();
                // A reply without society_staffs leaves the list as it was.
                if (response.has("society_staffs")) {
                    jsonArray = response.getJSONArray("society_staffs");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        StaffDetail staffDetail = gsonParser.fromJson(jsonObject.toString(),
                                StaffDetail.class);
                        // Appended to the list the adapter was built with; the list is not cleared
                        // first.
                        staffList.add(staffDetail);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    public void filterStaff(String text) {
        filteredStaffList = new ArrayList<>();
        // The query is lower-cased once and compared with lower-cased names, so matching ignores
        // case; for example, typing AN keeps anyone whose first or last name contains an.
        searchQuery = text.toLowerCase();

        for (StaffDetail staff : staffList) {
            // Matches the query anywhere in either name; an empty query matches every staff
            // member.
            if (staff.getFirstName().toLowerCase().contains(searchQuery) ||
                    staff.getLastName().toLowerCase().contains(searchQuery)) {
                filteredStaffList.add(staff);
            }
        }

        // The error text shows only when nothing matches.
        if (filteredStaffList.isEmpty()) {
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.GONE);
        }

        // The adapter then shows the filtered list, which onRemove indexes into while a query is
        // set.
        adapter.updateStaffList(filteredStaffList);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
