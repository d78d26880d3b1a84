/*
 * Loads one expected visitor from the server, fills a mostly read-only form with it, and sends PUT
 * requests that update, approve, reject or accompany that visitor. initViews wires the listeners
 * and starts fetchVisitorDetails with an id taken from the launching intent or the session. The
 * GET reply reaches onResponse, which parses it into expectedVisitor and calls bindVisitorDetails.
 * bindVisitorDetails sets visitorId, which each button action later sends back, and builds a
 * DocumentPagerAdapter plus one dot per document for the first move-in/move-out record. All
 * requests share one tag and one progress dialog field, and both reply callbacks close that
 * dialog.
 */
package com.android.suncity.ResidentUser.Visitor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ShowImage;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.DatePickerFragment2;
import com.android.suncity.CommonFiles.utils.TimePickerFragment;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.model.expectedVisitor.Document;
import com.android.suncity.model.expectedVisitor.GatekeeperExpected;
import com.android.suncity.model.expectedVisitor.GatekeeperMimo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one expected visitor, loaded by id, and lets the user update, approve, reject or accompany
 * them. It also pages through the visitor's move-in/move-out documents. onResponse and
 * onErrorResponse receive the results of all its requests.
 */
public class NewExpectedVisitorInDetailView extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {

    TextView updateView, purposeView;
    LinearLayout resendOtpLayout, submitOtpLayout, moveInOutLayout, uploadDocLayout;
    private EditText flatEdit, nameEdit, memberNameEdit, additionalMembersEdit, mobileNumberEdit, vehicleNumberEdit, notesEdit, itemDetailsEdit, itemNumberEdit;
    private TextView expectedDateView, expectedTimeView, approveView, rejectView, statusView;
    /**
     * Reassigned by each method that starts a request; onResponse and onErrorResponse dismiss
     * whichever dialog was opened last.
     */
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    /**
     * visitorId stays null until bindVisitorDetails copies it from the loaded record, and onClick
     * passes it to the update, approve, reject and accompany calls. approveState holds the approve
     * value as text, where "0" keeps the approve and reject buttons visible.
     */
    private String visitorId, approveState;
    /**
     * Every request from this screen carries this tag, so the cancelAll in onDestroy drops the
     * initial GET and any pending PUT alike.
     */
    private String requestTag = "PostData";
    private RequestManager requestManager;
    /**
     * Replaced each time a reply arrives that has both an id and a guest_entry_time.
     */
    private GatekeeperExpected expectedVisitor;
    private ImageView imageView;
    ViewPager imagePager;
    CheckBox inOutCheckBox;
    /**
     * Holds dotCount entries, one per document page, built by createPageDots; dotCount stays 0
     * until then, and onPageSelected relies on that.
     */
    private ImageView[] dotImages;
    private LinearLayout pageDotsLayout;
    int dotCount;
    /**
     * Null before binding, the visitor image address when one exists, and the marker "no" when
     * none does; onClick opens the full image only in the middle case.
     */
    String imageUrl;
    private RelativeLayout pagerIndicatorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come first so the findViewById calls here and in initViews find
        // their views, and the toolbar must be installed as the support action bar before
        // getSupportActionBar returns it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_visitor_expected_detail_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.visitorDetail);

