/*
 * Displays one staff record fetched from the society staff endpoint and offers actions against the
 * flat held in the session. onCreateView reads the staff id and an optional SearchOn flag from the
 * arguments, binds the views and calls loadStaffDetails. The tagged reply fills the screen,
 * records the working id for the session's flat, rebuilds the flat list, and chooses between the
 * associate button and the deassociate layout. Associating posts a working and reloads the
 * details, while deassociating or blacklisting, each confirmed in a dialog, restarts
 * MyAccountNewActivity on success. initViews must run before any request, since it creates the
 * session, client and adapter that every later step uses.
 */
package com.android.suncity.BottomTab.Account.Staff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.Gson;

import com.android.suncity.BottomTab.Account.NewAccount.MyAccountNewActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AdminSocietyStaffAssign.Flat;
import com.android.suncity.adapters.StaffFlatAdapter;
import com.bumptech.glide.Glide;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one staff member's details and lets the user associate the staff with the session's flat,
 * deassociate it, or blacklist it. The fragment is passed as both listeners in every sendRequest
 * call, so onResponse and onErrorResponse serve all four request tags.
 */
public class StaffDetailsFragment extends Fragment implements RemoveListener, Response.Listener<JSONObject>, Response.ErrorListener, View.OnClickListener {

    /**
     * Set in onAttach and used for network checks, toasts and the host-layout lookups in
     * initViews, so it stays null until the fragment is attached.
     */
    private Activity activity;
    private ImageView staffImage;
    private TextView activeStatus,blacklistStatus,staffName,mobileNumber;
    TextView deassociateButton,blacklistButton;
    /**
     * A box is only ever checked here, when a helpdesk operation names its day; nothing in this
     * class unchecks one, so a reload keeps the ticks from earlier replies.
     */
    CheckBox mondayCheck,tuesdayCheck,wednesdayCheck,thursdayCheck,fridayCheck,saturdayCheck,sundayCheck;
    /**
     * Hold the start and end times of the last helpdesk_operations entry processed, because each
     * loop pass overwrites them.
     */
    TextView startTimeText,endTimeText;

    /**
     * Set only in onCreateView from the "id" argument; used in the details and block URLs and as
     * the block body's "id".
     */
    private String staffId;
    /**
     * staffIdText holds the id from the details reply, and associateStaff reads the staff id back
     * from this text rather than from staffId.
     */
    private TextView staffIdText,workType,staffType,validTill,validFrom,createdOn;

    private RecyclerView flatsList;
    LinearLayout createdOnLayout,validityLayout,daysLayout,timeLayout;
    private StaffFlatAdapter flatsAdapter;
    private LinearLayout searchLayout,deassociateLayout,associateLayout;
    /**
     * The same list object is handed to the adapter, so onResponse rebuilds it in place with clear
     * and add; assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<Flat> flats;
    private SessionManager session;
    private RequestManager apiClient;
    /**
     * "true" when the fragment was opened from search; compared case-insensitively in onResponse,
     * and reset by associateStaff so that the reload after associating shows the deassociate
     * layout.
     */
    private String searchOn = "";
    private TextView associateButton;
    private ProgressBar progressBar;
    private LinearLayoutManager flatsLayoutManager;
    private ImageView searchIcon;
    private EditText searchEdit;
    private NestedScrollView detailsScroll;
    /**
     * workingId is the id of the staff_workings entry whose flat_id equals the session flat and is
     * sent by deassociateStaff; it stays "" if no entry matches. blacklisted only becomes "true"
     * when the reply's is_blocked text is "true", and it is never reset.
     */
    String workingId = "",blacklisted = "";

    /**
     * Required by RemoveListener; the adapter receives this fragment as its listener, so remove
     * callbacks from rows have no effect here.
     */
    @Override
    public void onRemove(View view, int position) {

    }

