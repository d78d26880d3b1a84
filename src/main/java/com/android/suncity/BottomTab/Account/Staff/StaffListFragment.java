/*
 * Shows the staff working on the user's flat in a list and offers a two-entry floating menu for
 * creating or searching staff. onAttach stores the host activity, onCreateView builds the views in
 * initViews and then calls loadStaffList, whose GET request reports back to this fragment's
 * onResponse or onErrorResponse. Parsed entries go into staffWorkings, the list handed to
 * StaffWorkingAdapter, and taps on a row come back through onRemove to open StaffDetailActivity
 * for that entry. The add button toggles the floating menu through onClick, with isExpanded and
 * collapseMenu keeping the button rotation, the menu list and the overlay in step.
 */
package com.android.suncity.BottomTab.Account.Staff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.BottomTab.Account.Staff.NewStaff.StaffDetailActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.adapters.StaffWorkingAdapter;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AdminSocietyStaffAssign.StaffWorking;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffListFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener, RemoveListener, View.OnClickListener {
    private Activity activity;
    private SessionManager session;
    private RequestManager apiRequest;
    private FloatingActionButton addButton;
    private View overlayView;
    /**
     * Although set to true at start, true stands for the closed menu here: onClick opens the menu
     * when it is true and then sets it to false, and both closing paths set it back to true.
     */
    private boolean isExpanded; // Tracks the expansion state
    private RecyclerView floatingRecyclerView;
    private StaffWorkingAdapter adapter;
    private RecyclerView staffRecyclerView;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager searchLayoutManager;
    /**
     * onResponse appends to this list and onRemove reads it by position, so its order must match
     * the rows the adapter shows.
     */
    private ArrayList<StaffWorking> staffWorkings;
    private ProgressBar progressBar;
    private TextView errorText;

    /**
     * Relies on activity already being set by onAttach, since the request manager, the session,
     * the layout managers and the adapter are all built from it.
     */
    private void initViews(View view) {
        apiRequest = RequestManager.getInstance(activity);
        session = new SessionManager(activity);
        errorText = view.findViewById(R.id.errorMsg);
        staffWorkings = new ArrayList<>();
        addButton = view.findViewById(R.id.addButtonLayout);
        staffRecyclerView = view.findViewById(R.id.listViewStaffManagement);
        progressBar = view.findViewById(R.id.mProgressBarView);
        floatingRecyclerView = view.findViewById(R.id.mRecyclerFloating);
        overlayView = view.findViewById(R.id.viesS);
        overlayView.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        staffRecyclerView.setLayoutManager(layoutManager);
        // The fragment is passed as the RemoveListener, which is how taps on a staff row reach
        // onRemove.
        adapter = new StaffWorkingAdapter(activity, staffWorkings, getFragmentManager(), this);
        staffRecyclerView.setAdapter(adapter);
        isExpanded = true; // Initially collapsed
        // Kept as a field; onClick sets it vertical and attaches it to floatingRecyclerView each
        // time the menu opens.
        searchLayoutManager = new LinearLayoutManager(activity);
        addButton.setOnClickListener(this);
        staffRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Reacts only when the list's bottom edge moves up, meaning the view got shorter;
                // growing or unchanged sizes are ignored.
                if (bottom < oldBottom) {
                    // The 100 ms delay lets the new layout settle before scrolling so the last row
                    // ends up in view; the count check avoids scrolling to position -1 on an empty
                    // list.
                    staffRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int itemCount = staffRecyclerView.getAdapter().getItemCount();
                            if (itemCount > 0) {
                                staffRecyclerView.smoothScrollToPosition(itemCount - 1);
                            }
                        }
                    }, 100);
                }
            }
        });

    }

    /**
     * On a failed request the spinner is hidden and the error is shown; the list keeps whatever
     * it held.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        ErrorHandler.handleError(activity, error);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_staff, container, false);
        // initViews must run first, since loadStaffList uses the progressBar, session and
        // apiRequest it creates.
        initViews(view);
        loadStaffList();

        return view;

    }

    @Override
    public void onRemove(View view, int position) {
        // Only taps on a staff row are handled; any other view passed through the listener is
        // ignored.
        if (view.getId() == R.id.staffLayout) {
            Intent intent = new Intent(activity, StaffDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Sent as the string "true"; the Search menu entry sends "false" under the same key.
            intent.putExtra("staff_search_off", "true");
            // position is used directly as an index into staffWorkings.
            intent.putExtra("StaffId", staffWorkings.get(position).getStaffId());
            startActivity(intent);
        }

    }

    /**
     * Same steps as the closing branch of onClick; the menu entries call it after starting their
     * activity so the menu is shut and the next add-button tap opens it again.
     */
    void collapseMenu() {
        floatingRecyclerView.setVisibility(View.GONE);
        overlayView.setVisibility(View.GONE);
        Animation rotate = AnimationUtils.loadAnimation(activity, R.anim.rotate_forward);
        addButton.setAnimation(rotate);
        isExpanded = true;

    }

    /**
     * Shows the spinner and starts the request; the result arrives later in onResponse or
     * onErrorResponse, and each hides the spinner.
     */
    public void loadStaffList() {

        // When getActivity() returns null nothing happens at all, not even the toast.
        if (getActivity() != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressBar.setVisibility(View.VISIBLE);
                // The token is concatenated straight after the base URL, with no separator added
                // here.
                String URL = ApiUrls.staffWorkingOnFlatUrl + session.getToken();
                // The token is left out of the log
                Log.e("getEngineerHelpDesk", "" + ApiUrls.staffWorkingOnFlatUrl);
                // This fragment is both the success and the error listener for the request.
                apiRequest.sendRequest("STAFF LIST", Request.Method.GET, URL, null, this, this);
            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        // Hidden first so the spinner goes away even when the fragment is detached or parsing
        // fails.
        progressBar.setVisibility(View.GONE);
        Log.e("Response", response.toString());
        if (getActivity() != null) {
            try {
                // An empty JSON object skips everything and leaves the list and error text as they
                // were; a reply without "staff_workings" throws JSONException, which is only
                // printed.
                if (response.length() > 0) {
                    JSONArray array = response.getJSONArray("staff_workings");
                    if (array.length() > 0) {
                        JSONArray jsonArray = response.getJSONArray("staff_workings");
                        com.google.gson.Gson gsonParser = new com.google.gson.Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            StaffWorking staffWorking = gsonParser.fromJson(jsonArray.getJSONObject(i).toString(), StaffWorking.class);
                            // Entries are appended to whatever staffWorkings already holds.
                            staffWorkings.add(staffWorking);
                        }
                        // Drops entries whose staffId is 0. Stepping i back after a removal stops
                        // the next element from being skipped: with ids [0, 0, 5], removing index
                        // 0 shifts the second 0 into index 0, and i-- makes the loop check index 0
                        // again.
                        for (int i = 0; i < staffWorkings.size(); i++) {
                            int staffId = staffWorkings.get(i).getStaffId();
                            if (staffId == 0) {
                                staffWorkings.remove(i);
                                i--;
                            }
                        }
                        // One refresh after both the add and the filter passes. The no-data
                        // message is shown only for an empty array, not when filtering leaves the
                        // list empty.
                        adapter.notifyDataSetChanged();
                        if (!staffWorkings.isEmpty()) {
                            Log.d("staffWorkingArrayList", "" + staffWorkings.get(0));
                        }
                    } else {
                        // An empty array hides the list and shows the no-data text in its place.
                        staffRecyclerView.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(R.string.no_data_error);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.addButtonLayout) {
            // Opening: the menu list and overlay appear, a layout animation brings the entries in
            // from the bottom, and a new two-entry adapter is set on each opening.
            if (isExpanded) {
                floatingRecyclerView.setVisibility(View.VISIBLE);
                overlayView.setVisibility(View.VISIBLE);
                searchLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
                        getActivity(),
                        R.anim.layout_animation_from_bottom
                );
                floatingRecyclerView.setLayoutManager(searchLayoutManager);
                floatingRecyclerView.setLayoutAnimation(controller);
                floatingRecyclerView.scheduleLayoutAnimation();
                FloatingActionAdapter floatingActionAdapter = new FloatingActionAdapter(activity, this);
                floatingRecyclerView.setAdapter(floatingActionAdapter);
                // rotate_backward on opening and rotate_forward on closing keep the button's turn
                // in step with the menu state.
                Animation rotate = AnimationUtils.loadAnimation(activity, R.anim.rotate_backward);
                addButton.setAnimation(rotate);
                isExpanded = false;
            } else {
                floatingRecyclerView.setVisibility(View.GONE);
                overlayView.setVisibility(View.GONE);
                Animation rotate = AnimationUtils.loadAnimation(activity, R.anim.rotate_forward);
                addButton.setAnimation(rotate);
                isExpanded = true;
            }
        }

    }

    /**
     * Fixed two-row menu: row 0 opens CreateStaffActivity and row 1 opens StaffDetailActivity in
     * search mode, and both collapse the menu after starting the activity. It is an inner class so
     * its click handlers can use the fragment's activity, staffWorkings and collapseMenu.
     */
    public class FloatingActionAdapter extends RecyclerView.Adapter<FloatingActionAdapter.ActionViewHolder> {
        private Context context;
        private RemoveListener listener;

        public FloatingActionAdapter(Context context, RemoveListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.floatin_action_list, parent, false);
            return new ActionViewHolder(view, listener);
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each row its own view type, so RecyclerView never
            // reuses the Create row's holder for Search or the reverse.
            return position;
        }

        @Override
        public void onBindViewHolder(ActionViewHolder holder, int position) {
            // Only positions 0 and 1 are filled. getItemCount() returns 2, so no other position
            // occurs.
            if (position == 0) {
                holder.iconButton.setImageResource(R.drawable.ic_create_staff);
                holder.labelText.setText("Create");
                holder.iconButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.create_staff)));
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, CreateStaffActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        collapseMenu();
                    }
                });

            } else if (position == 1) {
                holder.iconButton.setImageResource(R.drawable.ic_search_staff);
                holder.labelText.setText("Search");
                holder.iconButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.search_staff)));
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, StaffDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("staff_search_off", "false");
                        // Only the first entry's getId value is sent, and only once the list holds
                        // data; with an empty list the activity starts without a StaffId extra.
                        if (staffWorkings.size() > 0) {
                            intent.putExtra("StaffId", staffWorkings.get(0).getId());
                        }
                        startActivity(intent);
                        collapseMenu();
                    }
                });

            }


        }

        @Override
        public long getItemId(int position) {
            // Ids follow the position, matching the two fixed rows.
            return position;
        }

        @Override
        public int getItemCount() {
            return 2;
        }


        /**
         * Holds the icon, label and clickable container of one menu row; the container's click
         * handler is set in onBindViewHolder.
         */
        public class ActionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            FloatingActionButton iconButton;
            TextView labelText;
            LinearLayout container;
            RemoveListener listener;

            public ActionViewHolder(View itemView, RemoveListener listener) {
                super(itemView);
                this.listener = listener;
                iconButton = itemView.findViewById(R.id.floatin_action);
                labelText = itemView.findViewById(R.id.nameTXT);
                container = itemView.findViewById(R.id.llFOLAT);
            }

            @Override
            public void onClick(View v) {
                // Forwards the view and the current adapter position to the listener given at
                // creation, which is the fragment, whose onRemove acts only on staff-row views.
                listener.onRemove(v, getAdapterPosition());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; the fragment lifecycle runs this before
        // onCreateView, where initViews first uses activity.
        activity = (Activity) context;

    }
}