        // initViews also starts the network fetch, so the form fills in asynchronously after
        // onCreate returns.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply after this point would dismiss the dialog of a destroyed screen.
        RequestManager.getInstance(this).getRequestQueue().cancelAll(requestTag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home; returning true marks it handled
            // after going back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initViews() {
        ArrayList<Document> documents = new ArrayList<>();
        sessionManager = new SessionManager(NewExpectedVisitorInDetailView.this);
        imageView = findViewById(R.id.mImageView);
        imagePager = findViewById(R.id.mImageViewCategoryItem);
        pageDotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        LinearLayout mOwnerStatusLayout = findViewById(R.id.mOwnerStatusLayout);
        resendOtpLayout = findViewById(R.id.reSendOtpButton);
        submitOtpLayout = findViewById(R.id.mLayoutSubmitOTP);
        pagerIndicatorLayout = findViewById(R.id.pagerIndicatoRelative);

        LinearLayout mSuperVisiorStatusLayout = findViewById(R.id.mSuperVisiorStatusLayout);
        LinearLayout mMainSuperVisiorStatusLayout = findViewById(R.id.mMainSuperVisiorStatusLayout);

        ImageView selectDate = findViewById(R.id.mImageDate);
        ImageView selectTime = findViewById(R.id.mImageExpectedTime);
        Spinner selectCategory = findViewById(R.id.mSpinnerPurpose);
        uploadDocLayout = findViewById(R.id.mUploadDocLayout);

        flatEdit = findViewById(R.id.mEditFlatNumber);
        nameEdit = findViewById(R.id.mEditVisitorName);
        additionalMembersEdit = findViewById(R.id.mEditAdditionalMember);
        mobileNumberEdit = findViewById(R.id.mEditTextMobileNumber);
        vehicleNumberEdit = findViewById(R.id.mEditVehicleNumber);
        notesEdit = findViewById(R.id.mEditNotes);
        itemDetailsEdit = findViewById(R.id.mEditNumberofItemList);
        memberNameEdit = findViewById(R.id.mEditMemberName);
        itemNumberEdit = findViewById(R.id.mEditNumberofItem);
        EditText enterOtpEdit = findViewById(R.id.mEditEnterOtp);

        updateView = findViewById(R.id.mUpdate);
        approveView = findViewById(R.id.mApprove);
        rejectView = findViewById(R.id.mReject);

        expectedDateView = findViewById(R.id.mTextExpectedDate);
        expectedTimeView = findViewById(R.id.mTextExpectedTime);
        TextView mTextOwnerStatus = findViewById(R.id.mTextOwnerStatus);
        TextView mTextSupervisorStatus = findViewById(R.id.mTextSupervisorStatus);
        TextView mTextMainSupervisorStatus = findViewById(R.id.mTextMainSupervisorStatus);

        inOutCheckBox = findViewById(R.id.checkBoxInOut);
        purposeView = findViewById(R.id.mSpinnerCategory);
        moveInOutLayout = findViewById(R.id.moveInOutLayout);
        statusView = findViewById(R.id.status);

        // Hidden here and shown by bindVisitorDetails only when the first move-in/move-out record
        // has documents.
        pagerIndicatorLayout.setVisibility(View.GONE);

        // All clicks go to onClick, which picks the action by view id; page changes go to
        // onPageSelected to move the active dot.
        imageView.setOnClickListener(this);
        updateView.setOnClickListener(this);
        approveView.setOnClickListener(this);
        rejectView.setOnClickListener(this);
        selectDate.setOnClickListener(this);
        selectTime.setOnClickListener(this);
        resendOtpLayout.setOnClickListener(this);
        submitOtpLayout.setOnClickListener(this);
        imagePager.setOnPageChangeListener(this);

        // A list row passes its visitors and its position; a notification leaves the id in the
        // session.
        ArrayList<GatekeeperExpected> passedVisitors = getIntent().getParcelableArrayListExtra("gatekeeper");
        // With a list, the id is the getId of the entry at the passed position, which defaults to
        // 0 when the extra is missing; without one it is the session's gatekeeper id. Either way
        // the details are fetched fresh from the server.
        fetchVisitorDetails(passedVisitors != null ? String.valueOf(passedVisitors.get(getIntent().getIntExtra("position", 0)).getId()) : sessionManager.getGatekeeperId());
    }

    /**
     * The picker writes its chosen time into the given view, and updateVisitor later reads that
     * text back.
     */
    private void showTimePicker(TextView view) {
        TimePickerFragment timePickerFragment = new TimePickerFragment();
        timePickerFragment.setDisplayView(view);
        timePickerFragment.show(getSupportFragmentManager(), "TimePicker");
    }