    /**
     *
     * Load Staff Details
     */
    private void loadStaffDetails() {
        // The details are hidden until a non-empty "StaffDetails" response arrives. Only that
        // branch of onResponse shows them again.
        if (NetworkUtils.isNetworkAvailable(activity)){
            // The details are hidden while the progress bar shows; the StaffDetails branch of
            // onResponse reverses both.
            progressBar.setVisibility(View.VISIBLE);
            detailsScroll.setVisibility(View.GONE);
            // Shape is base/staffId.json?token=..., a GET with no body.
            String url = ApiUrls.societyStaffsUrl+"/"+staffId+".json"+"?token="+session.getToken();
            // The log line leaves out the token query.
            Log.e("StaffDetails",""+ApiUrls.societyStaffsUrl+"/"+staffId+".json");
            apiClient.sendRequest("StaffDetails",Request.Method.GET,url,null,StaffDetailsFragment.this,StaffDetailsFragment.this);
        }
        else{
            // No request is sent, so the progress bar and details visibility are left as they
            // were.
            AppUtils.showToast(activity,activity.getResources().getString(R.string.internet_connection_error));
        }
    }



    /**
     *
     *  Intialising all UI Components of Layout
     */
    private void initViews(View view) {
        // These three views come from the host activity's layout, not the fragment's, so the host
        // must contain them; onCreateView calls searchLayout.getVisibility and would fail if it
        // were absent.
        searchIcon = (ImageView) activity.findViewById(R.id.serchIcon) ;
        searchEdit = (EditText)activity.findViewById(R.id.mSerchStaff);
        searchLayout = (LinearLayout)activity.findViewById(R.id.serchLayout);
        // The session, the shared client from getInstance and the list must exist before the
        // adapter is built below and before any request is sent.
        session = new SessionManager(activity);
        apiClient = RequestManager.getInstance(activity);
        flats = new ArrayList<>();
        staffImage = (ImageView) view.findViewById(R.id.mStaffImageView);
        activeStatus = (TextView)view.findViewById(R.id.mTextStaffActive);
        blacklistStatus = (TextView)view.findViewById(R.id.mTextStaffBlacklist);
        staffName = (TextView)view.findViewById(R.id.mTextStaffName);
        mobileNumber = (TextView)view.findViewById(R.id.mTextMobileNumber);
        deassociateButton = (TextView)view.findViewById(R.id.deassociateWithTXT);
        blacklistButton = (TextView)view.findViewById(R.id.blacklistTXT);
        deassociateLayout = (LinearLayout)view.findViewById(R.id.deassLL);
        associateButton = (TextView)view.findViewById(R.id.associateWithTXT);
        // All three buttons share this fragment's onClick, which dispatches on the view id.
        associateButton.setOnClickListener(this);
        blacklistButton.setOnClickListener(this);
        deassociateButton.setOnClickListener(this);

        mondayCheck = (CheckBox)view.findViewById(R.id.monCHK);
        tuesdayCheck = (CheckBox)view.findViewById(R.id.tuesCHK);
        wednesdayCheck = (CheckBox)view.findViewById(R.id.wedCHK);
        thursdayCheck = (CheckBox)view.findViewById(R.id.thusCHK);
        fridayCheck = (CheckBox)view.findViewById(R.id.friCHK);
        saturdayCheck = (CheckBox)view.findViewById(R.id.satCHK);
        sundayCheck = (CheckBox)view.findViewById(R.id.sunCHK);

        createdOnLayout = (LinearLayout)view.findViewById(R.id.createdONLL);
        validityLayout = (LinearLayout)view.findViewById(R.id.datValFrmTillLL);
        daysLayout = (LinearLayout)view.findViewById(R.id.daysLL);
        timeLayout = (LinearLayout)view.findViewById(R.id.timeLLMAIN);

        startTimeText = (TextView)view.findViewById(R.id.mTextStartTime);
        endTimeText = (TextView)view.findViewById(R.id.mTextEndTime);
        staffIdText = (TextView)view.findViewById(R.id.mTextStaffId);
        workType = (TextView)view.findViewById(R.id.mTextWorkType);
        staffType = (TextView)view.findViewById(R.id.mTextStaffType);
        associateLayout = (LinearLayout)view.findViewById(R.id.mAssociateLayout);
        validTill = (TextView)view.findViewById(R.id.mTextValidTill);
        validFrom = (TextView)view.findViewById(R.id.mTextValidFrom);
        TextView validityText = (TextView)view.findViewById(R.id.mTextStaffValidity);
        createdOn = (TextView)view.findViewById(R.id.mTextCreatedOn);
        flatsList = (RecyclerView) view.findViewById(R.id.mAssociateFlatsList);
        FrameLayout searchContainer = (FrameLayout) activity.findViewById(R.id.serchContainer);
        progressBar = (ProgressBar)view.findViewById(R.id.mProgressBarView);
        detailsScroll = (NestedScrollView)view.findViewById(R.id.mStaffDetailsScroll);

        flatsList = (RecyclerView) view.findViewById(R.id.mAssociateFlatsList);
        // Vertical list with dividers; nested scrolling is off so the list moves with the
        // surrounding NestedScrollView instead of scrolling on its own.
        flatsLayoutManager = new LinearLayoutManager(activity);
        flatsLayoutManager.setOrientation(RecyclerView.VERTICAL);
        flatsList.setLayoutManager(flatsLayoutManager);
        flatsList.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        flatsList.setNestedScrollingEnabled(false);

        // The adapter gets this fragment as its RemoveListener and the shared flats list that
        // onResponse fills.
        flatsAdapter = new StaffFlatAdapter(activity, this, flats, getFragmentManager());
        flatsList.setAdapter(flatsAdapter);

    }



