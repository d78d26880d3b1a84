/*
 * Builds and submits a request to create a staff record, with a profile photo, file attachments
 * and a weekly schedule. onCreate sets up the toolbar and views, then asks for staff types.
 * Picking a staff type empties the work-type spinner and fetches work types filtered by that type;
 * picking a work type stores its id. Pickers report back to onActivityResult by request code: 100
 * for camera, 101 for gallery and 104 for a document. Each attachment is kept as a path entry plus
 * a bitmap slot in two parallel lists. submitForm validates the fields in a fixed order, builds
 * one schedule entry per checked day and posts everything as one multipart request, finishing when
 * the reply carries an "id".
 */
package com.android.suncity.BottomTab.Account.Staff;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.flurry.android.FlurryAgent;

import com.android.suncity.CommonFiles.CommonComponent.DocumentPreviewAdapter;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.DatePickerFragment2;
import com.android.suncity.CommonFiles.utils.DocumentPicker;
import com.android.suncity.CommonFiles.utils.FileUtils;
import com.android.suncity.CommonFiles.utils.ImagePicker;
import com.android.suncity.CommonFiles.utils.PermissionHelper;
import com.android.suncity.CommonFiles.utils.ShowImage;
import com.android.suncity.CommonFiles.utils.TimePickerFragment;
import com.android.suncity.core.api.AttachmentPart;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.MultipartNoticeRequest;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.callbacks.listeners.JsonItemListener;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AdminSocietyStaffAssign.StaffType;
import com.android.suncity.model.AdminSocietyStaffAssign.WorkType;
import com.android.suncity.fragments.AccountFragment;
import com.suncity.android.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, attachment removal, Volley JSON replies and errors,
 * spinner selection and JSON item callbacks, so each callback tells its sources apart by view id
 * or request tag.
 */
