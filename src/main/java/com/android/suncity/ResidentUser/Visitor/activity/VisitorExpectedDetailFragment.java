/*
 * Shows one expected visitor in a full-width dialog. A mostly read-only form is filled from the
 * fragment arguments, and the user can approve, reject, edit, cancel or record the visitor's entry
 * through PUT requests. bindViews looks up the views and wires the clicks, then showDetails fills
 * the form and loadDetails sends a GET for the visit purposes. Every request passes this fragment
 * as both listener and error listener, so onResponse picks a branch by the keys each reply holds.
 * A reply with a nonzero otp_verified triggers markEntry, and a reply holding id and
 * guest_entry_time sends the app back to VisitorActivity.
 */
package com.android.suncity.ResidentUser.Visitor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.DatePickerFragment2;
import com.android.suncity.CommonFiles.utils.ShowImage;
import com.android.suncity.CommonFiles.utils.TimePickerFragment;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.expectedVisitor.Document;
import com.android.suncity.model.expectedVisitor.SupportStaffCategory;
import com.android.suncity.model.expectedVisitor.SupportTimeSinceHas;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.suncity.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail dialog for one expected visitor. The same object is passed as both callbacks of every
 * request, so GET and update results all arrive in onResponse() or onErrorResponse(), and
 * onResponse() must tell them apart by the keys in the response.
 */