    /**
     *
     *  Associate Staff with Flat
     */
    private void associateStaff() {
        // Cleared first so that the reload triggered by the POSTStaffDetails reply takes the
        // non-search branch.
        searchOn ="";
        try{
            if (NetworkUtils.isNetworkAvailable(activity)){
                JSONObject jsonObject = new JSONObject();
                // staff_id comes from the displayed text, so it is whatever the details reply last
                // set there.
                String staffIdCheck = staffIdText.getText().toString();
                // The working links the session's flat to this staff; "active" is sent as the
                // string "true".
                jsonObject.put("flat_id",session.getFlatId());
                jsonObject.put("active","true");
                jsonObject.put("staff_id",staffIdCheck);
                progressBar.setVisibility(View.VISIBLE);
                String associateUrl = ApiUrls.staffWorkingsUrl+".json?token="+session.getToken();
                Log.e("postStaffAssociated",""+ApiUrls.staffWorkingsUrl+".json");
                // Tag "POSTStaffDetails"; its reply makes onResponse show the deassociate layout
                // and reload the details.
                apiClient.sendRequest("POSTStaffDetails",Request.Method.POST,associateUrl,jsonObject, StaffDetailsFragment.this, StaffDetailsFragment.this );
            }
            else{
                AppUtils.showToast(activity, activity.getResources().getString(R.string.internet_connection_error));
            }
        }catch (JSONException e){

        }

    }

    /**
     *
     *  Block Staff
     */
    private void blockStaff(String blockReason) {
        // blockReason arrives already trimmed and non-empty from the blacklist dialog.
        try{
            if (NetworkUtils.isNetworkAvailable(activity)){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("block_reason",blockReason);
                // The staff id travels both as "id" in the body and in the URL path.
                jsonObject.put("id",staffId);
                progressBar.setVisibility(View.VISIBLE);
                String blockUrl = ApiUrls.blockStaffUrl + "/" +staffId+".json?token="+session.getToken();
                Log.e("postStaffBlock",""+ApiUrls.blockStaffUrl + "/" +staffId+".json");
                // Tag "BLOCK"; a non-null reply restarts MyAccountNewActivity.
                apiClient.sendRequest("BLOCK",Request.Method.POST,blockUrl,jsonObject, StaffDetailsFragment.this, StaffDetailsFragment.this );
            }
            else{
                AppUtils.showToast(activity, activity.getResources().getString(R.string.internet_connection_error));
            }
        }catch (JSONException e){

        }
    }


