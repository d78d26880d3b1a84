/*
 * Lets the user search society staff who do not yet work on their flat. initViews clears the local
 * staff table and calls fetchStaffs; onResponse keeps staff with no working on the session's flat,
 * and saveStaffsToDb stores the non-personal ones locally and reloads entities. Search text
 * arrives as a SearchMessageEvent through EventBus while the fragment is started, and
 * serarchMessage filters entities into filteredList by name. A tap on a row comes back through
 * onRemove, which takes the staff id from filteredList or entities depending on searchQuery and
 * shows StaffDetailsFragment in the search container.
 */
package com.android.suncity.BottomTab.Account.Staff;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase.StaffDataBase;
import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase.StaffMember;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.adapters.StaffSearchAdapter;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AdminSocietyStaffAssign.SearchMessageEvent;
import com.android.suncity.model.AdminSocietyStaffAssign.SocietyStaffs;
import com.android.suncity.model.AdminSocietyStaffAssign.StaffWorking;
import com.suncity.android.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffSearchFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener, RemoveListener {
    private Activity activity;
    private SessionManager session;
    private RequestManager apiRequest;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private StaffSearchAdapter adapter;
    private ArrayList<SocietyStaffs> staffList;
    /**
     * Local store behind the search; saveStaffsToDb is the only method here that fills it.
     */
    private StaffDataBase database;
    /**
     * A single StaffMember reused for every insert; its fields are overwritten before each insert
     * call.
     */
    private StaffMember entity;
    private List<StaffMember> entities;
    /**
     * The last non-empty search text, lowercased; onRemove uses it to decide which list a row
     * position refers to.
     */
    private String searchQuery;
    List<StaffMember> filteredList;


    /**
     * Appends ".json" to the base URL and passes society_id and token as query parameters; the
     * reply goes to onResponse or onErrorResponse, and without a network only a toast is shown.
     */
    private void fetchStaffs() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            String URL = ApiUrls.searchSocietyStaffUrl +
                    ".json?society_id=" + session.getSocietyId() +
                    "&token=" + session.getToken();
            // The token is left out of the log
            Log.e("StaffDetailsSearch", "" + ApiUrls.searchSocietyStaffUrl +
                    ".json?society_id=" + session.getSocietyId());
            apiRequest.sendRequest("StaffDetails", Request.Method.GET, URL, null, this, this);
        } else {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.internet_connection_error));
        }

    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.societylist);
        layoutManager = new LinearLayoutManager(activity);
        session = new SessionManager(activity);
        apiRequest = RequestManager.getInstance(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        staffList = new ArrayList<>();
        entity = new StaffMember();
        database = StaffDataBase.getInstance(activity);
        // The table is emptied each time the view is created, so staff stored on an earlier visit
        // do not carry over; saveStaffsToDb refills it after the fetch.
        database.staffMemberDao().deleteAll();
        entities = database.staffMemberDao().getAll();
        adapter = new StaffSearchAdapter(activity, entities, getFragmentManager(), this);
        recyclerView.setAdapter(adapter);
        // Hidden until serarchMessage receives a non-empty query.
        recyclerView.setVisibility(View.GONE);
        // Both branches start the same fetch; only the else branch reads the table again
        // afterwards.
        if (entities.size() == 0) {
            fetchStaffs();
            Log.e("size", "" + entities.size());
            adapter.notifyDataSetChanged();

        } else {
            fetchStaffs();
            entities = database.staffMemberDao().getAll();
            Log.e("size", "" + entities.size());
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(activity, error);
    }

    private void saveStaffsToDb() {
        if (staffList.size() > 0) {
            for (int i = 0; i < staffList.size(); i++) {
                // Staff with no type or with type "Personal" are skipped; each other one is copied
                // into entity and inserted.
                if (staffList.get(i).getStaffType() != null && !staffList.get(i).getStaffType().equals("Personal")) {
                    entity.setStaffId(staffList.get(i).getId());
                    entity.setStaffFirstname(staffList.get(i).getFirstName());
                    entity.setStaffLatname(staffList.get(i).getLastName());
                    entity.setImagePath(staffList.get(i).getDocument());
                    database.staffMemberDao().insert(entity);
                    Log.e("Staff Inserted ", "Sucessfull");
                }
            }

            // Re-read after the inserts so serarchMessage and onRemove work on the stored rows.
            // When staffList is empty none of this runs.
            entities = database.staffMemberDao().getAll();
            Log.e("size", "" + entities.size());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_staff_search, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onRemove(View view, int position) {
        if (view.getId() == R.id.staffLayout) {
            int staffId;
            // A non-empty query means the position refers to filteredList; otherwise it refers to
            // entities.
            if (searchQuery != null && !searchQuery.equals("")) {
                staffId = filteredList.get(position).getStaffId();

            } else {

                staffId = entities.get(position).getStaffId();
                Log.e("Staff Id", String.valueOf(staffId));
            }
            Log.e("Staff Id", String.valueOf(staffId));
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            // Check if Staff Details Fragment is already added
            Fragment existingFragment = getFragmentManager().findFragmentByTag("staffDetail");
            // An earlier detail fragment with the same tag is removed in the same transaction,
            // before the replace.
            if (existingFragment != null) {
                transaction.remove(existingFragment);
            }

            // Added to the back stack so Back returns to the search list.
            transaction.addToBackStack(null);

            // Create a new instance of StaffDetailsFragment
            Fragment detailsFragment = new StaffDetailsFragment();

            // Pass the staff id to the fragment
            Bundle args = new Bundle();
            // The id travels as a string under "id", with "SearchOn" set to "true".
            args.putString("id", String.valueOf(staffId));
            args.putString("SearchOn", "true");
            Log.e("Staff_ID", "" + staffId);
            detailsFragment.setArguments(args);

            // Add the new Staff Details Fragment to the container
            transaction.replace(R.id.serchContainer, detailsFragment, "staffDetail");
            transaction.commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means search events reach
        // serarchMessage only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("StaffResponse", response.toString());
        if (response != null) {
            try {
                com.google.gson.Gson gsonParser = new com.google.gson.Gson();
                if (response.has("society_staffs")) {
                    JSONArray jsonArray = response.getJSONArray("society_staffs");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SocietyStaffs staff = gsonParser.fromJson(jsonArray.getJSONObject(i).toString(), SocietyStaffs.class);
                        boolean shouldAddStaff = true;
                        ArrayList<StaffWorking> staffWorkingArrayList = staff.getStaffWorkings();
                        // Both log calls are wrapped because getFlatId().intValue() throws when a
                        // working has no flat id; the catch keeps such an entry from ending the
                        // loop.
                        try {
                            Log.e("", "" + session.getFlatId());
                        } catch (Exception e) {
                            Log.e("", "" + e);
                        }
                        // Staff already working on the user's flat are left out
                        for (StaffWorking staffWorking : staffWorkingArrayList) {
                            try {
                                Log.e("", "" + staffWorking.getFlatId().intValue());
                            } catch (Exception e) {
                                Log.e("", "" + e);
                            }
                            // Null workings and null flat ids never count as a match.
                            if (staffWorking != null && staffWorking.getFlatId() != null &&
                                    session.getFlatId() == staffWorking.getFlatId()) {
                                shouldAddStaff = false;
                            }
                        }
                        if (shouldAddStaff) {
                            staffList.add(staff);
                        }
                    }
                    Log.e("Size", "" + staffList.size());
                    // Runs once after the whole array is filtered; if nothing was kept,
                    // saveStaffsToDb does nothing.
                    saveStaffsToDb();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delivered on the main thread, so it can change recyclerView and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void serarchMessage(SearchMessageEvent searchMessageEvent) {
        // Filters the locally stored staff by the search text

        if (searchMessageEvent != null && searchMessageEvent.getMessage().equals("") && searchMessageEvent.getMessage().length() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            filteredList = new ArrayList<>();
            searchQuery = searchMessageEvent.getMessage().toLowerCase();
            // Case-insensitive substring match on first or last name: the query "An" becomes "an"
            // and matches both "Anita" and "Khan".
            for (StaffMember staff : entities) {
                if (staff.getStaffFirstname().toLowerCase().contains(searchQuery) ||
                        staff.getStaffLatname().toLowerCase().contains(searchQuery)) {
                    Log.e("List", searchQuery);
                    filteredList.add(staff);
                }
            }
            // Update RecyclerView adapter with filtered data
            adapter.updateStaffList(filteredList);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreateView in the fragment lifecycle, and initViews and fetchStaffs both
        // depend on activity being set.
        activity = (Activity) context;
    }

}