public class VisitorExpectedDetailFragment extends DialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
    /**
     * Views found once in bindViews; they stay null until onCreateView has run, so no handler
     * below can work before that.
     */
    TextView guestTypeText, supportStaffText, cancelButton, updateButton, categoryText;
    private TextView statusText, expectedDateText, expectedTimeText, approveButton, rejectButton;
    /**
     * All four come from the arguments in showDetails: visitorId keys every gatekeeper PUT,
     * customerId is sent by the cancel path, and the two statuses drive which buttons show.
     */
    private String approveStatus, customerId, guestStatus, visitorId;
    private ImageView photoView, closeButton;
    ImageView dateIcon, editIcon;
    /**
     * Sized together by setupDots; onPageSelected reads both, so a dotCount of 0 means no
     * indicator was built.
     */
    private ImageView[] dotImages;
    private EditText flatEdit, visitorNameEdit, additionalMembersEdit, mobileEdit, vehicleEdit, notesEdit, itemListEdit, memberNameEdit, itemCountEdit, otpEdit;
    LinearLayout uploadDocLayout, otpLayout, submitOtpLayout, resendOtpLayout, moveInOutLayout;
    private RequestManager requestManager;
    ViewPager imagePager;
    private LinearLayout dotsLayout;
    private RelativeLayout pagerIndicatorLayout;
    CheckBox inOutCheckBox;
    /**
     * Holds the photo URL, or the sentinel "no" when there is none; the photo click checks for
     * "no" before opening the viewer.
     */
    String imageUrl;
    ArrayList<String> purposeList;
    ArrayAdapter<String> purposeAdapter;
    /**
     * Starts with a "Select Category" placeholder at index 0, and server categories are appended
     * after it in onResponse.
     */
    private ArrayList<SupportStaffCategory> categories;
    SupportStaffCategoryAdapter categoryAdapter;
    String guestType, supportStaffCategoryName;
    Spinner purposeSpinner;
    int dotCount;
    /**
     * Only the most recent dialog opened by an update path is kept here, and whichever callback
     * runs next dismisses it.
     */
    private ProgressDialog progressDialog;
    private SessionManager session;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title bar; theme 0 keeps the default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the dialog attaches the view itself; bindViews fills it before
        // return, so showDetails and the purposes GET both start inside onCreateView.
        View view = inflater.inflate(R.layout.fragment_visitor_expected_detail, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes can only change once the dialog exists, hence onStart; copying the
        // current attributes first keeps everything except width and height, giving a screen-wide
        // dialog as tall as its content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getDialog().getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    /**
     * Order matters here: every view is found and every listener wired before showDetails writes
     * to them, and loadDetails runs last so the purposes reply finds purposeList and
     * purposeSpinner ready.
     */
    private void bindViews(View v) {
        guestTypeText = v.findViewById(R.id.suppTYPES_MAIN);
        supportStaffText = v.findViewById(R.id.suppTYPES);
        // Must exist before the purposes reply arrives, because onResponse appends straight into
        // this list.
        purposeList = new ArrayList<>();

        // The session supplies the society id and token that every URL below is built from.
        session = new SessionManager(getActivity());
        photoView = v.findViewById(R.id.mImageView);
        imagePager = v.findViewById(R.id.mImageViewCategoryItem);
        dotsLayout = v.findViewById(R.id.viewPagerCountDots);
        LinearLayout ownerStatusLayout = v.findViewById(R.id.mOwnerStatusLayout);
        resendOtpLayout = v.findViewById(R.id.reSendOtpButton);
        submitOtpLayout = v.findViewById(R.id.mLayoutSubmitOTP);
        LinearLayout supervisorStatusLayout = v.findViewById(R.id.mSuperVisiorStatusLayout);
        LinearLayout mainSupervisorStatusLayout = v.findViewById(R.id.mMainSuperVisiorStatusLayout);
        pagerIndicatorLayout = v.findViewById(R.id.pagerIndicatoRelative);
        dateIcon = v.findViewById(R.id.mImageDate);
        ImageView expectedTimeIcon = v.findViewById(R.id.mImageExpectedTime);
        closeButton = v.findViewById(R.id.mClose);
        purposeSpinner = v.findViewById(R.id.mSpinnerPurpose);
        uploadDocLayout = v.findViewById(R.id.mUploadDocLayout);
        flatEdit = v.findViewById(R.id.mEditFlatNumber);
        visitorNameEdit = v.findViewById(R.id.mEditVisitorName);
        additionalMembersEdit = v.findViewById(R.id.mEditAdditionalMember);
        mobileEdit = v.findViewById(R.id.mEditTextMobileNumber);
        vehicleEdit = v.findViewById(R.id.mEditVehicleNumber);
        notesEdit = v.findViewById(R.id.mEditNotes);
        itemListEdit = v.findViewById(R.id.mEditNumberofItemList);
        memberNameEdit = v.findViewById(R.id.mEditMemberName);
        itemCountEdit = v.findViewById(R.id.mEditNumberofItem);
        otpEdit = v.findViewById(R.id.mEditEnterOtp);
        updateButton = v.findViewById(R.id.mUpdate);
        approveButton = v.findViewById(R.id.mApprove);
        rejectButton = v.findViewById(R.id.mReject);
        editIcon = v.findViewById(R.id.mEdit);
        cancelButton = v.findViewById(R.id.mCancel);
        expectedDateText = v.findViewById(R.id.mTextExpectedDate);
        expectedTimeText = v.findViewById(R.id.mTextExpectedTime);
        TextView ownerStatusText = v.findViewById(R.id.mTextOwnerStatus);
        TextView supervisorStatusText = v.findViewById(R.id.mTextSupervisorStatus);
        TextView mainSupervisorStatusText = v.findViewById(R.id.mTextMainSupervisorStatus);
        inOutCheckBox = v.findViewById(R.id.checkBoxInOut);
        categoryText = v.findViewById(R.id.mSpinnerCategory);
        moveInOutLayout = v.findViewById(R.id.moveInOutLayout);
        statusText = v.findViewById(R.id.status);

        cancelButton.setOnClickListener(this);
        // Kept hidden until showDetails finds a document list to page through.
        pagerIndicatorLayout.setVisibility(View.GONE);
        photoView.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        resendOtpLayout.setOnClickListener(this);
        submitOtpLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        dateIcon.setOnClickListener(this);
        expectedTimeIcon.setOnClickListener(this);
        // This fragment receives page changes so the dot indicator can follow the pager.
        imagePager.setOnPageChangeListener(this);

        showDetails();
        loadDetails();
    }

    private void showDatePicker(TextView dateText) {
        // The picker is handed the date text view as its target; updateVisit later reads back
        // whatever text that view holds.
        DialogFragment datePickerFragment = new DatePickerFragment2();
        ((DatePickerFragment2) datePickerFragment).setTargetView(dateText);
        datePickerFragment.show(getActivity().getSupportFragmentManager(),
                "DatePicker");
    }

    // Fills the form from the visitor passed in the fragment arguments
    private void showDetails() {
        // With no arguments nothing is filled, and visitorId, customerId and guestType stay null.
        if (getArguments() != null) {
            visitorNameEdit.setText(getArguments().getString("guest_name"));
            visitorNameEdit.setClickable(false);
            visitorNameEdit.setEnabled(false);
            mobileEdit.setText(getArguments().getString("geuest_number"));
            mobileEdit.setClickable(false);
            mobileEdit.setEnabled(false);
            // getInt gives 0 for a missing key, so customerId becomes "0"; the same zero hides
            // cancel and disables editing below.
            customerId = String.valueOf(getArguments().getInt("customer_id"));
            vehicleEdit.setText(getArguments().getString("geuest_vehicle_number"));
            notesEdit.setText(getArguments().getString("geuest_notes"));
            notesEdit.setClickable(false);
            notesEdit.setEnabled(false);
            // get() is used instead of getString so both a missing key (null) and an empty value
            // show "Not Available".
            if (getArguments().get("flat") == null || getArguments().get("flat").equals("")) {
                flatEdit.setText("Not Available");
            } else {
                flatEdit.setText(getArguments().getString("flat"));
            }
            approveStatus = getArguments().getString("approve");
            guestStatus = getArguments().getString("status");

            // The placeholder row keeps index 0 from naming a real category; replies in onResponse
            // append after it.
            categories = new ArrayList<>();
            SupportStaffCategory supportStaffCategory = new SupportStaffCategory();
            supportStaffCategory.setName("Select Category");

            categories.add(supportStaffCategory);
            categoryAdapter = new SupportStaffCategoryAdapter(getActivity(), R.layout.listitems_layout, R.id.title, categories);

            guestType = getArguments().getString("guest_type");
            guestTypeText.setText(guestType);
            // Only the type "Guest" hides the support staff label; any other type shows " : " plus
            // the category name from the arguments.
            if (guestType.equals("Guest")) {
                supportStaffText.setVisibility(View.GONE);
            } else {
                String supportStaffId = getArguments().getString("support_staff_id");
                supportStaffCategoryName = getArguments().getString("support_staff_category");
                String estimatedTime = getArguments().getString("support_staff_estimated_time");
                SupportTimeSinceHas model = getArguments().getParcelable("support_staff_estimated_time_hash");
                supportStaffText.setVisibility(View.VISIBLE);
                supportStaffText.setText(" : " + supportStaffCategoryName);
            }

            // A customer id of 0, including a missing one, hides cancel and stops the edit icon
            // from taking clicks.
            if (getArguments().getInt("customer_id") == 0) {
                cancelButton.setVisibility(View.GONE);
                editIcon.setEnabled(false);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
                editIcon.setEnabled(true);
            }
            statusText.setText(guestStatus);
            // Approve and reject show only while approve is "0"; approve() then sends "1" and
            // reject() sends "2".
            if (approveStatus.equals("0")) {
                approveButton.setVisibility(View.VISIBLE);
                rejectButton.setVisibility(View.VISIBLE);
            } else {
                approveButton.setVisibility(View.GONE);
                rejectButton.setVisibility(View.GONE);
            }

            additionalMembersEdit.setText(getArguments().getString("geuest_plus_person"));
            String guestVisitTo = getArguments().getString("geuest_visit_to");
            String guestOTP = getArguments().getString("geuest_approve");
            categoryText.setText(getArguments().getString("geuest_purpose"));
            visitorId = getArguments().getString("id");
            // The expected time arrives either as a timestamp string or the literal "Not
            // Available"; only a timestamp is split into date and time, otherwise the literal
            // fills both fields.
            if (!getArguments().getString("guest_expected_at").equals("Not Available")) {
                expectedDateText.setText(AppUtils.formatDateMonthShort(getArguments().getString("guest_expected_at")));
                expectedTimeText.setText(AppUtils.formatTime(getArguments().getString("guest_expected_at")));
            } else {
                expectedDateText.setText(getArguments().getString("guest_expected_at"));
                expectedTimeText.setText(getArguments().getString("guest_expected_at"));
            }

            // "Not Available" hides the move-in/out section; any other value becomes the checkbox
            // label, shown checked and locked.
            if (getArguments().getString("geuest_mimo_type").equals("Not Available")) {
                inOutCheckBox.setChecked(false);
                inOutCheckBox.setEnabled(false);
                moveInOutLayout.setVisibility(View.GONE);
            } else {
                inOutCheckBox.setText(getArguments().getString("geuest_mimo_type"));
                inOutCheckBox.setChecked(true);
                inOutCheckBox.setEnabled(false);
                moveInOutLayout.setVisibility(View.VISIBLE);
            }

            // "no" means there is no photo; otherwise Picasso loads it into photoView, fit()
            // scales it to the view's bounds, and the URL is kept for the full-screen viewer.
            if (!getArguments().getString("guest_image").equals("no")) {
                RequestCreator requestCreator = Picasso.get().load(getArguments().getString("guest_image"));
                requestCreator.fit();
                requestCreator.into(photoView);
                imageUrl = getArguments().getString("guest_image");
            } else {
                imageUrl = "no";
            }

            itemCountEdit.setText(getArguments().getString("geuest_item_number"));
            itemListEdit.setText(getArguments().getString("geuest_item_list"));
            memberNameEdit.setText(getArguments().getString("member_name"));
            String stayPeriod = getArguments().getString("geuest_need_approval");
            ArrayList<Document> documentList = new ArrayList<>();
            // A non-null document list shows the pager with one page and one dot per document; for
            // example 3 documents give 3 pages and 3 dots, the first dot filled.
            if (getArguments().getParcelableArrayList("geuest_document") != null) {
                uploadDocLayout.setVisibility(View.VISIBLE);
                documentList = getArguments().getParcelableArrayList("geuest_document");
                pagerIndicatorLayout.setVisibility(View.VISIBLE);
                PagerAdapter adapter = new DocumentPagerAdapter(getActivity(), documentList, true);
                imagePager.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Removing old dots before setupDots keeps the dot count equal to the page count.
                dotsLayout.removeAllViews();
                setupDots(documentList.size());
            } else {
                uploadDocLayout.setVisibility(View.GONE);
            }
        }
    }

    private void loadDetails() {
        // The purposes URL ends with the society id and then the token; the reply is handled by
        // the soc_visit_purposes branch of onResponse.
        getRequest(ApiUrls.purposesUrl + session.getSocietyId() +
                "&token=" + session.getToken());
    }

    /**
     * Renders each category by its name in listitems_layout; getView and getDropDownView share
     * getItemView, so closed and open spinner rows look alike.
     */
    public class SupportStaffCategoryAdapter extends ArrayAdapter<SupportStaffCategory> {

        LayoutInflater inflater;


        public SupportStaffCategoryAdapter(Activity context, int resource, int textViewResourceId, List<SupportStaffCategory> data) {
            super(context, resource, textViewResourceId, data);
        }

        private class ViewHolder {
            TextView titleView;
        }

        /**
         * A recycled convertView is reused with the ViewHolder read from its tag; a new row is
         * inflated only when none is given, and the tag must be set then or the cast on reuse
         * would fail.
         */
        private View getItemView(View convertView, int position) {

            ViewHolder holder;
            View v = convertView;
            SupportStaffCategory rowItem = getItem(position);
            if (convertView == null) {
                holder = new ViewHolder();

                inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.listitems_layout, null, false);
                holder.titleView = v.findViewById(R.id.title);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
                v = convertView;
            }

            holder.titleView.setText(rowItem.getName());
            return v;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getItemView(convertView, position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(convertView, position);
        }
    }

    /**
     * Pages through the document images, one page per document, loading each URL with Picasso
     * behind a loading placeholder.
     */
    private class DocumentPagerAdapter extends PagerAdapter {
        private final LayoutInflater inflater;
        private final ArrayList<Document> documents;

        public DocumentPagerAdapter(Context context,
                                    ArrayList<Document> documents, boolean isMultipleImage) {

            this.documents = documents;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Removes the page view that instantiateItem returned as that page's key.
         */
        @Override
        public void destroyItem(ViewGroup container, int position,
                      Object object) {
            container
                    .removeView((View) object);
        }

        @Override
        public int getCount() {
            // The page count follows the list given to the constructor, which is stored as is, so
            // changing it later needs notifyDataSetChanged.
            return documents.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is added to the container and returned as its own key. That is why
            // isViewFromObject() can compare the view and the object by identity.
            View itemView = inflater.inflate(
                    R.layout.multiple_image, container, false);

            ImageView image = itemView.findViewById(R.id.mImageEdit);
            String imageUrl = documents.get(position).getDocument();

            RequestCreator requestCreator = Picasso.get().load(imageUrl);
            requestCreator.fit();
            requestCreator.placeholder(R.drawable.loading);
            requestCreator.into(image);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Approves and marks the visitor as accompanied: the body is
     * {"gatekeeper":{"approve":"1","accompany":"1"}}, sent as a PUT to the gatekeeper detail URL
     * for that id, with the reply going to onResponse.
     */
    private void approveAndAccompany(String id) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
        progressDialog.show();
        String url = "";
        JSONObject jsonObjectMain = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("approve", "1");
            jsonObject.put("accompany", "1");
            jsonObjectMain.put("gatekeeper", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        url = ApiUrls.gatekeepersDetailUrl + id + ".json?" +
                "token=" + session.getToken();
        requestManager = RequestManager.getInstance(getActivity());
        requestManager.sendRequest(postTag, Request.Method.PUT, url, jsonObjectMain, this, this);
    }

    /**
     * Same PUT as approveAndAccompany but with only approve "1" in the gatekeeper object.
     */
    private void approve(String id) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
        String url = "";
        JSONObject jsonObjectMain = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("approve", "1");
            jsonObjectMain.put("gatekeeper", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        url = ApiUrls.gatekeepersDetailUrl + id + ".json?" +
                "token=" + session.getToken();
        requestManager = RequestManager.getInstance(getActivity());
        requestManager.sendRequest(postTag, Request.Method.PUT, url, jsonObjectMain, this, this);
    }

    /**
     * Rejection uses the same approve field with the value "2", on the same gatekeeper URL.
     */
    private void reject(String id) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
        progressDialog.show();
        String url = "";
        JSONObject jsonObjectMain = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("approve", "2");
            jsonObjectMain.put("gatekeeper", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        url = ApiUrls.gatekeepersDetailUrl + id + ".json?" +
                "token=" + session.getToken();
        requestManager = RequestManager.getInstance(getActivity());
        requestManager.sendRequest(postTag, Request.Method.PUT, url, jsonObjectMain, this, this);
    }

    /**
     * Sends a PUT body to the given URL. It does nothing if the activity is finishing, shows a
     * toast if offline, and otherwise opens the progress dialog that onResponse or onErrorResponse
     * dismisses.
     */
    private void postRequest(JSONObject jsonObjectMain, String url) {
        if (!getActivity().isFinishing()) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                try {
                    requestManager = RequestManager.getInstance(getActivity());
                    requestManager.sendRequest(postTag, Request.Method.PUT, url, jsonObjectMain, this, this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }
    }

    /**
     * Tag passed with every PUT sent from this dialog.
     */
    private String postTag = "PostData";

    /**
     * A failure of any request lands here; the error is only logged and no message is shown to the
     * user.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // GET requests are sent without a progress dialog
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Log.e("error", "" + error);
        getActivity();
    }

    /**
     * Tag passed with the purposes GET.
     */
    private String getTag = "Get";

    /**
     * Sends a GET with no body and no progress dialog; offline, it only shows a toast.
     */
    private void getRequest(String url) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            RequestManager.getInstance(getActivity()).sendRequest(getTag, Request.Method.GET, url, null, this, this);

        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    // Handles the responses of both the GET and the update requests
    @Override
    public void onResponse(JSONObject responseObject) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Log.e("response", "" + responseObject);
        // An empty reply object changes nothing on screen.
        if (responseObject.length() > 0) {
            if (responseObject != null) {
                // The branches are tested in this order, so a reply with both "otp" and "message"
                // counts as an OTP sent even if other keys are present; it shows the OTP field
                // with submit and resend.
                if (responseObject.has("otp") && responseObject.has("message")) {
                    try {
                        AppUtils.showToast(getActivity(), responseObject.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (otpLayout != null) otpLayout.setVisibility(View.GONE);
                    resendOtpLayout.setVisibility(View.VISIBLE);
                    otpEdit.setVisibility(View.VISIBLE);
                    submitOtpLayout.setVisibility(View.VISIBLE);
                } else if (responseObject.has("error")) {
                    try {
                        AppUtils.showToast(getActivity(), responseObject.getString("error"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (otpLayout != null) otpLayout.setVisibility(View.GONE);
                    resendOtpLayout.setVisibility(View.VISIBLE);
                    otpEdit.setVisibility(View.GONE);
                    submitOtpLayout.setVisibility(View.VISIBLE);
                } else if (responseObject.has("otp_verified")) {
                    try {
                        if (responseObject.getString("otp_verified").equals("0")) {
                            AppUtils.showToast(getActivity(), responseObject.getString("message"));
                        } else {
                            markEntry();
                            AppUtils.showToast(getActivity(), responseObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (responseObject.has("id") && responseObject.has("guest_entry_time")) {
                    Intent intent = new Intent(getActivity(), VisitorActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                } else if (responseObject.has("soc_visit_purposes")) {
                    try {
                        if (responseObject.getJSONArray("soc_visit_purposes").length() > 0) {
                            if (getContext() != null) {
                                JSONArray purposesArray = responseObject.
                                        getJSONArray("soc_visit_purposes");
                                purposeAdapter = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_spinner_item, purposeList);
                                try {
                                    for (int i = 0; i < purposesArray.length(); i++) {
                                        String purpose = purposesArray.getString(i);
                                        purposeList.add(purpose);
                                    }
                                    purposeList.add(0, "Select Purpose");
                                    purposeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    purposeSpinner.setAdapter(purposeAdapter);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (responseObject.has("support_staff_category")) {
                    try {
                        if (responseObject.getJSONArray("support_staff_category").length() > 0) {
                            JSONArray categoriesArray = responseObject.
                                    getJSONArray("support_staff_category");
                            SupportStaffCategory model;
                            Gson gson = new Gson();
                            for (int i = 0; i < categoriesArray.length(); i++) {
                                model = gson.fromJson(categoriesArray.
                                                getJSONObject(i).toString(),
                                        SupportStaffCategory.class);
                                categories.add(model);
                            }
                            categoryAdapter.notifyDataSetChanged();
                            Log.d("SupportStaffCategory", "" + categories);

                            if (!guestType.equals("Guest")) {
                                for (int i = 0; i < categories.size(); i++) {
                                    categories.get(i).getName().equals
                                            (supportStaffCategoryName);
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }

    /**
     * Resets every dot to circle_128, then fills the selected one with bullet; for example
     * selecting page 1 of 3 leaves the dots empty, filled, empty. It returns early when detached,
     * since getResources() needs an activity, or when no dots exist.
     */
    @Override
    public void onPageSelected(int i) {
        if (getActivity() == null) {
            return;
        }
        if (dotCount == 0) {
            return;
        }

        for (int dot = 0; dot < dotCount; dot++) {
            dotImages[dot].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));

        }
        dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void showTimePicker(TextView timeTxt) {
        DialogFragment timePickerFragment = new TimePickerFragment();
        ((TimePickerFragment) timePickerFragment).setDisplayView(timeTxt);
        timePickerFragment.show(getActivity().getSupportFragmentManager(), "TimePicker");
    }

    /**
     * Builds count dots, 15 pixels wide with 1-pixel side margins, and fills the first one; count
     * must be at least 1, since index 0 is set without a check.
     */
    private void setupDots(int count) {
        dotCount = count;
        dotImages = new ImageView[dotCount];

        for (int i = 0; i < dotCount; i++) {

            dotImages[i] = new ImageView(getActivity());
            dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);

            dotsLayout.addView(dotImages[i], params);

        }

        dotImages[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));

    }

    /**
     * Records the visitor's entry: the current device time, formatted as yyyy-MM-dd'T'HH:mm:ss
     * with no zone, is sent as guest_entry_time in a gatekeeper PUT for visitorId.
     */
    private void markEntry() {
        JSONObject jsonObjectMain = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        Calendar calender = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String formattedDate = simpleDateFormat.format(calender.getTime());
        Log.e("formattedDate", "" + formattedDate);

        try {
            jsonObject.put("guest_entry_time", formattedDate);
            jsonObjectMain.put("gatekeeper", jsonObject);
            Log.e("jsonObjectMain", "" + jsonObjectMain);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        postRequest(jsonObjectMain, ApiUrls.gatekeepersDetailUrl + visitorId +
                ".json?token=" + session.getToken());

    }

    /**
     * Dispatches clicks by view id; the ids handled match the listeners set in bindViews.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mClose:
                getDialog().dismiss();
                break;

            case R.id.mAccompany:
                approveAndAccompany(visitorId);
                break;

            case R.id.mReject:
                reject(visitorId);
                break;

            case R.id.mApprove:
                approve(visitorId);
                break;

            // Update targets the gatekeeper record through visitorId, while cancel below sends
            // customerId to a different endpoint.
            case R.id.mUpdate:
                updateVisit(visitorId, 0);
                break;

            case R.id.mImageView:
                if (!imageUrl.equals("no")) {
                    Intent intent = new Intent(getActivity(), ShowImage.class);
                    intent.putExtra("imageUrlString", imageUrl);
                    startActivity(intent);
                }

                break;

            case R.id.mCancel:
                updateVisit(customerId, 1);
                break;

            case R.id.mImageDate:
                showDatePicker(expectedDateText);
                break;

            // Editing unlocks only the name field and shows the date icon and update button; the
            // mobile number stays locked, so its check in updateVisit tests the prefilled value.
            case R.id.mEdit:
                visitorNameEdit.setEnabled(true);
                dateIcon.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.VISIBLE);
                break;

            case R.id.mImageExpectedTime:
                showTimePicker(expectedTimeText);
                break;

        }

    }

    // type 0 updates the visit details, any other type cancels the visit
    private void updateVisit(String id, int type) {
        JSONObject jsonObjectMain = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // For an update, an empty name or number shows a toast and sends nothing. expected_at
        // joins the two texts with "T", so a date text D and time "10:30" give "DT10:30", and "Not
        // Available" in both gives "Not AvailableTNot Available".
        if (type == 0) {
            String notes = notesEdit.getText().toString();
            String vehicleNumber = vehicleEdit.getText().toString();
            String plusPerson = additionalMembersEdit.getText().toString();
            String guestName = visitorNameEdit.getText().toString();
            String guestNumber = mobileEdit.getText().toString();
            String expectedDate = expectedDateText.getText().toString();
            String expectedTime = expectedTimeText.getText().toString();
            if (TextUtils.isEmpty(guestName)) {
                AppUtils.showToast(getActivity(), "Please Fill Name");

            } else if (TextUtils.isEmpty(guestNumber)) {
                AppUtils.showToast(getActivity(), "Please Fill Contact Number");

            } else {
                try {
                    jsonObject.put("guest_name", guestName);
                    jsonObject.put("guest_number", guestNumber);
                    jsonObject.put("guest_vehicle_number", vehicleNumber);
                    jsonObject.put("plus_person", plusPerson);
                    jsonObject.put("expected_at", expectedDate + "T" + expectedTime);
                    jsonObject.put("notes", notes);
                    jsonObjectMain.put("gatekeeper", jsonObject);
                    Log.e("jsonObjectMain", "" + jsonObjectMain);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                postRequest(jsonObjectMain, ApiUrls.gatekeepersDetailUrl + id +
                        ".json?token=" + session.getToken());
            }
        } else {
            // Cancelling sends a flat {"status":"Cancelled"} with no gatekeeper wrapper, as a PUT
            // to the customer-visit URL carrying the token and then the id.
            try {
                jsonObject.put("status", "Cancelled");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String url = ApiUrls.updateCustomerVisitUrl + session.getToken() + "&id=" + id;
            Log.e("url", "" + ApiUrls.updateCustomerVisitUrl);
            Log.e("jsobke", "" + jsonObject);
            postRequest(jsonObject, url);
        }

    }
}