    /**
     *
     *  Deassociate Staff from Flat
     */
    private void deassociateStaff() {
        try{
            if (NetworkUtils.isNetworkAvailable(activity)){
                progressBar.setVisibility(View.VISIBLE);
                // Removal is a GET to the destroy URL with the working id as the "id" query
                // parameter; workingId is "" when no working matched the session flat.
                String removeUrl = ApiUrls.staffWorkingsDestroyUrl+".json?"+"id="+workingId+"&token="+session.getToken();
                Log.e("postStaffDeAssociated",""+ApiUrls.staffWorkingsDestroyUrl+".json?"+"id="+workingId);
                // Tag "DEASSOCIATED"; handled in onResponse like BLOCK.
                apiClient.sendRequest("DEASSOCIATED",Request.Method.GET,removeUrl,null, StaffDetailsFragment.this, StaffDetailsFragment.this );
            }
            else{
                AppUtils.showToast(activity, activity.getResources().getString(R.string.internet_connection_error));
            }
        }catch (Exception e){

        }

    }




    @Override
    public void onErrorResponse(VolleyError error) {
        // One handler serves every tag: it shows a generic toast and hides the progress bar, so
        // after a failed details request the details stay hidden.
        Toast.makeText(activity,"Error",Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the fragment to be attached to an Activity.
        activity = (Activity) context;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_staff_details, container, false);

        initViews(view);

        // A "SearchOn" key shows the host's search layout and stores its value; without arguments
        // staffId stays null.
        if(getArguments() != null) {
            if (getArguments().containsKey("SearchOn")) {
                searchLayout.setVisibility(View.VISIBLE);
                staffId = getArguments().getString("id");
                searchOn = getArguments().getString("SearchOn");
            }
            else {
                staffId= getArguments().getString("id");
            }
            Log.e("StaffId",String.valueOf(staffId));
        }

        // This runs whenever the search layout is visible, including when it was already visible
        // in the host, clearing the query and resetting the icon.
        if (searchLayout.getVisibility() == View.VISIBLE){
            searchEdit.getText().clear();
            searchIcon.setImageResource(R.drawable.places_ic_search);
        }


        // Sent on each view creation, so coming back to this fragment reloads the details.
        loadStaffDetails();

        return view;
    }

    /**
     * Method to show block staff dialog
     */
    public void showBlacklistDialog() {
        // The title uses the current name text, so it shows whatever the last details reply set
        // there.
        String staffNameTitle = staffName.getText().toString();
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.staff_block_poup, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog deleteDialog = dialogBuilder.create();
        // Outside taps do not dismiss it; only Cancel or a block with a reason closes it.
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
        final EditText reasonEDT = (EditText) dialogView.findViewById(R.id.reasonEDT);
        TextView cancelTXT = (TextView)dialogView.findViewById(R.id.cancelTXT);
        TextView blockTXT = (TextView)dialogView.findViewById(R.id.blockTXT);
        TextView staffTitleTV = (TextView)dialogView.findViewById(R.id.titleTXTPOP);

        staffTitleTV.setText("Are you sure you want to blacklist\n"+staffNameTitle+"?");

        cancelTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        blockTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed, so input of only spaces keeps the dialog open and shows
                // the toast instead of sending.
                String enteredReason = reasonEDT.getText().toString().trim();
                if (enteredReason.length() > 0) {
                    deleteDialog.dismiss();
                    blockStaff(enteredReason);
                } else {
                    Toast.makeText(activity,"Enter a reason for blacklisting staff.",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Method to show deassociate staff dialog
     */
    public void showDeassociateDialog() {
        // The dialog has no input; confirming goes straight to deassociateStaff with the stored
        // workingId.
        String staffNameTitle = staffName.getText().toString();
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.deassociate_popup, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog deleteDialog = dialogBuilder.create();
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
        TextView cancelTXT = (TextView)dialogView.findViewById(R.id.cancelTXT);
        TextView blockTXT = (TextView)dialogView.findViewById(R.id.blockTXT);
        TextView staffTitleTV = (TextView)dialogView.findViewById(R.id.titleTXTPOP);

        staffTitleTV.setText("Are you sure you want to deassociate\n"+staffNameTitle+"?");

        cancelTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        blockTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request so the dialog is gone when the reply restarts the
                // activity.
                deleteDialog.dismiss();
                deassociateStaff();
            }
        });

    }



