/*
 * Shows a paged list of help desk complaints, choosing row layout and server query from static
 * ModulePermissions flags. onResume, onRefresh and onAction clear the list, reset to page 1 and
 * attach a fresh adapter before a role loader sends a Volley GET through RequestManager; scrolling
 * loads further pages the same way. Responses are parsed with Gson into the one complaints list
 * that the adapter holds by reference, so clearing or appending here changes what it shows. After
 * each handled response the first complaint decides whether the add button shows or a one-time
 * feedback dialog opens, whose listener is onAction.
 */
package com.android.suncity.helpdesk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.Admin.HelpDesk.activity.PendingComplaintsDetailViewActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.EndlessRecyclerOnScrollListener;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Custom.SpeedyLinearLayoutManager;
import com.android.suncity.ResidentUser.Helpdesk.NewHelpdesk.Helpdesk.activity.HelpDeskActivity;
import com.android.suncity.ResidentUser.Helpdesk.activity.HelpDeskDetailViewActivity;
import com.android.suncity.config.ModulePermissions;
import com.android.suncity.config.SocietyConfig;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AdminModel.AdminComplaints.Complaint;
import com.android.suncity.model.AdminModel.AdminComplaints.Feedback;
import com.android.suncity.osr.dialogs.OsrFeedbackDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, swipe-refresh, Volley success, Volley error and ActionListener, so every
 * button, swipe, request result and feedback callback lands in a method of this class and shares
 * the fields below.
 */
