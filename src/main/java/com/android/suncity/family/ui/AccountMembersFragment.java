/*
 * Manages the user's flats in one of two modes that setCaller picks before the view is created. In
 * mode 0 the view shows a cascading form: the society list loads at once, picking a society loads
 * its blocks, and picking a block loads its flats. The ids sit in lists parallel to the spinners,
 * offset by one for the hint row, and submitting posts a user_society, saves the returned ids in
 * the session and moves on according to callerTag. In mode 1 it shows the add-society link, plus
 * the family-details link when the host activity has crmContainer. In both modes onResume reloads
 * the user's flats into the list, and every request shares this fragment's error listener, which
 * also closes the progress dialog.
 */
package com.android.suncity.family.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.suncity.BottomTab.Account.activity.AddNewSocietyActivity;
import com.android.suncity.BottomTab.Account.activity.MySocietyDetailActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.userSocietyFlat.UserFlat;
import com.android.suncity.model.userSocietyFlat.UserFlats;
import com.android.suncity.network.NetworkUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.suncity.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's societies and flats, and the way to add one. Mode 0 (onboarding and the add-society
 * screen) shows the form that picks a society, block and flat; mode 1 (the account's tab) lists
 * the flats and opens the add-society screen and, on the account screen, the family details. A flat
 * opens its detail screen.
 */
public class AccountMembersFragment extends Fragment implements View.OnClickListener, Response.ErrorListener {

    /**
     * Defaults to 0 when setCaller is never called, so the add-society form shows.
     */
    private int mode;
    /**
     * Compared in onSocietyAdded with "OnBoardActivity" and "AddNewSocietyActivity"; any other
     * value, null included, just reloads the flat list.
     */
    private String callerTag;

    private ListView flatsListView;
    private TextView noFlatsTextView;
    private LinearLayout addSocietyLayout;
    private TextView addSocietyTextView;
    private TextView familyDetailsTextView;
    private Spinner societySpinner;
    private Spinner blockSpinner;
    private Spinner flatSpinner;
    private RadioButton tenantRadio;
    private SessionManager sessionManager;
    private ProgressDialog progressDialog;

    /**
     * Replaced, not cleared, by each flats response; the whole list goes to the detail screen
     * along with the tapped position.
     */
    private ArrayList<UserFlat> userFlats = new ArrayList<>();
    /**
     * Entry i holds the id for society spinner position i + 1, because position 0 is the hint;
     * choosing position 3 reads societyIds.get(2).
     */
    private final ArrayList<Integer> societyIds = new ArrayList<>();
    /**
     * Same offset as societyIds: block spinner position p maps to blockNames.get(p - 1), the name
     * sent with the flats request.
     */
    private final ArrayList<String> blockNames = new ArrayList<>();
    /**
     * Flat spinner position p maps to flatIds.get(p - 1), the society_flat_id sent on submit.
     */
    private final ArrayList<Integer> flatIds = new ArrayList<>();

    /**
     * @param mode      0: add a society (onboarding, add-society screen); 1: the account's list
     * @param callerTag the screen that hosts this fragment
     */
    public void setCaller(int mode, String callerTag) {
        // Must be called before onCreateView, which reads mode to pick the layout; callerTag is
        // only read after a successful submit.
        this.mode = mode;
        this.callerTag = callerTag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_members, container, false);
        sessionManager = new SessionManager(getActivity());
        flatsListView = rootView.findViewById(R.id.mListViewFlats);
        noFlatsTextView = rootView.findViewById(R.id.mTextViewNoFlats);
        addSocietyLayout = rootView.findViewById(R.id.mLinearLayoutAddSociety);
        addSocietyTextView = rootView.findViewById(R.id.mTextViewAddSociety);
        familyDetailsTextView = rootView.findViewById(R.id.mTextViewFamilyDetails);
        societySpinner = rootView.findViewById(R.id.mSpinnerSociety);
        blockSpinner = rootView.findViewById(R.id.mSpinnerBlock);
        flatSpinner = rootView.findViewById(R.id.mSpinnerFlat);
        tenantRadio = rootView.findViewById(R.id.mRadioTenant);
        TextView submitTextView = rootView.findViewById(R.id.mTextViewSubmitSociety);

        addSocietyTextView.setOnClickListener(this);
        familyDetailsTextView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        // List rows are built in the same order as userFlats, so the clicked position indexes the
        // matching flat in the list passed along.
        flatsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MySocietyDetailActivity.class);
                intent.putParcelableArrayListExtra("userSocietyArrayList", userFlats);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        if (mode == 0) {
            addSocietyLayout.setVisibility(View.VISIBLE);
            addSocietyTextView.setVisibility(View.GONE);
            setupSpinners();
            // The spinners get their hint-only adapters and listeners before the societies load,
            // so the society response fills a spinner that is already wired.
            fetchSocieties();
        } else {
            addSocietyLayout.setVisibility(View.GONE);
            addSocietyTextView.setVisibility(View.VISIBLE);
            // Family details take the account screen's container; the account pager has none.
            if (getActivity().findViewById(R.id.crmContainer) != null) {
                familyDetailsTextView.setVisibility(View.VISIBLE);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs in both modes and on every resume, so coming back from the add-society screen shows
        // the new flat.
        fetchUserFlats();
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id fall through with no action.
        switch (view.getId()) {
            case R.id.mTextViewAddSociety:
                startActivity(new Intent(getActivity(), AddNewSocietyActivity.class));
                break;
            case R.id.mTextViewSubmitSociety:
                addSociety();
                break;
            case R.id.mTextViewFamilyDetails:
                showFamilyDetails();
                break;
        }
    }

    /** Back from the family details comes here again (MyAccountNewActivity.onBackPressed). */
    private void showFamilyDetails() {
        FamilyDetailFragment familyDetails = new FamilyDetailFragment();
        familyDetails.setMode(1);
        // The replace is not added to the back stack and takes this fragment's place in
        // crmContainer.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.crmContainer, familyDetails, "ACCOUNT FRAGMENT").commit();
    }

    private void setupSpinners() {
        // Each spinner starts with only its hint, so position 0 always means nothing is chosen
        // yet.
        setItems(societySpinner, R.string.society_hint, new ArrayList<String>());
        setItems(blockSpinner, R.string.block_hint, new ArrayList<String>());
        setItems(flatSpinner, R.string.flat_hint, new ArrayList<String>());
        societySpinner.setOnItemSelectedListener(new SelectionListener() {
            @Override
            void onSelected(int position) {
                // Any society selection, including the hint, empties the block and flat choices
                // first, so a flat from an earlier society can never be submitted.
                blockNames.clear();
                flatIds.clear();
                setItems(blockSpinner, R.string.block_hint, new ArrayList<String>());
                setItems(flatSpinner, R.string.flat_hint, new ArrayList<String>());
                // Position 0 is the hint and loads nothing; position 2 fetches blocks for
                // societyIds.get(1).
                if (position > 0) {
                    fetchBlocks(societyIds.get(position - 1));
                }
            }
        });
        blockSpinner.setOnItemSelectedListener(new SelectionListener() {
            @Override
            void onSelected(int position) {
                // A new block choice drops the old flats before any request, so the flat spinner
                // never shows another block's flats.
                flatIds.clear();
                setItems(flatSpinner, R.string.flat_hint, new ArrayList<String>());
                // A block is only looked up while a society is still selected, since both the id
                // and the name are read with the minus-one offset.
                if (position > 0 && societySpinner.getSelectedItemPosition() > 0) {
                    fetchFlats(societyIds.get(societySpinner.getSelectedItemPosition() - 1), blockNames.get(position - 1));
                }
            }
        });
    }

    /** The spinner shows the hint first, then the items. */
    private void setItems(Spinner spinner, int hint, ArrayList<String> items) {
        // Putting the hint first shifts every item up by one, which is the offset the id lists and
        // their lookups rely on.
        ArrayList<String> labels = new ArrayList<>();
        labels.add(getString(hint));
        labels.addAll(items);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A new adapter is set each time instead of updating the old one, so the spinner's entries
        // always match the list passed in.
        spinner.setAdapter(adapter);
    }

    private void fetchUserFlats() {
        // Offline, a toast is shown and the list keeps whatever it showed before.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.internet_connection_error, Toast.LENGTH_LONG).show();
            return;
        }
        RequestManager.getInstance(getActivity()).sendRequest("UserFlats", Request.Method.GET,
                ApiUrls.userFlatsUrl + sessionManager.getToken(), null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) {
                            return;
                        }
                        // The field now points to the freshly parsed list, which the click
                        // listener and detail screen then use.
                        userFlats = new Gson().fromJson(response.toString(), UserFlats.class).getUserFlats();
                        ArrayList<String> rows = new ArrayList<>();
                        for (UserFlat flat : userFlats) {
                            // A missing society gives an empty name and a missing user society
                            // drops the parentheses; block "A", flat "101", building "Tower 1",
                            // status "approved" gives "A/101-Tower 1 (approved)".
                            String society = flat.getSociety() != null ? flat.getSociety().getBuildingName() : "";
                            String status = flat.getUserSociety() != null ? " (" + flat.getUserSociety().getStatus() + ")" : "";
                            rows.add(flat.getBlock() + "/" + flat.getFlat() + "-" + society + status);
                        }
                        flatsListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
                        // The no-flats text is shown exactly when the response held no flats.
                        noFlatsTextView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, this);
    }

    private void fetchSocieties() {
        // The search adds ApiUrls.sixValue to the URL and sends no session token.
        RequestManager.getInstance(getActivity()).sendRequest("SocietySearch", Request.Method.GET,
                ApiUrls.societySearchUrl + ApiUrls.sixValue, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) {
                            return;
                        }
                        // The ids are cleared and refilled with the names so that both stay
                        // aligned index by index.
                        societyIds.clear();
                        ArrayList<String> names = new ArrayList<>();
                        JSONArray societies = response.optJSONArray("societies");
                        // A missing "societies" array leaves the spinner with only its hint.
                        for (int i = 0; societies != null && i < societies.length(); i++) {
                            JSONObject society = societies.optJSONObject(i);
                            // optInt gives 0 when an entry has no "id".
                            societyIds.add(society.optInt("id"));
                            names.add(society.optString("building_name"));
                        }
                        setItems(societySpinner, R.string.society_hint, names);
                    }
                }, this);
    }

    private void fetchBlocks(int societyId) {
        RequestManager.getInstance(getActivity()).sendRequest("SocietyBlocks", Request.Method.GET,
                ApiUrls.societyBlocksUrl + societyId, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) {
                            return;
                        }
                        // The block names are kept in the field because the block listener maps a
                        // spinner position back to a name.
                        blockNames.clear();
                        JSONArray blocks = response.optJSONArray("society_blocks");
                        for (int i = 0; blocks != null && i < blocks.length(); i++) {
                            blockNames.add(blocks.optJSONObject(i).optString("name"));
                        }
                        // A copy is passed so the spinner's list and blockNames stay separate
                        // lists.
                        setItems(blockSpinner, R.string.block_hint, new ArrayList<>(blockNames));
                    }
                }, this);
    }

    private void fetchFlats(int societyId, String block) {
        RequestManager.getInstance(getActivity()).sendRequest("SocietyFlats", Request.Method.GET,
                ApiUrls.societyFlatsUrl + societyId + "&block_no=" + Uri.encode(block), null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) {
                            return;
                        }
                        // Refilled together with names, so flat position p maps to flatIds.get(p -
                        // 1).
                        flatIds.clear();
                        ArrayList<String> names = new ArrayList<>();
                        JSONArray flats = response.optJSONArray("society_flats");
                        for (int i = 0; flats != null && i < flats.length(); i++) {
                            JSONObject flat = flats.optJSONObject(i);
                            flatIds.add(flat.optInt("id"));
                            // optString gives an empty label when an entry has no "flat_no".
                            names.add(flat.optString("flat_no"));
                        }
                        setItems(flatSpinner, R.string.flat_hint, names);
                    }
                }, this);
    }

    private void addSociety() {
        // Position 0 is the hint, so anything <= 0 means no choice; the block is not checked on
        // its own because flats only load after one is chosen.
        int societyPosition = societySpinner.getSelectedItemPosition();
        int flatPosition = flatSpinner.getSelectedItemPosition();
        if (societyPosition <= 0) {
            Toast.makeText(getActivity(), R.string.select_society_error, Toast.LENGTH_LONG).show();
            return;
        }
        if (flatPosition <= 0) {
            Toast.makeText(getActivity(), R.string.select_flat_error, Toast.LENGTH_LONG).show();
            return;
        }
        // The network check comes after the selection checks, so an unfinished form shows its own
        // error first.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.internet_connection_error, Toast.LENGTH_LONG).show();
            return;
        }
        int societyId = societyIds.get(societyPosition - 1);
        JSONObject params = new JSONObject();
        JSONObject userSociety = new JSONObject();
        // Builds {"user_society": {society_id, society_flat_id, ownership, residence_type}};
        // ownership is "tenant" only when the tenant radio is checked, otherwise "owner".
        try {
            userSociety.put("society_id", societyId);
            userSociety.put("society_flat_id", flatIds.get(flatPosition - 1));
            userSociety.put("ownership", tenantRadio.isChecked() ? "tenant" : "owner");
            userSociety.put("residence_type", "society");
            params.put("user_society", userSociety);
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the request still goes out with whatever
            // was put.
            e.printStackTrace();
        }
        // The dialog stays up until the success listener or onErrorResponse dismisses it.
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait), false);
        // The society id is also sent in the URL, followed by the token as a second query
        // parameter.
        String url = ApiUrls.userSocietiesUrl + societyId + "&token=" + sessionManager.getToken();
        RequestManager.getInstance(getActivity()).sendRequest("AddUserSociety", Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before the detached check so the dialog is closed even when
                        // the screen has gone.
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        JSONObject added = response.optJSONObject("user_society");
                        // The session ids are saved only when the response carries user_society,
                        // but onSocietyAdded runs either way.
                        if (added != null) {
                            sessionManager.setSocietyId(String.valueOf(added.optInt("society_id")));
                            sessionManager.setUserSocietyId(added.optInt("id"));
                            sessionManager.setHasResidences(true);
                        }
                        onSocietyAdded();
                    }
                }, this);
    }

    /** Onboarding goes on to the home screen; the add-society screen closes; a list reloads. */
    private void onSocietyAdded() {
        // These tags match the host screen that passed them to setCaller.
        if ("OnBoardActivity".equals(callerTag)) {
            openHome();
        } else if ("AddNewSocietyActivity".equals(callerTag)) {
            getActivity().finish();
        } else {
            fetchUserFlats();
        }
    }

    private void openHome() {
        Intent intent = new Intent(getActivity(), CRMActivity.class);
        // NEW_TASK with CLEAR_TASK starts home in a fresh task, so Back cannot return to
        // onboarding.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A dialog exists only once a submit has begun, and errors from the GET requests also
        // arrive here, hence both checks.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Skipped once the fragment has left its activity, because ErrorHandler needs a context.
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }

    /** Spinner selection with the unused callback left out. */
    private abstract static class SelectionListener implements AdapterView.OnItemSelectedListener {
        /**
         * Receives only the selected position, hint included at 0.
         */
        abstract void onSelected(int position);

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            onSelected(position);
        }

        /**
         * No callback here, so clearing the selection leaves the dependent spinners unchanged.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