public class CreateStaffActivity extends AppCompatActivity implements View.OnClickListener,RemoveListener
,Response.Listener<JSONObject>, Response.ErrorListener,AdapterView.OnItemSelectedListener, JsonItemListener {

    /**
     * Tag for logging the GET replies in onResponse and the permission results.
     */
    private static final String TAG = CreateStaffActivity.class.getSimpleName();

    // Views
    private Toolbar toolbar;

    /**
     * Tapping profileImage opens the photo dialog with isProfilePhoto set true, and tapping
     * attachImageView opens it with isProfilePhoto false. That flag decides where the picked image
     * goes.
     */
    private ImageView profileImage, attachImageView;

    /**
     * submitForm splits both texts on ":" into hour and minute, so they must hold text in the form
     * "hour:minute".
     */
    TextView startTimeText,endTimeText;

    private RecyclerView attachRecycler;

    /**
     * Parallel to attachments: index i in both lists describes the same item. Documents get a null
     * bitmap so the indexes stay aligned, and onRemove deletes the same index from both lists.
     */
    private ArrayList<Bitmap> attachmentBitmaps;

    /**
     * Each entry holds "docType" (a MIME type, or "image") and "filePath". getAttachmentParts
     * reads every filePath from disk when the upload is built.
     */
    private ArrayList<Map<String, String>> attachments;

    /**
     * A new adapter is made on every add and on each removal that leaves items, always wrapping
     * the same two lists.
     */
    private DocumentPreviewAdapter attachmentAdapter;

    /**
     * validTillText is cleared whenever valid-from is picked again, and it can only be opened once
     * valid-from has text.
     */
    private TextView submitButton,validFromText,validTillText;

    /**
     * Shared by the GET requests and the upload. submitForm replaces it with a fresh
     * ProgressDialog.show result, so later dismiss calls reach the newest instance.
     */
    private ProgressDialog progressDialog;

    /**
     * Created on the first submit and reused afterwards. onDestroy stops it.
     */
    private RequestQueue uploadQueue;

    private EditText firstNameEdit, lastNameEdit, mobileEdit,staffEmailEdit,mobilePasswordEdit;

    /**
     * A field rather than a local, because the anonymous click listener looks up the tapped label
     * through it by index.
     */
    CharSequence[] dialogItems;

    androidx.appcompat.app.AlertDialog.Builder dialogBuilder;

    // Helpers
    private RequestManager apiClient;

    private PermissionHelper permissionHelper;

    private LinearLayoutManager layoutManager;

    /**
     * Index 0 of each names list is a placeholder. Spinner position 0 therefore means "nothing
     * chosen", and work-type position p maps to workTypes index p-1.
     */
    private ArrayList<String> staffTypeNames, workTypeNames,expiryOptions;

    private ArrayAdapter<String> staffTypeAdapter, workTypeAdapter,expiryAdapter;

    private Spinner workTypeSpinner,staffTypeSpinner;

    private SessionManager session;

    /**
     * Holds the selected staff-type label. onItemSelected may swap "Shared" for "Personal" here
     * before fetching, but submitForm re-reads the spinner before sending.
     */
    String staffType;

    /**
     * isProfilePhoto routes a picked image either to profileImage and encodedImage or to the
     * attachment list. When hasImage is true, the dialog offers view, change and remove instead of
     * sources.
     */
    private boolean isProfilePhoto, hasImage;

    /**
     * Path of the most recent attachment pick. "View Image" passes it to ShowImage.
     */
    private String currentPhotoPath;

    private ArrayList<StaffType> staffTypes;

    /**
     * Rebuilt by each work-type reply, in the same order as workTypeNames minus its placeholder.
     */
    private ArrayList<WorkType> workTypes;

    /**
     * encodedImage is the Base64 form of the profile photo, sent as "document", and it stays empty
     * until a photo is picked. workTypeId stays null until a work type is chosen, and the position
     * check in submitForm blocks sending before then.
     */
    String encodedImage="",workTypeId;

    /**
     * Each checked box adds one schedule entry to the upload. At least one must be checked to
     * submit.
     */
    CheckBox mondayCheck,tuesdayCheck,wednesdayCheck,thursdayCheck,fridayCheck,saturdayCheck,sundayCheck;

    /**
     * Shows the shared progress dialog, which onResponse dismisses. Without a network, only a
     * toast is shown and no request is made.
     */
    private void fetchStaffTypes() {

        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog.show();

            // The token is appended straight onto the base URL, so that base must already end
            // where the token value belongs.
            String url = ApiUrls.societyStaffTypesUrl + session.getToken();
            // The session token is left out of the log
            Log.e("StaffDetails", "" + ApiUrls.societyStaffTypesUrl);
            // The tag "WORK TYPE" is what onResponse() matches to run the staff-type branch. If
            // either string changes, both sides must still agree or the response is ignored.
            apiClient.sendRequest("WORK TYPE", Request.Method.GET, url, null, this, this);
        } else {

            AppUtils.showToast(this,
                    getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout. It
     * also creates the lists before any callback can use them.
     */
    private void initViews() {
        session = new SessionManager(this);
        apiClient = RequestManager.getInstance(this);
        permissionHelper = new PermissionHelper(this);

        attachmentBitmaps = new ArrayList<>();
        attachments = new ArrayList<>();
        workTypes= new ArrayList<>();
        workTypeNames = new ArrayList<>();
        workTypeNames.add("Select Work Type");
        staffTypes = new ArrayList<>();
        // The resource array is copied into a growable ArrayList, because Arrays.asList gives a
        // fixed-size list.
        String[] expiry = getResources().getStringArray(R.array.Expiry);
        final List<String> asList1 = Arrays.asList(expiry);
        expiryOptions = new ArrayList<String>();
        expiryOptions.addAll(asList1);
        staffTypeNames = new ArrayList<>();
        // These labels are fixed here, not taken from the server. onItemSelected and submitForm
        // read the chosen label back as text.
        staffTypeNames.add("Select Staff Type");
        staffTypeNames.add("Personal");
        staffTypeNames.add("Shared");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");

        attachImageView = findViewById(R.id.mStaffAttachImage);
        mondayCheck= findViewById(R.id.monCHK);
        tuesdayCheck= findViewById(R.id.tuesCHK);
        wednesdayCheck= findViewById(R.id.wedCHK);
        thursdayCheck= findViewById(R.id.thusCHK);
        fridayCheck= findViewById(R.id.friCHK);
        saturdayCheck= findViewById(R.id.satCHK);
        sundayCheck= findViewById(R.id.sunCHK);
        startTimeText= findViewById(R.id.txtStartTIME);
        endTimeText= findViewById(R.id.txtEndTIME);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        validFromText = findViewById(R.id.txtValidFrom);
        validTillText = findViewById(R.id.txtValidTill);

        validFromText.setOnClickListener(this);
        validTillText.setOnClickListener(this);
        profileImage = findViewById(R.id.mImageView);
        submitButton = findViewById(R.id.mSubmit);
        firstNameEdit = findViewById(R.id.mEditFirstName);
        lastNameEdit = findViewById(R.id.mEditLastName);
        mobileEdit = findViewById(R.id.mEditTextMobileNumber);
        staffEmailEdit = findViewById(R.id.mEditEmaiId);
        mobilePasswordEdit = findViewById(R.id.mEditPassword);

        staffTypeSpinner= findViewById(R.id.spinnerStaffType);
        workTypeSpinner = findViewById(R.id.spinnerWorkType);

        attachRecycler = findViewById(R.id.mStaffAttachRecycler);
        // Attachment previews scroll in one horizontal row.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachRecycler.setLayoutManager(layoutManager);


        expiryAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, expiryOptions);
        expiryAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expiryAdapter.notifyDataSetChanged();

        // Every click is routed to onClick, which switches on the view id.
        submitButton.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        attachImageView.setOnClickListener(this);
        // Both spinners share onItemSelected, which tells them apart by the parent's id.
        workTypeSpinner.setOnItemSelectedListener(this);
        staffTypeSpinner.setOnItemSelectedListener(this);
    }

    /**
     * On API 23 and up, write-storage permission and then all-files access are checked in turn. A
     * missing one is requested and the method returns without opening the picker, so the user has
     * to tap Document again. The picker result comes back with code 104.
     */
    private void openDocumentPicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (! permissionHelper.hasWriteStoragePermission()) {
                permissionHelper.requestWriteStoragePermission();
            } else {

                if (! permissionHelper.hasAllFilesAccess()) {
                    permissionHelper.requestAllFilesAccess();
                } else {
                    DocumentPicker.pickDocument(this, 104);
                }
            }
        } else {
            DocumentPicker.pickDocument(this, 104);
        }
    }

    /**
     * The checks run in order, and the first empty or unselected field shows its toast and stops.
     * The whole body sits in one try/catch, so any exception, such as a JSONException or an index
     * error when a time has no ":", is printed and nothing is sent.
     */
    private void submitForm() {
        try {
        String firstName = firstNameEdit.getText().toString();
        String lastName = lastNameEdit.getText().toString();
        String mobileNo = mobileEdit.getText().toString();
        String validfrom=validFromText.getText().toString();
        String validtill=validTillText.getText().toString();
        String endTime=endTimeText.getText().toString();
        String startTime=startTimeText.getText().toString();
        // Check conditions
        if (TextUtils.isEmpty(firstName)) {

            AppUtils.showToast(this,"Please enter first name");
        } else if (TextUtils.isEmpty(lastName)) {

            AppUtils.showToast(this,"Please enter last name");
        } else if (TextUtils.isEmpty(mobileNo)) {

            AppUtils.showToast(this,"Please enter mobile number");
        } else if (staffTypeSpinner.getSelectedItemPosition() == 0) {

            AppUtils.showToast(this,"Please select staff type");
        } else if (workTypeSpinner.getSelectedItemPosition() == 0) {

            AppUtils.showToast(this,"Please select work type");
        } else if (TextUtils.isEmpty(validfrom)) {

            AppUtils.showToast(this,"Please select valid from date");
        }else if (TextUtils.isEmpty(validtill)) {

            AppUtils.showToast(this,"Please select valid till date");
        }else if(!mondayCheck.isChecked() && !tuesdayCheck.isChecked() && !wednesdayCheck.isChecked()
                && !thursdayCheck.isChecked() && !fridayCheck.isChecked() && !saturdayCheck.isChecked() && !sundayCheck.isChecked()){

            AppUtils.showToast(this,"Please select atleast one permitted day");
        }
        else if (TextUtils.isEmpty(startTime)) {

            AppUtils.showToast(this,"Please enter start time");
        }else if (TextUtils.isEmpty(endTime)) {

            AppUtils.showToast(this,"Please enter end time");
        }
        else {

            // For example, "09:30" splits into ["09", "30"], which gives start_hour "09" and
            // start_min "30". The parts stay strings, so they are sent exactly as displayed.
            String array[] = startTime.split(":");
            String endarray[] = endTime.split(":");
            // ja gets one entry per checked day, in Monday-to-Sunday order. Every day shares the
            // same start and end time.
            JSONArray ja= new JSONArray();
            JSONObject jo = new JSONObject();
            if(mondayCheck.isChecked()){

                JSONObject innerobj = new JSONObject();

                    // id and op_of_id go out as empty strings, and of_phase and is_open are fixed
                    // values.
                    innerobj.put("id", "");
                    innerobj.put("op_of", "SocietyStaff");
                    innerobj.put("op_of_id", "");
                    innerobj.put("dayofweek", "monday");

                    innerobj.put("of_phase", "post_possession");
                    innerobj.put("is_open", "1");
                    innerobj.put("start_hour", array[0]);
                    innerobj.put("start_min", array[1]);
                    innerobj.put("end_hour", endarray[0]);
                    innerobj.put("end_min", endarray[1]);
                    ja.put(innerobj);
            }
            if(tuesdayCheck.isChecked()){

                JSONObject innerobj = new JSONObject();

                innerobj.put("id", "");
                innerobj.put("op_of", "SocietyStaff");
                innerobj.put("op_of_id", "");
                innerobj.put("dayofweek", "tuesday");

                innerobj.put("of_phase", "post_possession");
                innerobj.put("is_open", "1");
                innerobj.put("start_hour", array[0]);
                innerobj.put("start_min", array[1]);
                innerobj.put("end_hour", endarray[0]);
                innerobj.put("end_min", endarray[1]);
                ja.put(innerobj);
            }
            if(wednesdayCheck.isChecked()){

                JSONObject innerobj = new JSONObject();

                innerobj.put("id", "");
                innerobj.put("op_of", "SocietyStaff");
                innerobj.put("op_of_id", "");
                innerobj.put("dayofweek", "wednesday");

                innerobj.put("of_phase", "post_possession");
                innerobj.put("is_open", "1");
                innerobj.put("start_hour", array[0]);
                innerobj.put("start_min", array[1]);
                innerobj.put("end_hour", endarray[0]);
                innerobj.put("end_min", endarray[1]);
                ja.put(innerobj);
            }
            if(thursdayCheck.isChecked()){

                JSONObject innerobj = new JSONObject();

                innerobj.put("id", "");
                innerobj.put("op_of", "SocietyStaff");
                innerobj.put("op_of_id", "");
                innerobj.put("dayofweek", "thursday");

                innerobj.put("of_phase", "post_possession");
                innerobj.put("is_open", "1");
                innerobj.put("start_hour", array[0]);
                innerobj.put("start_min", array[1]);
                innerobj.put("end_hour", endarray[0]);
                innerobj.put("end_min", endarray[1]);
                ja.put(innerobj);
            }
            if(fridayCheck.isChecked()){

                JSONObject innerobj = new JSONObject();

                innerobj.put("id", "");
                innerobj.put("op_of", "SocietyStaff");
                innerobj.put("op_of_id", "");
                innerobj.put("dayofweek", "friday");

                innerobj.put("of_phase", "post_possession");
                innerobj.put("is_open", "1");
                innerobj.put("start_hour", array[0]);
                innerobj.put("start_min", array[1]);
                innerobj.put("end_hour", endarray[0]);
                innerobj.put("end_min", endarray[1]);
                ja.put(innerobj);
            }
            if(saturdayCheck.isChecked()){

                JSONObject innerobj = new JSONObject();

                innerobj.put("id", "");
                innerobj.put("op_of", "SocietyStaff");
                innerobj.put("op_of_id", "");
                innerobj.put("dayofweek", "saturday");

                innerobj.put("of_phase", "post_possession");
                innerobj.put("is_open", "1");
                innerobj.put("start_hour", array[0]);
                innerobj.put("start_min", array[1]);
                innerobj.put("end_hour", endarray[0]);
                innerobj.put("end_min", endarray[1]);
                ja.put(innerobj);
            }
            if(sundayCheck.isChecked()){

                JSONObject innerobj = new JSONObject();

                innerobj.put("id", "");
                innerobj.put("op_of", "SocietyStaff");
                innerobj.put("op_of_id", "");
                innerobj.put("dayofweek", "sunday");

                innerobj.put("of_phase", "post_possession");
                innerobj.put("is_open", "1");
                innerobj.put("start_hour", array[0]);
                innerobj.put("start_min", array[1]);
                innerobj.put("end_hour", endarray[0]);
                innerobj.put("end_min", endarray[1]);
                ja.put(innerobj);
            }

            // When the network is unavailable, the method ends here without a message after
            // passing validation.
            if(NetworkUtils.isNetworkAvailable(this)){

                // The spinner is read again here, so a "Shared" choice is sent as "Shared" even
                // though the work-type lookup used "Personal".
                String selectedStaffType = staffTypeSpinner.getSelectedItem().toString();
                staffType= selectedStaffType;

                // The final URL is the staff base URL, then ".json?token=", then the session
                // token.
                String path = ApiUrls.societyStaffsUrl
                        + ".json?token="
                        + session.getToken() ;
              
                progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
                // The reply arrives as raw NetworkResponse bytes and is parsed into JSON by hand,
                // instead of using the apiClient JSON path.
                MultipartNoticeRequest multipartRequest = new MultipartNoticeRequest(Request.Method.POST, path, new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        // The bytes are decoded with the platform default charset.
                        JSONObject jsonObject = new JSONObject(new String(response.data));
                        Log.e("JSON Response ", "" + jsonObject);
                        Log.e("JSON Response ", "" + jsonObject);
                           // Success is judged only by an "id" key in the reply. On success,
                           // setSelectedTab(2) is called on a new AccountFragment and the activity
                           // closes. Otherwise a toast is shown and the form stays filled in.
                           if (jsonObject.has("id")){

                               new AccountFragment().setSelectedTab(2);
                               finish();
                           }else{

                               AppUtils.showToast(CreateStaffActivity.this,"Something Went Wrong");
                           }
                        } catch (Exception e) {
                            // A reply that is not valid JSON ends here, after the dialog has been
                            // dismissed, and the activity stays open.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The try guards the log call, because getLocalizedMessage can return
                        // null.
                        ErrorHandler.handleError(CreateStaffActivity.this, error);
                        try {
                            Log.e("Error",error.getLocalizedMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {

                    @Override
                    protected Map<String, ArrayList<AttachmentPart>> getAttachmentParts() {
                        Map<String, ArrayList<AttachmentPart>> fileParams = new HashMap<>();

                        //convert attachment to byte array
                        ArrayList<AttachmentPart> attachAsByte = new ArrayList<>();
                        for (int i = 0; i < attachments.size(); i++) {
                            AttachmentPart attachPart = new AttachmentPart(attachments.get(i).get("filePath"),
                                    readFileBytes(new File(attachments.get(i).get("filePath"))));
                            attachAsByte.add(attachPart);
                        }

                        fileParams.put("attachments[]", attachAsByte);

                        return fileParams;
                    }

                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> params = new HashMap<>();
                        params.put("expiry_type", "");
                        params.put("expiry_value",  "");
                        params.put("type_id", workTypeId);
                        params.put("active", "");
                        // Empty when no profile photo was picked.
                        params.put("document", encodedImage);

                        params.put("first_name", firstName);
                        params.put("last_name", lastName);
                        params.put("mobile", mobileNo);
                        params.put("email", "");
                        params.put("password", "");
                        params.put("valid_from", validfrom);
                        params.put("expiry", validtill);
                        params.put("staff_type", staffType);
                        params.put("society_id", session.getSocietyId());
                        params.put("associate_flat_id", String.valueOf(session.getFlatId()));
                        Log.d("SOCIETYIDD", session.getSocietyId());

                        // Each schedule entry becomes ten bracketed keys indexed by its position
                        // in ja, not by weekday. For example, with Monday and Friday checked,
                        // Friday's day is sent as
                        // helpdesk_operations_attributes[1][dayofweek]=friday.
                        for (int i = 0; i<ja.length(); i++){

                            try {
                                JSONObject jo_inside = ja.getJSONObject(i);
                                params.put("helpdesk_operations_attributes["+i+"][id]", jo_inside.getString("id"));
                                params.put("helpdesk_operations_attributes["+i+"][op_of]", jo_inside.getString("op_of"));
                                params.put("helpdesk_operations_attributes["+i+"][op_of_id]", jo_inside.getString("op_of_id"));
                                params.put("helpdesk_operations_attributes["+i+"][dayofweek]", jo_inside.getString("dayofweek"));
                                params.put("helpdesk_operations_attributes["+i+"][of_phase]", jo_inside.getString("of_phase"));
                                params.put("helpdesk_operations_attributes["+i+"][is_open]", jo_inside.getString("is_open"));
                                params.put("helpdesk_operations_attributes["+i+"][start_hour]", jo_inside.getString("start_hour"));
                                params.put("helpdesk_operations_attributes["+i+"][start_min]", jo_inside.getString("start_min"));
                                params.put("helpdesk_operations_attributes["+i+"][end_hour]", jo_inside.getString("end_hour"));
                                params.put("helpdesk_operations_attributes["+i+"][end_min]", jo_inside.getString("end_min"));
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            }
                        }

                        return params;
                    }

                };
                // The queue is built once from the application context and then reused by later
                // submits.
                if (uploadQueue == null) {
                    uploadQueue = Volley.newRequestQueue(getApplicationContext());
                }
                uploadQueue.add(multipartRequest);

            }


        }}catch (Exception ex){

            ex.printStackTrace();
        }
    }
    /**
     * The buffer is sized from file.length() cast to int. An IOException, as for a missing file,
     * is rethrown unchecked so the request fails.
     */
    private byte[] readFileBytes(File file) {
        byte[] bytes = new byte[(int) file.length()];

        try {
            try (FileInputStream inputStream = new FileInputStream(file)) {
                // readFully throws EOFException, an IOException, if the file has become shorter
                // than the buffer. That exception is rethrown below like any other read failure.
                new DataInputStream(inputStream).readFully(bytes);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return bytes;
    }
    /**
     * Without an image it offers sources: Camera, Gallery and, for attachments only, Document.
     * With hasImage set it offers View, Change and Remove instead.
     */
    private void showAttachmentDialog() {

        if (! hasImage) {
            // No document option for profile photos
            if (isProfilePhoto) {
                dialogItems = new CharSequence[]{"Camera", "Gallery"};
            } else {
                dialogItems = new CharSequence[]{"Camera", "Gallery", "Document"};
            }

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CreateStaffActivity.this);

            if (isProfilePhoto) {
                builder.setTitle("Add Photo!");
            } else {
                builder.setTitle("Add Attachments!");
            }

            // The tapped item is matched by its label text, so the labels above and these
            // comparisons must stay identical.
            builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialogItems[which].equals("Camera")) {
                        // The camera needs both CAMERA and write storage. Both are requested
                        // together under code 101, so onRequestPermissionsResult handles two
                        // results there. After a grant, the user must tap Camera again.
                        if (!permissionHelper.hasCameraPermission()) {
                            androidx.core.app.ActivityCompat.requestPermissions(CreateStaffActivity.this,
                                    new String[]{Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    101);
                        } else if (!permissionHelper.hasWriteStoragePermission()) {
                            permissionHelper.requestWriteStoragePermission();
                        } else {
                            dialog.dismiss();
                            // Activity request code 100 means camera and 101 means gallery, and
                            // onActivityResult branches on these codes. Permission request codes
                            // travel on a separate channel, so the shared 101 does not clash.
                            ImagePicker.startFromActivity(CreateStaffActivity.this, "Pic Image From Camera", 100, false);
                        }

                    } else if (dialogItems[which].equals("Gallery")) {

                        // Below API 23 there are no runtime permissions, so the gallery opens
                        // directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!permissionHelper.hasWriteStoragePermission()) {
                                permissionHelper.requestWriteStoragePermission();
                            } else {
                                dialog.dismiss();
                                ImagePicker.startFromActivity(CreateStaffActivity.this, "Pic Image From Gallery", 101, true);
                            }
                        } else {
                            dialog.dismiss();
                            ImagePicker.startFromActivity(CreateStaffActivity.this, "Pic Image From Gallery", 101, true);
                        }
                    } else if (dialogItems[which].equals("Document")) {
                        openDocumentPicker();
                    }
                }
            });
            builder.show();

        } else {

            // This branch is always taken here, because the outer else already means hasImage is
            // true.
            if (hasImage) {
                final CharSequence[] options = {"View Image", "Change Image", "Remove Image"};

                dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(CreateStaffActivity.this);
                dialogBuilder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (options[item].equals("View Image")) {

                            Intent intent = new Intent(getApplicationContext(), ShowImage.class);
                            intent.putExtra("imagePathString", currentPhotoPath);
                            startActivity(intent);
                        } else if (options[item].equals("Change Image")) {
                            dialog.dismiss();
                            // "Change Image" always goes to the camera with code 100.
                            ImagePicker.startFromActivity(CreateStaffActivity.this, "Pic Image From Camera", 100, false);
                        } else {

                            // Restores the default icon and sends the next tap back to the source
                            // menu.
                            profileImage.setImageResource(R.drawable.staff_icon);
                            hasImage = false;
                        }
                    }
                });

                dialogBuilder.show();
            }
        }
    }
    /**
     * docType is whatever MIME type the content resolver reports. A null bitmap slot keeps
     * attachmentBitmaps aligned with attachments for onRemove and the adapter.
     */
    private void addDocument(String docType, String filePath) {

        attachRecycler.setVisibility(View.VISIBLE);

        Map<String, String> docMap = new HashMap<>();
        docMap.put("docType", docType);
        docMap.put("filePath", filePath);

        attachments.add(docMap);
        attachmentBitmaps.add(null);
        attachmentAdapter = new DocumentPreviewAdapter(this, attachments,
                attachmentBitmaps, true, this);

        attachRecycler.setAdapter(attachmentAdapter);
        attachmentAdapter.notifyDataSetChanged();
    }
    /**
     * A null bitmap from the picker adds nothing, and neither list changes.
     */
    private void addImage(Bitmap compressedBitmap, String filePath) {

        if (compressedBitmap != null) {

            attachRecycler.setVisibility(View.VISIBLE);

            Map<String, String> docMap = new HashMap<>();
            docMap.put("docType", "image");
            docMap.put("filePath", filePath);

            attachments.add(docMap);
            attachmentBitmaps.add(compressedBitmap);

            attachmentAdapter = new DocumentPreviewAdapter(this, attachments,
                    attachmentBitmaps, true, this);
            attachRecycler.setAdapter(attachmentAdapter);
            attachmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must follow setContentView. getSupportActionBar returns the toolbar once setSupportActionBar
     * has run.
     */
    private void setupToolbar() {

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Create Staff Request");
    }
    /**
     * The work-type list is filtered with q[related_to_eq]. For example, choosing "Shared" makes
     * onItemSelected pass "Personal", so the URL ends with "&q[related_to_eq]=Personal".
     */
    private void fetchWorkTypes(String staffType) {

        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog.show();

            String url = ApiUrls.staffWorkTypeListUrl + session.getToken() +"&society_id="+session.getSocietyId()
            + "&q[related_to_eq]="+staffType;
            // The session token is left out of the log
            Log.e("StaffDetails", "" + ApiUrls.staffWorkTypeListUrl);
            // The tag "STAFF TYPE" sends this response to the work-type branch of onResponse().
            // Keep it in step with the string compared there.
            apiClient.sendRequest("STAFF TYPE", Request.Method.GET, url, null, this, this);
        } else {

            AppUtils.showToast(this,
                    getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Failures of the two GET lookups go to the shared ErrorHandler. The upload has its own error
     * listener.
     */
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

        ErrorHandler.handleError(this, error);
    }

    /**
     * The progress dialog is dismissed before any parsing, so it closes even when the reply holds
     * nothing usable.
     */
    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        Log.e(TAG, response.toString());

        // The branch is chosen by the tag of apiClient.getRequest(), so this assumes the
        // current request is the one this response answers.
        if (apiClient.getRequest().getTag().toString().equals("WORK TYPE")) {

            try {
                com.google.gson.Gson gsonParser = new com.google.gson.Gson();
                // The spinner is filled from the fixed staffTypeNames, not from the reply. The
                // reply only decides whether the adapter is set at all, and an absent or empty
                // staff_types leaves the spinner without one.
                if (response.has("staff_types")) {


                    if (response.getJSONArray("staff_types").length() > 0)

                    {
                        // The whole reply object is parsed by Gson into a single StaffType and
                        // added to staffTypes.
                        StaffType complaintsTypes = gsonParser.fromJson(response.toString(), StaffType.class);
                        staffTypes.add(complaintsTypes);

                        JSONArray staflength = response.getJSONArray("staff_types");
                        for (int i = 0; i < staflength.length(); i++) {

                            Object json = staflength.get(i);

                            json.toString();
                        }

                        staffTypeAdapter = new ArrayAdapter<String>(this,
                                android.R.layout.simple_spinner_item, staffTypeNames);
                        staffTypeAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        staffTypeSpinner.setAdapter(staffTypeAdapter);
                        staffTypeAdapter.notifyDataSetChanged();

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        else if(apiClient.getRequest().getTag().toString().equals("STAFF TYPE")){

            try {
                com.google.gson.Gson gsonParser = new com.google.gson.Gson();
                // The work-type reply is read from the "staff_type" array. Each row needs an int
                // "id" and a string "staff_type", and a missing key ends up in the catch with the
                // spinner left as it was.
                if (response.has("staff_type")) {


                    if (response.getJSONArray("staff_type").length() > 0)

                    {
                        JSONArray staflength = response.getJSONArray("staff_type");
                        // Both lists are replaced rather than appended to, so a new staff-type
                        // choice never mixes in work types from an earlier one.
                        workTypes= new ArrayList<>();
                        workTypeNames = new ArrayList<>();
                        workTypeNames.add("Select Work Type");
                        // For example, [{"id":7,"staff_type":"Driver"}] gives names ["Select Work
                        // Type","Driver"] and workTypes[0] with id 7. Selecting position 1 then
                        // sets workTypeId to "7".
                        for (int i = 0; i < staflength.length(); i++) {

                            workTypes.add(new WorkType(staflength.getJSONObject(i).getInt("id"),
                                    staflength.getJSONObject(i).getString("staff_type")
                                    ));
                           String name= staflength.getJSONObject(i).getString("staff_type");
                            workTypeNames.add(name);

                        }

                        workTypeAdapter = new ArrayAdapter<String>(this,
                                android.R.layout.simple_spinner_item, workTypeNames);
                        workTypeAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        workTypeSpinner.setAdapter(workTypeAdapter);
                        workTypeAdapter.notifyDataSetChanged();

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only taps on the preview's close icon remove anything. The same index is dropped from both
     * lists, and when none remain, the strip is hidden instead of given a new adapter.
     */
    @Override
    public void onRemove(View view, int position) {
        if (view.getId() == R.id.closeImage) {

            attachmentBitmaps.remove(position);
            attachments.remove(position);

            if (attachmentBitmaps.size() != 0) {
                attachmentAdapter = new DocumentPreviewAdapter(CreateStaffActivity.this,
                        attachments, attachmentBitmaps, true, CreateStaffActivity.this);
                attachRecycler.setAdapter(attachmentAdapter);
                attachmentAdapter.notifyDataSetChanged();
            } else {
                attachRecycler.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A cancelled picker is ignored. Codes 100 and 101 give bitmaps and are routed by
     * isProfilePhoto, and 104 gives a document URI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_CANCELED) {

            if (requestCode == 100) {
                Bitmap bitmap =
                        ImagePicker.getImageFromResult2(this, requestCode, resultCode, data);

                if (isProfilePhoto) {

                    ImagePicker.getImagePathFromResult2(this, requestCode, resultCode, data);
                    // The profile photo is kept only as Base64 text in encodedImage, which
                    // getParams sends as "document".
                    encodedImage = AppUtils.bitmapToBase64(bitmap);
                    profileImage.setImageBitmap(bitmap);

                    Log.e("encodedImage",encodedImage);

                } else {

                    // Attachments keep their file path, because getAttachmentParts reads the bytes
                    // from that path at upload time.
                    currentPhotoPath =
                            ImagePicker.getImagePathFromResult2(this, requestCode, resultCode, data);
                    addImage(bitmap, currentPhotoPath);

                    Log.e("Current Photo Path", currentPhotoPath);
                }
            } else if (requestCode == 101) {

                Bitmap bitmap =
                        ImagePicker.getImageFromResult2(this, requestCode, resultCode, data);

                if (isProfilePhoto) {

                    ImagePicker.getImagePathFromResult2(this, requestCode, resultCode, data);
                    encodedImage = AppUtils.bitmapToBase64(bitmap);
                    profileImage.setImageBitmap(bitmap);
                    Log.e("encodedImage",encodedImage);

                } else {

                    currentPhotoPath =
                            ImagePicker.getImagePathFromResult2(this, requestCode, resultCode, data);
                    addImage(bitmap, currentPhotoPath);
                }
            } else if (requestCode == 104) {

                Uri documentUri =
                        DocumentPicker.getDocumentUriFromResult(this, requestCode, resultCode, data);
                // The URI is turned into a file path, so readFileBytes can later open it as a
                // File.
                currentPhotoPath = FileUtils.getPath(this, documentUri);

                Log.e("Current Photo Path", currentPhotoPath);

                // The MIME type comes from the URI, not from the path.
                String docType = getContentResolver().getType(documentUri);
                addDocument(docType, currentPhotoPath);
            }
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    /**
     * Routes clicks by view id to the photo dialogs, submit, and the time and date pickers.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.mImageView:

                isProfilePhoto = true;
                showAttachmentDialog();
                break;
            case R.id.mStaffAttachImage:
                isProfilePhoto = false;
                showAttachmentDialog();
                break;

            case R.id.mSubmit:

                submitForm();
                break;
            case  R.id.txtEndTIME:
                // End time can only be picked once a start time is shown. The picker also receives
                // the start-time view.
                if(startTimeText.getText().toString().length()>0){
                TimePickerFragment timePicker = new TimePickerFragment();
                timePicker.setDisplayView(endTimeText);
                timePicker.setStartTimeView(startTimeText);
                timePicker.setUseSavedTime(true);
                timePicker.show(getSupportFragmentManager(),"TimePicker");}
                else{

                    Toast.makeText(this, "Select start time", Toast.LENGTH_SHORT).show();
                }
                break;
            // Opening the start picker clears the end time at once, even before a new start is
            // chosen, so the end must be picked again.
            case R.id.txtStartTIME:

                TimePickerFragment timePicker = new TimePickerFragment();
                timePicker.setDisplayView(startTimeText);
                timePicker.setUseSavedTime(true);
                timePicker.show(getSupportFragmentManager(), "TimePicker");
                endTimeText.setText("");
                endTimeText.setHint("End Time");
                break;

            // Opening valid-from clears valid-till, so the two dates are always chosen in order.
            case R.id.txtValidFrom:
                validTillText.setText("");
                validTillText.setHint("Valid Till");
                DatePickerFragment2 datePicker = new DatePickerFragment2();
                datePicker.setTargetView(validFromText);
                datePicker.setRestrictPast(true);

                // The default date is one month before today, formatted as yyyy-MM-dd. Calendar
                // clamps the day, so the 31st of a month after a 30-day month defaults to the
                // 30th.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MONTH, -1);
                Date noti_datetime = cal.getTime();
                SimpleDateFormat stimeFormat = new SimpleDateFormat("yyyy-MM-dd");
                final String startDate = stimeFormat.format(noti_datetime);
                datePicker.setDefaultDate(startDate);

                datePicker.show(getSupportFragmentManager(), "DatePicker");
                break;

            case R.id.txtValidTill:


                // getText().toString() never returns null, so this really checks for empty text.
                // The valid-from text becomes the earliest selectable valid-till date.
                String def = validFromText.getText().toString();
                if(def!=null  && !def.equals("")) {
                    DatePickerFragment2 datePicker1 = new DatePickerFragment2();
                    datePicker1.setTargetView(validTillText);
                    datePicker1.setMinDateFrom(def, true);
                    datePicker1.setRestrictPast(false);
                    datePicker1.show(getSupportFragmentManager(), "DatePicker");

                }
                else{
                    Toast.makeText(this, "Select valif from date first", Toast.LENGTH_SHORT).show();
                }

                break;

        }
    }

    /**
     * The order matters: the toolbar and views must exist before fetchStaffTypes shows its dialog
     * and later fills the spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_staff);
        setupToolbar();
        initViews();
        fetchStaffTypes();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // Position 0 is the placeholder. Any other position p reads workTypes[p-1], which lines up
      // because the names list has the extra first entry.
      if(parent.getId()== R.id.spinnerWorkType){

          if(position>0){

              String wid= ""+workTypes.get(position-1).getId();
              workTypeId=wid;
              Log.e("Staf Type",""+wid);

          }

      }
      // Any staff-type selection first resets the work-type spinner to just its placeholder, so an
      // old work type cannot be shown while the new list loads.
      if(parent.getId()== R.id.spinnerStaffType){

          String selectedStaffType = parent.getSelectedItem().toString();
          staffType= selectedStaffType;
          workTypeNames = new ArrayList<>();
          workTypeNames.add("Select Work Type");
          workTypeAdapter = new ArrayAdapter<String>(this,
                  android.R.layout.simple_spinner_item, workTypeNames);
          workTypeAdapter
                  .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          workTypeSpinner.setAdapter(workTypeAdapter);
          workTypeAdapter.notifyDataSetChanged();
          // The work-type lookup queries "Personal" for both staff types, and only the value in
          // this field changes.
          if(staffType.equals("Shared")){

              staffType="Personal";
          }
          fetchWorkTypes(staffType);

      }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Camera requests from the dialog use code 101 with two permissions, so they land in the 101
     * branch. Codes other than 100 and 101 are passed to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if (requestCode == 100) {
            // Request for camera permission.

            Log.i(TAG, "Received response for Camera permission request.");

            // Code 100 counts as granted only with exactly one result, and that result granted.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                Toast.makeText(this, "CAMERA permission has now been granted. Showing preview.",
                        Toast.LENGTH_SHORT).show();

            } else {
                Log.i(TAG, "CAMERA permission was NOT granted.");
                Toast.makeText(this, "CAMERA permission was NOT granted.", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 101) {
            Log.i(TAG, "Received response for contact permissions request.");

            // Granted only if there is at least one result, the first is granted, and a second,
            // when present, is also granted. For example, [GRANTED, DENIED] shows the not-granted
            // toast.
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && (grantResults.length == 1 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {

                Log.i(TAG, "Strorage permission has now been granted. Showing preview.");
                Toast.makeText(this, "Storage permission has now been granted. Showing preview.",
                        Toast.LENGTH_SHORT).show();

            } else {
                Log.i(TAG, "Storage permission was NOT granted.");
                Toast.makeText(this, "Storage permission was NOT granted.", Toast.LENGTH_SHORT).show();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics event on every resume, not just the first display.
        FlurryAgent.logEvent("Create staff");
    }

    @Override
    protected void onDestroy() {
        if (uploadQueue != null) {
            // Stopping the queue halts its dispatchers, so requests still queued are no longer
            // processed once the activity is gone.
            uploadQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onJsonItem(JSONObject jsonObject, int responseCode) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("JSON Response ", "" + jsonObject);
        if(jsonObject!=null){
            if (jsonObject.has("id")){

                new AccountFragment().setSelectedTab(2);
                finish();
            }else{

                AppUtils.showToast(CreateStaffActivity.this,"Something Went Wrong");
            }

        }

    }

}