public class HelpDeskFragment extends Fragment implements View.OnClickListener, ActionListener, Response.ErrorListener,  Response.Listener<JSONObject>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Mirrors the last setUserVisibleHint value; showFeedbackDialog opens the dialog only while it
     * is true.
     */
    boolean userVisible = false;
    /**
     * Set when the feedback dialog is opened and never cleared in this class, so after the first
     * dialog setUserVisibleHint stops rechecking and showFeedbackDialog does nothing.
     */
    boolean feedbackDialogShown = false;

    private RequestManager serverRequest;
    /**
     * Created in bindViews and handed to whichever adapter showComplaintList builds; the adapter
     * keeps this same list object, so clear() and add() here are what it renders after
     * notifyDataSetChanged.
     */
    private ArrayList<Complaint> complaints;
    private AdminComplaintAdapter adminAdapter;
    private SessionManager userSession;
    private RecyclerView recyclerView;
    private FloatingActionButton fabAdd;
    private TextView errorText, feedbackNotifyText;
    /**
     * Chooses which adapter onResponse notifies: true means residentAdapter, false means
     * adminAdapter.
     */
    private boolean isResidentMode = false;
    private ResidentComplaintAdapter residentAdapter;
    private ProgressBar progressBar;
    /**
     * Page requested by the next load, starting at 1; onResume, onRefresh and onAction reset it,
     * and onLoadMore advances it while it is below totalPages.
     */
    private int currentPage = 1;
    /**
     * Page count from the last response's pages value; it is 0 until the first response, so
     * onLoadMore does nothing before then because 1 < 0 is false.
     */
    private int totalPages;
    /**
     * Sent as per_page in every loader URL.
     */
    private int perPage = 20;
    /**
     * Host activity captured in onAttach, used for the layout manager, the SessionManager and the
     * admin adapter's inflation.
     */
    private Activity activity;
    private TextView ticketNumberText;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout feedbackLayout;
    /**
     * Set by onAction when it had to show a hidden add button; for the resident role
     * showComplaintList then keeps the button visible after hiding it.
     */
    private boolean fabHiddenByFeedback;

    public HelpDeskFragment() {
    }

    //method detect user visible hint
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("test15", "00");
        // userVisible is updated before the refresh below, so a dialog request made during
        // that call sees the new value.
        userVisible = isVisibleToUser;
        // Rechecks the first loaded complaint each time the page becomes visible, until a dialog
        // has been shown; with an empty list refreshFeedbackState changes nothing.
        if (isVisibleToUser && !feedbackDialogShown) {
            Log.d("test15", "11");
            refreshFeedbackState();
        }

    }

    /**
     * Starts exactly one request, picked by the first true view flag in the order resident, admin,
     * engineer; with none set, no request is sent and the progress bar stays hidden.
     */
    private void loadByRole() {
        if (ModulePermissions.helpdeskResidentView) {
            loadHelpDeskList();
        } else if (ModulePermissions.helpdeskAdminView) {
            loadAdminHelpDesk();
        } else if (ModulePermissions.helpdeskEngineerView) {
            loadEngineerHelpDesk();
        }
    }

    /**
     * Works on the first role whose access flag is true: hides the add button, sometimes the
     * feedback row too, then attaches a fresh adapter over the shared list or shows the
     * no-permission text, and in every case ends with loadByRole. Callers clear the list and reset
     * currentPage first, so the new adapter starts empty; the add button is shown later by
     * refreshFeedbackState or onResponse.
     */
    @SuppressLint("RestrictedApi")
    private void showComplaintList() {

        // The resident role is served by AdminComplaintAdapter, and isResidentMode is not touched
        // in this branch.
        if (ModulePermissions.helpdeskResidentAccess) {
            // Both branches hide the add button; the add flag only decides whether the feedback
            // row is hidden as well.
            if (ModulePermissions.helpdeskResidentAdd) {
                fabAdd.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.GONE);
            } else {
                fabAdd.setVisibility(View.GONE);
            }
            // Set by onAction, and it overrides the hidden state chosen above.
            if (fabHiddenByFeedback)
                fabAdd.setVisibility(View.VISIBLE);

            if (ModulePermissions.helpdeskResidentView) {
                adminAdapter = new AdminComplaintAdapter(activity, complaints);
                recyclerView.setAdapter(adminAdapter);
            } else {

                showNoData();
            }
        }

        else if (ModulePermissions.helpdeskAdminAccess) {
            if (ModulePermissions.helpdeskAdminAdd) {
                fabAdd.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.GONE);
            } else {
                fabAdd.setVisibility(View.GONE);
            }
            if (ModulePermissions.helpdeskAdminView) {
                // The admin role fills the list with ResidentComplaintAdapter, and isResidentMode
                // routes onResponse to that adapter.
                isResidentMode = true;
                residentAdapter = new ResidentComplaintAdapter(getActivity(), complaints);
                recyclerView.setAdapter(residentAdapter);
            } else {

                showNoData();
            }
        }


        else if (ModulePermissions.helpdeskEngineerAccess) {
            if (ModulePermissions.helpdeskEngineerAdd) {
                fabAdd.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.GONE);
            } else {
                fabAdd.setVisibility(View.GONE);
            }
            // Engineers get the same adapter and isResidentMode value as admins.
            if (ModulePermissions.helpdeskEngineerView) {

                isResidentMode = true;
                residentAdapter = new ResidentComplaintAdapter(getActivity(), complaints);
                recyclerView.setAdapter(residentAdapter);
            } else {
                showNoData();
            }
        }
        // Runs after the adapter is attached so the response can notify it; the loader is chosen
        // by view flags, not by which access branch ran above.
        loadByRole();
    }


    /**
     * When SocietyConfig.isConfigured is false no adapter is built and no request is sent; a fixed
     * message replaces the list.
     */
    private void loadComplaintsIfConfigured() {

        if (SocietyConfig.isConfigured) {
            showComplaintList();
        } else {
            recyclerView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("Need to be configured");
        }
    }

    /**
     * Looks up views and wires listeners once per view creation, and creates a new empty
     * complaints list, replacing any list from an earlier view. Needs activity from onAttach for
     * the layout manager and SessionManager.
     */
    @SuppressLint("RestrictedApi")
    private void bindViews(View view) {
        complaints = new ArrayList<>();
        errorText = view.findViewById(R.id.mTxtError);
        feedbackNotifyText = view.findViewById(R.id.tvFeedbackNotify);

        recyclerView = view.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        progressBar = view.findViewById(R.id.mProgressBarView);

        ticketNumberText = view.findViewById(R.id.tickNumber);
        feedbackLayout = view.findViewById(R.id.linFeedb);
        // Starts hidden; a click on it opens HelpDeskDetailViewActivity for the first complaint in
        // the list.
        feedbackLayout.setVisibility(View.GONE);
        feedbackLayout.setOnClickListener(this);

        userSession = new SessionManager(activity);

        swipeRefresh = view.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);

        fabAdd = view.findViewById(R.id.fab);
        fabAdd.setOnClickListener(this);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        view = inflater.inflate(R.layout.fragment_help_desk_new, container, false);
        bindViews(view);

        // The first load starts in onResume. onLoadMore fetches the next page through the
        // same role-based loader.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            // Ignores the listener's own counters and uses currentPage instead. With totalPages 3,
            // two calls load pages 2 and 3; a third does nothing because 3 < 3 is false.
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                if (currentPage < totalPages) {
                    currentPage++;
                    loadByRole();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so the list is rebuilt from page 1 rather than
        // kept; clearing first stops page 1 from being appended to old rows.
        complaints.clear();
        currentPage = 1;
        loadComplaintsIfConfigured();
    }

    /**
     * Sets the add button and feedback notice from the first complaint only, and only when the
     * resident add flag is set; otherwise the button is hidden. A complaint whose current fixed
     * state is Closed in any case counts as rated only if its first feedback has a rating above 0;
     * an unrated or feedback-less closed complaint shows the notice, hides the button and asks
     * showFeedbackDialog to open. Any other state shows the button. A null or empty list changes
     * nothing.
     */
    @SuppressLint("RestrictedApi")
    void refreshFeedbackState() {
        if (complaints != null && complaints.size() > 0) {
            Complaint complaint = complaints.get(0);
            Log.d("test15", "12" + ModulePermissions.helpdeskResidentAdd);
            if (ModulePermissions.helpdeskResidentAdd) {
                Log.d("test15", "13");
                if (complaint.getCurrentFixedState().equalsIgnoreCase("Closed")) {
                    Log.d("test15", "14" + complaint.getCurrentFixedState());
                    ArrayList<Feedback> feedbacks = complaint.getFeedbacks();
                    Log.e("ComplaintLOG", "" + feedbacks);
                    if (feedbacks != null && feedbacks.size() > 0) {
                        // Only the first feedback's rating is checked; for example a rating of 0
                        // counts as not given and takes the dialog branch.
                        if (feedbacks.get(0).getRating() > 0) {
                            //already submitted
                            Log.e("ComplaintLOG1", "" + feedbacks.get(0).getRating());

                            fabAdd.setVisibility(View.VISIBLE);
                            feedbackNotifyText.setVisibility(View.GONE);

                            feedbackLayout.setVisibility(View.GONE);
                            ticketNumberText.setText("" + complaint.getTicketNumber());
                        } else {

                            showFeedbackDialog(complaint);
                            feedbackNotifyText.setVisibility(View.VISIBLE);
                            fabAdd.setVisibility(View.GONE);

                            feedbackLayout.setVisibility(View.GONE);
                            ticketNumberText.setText("" + complaint.getTicketNumber());
                        }
                    } else {
                        //no item present showing the feedback dialog
                        Log.e("ComplaintLOG2", "");
                        showFeedbackDialog(complaint);
                        feedbackNotifyText.setVisibility(View.VISIBLE);
                        fabAdd.setVisibility(View.GONE);
                        feedbackLayout.setVisibility(View.GONE);
                        ticketNumberText.setText("" + complaint.getTicketNumber());

                    }
                } else {
                    feedbackNotifyText.setVisibility(View.GONE);
                    fabAdd.setVisibility(View.VISIBLE);
                    feedbackLayout.setVisibility(View.GONE);
                }
            } else {
                fabAdd.setVisibility(View.GONE);
            }

        }
    }

    // showing feedback popup
    private void showFeedbackDialog(Complaint complaint) {
        // Opens OsrFeedbackDialog at most once, and only while the page is visible. The flag is
        // set before show, so if showing throws, the exception is only logged and the flag stays
        // true.
        try {
            if (userVisible && !feedbackDialogShown) {
                feedbackDialogShown = true;
                // Passes the complaint id, its ticket number as text under the tickit key, and
                // helpdesk as the from value.
                Bundle bundle = new Bundle();
                bundle.putInt("id", complaint.getId());
                bundle.putString("tickit", complaint.getTicketNumber() + "");
                bundle.putString("from", "helpdesk");
                OsrFeedbackDialog feedbackDialog = new OsrFeedbackDialog();
                feedbackDialog.setArguments(bundle);
                // Registers this fragment as the dialog's ActionListener, whose onAction resets
                // and reloads the list.
                feedbackDialog.setRefreshListener(this);
                feedbackDialog.show(getChildFragmentManager(), "Show");
                Log.e("ComplaintLOG2", "");
            }
        } catch (Exception e) {
            Log.e("Complaint_Error", "" + e);
        }
    }

    // api method hitting

    public void loadAdminHelpDesk() {
        // Nothing happens while getActivity() is null. Without a network, only a toast is shown and
        // no request is made.
        if (getActivity() != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // Hidden again in onResponse or onErrorResponse, whichever receives the result.
                progressBar.setVisibility(View.VISIBLE);
                // The token follows the base URL directly. For example, page 2 ends with
                // "&society_id=<id>&page=2&per_page=20".
                String url = ApiUrls.adminSocietyHelpdeskUrl + userSession.getToken()
                        + "&society_id=" + userSession.getSocietyId() + "&page=" + currentPage + "&per_page=" + perPage;
                Log.e("getAdminHelpDesk", "" + url);

                serverRequest = RequestManager.getInstance(getActivity());
                // Sends the GET with no body, tagged HelpDeskFragment, with this fragment as both
                // success and error listener.
                serverRequest.sendRequest("HelpDeskFragment", Request.Method.GET, url, null,
                        this, this);

            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }
    }

    /**
     * Same flow as loadAdminHelpDesk against the admin URL, with extra query parameters:
     * assigned_to_eq set to the user id, m set to or, and user_society_id_eq set to the user's
     * society id, followed by the usual page and per_page.
     */
    public void loadEngineerHelpDesk() {
        if (getActivity() != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressBar.setVisibility(View.VISIBLE);
                String url = ApiUrls.adminSocietyHelpdeskUrl + userSession.getToken()
                        + "&society_id=" + userSession.getSocietyId() + "&q[assigned_to_eq]=" + userSession.getUserId() + "&q[m]=or&q[user_society_id_eq]="
                        + userSession.getUserSocietyId() + "&page=" + currentPage + "&per_page=" + perPage;
                Log.e("getEngineerHelpDesk", "" + url);

                serverRequest = RequestManager.getInstance(getActivity());
                serverRequest.sendRequest("HelpDeskFragment", Request.Method.GET, url, null,
                        this, this);

            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }
    }

    /**
     * Same flow and parameters as loadAdminHelpDesk, but built on societyHelpdeskUrl.
     */
    public void loadHelpDeskList() {
        if (getActivity() != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressBar.setVisibility(View.VISIBLE);

                String url = ApiUrls.societyHelpdeskUrl + userSession.getToken()
                        + "&society_id=" + userSession.getSocietyId() + "&page=" + currentPage + "&per_page=" + perPage;
                Log.e("getHelpDesk", "" + url);
                serverRequest = RequestManager.getInstance(getActivity());
                serverRequest.sendRequest("HelpDeskFragment", Request.Method.GET, url, null,
                        this, this);

            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }
    }

    /**
     * Both adapter branches do the same work: read pages into totalPages, parse each element of
     * complaints with Gson, append to the shared list and notify. An empty array or empty response
     * hides the list, shows the no-data text and shows the add button. Nothing is touched once the
     * activity is gone. A missing key or bad element throws into the catch, which only prints the
     * stack trace and skips refreshFeedbackState.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onResponse(JSONObject response) {

        // Hidden before the activity check, so a late response still clears the bar.
        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);

        if (getActivity() != null) {
            try {
                Log.e("Response", "" + response);
                if (response != null && response.length() > 0) {

                    if (isResidentMode) {
                        // Read before the array check, so onLoadMore gets a bound even when this
                        // page is empty.
                        totalPages = response.getInt("pages");
                        if (response.getJSONArray("complaints").length() > 0) {
                            JSONArray helpDeskArray = response.getJSONArray("complaints");
                            Gson gsonObject = new Gson();
                            for (int i = 0; i < helpDeskArray.length(); i++) {
                                JSONObject jsonObject = helpDeskArray.getJSONObject(i);
                                // Each element is turned back into text so Gson can map it onto
                                // Complaint.
                                Complaint complaint = gsonObject.fromJson(jsonObject.toString(), Complaint.class);
                                complaints.add(complaint);
                            }
                            // notifyDataSetChanged redraws every row, including those from earlier
                            // pages still in the list.
                            residentAdapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            errorText.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(R.string.no_data_error);
                            fabAdd.setVisibility(View.VISIBLE);
                        }
                    } else {
                        totalPages = response.getInt("pages");
                        if (response.getJSONArray("complaints").length() > 0) {
                            JSONArray helpDeskArray = response.getJSONArray("complaints");
                            Gson gsonObject = new Gson();
                            for (int i = 0; i < helpDeskArray.length(); i++) {
                                JSONObject jsonObject = helpDeskArray.getJSONObject(i);
                                Complaint complaint = gsonObject.fromJson(jsonObject.toString(), Complaint.class);
                                complaints.add(complaint);
                            }
                            Log.e("I am", "here");
                            adminAdapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            errorText.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(R.string.no_data_error);
                            fabAdd.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.no_data_error);
                    fabAdd.setVisibility(View.VISIBLE);
                }
                // Runs after parsing so the first complaint is available; on page 2 and later it
                // checks that same first complaint again.
                refreshFeedbackState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The bar is hidden even when getActivity() is null, but the error goes to ErrorHandler
        // only while getActivity() is available.
        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }

    //refresh listener
    @Override
    public void onRefresh() {
        // Stops the swipe spinner at once rather than on response, then reloads from page 1 like
        // onResume but without the SocietyConfig check.
        swipeRefresh.setRefreshing(false);
        complaints.clear();
        currentPage = 1;
        showComplaintList();

    }

    /**
     * ActionListener callback registered on the feedback dialog. It reloads from page 1 and, if
     * the add button was hidden, shows it and sets fabHiddenByFeedback so showComplaintList keeps
     * it visible for the resident role.
     */
    @Override
    public void onAction() {
        Log.d("test", "feedback--");
        swipeRefresh.setRefreshing(false);
        complaints.clear();
        currentPage = 1;
        if (fabAdd.getVisibility() == View.GONE) {
            fabAdd.show();
            fabHiddenByFeedback = true;
        }
        showComplaintList();
    }

    @Override
    public void onClick(View view) {
        // The add button opens HelpDeskActivity; the feedback row opens HelpDeskDetailViewActivity
        // with the first complaint's id as a string extra, so that row needs a non-empty list.
        switch (view.getId()) {
            case R.id.fab:
                startActivity(new Intent(getActivity(), HelpDeskActivity.class));
                break;
            case R.id.linFeedb:
                Intent intent = new Intent(getActivity(), HelpDeskDetailViewActivity.class);
                intent.putExtra("complaint_id", String.valueOf(complaints.get(0).getId()));
                getActivity().startActivity(intent);
        }
    }


    /**
     * Used when a role has access but lacks the view flag; the list is replaced by the
     * no-permission text.
     */
    @SuppressLint("RestrictedApi")
    private void showNoData() {
        recyclerView.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(R.string.no_permission_error);
    }

    /**
     * Runs before onCreateView, so activity is set when bindViews needs it. The cast requires the
     * host context to be an Activity, otherwise it throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Row adapter that showComplaintList uses for the resident role, inflating
     * help_desk_child_new; a click on a row opens HelpDeskDetailViewActivity for that complaint.
     */
    private class AdminComplaintAdapter extends RecyclerView.Adapter<AdminComplaintAdapter.AdminViewHolder> {
        /**
         * The same list object the fragment fills, not a copy.
         */
        private final ArrayList<Complaint> complaints;
        Context context;

        AdminComplaintAdapter(Context context, ArrayList<Complaint> data) {
            this.context = context;
            this.complaints = data;
        }

        @Override
        public int getItemCount() {
            return complaints.size();
        }

        @Override
        public AdminViewHolder onCreateViewHolder(
                ViewGroup viewGroup,
                int itemType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.help_desk_child_new, viewGroup, false);

            return new AdminViewHolder(view);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Returning the position makes each row its own view type, so a holder is created and
         * recycled only for that position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(
                AdminViewHolder viewHolder,
                int position) {

            // Colors the status strip and status badge from the complaint's color text. A null
            // color, or one Color.parseColor rejects, leaves the strip orange; since the strip is
            // colored first, a rejected value leaves the badge untouched.
            try {
                if (complaints.get(position).getStatusColor() != null) {
                    viewHolder.statusView.setBackgroundColor(Color.parseColor(complaints.get(position).getStatusColor()));

                    String string = complaints.get(position).getStatusColor();
                    StringBuilder sb = new StringBuilder(string);

                    System.out.println("string = " + sb);

                    // mutate gives this badge its own drawable state, so recoloring it does not
                    // recolor other views sharing the same background resource.
                    Drawable background = viewHolder.statusText.getBackground();
                    if (background != null) background = background.mutate();

                    // Only shape, gradient and plain color backgrounds are recolored; any other
                    // drawable keeps its color while the text still turns white.
                    if (background instanceof ShapeDrawable) {
                        ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(sb + ""));
                    } else if (background instanceof GradientDrawable) {
                        ((GradientDrawable) background).setColor(Color.parseColor(sb + ""));
                    } else if (background instanceof ColorDrawable) {
                        ((ColorDrawable) background).setColor(Color.parseColor(sb + ""));
                    }
                    viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    viewHolder.statusView.setBackgroundColor(HelpDeskFragment.this.getResources().getColor(R.color.orange));
                }
            } catch (StringIndexOutOfBoundsException | IllegalArgumentException e) {
                viewHolder.statusView.setBackgroundColor(HelpDeskFragment.this.getResources().getColor(R.color.orange));
            }

            viewHolder.complaintNoText.setText(complaints.get(position).getTicketNumber() + "");
            viewHolder.titleText.setText(complaints.get(position).getHeading());
            viewHolder.categoryText.setText(complaints.get(position).getCategoryType());
            viewHolder.postedOnText.setText("" + AppUtils.formatDateSlashWithTime(complaints.get(position).getCreatedAt()));
            viewHolder.updatedOnText.setText("Date-" + AppUtils.formatDateSlashWithTime(complaints.get(position).getUpdatedAt()));
            // An empty updater name hides the label rather than showing a bare By- prefix.
            if (!complaints.get(position).getUpdatedBy().equals(""))
                viewHolder.updatedByText.setText("By-" + complaints.get(position).getUpdatedBy());
            else {
                viewHolder.updatedByText.setVisibility(View.GONE);
            }

            ArrayList<Feedback> feedbacks = complaints.get(position).getFeedbacks();
            // The feedback status row shows only for a complaint with no feedback whose issue
            // status, trimmed and in any case, equals closed; for example "Closed " qualifies.
            if (feedbacks == null || feedbacks.size() == 0) {
                if (complaints.get(position).getIssueStatus().trim().equalsIgnoreCase("closed")) {
                    viewHolder.feedbackStatusLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.feedbackStatusLayout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.feedbackStatusLayout.setVisibility(View.GONE);
            }
            viewHolder.statusText.setText(complaints.get(position).getIssueStatus());

            // The listener reads the complaint at the bind-time position from this adapter's list.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, HelpDeskDetailViewActivity.class);
                    intent.putExtra("complaint_id", String.valueOf(complaints.get(position).getId()));
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Caches the views of a help_desk_child_new row so binding needs no lookups.
         */
        class AdminViewHolder extends RecyclerView.ViewHolder {
            private TextView postedOnText;
            private TextView categoryText;
            private TextView updatedByText;
            private TextView updatedOnText;
            private TextView statusText;
            private TextView titleText, complaintNoText;
            LinearLayout layout, feedbackStatusLayout;
            View statusView;

            public AdminViewHolder(View view) {
                super(view);
                statusView = view.findViewById(R.id.viewLAI);
                layout = view.findViewById(R.id.mComplaintLayout);
                postedOnText = view.findViewById(R.id.mPostedOn);
                updatedOnText = view.findViewById(R.id.mUpdatedOn);
                updatedByText = view.findViewById(R.id.mUpdatedBy);
                categoryText = view.findViewById(R.id.mTextCategory);

                TextView isUrgentLabel = view.findViewById(R.id.isUrgentTextLable);
                statusText = view.findViewById(R.id.mTextStatus);
                titleText = view.findViewById(R.id.mTextTitle);
                complaintNoText = view.findViewById(R.id.mComplaintNo);
                feedbackStatusLayout = view.findViewById(R.id.llFeedbackStatus);
            }

        }
    }


    /**
     * Adapter that inflates admin_pending_helpdesk_child_new rows for the admin and engineer
     * roles. A click opens PendingComplaintsDetailViewActivity with from set to "userlist".
     */
    private class ResidentComplaintAdapter extends RecyclerView.Adapter<ResidentComplaintAdapter.ResidentViewHolder> {

        Context context;
        private final ArrayList<Complaint> complaints;

        ResidentComplaintAdapter(Context context, ArrayList<Complaint> data) {
            this.context = context;
            this.complaints = data;
        }

        @Override
        public int getItemCount() {
            return complaints.size();
        }

        @Override
        public ResidentViewHolder onCreateViewHolder(
                ViewGroup viewGroup,
                int itemType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.admin_pending_helpdesk_child_new, viewGroup, false);

            return new ResidentViewHolder(view);
        }


        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(ResidentViewHolder
                              holder, final int position) {
            // Same color handling as the admin adapter, applied to the mCurrentStatus badge.
            // Unlike that adapter it also shows the poster and uses the short date format, and the
            // updated-on text joins the updated date with the AM/PM time taken from getCreatedAt.
            try {
                if (complaints.get(position).getStatusColor() != null) {
                    holder.statusView.setBackgroundColor(Color.parseColor(complaints.get(position).getStatusColor()));

                    String string = complaints.get(position).getStatusColor();
                    StringBuilder sb = new StringBuilder(string);

                    System.out.println("string = " + sb);

                    Drawable background = holder.currentStatusText.getBackground();
                    if (background != null) background = background.mutate();

                    if (background instanceof ShapeDrawable) {
                        ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(sb + ""));
                    } else if (background instanceof GradientDrawable) {
                        ((GradientDrawable) background).setColor(Color.parseColor(sb + ""));
                    } else if (background instanceof ColorDrawable) {
                        ((ColorDrawable) background).setColor(Color.parseColor(sb + ""));
                    }
                    holder.currentStatusText.setTextColor(context.getResources().getColor(R.color.white));
                } else
                    holder.statusView.setBackgroundColor(HelpDeskFragment.this.getResources().getColor(R.color.orange));
            } catch (StringIndexOutOfBoundsException | IllegalArgumentException e) {
                holder.statusView.setBackgroundColor(HelpDeskFragment.this.getResources().getColor(R.color.orange));
            }
            holder.complaintNoText.setText(complaints.get(position).getTicketNumber() + "");
            holder.titleText.setText(complaints.get(position).getHeading());
            holder.categoryText.setText(complaints.get(position).getCategoryType());
            holder.postedOnText.setText(AppUtils.formatDateShortWithTime(complaints.get(position).getCreatedAt()) + "");
            holder.postedByText.setText("By-" + complaints.get(position).getPostedBy());
            if (!complaints.get(position).getUpdatedBy().equals(""))
                holder.updatedByText.setText("By-" + complaints.get(position).getUpdatedBy());
            else {
                holder.updatedByText.setVisibility(View.GONE);
            }

            holder.updatedOnText.setText(AppUtils.formatDateShortWithTime(complaints.get(position).getUpdatedAt()) + " " + AppUtils.formatTimeAmPm(complaints.get(position).getCreatedAt()));


            holder.currentStatusText.setText(complaints.get(position).getIssueStatus());
            // Starts the activity through the fragment rather than the adapter's context, passing
            // the complaint id as a string extra.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(HelpDeskFragment.this.getActivity(), PendingComplaintsDetailViewActivity.class);
                    intent.putExtra("from", "userlist");
                    intent.putExtra("complaint_id", String.valueOf(complaints.get(position).getId()));
                    HelpDeskFragment.this.startActivity(intent);
                }
            });
        }

        /**
         * Caches the views of an admin_pending_helpdesk_child_new row, including the poster label
         * this layout adds.
         */
        class ResidentViewHolder extends RecyclerView.ViewHolder {
            private TextView postedOnText;
            private TextView categoryText;
            private TextView updatedByText;
            private TextView titleText;
            private TextView postedByText;
            private TextView updatedOnText;
            private TextView currentStatusText, complaintNoText;
            LinearLayout layout;
            View statusView;

            public ResidentViewHolder(View v) {
                super(v);

                layout = v.findViewById(R.id.mComplaintLayout);
                statusView = v.findViewById(R.id.viewLAI);
                categoryText = v.findViewById(R.id.mTextCategory);

                titleText = v.findViewById(R.id.mTextTitle);
                postedByText = v.findViewById(R.id.mpostedBy);

                postedOnText = v.findViewById(R.id.mPostedOn);
                TextView isUrgentLabel = v.findViewById(R.id.isUrgentTextLable);
                updatedOnText = v.findViewById(R.id.mUpdatedOn);
                updatedByText = v.findViewById(R.id.mUpdatedBy);
                currentStatusText = v.findViewById(R.id.mCurrentStatus);
                complaintNoText = v.findViewById(R.id.mComplaintNo);

            }
        }
    }
}