    @Override
    public void onResponse(JSONObject response) {
        // The branch is picked by comparing apiClient.getRequest().getTag() with the tag strings
        // this class passes as the first argument of sendRequest. A tag renamed in only one place
        // matches no branch, and that response is silently ignored.
        if (apiClient.getRequest().getTag().equals("StaffDetails")){
            // An empty object leaves the progress bar visible and the details hidden.
            if (response.length() > 0){
                progressBar.setVisibility(View.GONE);
                detailsScroll.setVisibility(View.VISIBLE);
                try {
                    Gson parser = new Gson();
                    // Both keys are required; without them the scroll view is shown but no field
                    // is filled.
                    if (response.has("staff_workings") && response.has("society_id")){
                        // getInt throws if "id" is missing, and the outer catch then skips every
                        // field below.
                        staffIdText.setText(""+response.getInt("id"));
                        try{
                            // This has its own catch, so a bad working entry does not stop the
                            // remaining fields. The last matching entry wins: with session flat 12
                            // and entries {flat_id 7, id 30}, {flat_id 12, id 31}, workingId
                            // becomes "31"; entries with a null flat_id are skipped.
                            int flatId = session.getFlatId();
                            JSONArray staffWorkingsArray = response.getJSONArray("staff_workings");
                            for (int i = 0; i<staffWorkingsArray.length(); i++){

                                JSONObject jsonObject = staffWorkingsArray.getJSONObject(i);
                                if (!jsonObject.isNull("flat_id") && flatId == jsonObject.getInt("flat_id")){
                                    workingId = jsonObject.getString("id");
                                }
                            }
                        }
                        catch (Exception e){

                        }




                        if (response.getString("first_name") != null || response.getString("last_name") != null){
                            // First and last names are joined with one space.
                            staffName.setText(""+response.getString("first_name")+" "+response.getString("last_name"));
                        }

                        // A non-empty "document" is loaded by Glide as the photo URL; otherwise
                        // the default staff icon is used.
                        if (response.getString("document") != null && !response.getString("document").equals("")) {
                            Glide.with(StaffDetailsFragment.this).load(response.getString("document")).into(staffImage);
                        }
                        else{
                            staffImage.setImageResource(R.drawable.staff_icon);
                        }

                        // Mapping: "1" gives Approved on green, "0" gives Rejected, and the text
                        // "null" or any other value gives Pending on orange.
                        String activeStatusTXT = response.getString("active");
                        if (activeStatusTXT == null || activeStatusTXT.equals("null")){
                            activeStatus.setText("Pending");
                            activeStatus.setBackground(getResources().getDrawable(R.drawable.full_rounded_orange));
                        }
                        else{
                            if (activeStatusTXT.equals("1")){
                                activeStatus.setText("Approved");
                                activeStatus.setBackground(getResources().getDrawable(R.drawable.full_rounded_green));
                            }
                            else if (activeStatusTXT.equals("0")){
                                activeStatus.setText("Rejected");
                                activeStatus.setBackground(getResources().getDrawable(R.drawable.rounded_button_background));
                            }
                            else {
                                activeStatus.setText("Pending");
                                activeStatus.setBackground(getResources().getDrawable(R.drawable.full_rounded_orange));
                            }
                        }

                        // Only the exact text "true" marks the staff as blacklisted: the badge is
                        // shown, the active badge turns green and the blacklist button is hidden.
                        // Any other value leaves the badge and button as they were.
                        if (response.getString("is_blocked") != null && response.getString("is_blocked").equals("true")){
                            blacklisted = "true";
                            blacklistStatus.setVisibility(View.VISIBLE);
                            blacklistStatus.setText("Blacklisted");
                            activeStatus.setBackground(getResources().getDrawable(R.drawable.full_rounded_green));
                            if (blacklisted.equals("true")){
                                blacklistButton.setVisibility(View.GONE);
                            }
                            else{
                                blacklistButton.setVisibility(View.VISIBLE);
                            }
                        }

                        // isNull is true for both a missing key and JSON null, and each such field
                        // shows "Not Available".
                        if (!response.isNull("mobile")){
                            mobileNumber.setText(response.getString("mobile"));
                        }
                        else{
                            mobileNumber.setText("Not Available");
                        }

                        if (!response.isNull("work_type")){
                            workType.setText(response.getString("work_type"));
                        }
                        else{
                            workType.setText("Not Available");
                        }

                        if (!response.isNull("staff_type")){
                            staffType.setText(response.getString("staff_type"));
                        }
                        else{
                            staffType.setText("Not Available");
                        }

                        // getJSONArray throws if "helpdesk_operations" is missing, which ends the
                        // parse through the outer catch.
                        if (response.getJSONArray("helpdesk_operations") != null){
                            JSONArray helpdesk_operations = response.getJSONArray("helpdesk_operations");
                            for (int i = 0; i <helpdesk_operations.length(); i++){
                                JSONObject jsonObject = helpdesk_operations.getJSONObject(i);
                                // Day names match case-insensitively; an unknown name ticks no
                                // box, but its times are still shown.
                                String dayOfWeek = jsonObject.getString("dayofweek");
                                if (dayOfWeek.equalsIgnoreCase("Monday")){
                                    mondayCheck.setChecked(true);
                                }
                                else if (dayOfWeek.equalsIgnoreCase("Tuesday")){
                                    tuesdayCheck.setChecked(true);
                                }
                                else if (dayOfWeek.equalsIgnoreCase("Wednesday")){
                                    wednesdayCheck.setChecked(true);
                                }
                                else if (dayOfWeek.equalsIgnoreCase("Thursday")){
                                    thursdayCheck.setChecked(true);
                                }
                                else if (dayOfWeek.equalsIgnoreCase("Friday")){
                                    fridayCheck.setChecked(true);
                                }
                                else if (dayOfWeek.equalsIgnoreCase("Saturday")){
                                    saturdayCheck.setChecked(true);
                                }
                                else if (dayOfWeek.equalsIgnoreCase("Sunday")){
                                    sundayCheck.setChecked(true);
                                }
                                String start_hour_TXT = jsonObject.getString("start_hour");
                                String start_min = jsonObject.getString("start_min");
                                String end_hour = jsonObject.getString("end_hour");
                                String end_min = jsonObject.getString("end_min");

                                // Each part is padded to two digits: start 9 and 0, end 17 and 30
                                // give "09:00" and "17:30".
                                if (start_hour_TXT.length() == 1){
                                    start_hour_TXT = "0"+start_hour_TXT;
                                }

                                if (start_min.length() == 1){
                                    start_min = "0"+start_min;
                                }

                                if (end_hour.length() == 1){
                                    end_hour = "0"+end_hour;
                                }

                                if (end_min.length() == 1){
                                    end_min = "0"+end_min;
                                }

                                // Overwritten on each pass, so with several operations only the
                                // last entry's times remain.
                                startTimeText.setText(start_hour_TXT+":"+start_min);
                                endTimeText.setText(end_hour+":"+end_min);

                            }
                        }

                        if (response.getString("expiry") != null){
                            String expiry = response.getString("expiry");
                            String validTillDate = expiry.split("T")[0];
                            // The whole ISO string is passed to AppUtils.formatIsoDate for
                            // display.
                            String validTillFOmatedDate = AppUtils.formatIsoDate(response.getString("expiry"));
                            validTill.setText(validTillFOmatedDate);
                        }
                        else{
                            validTill.setText("Not Available");
                        }

                        if (response.getString("valid_from") != null){
                            String validFromFOmatedDate = AppUtils.formatIsoDate(response.getString("valid_from"));
                            validFrom.setText(validFromFOmatedDate);
                        }
                        else{
                            validFrom.setText("Not Available");
                        }

                        // There is no else branch, so createdOn keeps its previous text if this
                        // branch is skipped.
                        if (response.getString("created_at") != null){
                            String formatedCreatedDate = AppUtils.formatIsoDate(response.getString("created_at"));
                            createdOn.setText(formatedCreatedDate);
                        }



                        if (response.has("staff_workings")){
                            JSONArray jsonArray = response.getJSONArray("staff_workings");
                            // Rebuilt from scratch on each details reply so a reload does not
                            // duplicate flats.
                            flats.clear();
                            for (int i = 0; i < jsonArray.length(); i++){
                                // Workings with a null society_flat are skipped; the associate
                                // section appears once any flat is found.
                                if (!jsonArray.getJSONObject(i).isNull("society_flat")){
                                    associateLayout.setVisibility(View.VISIBLE);
                                    // Gson parses the nested object's JSON text into a Flat.
                                    Flat flat = parser.fromJson(jsonArray.getJSONObject(i).getString("society_flat"), Flat.class);
                                    flats.add(flat);
                                }
                            }
                            // No flats shows only the associate button. With flats, a search view
                            // still offers associate and hides the dates, days and time sections,
                            // while a normal view shows the deassociate layout.
                            if (flats.size() == 0 ){
                                associateButton.setVisibility(View.VISIBLE);
                                deassociateLayout.setVisibility(View.GONE);
                            }
                            else{
                                if (searchOn.equalsIgnoreCase("true")){
                                    associateButton.setVisibility(View.VISIBLE);
                                    deassociateLayout.setVisibility(View.GONE);
                                    createdOnLayout.setVisibility(View.GONE);
                                    validityLayout.setVisibility(View.GONE);
                                    daysLayout.setVisibility(View.GONE);
                                    timeLayout.setVisibility(View.GONE);
                                }
                                else{
                                    associateButton.setVisibility(View.GONE);
                                    deassociateLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            // Called after the list is rebuilt so the adapter redraws from the
                            // shared list.
                            flatsAdapter.notifyDataSetChanged();
                        }
                    }



                } catch (JSONException e) {
                    // A failure here leaves the fields filled so far, and the progress bar is
                    // already hidden.
                    e.printStackTrace();
                }
            }
        }

        else if (apiClient.getRequest().getTag().equals("POSTStaffDetails")){
            // The deassociate layout shows at once, and the reload then hides the details until
            // its reply arrives.
            progressBar.setVisibility(View.GONE);
            associateButton.setVisibility(View.GONE);
            deassociateLayout.setVisibility(View.VISIBLE);
            loadStaffDetails();
        }

        else if (apiClient.getRequest().getTag().equals("DEASSOCIATED")){
            progressBar.setVisibility(View.GONE);
            Log.e("JSON Response ",""+response);
            // Any non-null reply counts as success; the body is only logged.
            if (response != null){
                // Restarts MyAccountNewActivity with "HomeActivityCalled" set to "2", using
                // NEW_TASK and CLEAR_TOP, then finishes the host activity.
                Intent intent = new Intent(getActivity(),MyAccountNewActivity.class);
                intent.putExtra("HomeActivityCalled","2");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
            else{
                AppUtils.showToast(getActivity(),"Something Went Wrong");
            }
        }
        else if (apiClient.getRequest().getTag().equals("BLOCK")){
            progressBar.setVisibility(View.GONE);
            Log.e("JSON Response ",""+response);
            // Same success handling as DEASSOCIATED: any non-null reply counts as success.
            if (response != null){
                Intent intent = new Intent(getActivity(),MyAccountNewActivity.class);
                intent.putExtra("HomeActivityCalled","2");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
            else{
                AppUtils.showToast(getActivity(),"Something Went Wrong");
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the three buttons registered in initViews; any other id is
        // ignored.
        if (v.getId() == R.id.associateWithTXT){
            associateStaff();
        }
        else if (v.getId() == R.id.deassociateWithTXT){
            showDeassociateDialog();
        }
        else if (v.getId() == R.id.blacklistTXT){
            showBlacklistDialog();
        }
    }
}