    /**
     * Builds a PUT body nested under a gatekeeper key from the current form text. Name and mobile
     * must be non-empty, or only a toast is shown and nothing is sent; bindVisitorDetails fills
     * and disables both fields, so they normally hold the loaded values. The vehicle and
     * additional-member fields stay editable and are sent as typed.
     */
    private void updateVisitor(String visitorId) {
        String notes = notesEdit.getText().toString();
        String vehicleNumber = vehicleNumberEdit.getText().toString();
        String plusPerson = additionalMembersEdit.getText().toString();
        String name = nameEdit.getText().toString();
        String mobile = mobileNumberEdit.getText().toString();
        JSONObject jsonObjectMain = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        String visitorData = "", visitorDataTime = "";

        visitorData = expectedDateView.getText().toString();
        visitorDataTime = expectedTimeView.getText().toString();

        if (TextUtils.isEmpty(name)) {
            AppUtils.showToast(this, "Please Fill Name");
        } else if (TextUtils.isEmpty(mobile)) {
            AppUtils.showToast(this, "Please Fill Contact Number");
        } else {
            try {
                jsonObject.put("guest_name", name);
                jsonObject.put("guest_number", mobile);
                jsonObject.put("guest_vehicle_number", vehicleNumber);
                jsonObject.put("plus_person", plusPerson);
                // Joins the date view text, the letter T and the time view text, so a date D and a
                // time H become D + "T" + H, in whatever format the pickers or the binding left in
                // those views.
                jsonObject.put("expected_at", visitorData + "T" + visitorDataTime);
                jsonObject.put("notes", notes);
                jsonObjectMain.put("gatekeeper", jsonObject);
                Log.e("jsonObjectMain", "" + jsonObjectMain);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The URL is the detail base, the visitor id, the .json suffix and the session token
            // as a query parameter; approve, reject and accompany build the same URL.
            String PostVisitorUrl = ApiUrls.gatekeepersDetailUrl + visitorId + ".json?token=" + sessionManager.getToken();
            postJson(jsonObjectMain, PostVisitorUrl);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        // Only a body that has both id and guest_entry_time is treated as a full visitor record,
        // and any other reply just closes the dialog. A PUT reply that carries the record
        // therefore refreshes the form, and the approve and reject buttons hide once approve is no
        // longer "0".
        if (response.length() > 0 && response != null) {
            if (response.has("id") && response.has("guest_entry_time")) {
                // Gson maps the reply onto a new GatekeeperExpected, which then drives every view
                // set in bindVisitorDetails.
                expectedVisitor = new Gson().fromJson(response.toString(), GatekeeperExpected.class);
                bindVisitorDetails();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog closes before the error is reported, so a failed GET or PUT leaves the form
        // usable.
        progressDialog.dismiss();
        ErrorHandler.handleError(getApplicationContext(), error);
    }

    /**
     * Like reject and accompany, this queues the request without a network check. The dialog is
     * closed by onResponse or onErrorResponse.
     */
    private void approveVisitor(String visitorId) {
        progressDialog = ProgressDialog.show(NewExpectedVisitorInDetailView.this, "", "Please Wait...", false);
        JSONObject jsonObjectMain = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            // The approve value is "1" here, "2" in rejectVisitor, and "1" plus an accompany flag
            // in accompanyVisitor; bindVisitorDetails shows the approve and reject buttons only
            // while the stored value is "0".
            jsonObject.put("approve", "1");
            jsonObjectMain.put("gatekeeper", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String PostUrl = ApiUrls.gatekeepersDetailUrl + visitorId + ".json?token=" + sessionManager.getToken();
        requestManager = RequestManager.getInstance(NewExpectedVisitorInDetailView.this);
        // This activity is both listener and error listener, so the reply goes through onResponse
        // and is rebound only if it carries id and guest_entry_time.
        requestManager.sendRequest(requestTag, Request.Method.PUT, PostUrl, jsonObjectMain, this, this);
    }

    /**
     * Same request as approveVisitor except that the approve value is "2".
     */
    private void rejectVisitor(String visitorId) {
        progressDialog = ProgressDialog.show(NewExpectedVisitorInDetailView.this, "", "Please Wait...", false);
        JSONObject jsonObjectMain = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("approve", "2");
            jsonObjectMain.put("gatekeeper", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String PostUrl = ApiUrls.gatekeepersDetailUrl + visitorId + ".json?token=" + sessionManager.getToken();
        requestManager = RequestManager.getInstance(NewExpectedVisitorInDetailView.this);
        requestManager.sendRequest(requestTag, Request.Method.PUT, PostUrl, jsonObjectMain, this, this);
    }

    /**
     * Sends approve "1" together with accompany "1", so both values reach the server in a single
     * PUT.
     */
    private void accompanyVisitor(String visitorId) {
        progressDialog = ProgressDialog.show(NewExpectedVisitorInDetailView.this, "", "Please Wait...", false);
        JSONObject jsonObjectMain = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("approve", "1");
            jsonObject.put("accompany", "1");
            jsonObjectMain.put("gatekeeper", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String PostUrl = ApiUrls.gatekeepersDetailUrl + visitorId + ".json?token=" + sessionManager.getToken();
        requestManager = RequestManager.getInstance(NewExpectedVisitorInDetailView.this);
        requestManager.sendRequest(requestTag, Request.Method.PUT, PostUrl, jsonObjectMain, this, this);
    }

    @Override
    public void onClick(View v) {
        // Every action below uses the visitorId field, which is set only after bindVisitorDetails
        // has run on a reply.
        switch (v.getId()) {
            case R.id.mUpdate:
                updateVisitor(visitorId);
                break;

            case R.id.mApprove:
                approveVisitor(visitorId);
                break;

            case R.id.mReject:
                rejectVisitor(visitorId);
                break;

            case R.id.mAccompany:
                accompanyVisitor(visitorId);
                break;

            case R.id.mImageDate:
                showDatePicker(expectedDateView);
                break;

            case R.id.mImageExpectedTime:
                showTimePicker(expectedTimeView);
                break;

            case R.id.mImageView:
                // Skips both the unbound state, where imageUrl is null, and the no-image marker
                // "no".
                if (imageUrl != null && !imageUrl.equals("no")) {
                    Intent intent = new Intent(this, ShowImage.class);
                    intent.putExtra("imageUrlString", imageUrl);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * The fragment writes the chosen date into the given view, which updateVisitor later reads.
     */
    private void showDatePicker(TextView view) {
        DatePickerFragment2 datePickerFragment = new DatePickerFragment2();
        datePickerFragment.setTargetView(view);
        datePickerFragment.show(getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Copies expectedVisitor into the form. Name, mobile and notes are filled and then disabled,
     * while vehicle, additional members, date and time stay editable for updateVisitor. Missing
     * values show "Not Available". Only the first entry of getGatekeeperMimos is used, for the
     * move type, item count, details and documents.
     */
    private void bindVisitorDetails() {
        nameEdit.setText(expectedVisitor.getGuestName());
        nameEdit.setClickable(false);
        nameEdit.setEnabled(false);
        mobileNumberEdit.setText(expectedVisitor.getGuestNumber());
        mobileNumberEdit.setClickable(false);
        mobileNumberEdit.setEnabled(false);
        if (expectedVisitor.getGuestVehicleNumber() != null)
            vehicleNumberEdit.setText(expectedVisitor.getGuestVehicleNumber());
        else
            vehicleNumberEdit.setText("Not Available");
        if (expectedVisitor.getNotes() != null)
            notesEdit.setText(expectedVisitor.getNotes());
        else
            notesEdit.setText("Not Available");
        notesEdit.setClickable(false);
        notesEdit.setEnabled(false);
        // An empty flat string counts as missing here, unlike vehicle and notes, which fall back
        // only on null.
        if (expectedVisitor.getFlat() != null && !expectedVisitor.getFlat().equals(""))
            flatEdit.setText(expectedVisitor.getFlat());
        else
            flatEdit.setText("Not Available");

        // String.valueOf turns the approve value into text so it can be compared with "0"; any
        // other value, such as "1" or "2", hides both buttons.
        approveState = String.valueOf(expectedVisitor.getApprove());
        statusView.setText(expectedVisitor.getVstatus());
        if (approveState.equals("0")) {
            approveView.setVisibility(View.VISIBLE);
            rejectView.setVisibility(View.VISIBLE);
        } else {
            approveView.setVisibility(View.GONE);
            rejectView.setVisibility(View.GONE);
        }

        // The empty-string prefix turns the plus-person value into text, so a value of 2 shows as
        // "2".
        additionalMembersEdit.setText("" + expectedVisitor.getPlusPerson());
        if (expectedVisitor.getCreatedBy() != null)
            memberNameEdit.setText("" + expectedVisitor.getCreatedBy());
        else
            memberNameEdit.setText("Not Available");
        // Date and time are both derived by AppUtils from the one expected_at value.
        if (expectedVisitor.getExpectedAt() != null) {
            expectedDateView.setText(AppUtils.formatIsoDate(expectedVisitor.getExpectedAt()));
            expectedTimeView.setText(AppUtils.extractTime(expectedVisitor.getExpectedAt()));
        } else {
            expectedDateView.setText("Not Available");
            expectedTimeView.setText("Not Available");
        }
        purposeView.setText(expectedVisitor.getVisitPurpose());

        // Taken from the record rather than from the launch id, so every later action targets the
        // id the server returned.
        visitorId = String.valueOf(expectedVisitor.getId());
        if (expectedVisitor.getGatekeeperMimos() != null && expectedVisitor.getGatekeeperMimos().size() > 0) {
            // Only "move_in" and "move_out" change the checkbox and show the move layout; any
            // other or null type leaves both as the layout set them, while the item and document
            // fields below are still filled in.
            if (expectedVisitor.getGatekeeperMimos().get(0).getMimoType() != null && expectedVisitor.getGatekeeperMimos().get(0).getMimoType().equals("move_in")) {
                inOutCheckBox.setText("Move In");
                inOutCheckBox.setChecked(true);
                inOutCheckBox.setEnabled(false);
                moveInOutLayout.setVisibility(View.VISIBLE);
            } else if (expectedVisitor.getGatekeeperMimos().get(0).getMimoType() != null && expectedVisitor.getGatekeeperMimos().get(0).getMimoType().equals("move_out")) {
                inOutCheckBox.setText("Move Out");
                inOutCheckBox.setChecked(true);
                inOutCheckBox.setEnabled(false);
                moveInOutLayout.setVisibility(View.VISIBLE);
            }
            // A count of 0 leaves the field unchanged rather than writing "0".
            if (expectedVisitor.getGatekeeperMimos().get(0).getItemNumber() != 0)
                itemNumberEdit.setText("" + expectedVisitor.getGatekeeperMimos().get(0).getItemNumber());
            if (expectedVisitor.getGatekeeperMimos().get(0).getDetails() != null && !expectedVisitor.getGatekeeperMimos().get(0).getDetails().equals(""))
                itemDetailsEdit.setText(expectedVisitor.getGatekeeperMimos().get(0).getDetails());
            else
                itemDetailsEdit.setText("Not Available");
            if (expectedVisitor.getGatekeeperMimos().get(0).getDocuments() != null && expectedVisitor.getGatekeeperMimos().get(0).getDocuments().size() > 0) {
                uploadDocLayout.setVisibility(View.VISIBLE);
                ArrayList<Document> documents = expectedVisitor.getGatekeeperMimos().get(0).getDocuments();
                pagerIndicatorLayout.setVisibility(View.VISIBLE);

                // A new adapter is made on each bind. The dots are cleared first so a second bind
                // does not add another row, then one dot is made per document; three documents
                // give three dots with the first active.
                NewExpectedVisitorInDetailView.DocumentPagerAdapter mAdapter = new NewExpectedVisitorInDetailView.DocumentPagerAdapter(NewExpectedVisitorInDetailView.this, documents, true);
                imagePager.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                pageDotsLayout.removeAllViews();
                createPageDots(documents.size());
            } else {
                // When a move record has no documents, the upload section is hidden.
                uploadDocLayout.setVisibility(View.GONE);
            }
        } else {
            // With no move record at all, the item count shows "0" and the checkbox and details
            // show "Not Available".
            inOutCheckBox.setText("Not Available");
            itemDetailsEdit.setText("Not Available");
            itemNumberEdit.setText("0");
        }

        // Picasso fits the image to the view's size. imageUrl keeps the address for the full-size
        // viewer, and "no" marks that there is none.
        if (expectedVisitor.getImage() != null && !expectedVisitor.getImage().equals("")) {
            RequestCreator requestCreator = Picasso.get()
                    .load(expectedVisitor.getImage());
            requestCreator.fit();
            requestCreator.into(imageView);
            imageUrl = expectedVisitor.getImage();
        } else imageUrl = "no";
    }

    /**
     * Opens the dialog before checking the network and closes it again when offline, so the
     * offline path never waits on a reply. The GET URL joins a fixed base, the id, the .json
     * suffix and the session token.
     */
    private void fetchVisitorDetails(String visitorId) {
        progressDialog = ProgressDialog.show(NewExpectedVisitorInDetailView.this, "", "Please Wait...", false);
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            String requestUrl = "https://api.visitors.example/gatekeepers/" + visitorId + ".json?token=" + sessionManager.getToken();
            requestManager = RequestManager.getInstance(NewExpectedVisitorInDetailView.this);
            requestManager.sendRequest(requestTag, Request.Method.GET, requestUrl, null, this, this);
        } else {
            progressDialog.dismiss();
            AppUtils.showToast(getApplicationContext(),
                    getApplicationContext().getResources().getString(R.string.internet_connection_error));
        }
    }

    private void postJson(JSONObject jsonObject, String requestUrl) {
        // No request is started once the activity is finishing, so no dialog opens on a closing
        // screen.
        if (NewExpectedVisitorInDetailView.this.isFinishing()) {
            return;
        }
        // The dialog appears only when a request is queued; offline there is a toast and no dialog
        // to dismiss.
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog = ProgressDialog.show(NewExpectedVisitorInDetailView.this, "", "Please Wait...", false);
            try {
                requestManager = RequestManager.getInstance(NewExpectedVisitorInDetailView.this);
                requestManager.sendRequest(requestTag, Request.Method.PUT, requestUrl, jsonObject, this, this);
            } catch (Exception e) {
                // Exceptions thrown while queuing are printed and not rethrown.
                e.printStackTrace();
            }
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // Highlights the dot of the selected page.
    @Override
    public void onPageSelected(int position) {
        // A dotCount of 0 means createPageDots has not run and dotImages is unset, so there is
        // nothing to update.
        if (dotCount == 0) {
        } else {
            // Resets every dot and then marks the one at position. Position stays below dotCount
            // because the adapter count and the dot count are both the size of the same document
            // list.
            for (int i = 0; i < dotCount; i++) {
                dotImages[i].setImageDrawable(getResources()
                        .getDrawable(R.drawable.circle_128));
            }
            dotImages[position].setImageDrawable(getResources()
                    .getDrawable(R.drawable.bullet));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows one document image per page from the list it is given; each page's view also serves as
     * its key object.
     */
    private class DocumentPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private final ArrayList<Document> documents;
        private final LayoutInflater inflater;

        public DocumentPagerAdapter(Context context, ArrayList<Document> documentList, boolean circular) {
            documents = documentList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Equals the document count, which is also the dotCount set by createPageDots.
            return documents.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view as the key, so an identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false so it is added to the container only once, by the
            // addView below.
            View imageLayout = inflater.inflate(R.layout.multiple_image, container, false);
            ImageView imageEdit = imageLayout.findViewById(R.id.mImageEdit);
            String imgUrl = documents.get(position).getDocument();
            RequestCreator requestCreator = Picasso.get().load(imgUrl);
            requestCreator.fit();
            // The loading drawable shows until Picasso delivers the document image.
            requestCreator.placeholder(R.drawable.loading);
            requestCreator.into(imageEdit);
            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast is to View, whatever the root of R.layout.multiple_image is, because
            // this removes the same view that was added to the container.
            container.removeView((View) object);
        }
    }

    /**
     * Needs a count of at least 1, since dotImages[0] is made active at the end;
     * bindVisitorDetails calls it only for a non-empty list. Each dot is 15 pixels wide with
     * 1-pixel side margins, so it takes 17 pixels of the row, and four documents make a 68-pixel
     * row. Dots are only appended here, so the caller empties the layout first.
     */
    private void createPageDots(int count) {
        dotCount = count;
        dotImages = new ImageView[dotCount];

        for (int i = 0; i < dotCount; i++) {

            dotImages[i] = new ImageView(NewExpectedVisitorInDetailView.this);
            dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    15,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            params.setMargins(1, 0, 1, 0);

            pageDotsLayout.addView(dotImages[i], params);

        }
        // The first dot starts active because the pager opens on page 0.
        dotImages[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }
}
