/*
 * Collects an expected visitor or support-staff entry in a full-width dialog and posts it to the
 * server. onCreateView builds the widgets and then fires three GET requests. Their replies all
 * reach onResponse, which fills the member suggestions, the visit purpose spinner or the staff
 * category spinner according to the key each reply carries. Clicks, checkbox changes, spinner
 * selections and picker results update shared fields such as visitPurposeValue,
 * selectedUserSocietyId, moveType and the base64 image strings. submitVisitor later reads those
 * fields, and a reply holding "id" closes the dialog and notifies the ActionListener given to
 * setCallback.
 */
package com.android.suncity.visitor.add;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.DatePickerFragment2;
import com.android.suncity.CommonFiles.utils.ImagePicker;
import com.android.suncity.CommonFiles.utils.PermissionHelper;
import com.android.suncity.CommonFiles.utils.ShowImage;
import com.android.suncity.CommonFiles.utils.TimePickerFragment;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.expectedVisitor.SupportStaffCategory;
import com.android.suncity.model.usermodel.myGroups.UserSociety;
import com.suncity.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for adding an expected visitor or support staff. On creation it loads members, visit
 * purposes and staff categories from the server. On submit it validates the input and posts one
 * JSON object under "gatekeeper". All replies are handled in onResponse and all failures in
 * onErrorResponse.
 */
public class AddVisitorFragment extends androidx.fragment.app.DialogFragment implements Response.Listener<JSONObject>,
        Response.ErrorListener, CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener, View.OnClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

    private EditText visitorNameInput, mobileNumberInput, notesInput, itemNumberInput, itemListInput;
    /**
     * Four vehicle-number parts; their text watchers move focus to the right once a part is long
     * enough, so the user can type straight through.
     */
    private EditText vehiclePartOneInput, vehiclePartTwoInput, vehiclePartThreeInput, vehiclePartFourInput;
    /**
     * Suggests the "flat - name" labels from memberNames; choosing one sets selectedUserSocietyId
     * through onItemClick.
     */
    private AutoCompleteTextView flatNumberInput;
    private EditText purposeInput;
    private EditText staffOthersInput;
    private EditText additionalMemberInput;
    private EditText memberNameInput;
    private ImageView imageView;
    private ImageView secondaryImageView;
    private Spinner purposeSpinner;
    private TextView additionalMemberText;
    private TextView submitButton;
    private TextView memberNameText;
    private TextView nameText;
    private TextView flatNumberText;
    private TextView mobileNumberText;
    private TextView notesText;
    private TextView vehicleNumberText;
    private TextView expectedTimeText;
    private TextView expectedDateText;
    private TextView uploadImageText;
    private ImageView expectedTimeImage;
    private ImageView dateImage;
    private LinearLayout staffSpinnerLayout;
    TextView purposeText;

    private CheckBox checkBoxIn;
    private CheckBox checkBoxOut;
    private LinearLayout moveInOutLayout;
    Spinner staffTypeSpinner;
    View divider;
    private LinearLayout staffOthersLayout;
    /**
     * Selects where the next picked image goes: "vImage" means the single visitor photo in
     * imageView, and any other value (onClick sets "lImage") appends to the move documents pager.
     */
    String imageType = "vImage";
    /**
     * Request tag shared by the three startup loads; the submit request uses its own tag.
     */
    String membersTag = "Members";
    /**
     * Number of dots built by setupDots; onPageSelected loops over this many entries of dotViews,
     * so both are set together.
     */
    int imageCount;
    ViewPager viewPager;
    private LinearLayout dotsLayout;
    private ImageView[] dotViews;
    private LinearLayout indicatorLayout;
    PermissionHelper permissionHelper;
    /**
     * Base64 of the visitor photo sent as "image"; empty until setSelectedImage stores one, and
     * empty again after the photo is removed.
     */
    private String imageBase64 = "";
    ProgressDialog progressDialog;
    private String mobileNumber, notes, vehicleNumber, itemNumber, itemDetails,
            plusPersonCount;
    /**
     * Base64 strings of the document images, kept in the same order as selectedImages so that one
     * pager position removes the matching entry from both.
     */
    private JSONArray documentsArray;
    /**
     * "move_in", "move_out" or empty, set by onCheckedChanged and sent as "mimo_type".
     */
    private String moveType;
    /**
     * True while either move checkbox is checked; it makes submit require an item count and add
     * the "mimo" object.
     */
    boolean isMoveInOut;
    private CheckBox supervisorApprovalCheck;
    private RequestManager requestManager;
    private ActionListener callback;
    private View rootView;
    /**
     * hasPrimaryImage decides whether tapping imageView opens the chooser or the
     * view/change/remove menu.
     */
    boolean hasPrimaryImage, hasSecondaryImage;
    private ArrayList<UserSociety> userSocieties;
    /**
     * Parallel to memberNames: index i of both lists describes the same member, and index 0 holds
     * the placeholder id 0 paired with "Select Name".
     */
    private ArrayList<Integer> userSocietyIds;
    private ArrayList<String> memberNames;
    private ArrayList<String> flatNames;
    private SessionManager sessionManager;
    private ArrayAdapter<String> flatAdapter;
    private ArrayList<String> visitPurposes;
    /**
     * Value sent as "visit_purpose": the spinner text, the free text when "Other" is chosen, or
     * the staff category name when the staff option is checked.
     */
    private String visitPurposeValue;
    RadioButton staffTypeRadio;
    RadioGroup radioGroup;
    /**
     * Spinner entry appended after the server purposes; selecting it shows purposeInput.
     */
    String otherPurpose = "Other";
    private String secondaryImagePath, currentPhotoPath;
    /**
     * Bitmaps shown in the document pager, in the same order as documentsArray.
     */
    private ArrayList<Object> selectedImages;
    /**
     * Estimated time sent for support staff; it is taken from staffOthersInput only for the
     * category with id 9.
     */
    String staffEstimatedTimeValue = "";
    /**
     * Backs supportStaffAdapter directly, so a spinner position is also an index into this list;
     * index 0 is the "Select Category" placeholder.
     */
    private ArrayList<SupportStaffCategory> supportStaffCategories;
    SupportStaffAdapter supportStaffAdapter;
    private String imageBase64Secondary;
    private String visitorName;
    private ImageView contactPickButton;
    /**
     * Working values from the last contact picked in onActivityResult; only contactName and
     * contactPhone reach the form.
     */
    private String contactId;
    private String contactPhone;
    private Integer contactHasPhoneFlag;
    private String contactHasPhoneText;
    private String contactName;
    /**
     * Id of the chosen member, or null when nothing or the placeholder is chosen; submit then
     * sends an empty "visit_to".
     */
    private Integer selectedUserSocietyId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog style without a title
        setStyle(1, 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView because initViews looks up every widget through
        // it.
        rootView = inflater.inflate(R.layout.fragment_add__new__visitor, container);

        permissionHelper = new PermissionHelper(getActivity());

        // initViews must run before the loads: it creates sessionManager, which the URL builders
        // read, and it creates the lists and adapters that onResponse fills.
        initViews();
        // The three replies can arrive in any order; onResponse tells them apart by the key each
        // one contains.
        loadSocietyData();
        loadVisitPurposes();
        loadMembers();
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes keeps every other window setting, so only the size
        // changes.
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());

        // This makes the dialog take up the full width
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(layoutParams);
    }

    private void loadSocietyData() {
        // Joins the society id and token onto a base URL; the "&token=" text must stay because
        // loadUrl cuts the logged URL there.
        String urlRALT = ApiUrls.approvedSocietiesListUrl + sessionManager.getSocietyId() + "&token=" + sessionManager.getToken();
        loadUrl(urlRALT);
    }

    private void loadVisitPurposes() {
        // This request goes to the support-staff URL. onResponse routes replies by their content,
        // not by which method sent them.
        String url = ApiUrls.supportStaffBySocietyUrl + sessionManager.getSocietyId() + "&token=" + sessionManager.getToken();
        loadUrl(url);
    }


    private void loadMembers() {
        // Builds the third startup URL in the same society id plus token form as the other two.
        String urlRealtaFlat = ApiUrls.purposesUrl + sessionManager.getSocietyId() + "&token=" + sessionManager.getToken();
        loadUrl(urlRealtaFlat);
    }

    /**
     * Sends one GET with no body; everything the server needs is already in the URL.
     */
    private void loadUrl(String mUrl) {
        // Logs only the part before "&token=", which keeps the token out of the log; a URL without
        // that text would make indexOf return -1 and substring throw.
        Log.e("url", "" + mUrl.substring(0, mUrl.indexOf("&token=")));

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // All three loads share the membersTag tag. This fragment is passed as both listeners,
            // so replies reach onResponse and failures reach onErrorResponse.
            RequestManager.getInstance(getActivity()).sendRequest(membersTag, Request.Method.GET, mUrl, null, this, this);
        } else {
            // Without a network nothing is sent, and this class makes no retry, so the spinners
            // and suggestions stay unfilled.
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }


    private void initViews() {
        // Sets ImagePicker's minimum dimensions to 600 by 600 before any picker is started from
        // this dialog.
        ImagePicker.setMinDimensions(600, 600);
        sessionManager = new SessionManager(getActivity());

        // The lists are created before any request goes out, so onResponse can append to them
        // whenever a reply arrives.
        visitPurposes = new ArrayList<>();
        selectedImages = new ArrayList<>();
        userSocieties = new ArrayList<>();
        memberNames = new ArrayList<>();
        userSocietyIds = new ArrayList<>();
        flatNames = new ArrayList<>();
        flatNames = new ArrayList<>();
        documentsArray = new JSONArray();

        viewPager = (ViewPager) rootView.findViewById(R.id.mImageViewCategoryItem);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.viewPagerCountDots);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.pagerIndicatoRelative);

        flatNumberInput = (AutoCompleteTextView) rootView.findViewById(R.id.mEditFlatNumber);
        purposeInput = (EditText) rootView.findViewById(R.id.mEditTextPurpose);
        staffOthersInput = (EditText) rootView.findViewById(R.id.supportStaffOthers);
        staffSpinnerLayout = (LinearLayout) rootView.findViewById(R.id.mainSPIN_LL);
        staffOthersLayout = (LinearLayout) rootView.findViewById(R.id.supportStaffOthersLL);
        // The staff estimated-time row stays hidden until onItemSelected sees the category with id
        // 9.
        staffOthersLayout.setVisibility(View.GONE);
        visitorNameInput = (EditText) rootView.findViewById(R.id.mEditVisitorName);
        mobileNumberInput = (EditText) rootView.findViewById(R.id.mEditTextMobileNumber);
        vehiclePartOneInput = (EditText) rootView.findViewById(R.id.mEditVehicleParaOne);
        vehiclePartTwoInput = (EditText) rootView.findViewById(R.id.mEditVehicleParaTwo);
        vehiclePartThreeInput = (EditText) rootView.findViewById(R.id.mEditVehicleParaThree);
        vehiclePartFourInput = (EditText) rootView.findViewById(R.id.mEditVehicleParaFour);
        divider = (View) rootView.findViewById(R.id.dividerV);
        staffTypeSpinner = (Spinner) rootView.findViewById(R.id.staffTypeSPINN);
        RadioButton guestRadio = (RadioButton) rootView.findViewById(R.id.guestRB);
        staffTypeRadio = (RadioButton) rootView.findViewById(R.id.staffTypeRB);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radGRP);


        purposeText = (TextView) rootView.findViewById(R.id.tvPurpose);
        // The form opens in guest mode, with the staff controls hidden and the purpose controls
        // visible.
        staffTypeSpinner.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        supportStaffCategories = new ArrayList<SupportStaffCategory>();
        // Placeholder at index 0; the server categories are appended after it, and submitVisitor
        // rejects a staff submission while position 0 is selected.
        SupportStaffCategory supportStaffCategory = new SupportStaffCategory();
        supportStaffCategory.setName("Select Category");
        supportStaffCategories.add(supportStaffCategory);

        supportStaffAdapter = new SupportStaffAdapter(getActivity(), R.layout.listitems_layout,
                R.id.title, supportStaffCategories);
        staffTypeSpinner.setAdapter(supportStaffAdapter);

        // The staff option hides the purpose text, spinner and input, and the guest option shows
        // the text and spinner again; purposeInput comes back only through onItemSelected when
        // "Other" is selected. purposeSpinner is assigned further down in initViews, which works
        // because this listener runs only on a later user change.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkID) {
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkID);
                Boolean IsChecked = radioButton.isChecked();
                if (checkID == R.id.staffTypeRB) {
                    staffTypeSpinner.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    staffSpinnerLayout.setVisibility(View.VISIBLE);
                    purposeText.setVisibility(View.GONE);
                    purposeSpinner.setVisibility(View.GONE);
                    purposeInput.setVisibility(View.GONE);
                } else {
                    staffTypeSpinner.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    staffSpinnerLayout.setVisibility(View.GONE);
                    purposeText.setVisibility(View.VISIBLE);
                    purposeSpinner.setVisibility(View.VISIBLE);
                }
            }
        });
        notesInput = (EditText) rootView.findViewById(R.id.mEditNotes);

        additionalMemberInput = (EditText) rootView.findViewById(R.id.mEditAdditionalMember);
        itemListInput = (EditText) rootView.findViewById(R.id.mEditNumberofItemList);
        itemNumberInput = (EditText) rootView.findViewById(R.id.mEditNumberofItem);
        memberNameInput = (EditText) rootView.findViewById(R.id.mEditMemberName);
        purposeSpinner = (Spinner) rootView.findViewById(R.id.mSpinnerCategory);
        imageView = (ImageView) rootView.findViewById(R.id.mImageView);

        memberNameText = (TextView) rootView.findViewById(R.id.mTextViewMemberName);
        flatNumberText = (TextView) rootView.findViewById(R.id.mTextFlatNumber);
        nameText = (TextView) rootView.findViewById(R.id.mTextViewName);
        vehicleNumberText = (TextView) rootView.findViewById(R.id.mVehicleNumber);
        notesText = (TextView) rootView.findViewById(R.id.mTextNotes);
        mobileNumberText = (TextView) rootView.findViewById(R.id.mTextViewMobileNumber);
        submitButton = (TextView) rootView.findViewById(R.id.mSubmit);
        expectedDateText = (TextView) rootView.findViewById(R.id.mTextExpectedDate);
        expectedTimeText = (TextView) rootView.findViewById(R.id.mTextExpectedTime);
        additionalMemberText = (TextView) rootView.findViewById(R.id.mTextAdditionalMember);
        uploadImageText = (TextView) rootView.findViewById(R.id.uploadImage);
        dateImage = (ImageView) rootView.findViewById(R.id.mImageDate);
        expectedTimeImage = (ImageView) rootView.findViewById(R.id.mImageExpectedTime);
        moveInOutLayout = (LinearLayout) rootView.findViewById(R.id.moveInOutLayout);
        checkBoxIn = (CheckBox) rootView.findViewById(R.id.checkBoxInOut);
        checkBoxOut = (CheckBox) rootView.findViewById(R.id.checkBoxOut);
        supervisorApprovalCheck = (CheckBox) rootView.findViewById(R.id.mCheckSupervisorApproval);
        contactPickButton = (ImageView) rootView.findViewById(R.id.mImagepickContact);
        contactPickButton.setOnClickListener(this);

        // Each label above an input starts invisible and is toggled by the text watchers added
        // next; INVISIBLE keeps its space, so the form does not shift while typing.
        hideFlatNumberText();
        hideNameText();
        hideVehicleText();
        hideNotesText();
        hideMobileNumberText();
        hideAdditionalMemberText();
        addTextWatchers();
        hideMoveInOutLayout();

        // All three checkboxes share onCheckedChanged, which tells them apart by reference.
        checkBoxIn.setOnCheckedChangeListener(this);
        checkBoxOut.setOnCheckedChangeListener(this);
        supervisorApprovalCheck.setOnCheckedChangeListener(this);
        purposeSpinner.setOnItemSelectedListener(this);
        staffTypeSpinner.setOnItemSelectedListener(this);
        imageView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        // The document pager and its dots stay hidden until a document image is added.
        indicatorLayout.setVisibility(View.GONE);
        viewPager.setOnPageChangeListener(this);
        uploadImageText.setOnClickListener(this);
        dateImage.setOnClickListener(this);
        // Picking a suggestion goes to onItemClick, which maps the chosen text back to a member
        // id.
        flatNumberInput.setOnItemClickListener(this);

        expectedTimeImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        ArrayAdapter<String> memberNameAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, memberNames);
        memberNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only code 105, the contacts request, is handled: a grant opens the picker, while a
        // denial or an empty result array shows a toast. Other codes pass through the switch with
        // no action.
        switch (requestCode) {
            case 105:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    pickContact();

                } else {
                    AppUtils.showToast(getActivity(), "No permission for contacts");
                }
                break;
        }

    }

    @SuppressLint("LongLogTag")
    private void openCamera() {

        // From API 23 the camera permission is checked first and storage second. Each request
        // returns without starting the camera, so the user taps again after granting. Older
        // versions start the camera picker at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean cameraPermission = permissionHelper.hasCameraPermission();

            if (!cameraPermission) {
                permissionHelper.requestCameraPermission();
            } else {
                boolean storagePermission = permissionHelper.hasWriteStoragePermission();

                if (!storagePermission) {
                    permissionHelper.requestWriteStoragePermission();
                } else {
                    // Request code 100 marks this result as the camera branch in onActivityResult.
                    ImagePicker.startFromFragment(this, "Pic Image From Camera", 100, false);
                }

            }
        } else {
            ImagePicker.startFromFragment(this, "Pic Image From Camera", 100, false);
        }

    }


    private void submitVisitor() {

        // Every input is read before validation, so fields such as mobileNumber and notes keep the
        // last submitted values even when a check fails.
        visitorName = visitorNameInput.getText().toString();
        String flatNumber = flatNumberInput.getText().toString();
        mobileNumber = mobileNumberInput.getText().toString();
        notes = notesInput.getText().toString();
        // The parts are uppercased and joined without separators, e.g. "ab", "12", "cd", "3456"
        // become "AB12CD3456"; empty parts add nothing.
        vehicleNumber = vehiclePartOneInput.getText().toString().toUpperCase() + vehiclePartTwoInput.getText().toString().toUpperCase()
                + vehiclePartThreeInput.getText().toString().toUpperCase() + vehiclePartFourInput.getText().toString().toUpperCase();
        itemNumber = itemNumberInput.getText().toString();
        plusPersonCount = additionalMemberInput.getText().toString();
        itemDetails = itemListInput.getText().toString();
        String expectedDate = expectedDateText.getText().toString();
        String expectedTime = expectedTimeText.getText().toString();

        // Choosing "Other" replaces the spinner value with the free text, and the staff branch
        // below overrides both.
        if (purposeSpinner.getSelectedItem().equals(otherPurpose)) {
            visitPurposeValue = purposeInput.getText().toString();
        }
        // The staff checks return early, before the general checks below, so a missing category or
        // estimated time is reported first.
        if (staffTypeRadio.isChecked()) {
            int itemPos = staffTypeSpinner.getSelectedItemPosition();
            // Position 0 is the "Select Category" placeholder inserted in initViews.
            if (itemPos == 0) {
                Toast.makeText(getActivity(), "Select support staff type", Toast.LENGTH_SHORT).show();
                return;
            }
            SupportStaffCategory item = (SupportStaffCategory) staffTypeSpinner.getItemAtPosition(itemPos);
            visitPurposeValue = item.getName();
            // The category with id 9 has no preset estimated time, so the user must type one;
            // other categories later send their own getEstimatedValue.
            if (item.getId() != null && item.getId() == 9) {
                // others select
                staffEstimatedTimeValue = staffOthersInput.getText().toString().trim();
                if (staffEstimatedTimeValue.length() == 0) {
                    Toast.makeText(getActivity(), "Enter support staff estimated time", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }


        sessionManager.getUserId();

            // The checks run in a fixed order and only the first failure is shown: name, empty
            // mobile number, item count for moves, purpose, date, time, then an exact 10-digit
            // length. An empty number stops at the second check, while a 9-digit one passes it and
            // fails the length check.
            if (TextUtils.isEmpty(visitorName)) {
                AppUtils.showToast(getActivity(), "Please Enter Visitor Name");
            } else if (TextUtils.isEmpty(mobileNumber) && mobileNumber.length() < 10) {
                AppUtils.showToast(getActivity(), "Please Enter Mobile Number");
            }

            else if (isMoveInOut && TextUtils.isEmpty(itemNumber)) {
                AppUtils.showToast(getActivity(), "Please Enter Number Of Items");
            }
            else if ((purposeSpinner.getVisibility() == View.VISIBLE && purposeSpinner.getSelectedItem().equals("Select Purpose"))) {
                // The purpose check applies only while purposeSpinner is visible, so a submission
                // with the staff option skips it.
                AppUtils.showToast(getActivity(), "Please Select Visit Purpose");
            }
            else if (expectedDate.equals("Expected Date")) {
                // Date and time must differ from these default texts, so they pass only once
                // something has set new text on those views.
                AppUtils.showToast(getActivity(), "Please Select Date");
            }
            else if (expectedTime.equals("Expected Time")) {
                AppUtils.showToast(getActivity(), "Please Select Time");
            } else if(!(mobileNumber.length()==10)){
                AppUtils.showToast(getActivity(),"Please Enter valid number");
            }
            else if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // The dialog stays until onResponse receives a reply with "id" or onErrorResponse
                // reports an error.
                progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                JSONObject jObj = new JSONObject();
                JSONObject itemObject = new JSONObject();
                JSONObject mimoObject = new JSONObject();
                try {
                    // Both branches send the same visitor fields; the move branch also adds a
                    // "mimo" object with the move type, item count, details and the document
                    // images.
                    if (isMoveInOut) {
                        itemObject.put("user_society_id", sessionManager.getUserSocietyId());
                        // expected_at is the date text, a literal "T", then the time text, with no
                        // reformatting.
                        itemObject.put("expected_at", expectedDate + "T" + expectedTime);
                        itemObject.put("id_society", sessionManager.getSocietyId());
                        itemObject.put("guest_name", visitorName);
                        itemObject.put("guest_number", mobileNumber);
                        itemObject.put("guest_vehicle_number", vehicleNumber);
                        // An unchosen member or the placeholder sends an empty string instead of
                        // an id.
                        itemObject.put("visit_to", selectedUserSocietyId != null ? selectedUserSocietyId : "");
                        itemObject.put("approve", "1");
                        itemObject.put("visit_purpose", visitPurposeValue);
                        itemObject.put("plus_person", plusPersonCount);
                        itemObject.put("notes", notes);
                        itemObject.put("image", imageBase64);

                        mimoObject.put("mimo_type", moveType);
                        mimoObject.put("item_number", itemNumber);
                        mimoObject.put("details", itemDetails);
                        mimoObject.put("documents", documentsArray);

                        itemObject.put("mimo", mimoObject);
                        if (staffTypeRadio.isChecked()) {
                            // Spinner positions index supportStaffCategories directly because the
                            // adapter wraps that same list.
                            int itemPosition = staffTypeSpinner.getSelectedItemPosition();
                            SupportStaffCategory sct = (SupportStaffCategory) staffTypeSpinner.getItemAtPosition(itemPosition);
                            if (sct.getId() != null && sct.getId() == 9) {
                                staffEstimatedTimeValue = staffOthersInput.getText().toString().trim();
                                itemObject.put("support_staff_estimated_time", staffEstimatedTimeValue);
                            } else {
                                itemObject.put("support_staff_estimated_time", supportStaffCategories.get(itemPosition).getEstimatedValue());
                            }
                            itemObject.put("support_staff_id", supportStaffCategories.get(itemPosition).getId());
                            itemObject.put("guest_type", "Support Staff");
                        }


                        jObj.put("gatekeeper", itemObject);
                    } else {
                        itemObject.put("user_society_id", sessionManager.getUserSocietyId());
                        itemObject.put("expected_at", expectedDate + "T" + expectedTime);
                        itemObject.put("guest_name", visitorName);
                        itemObject.put("guest_number", mobileNumber);
                        itemObject.put("guest_vehicle_number", vehicleNumber);
                        itemObject.put("id_society", sessionManager.getSocietyId());
                        itemObject.put("approve", "1");
                        itemObject.put("visit_to", selectedUserSocietyId != null ? selectedUserSocietyId : "");
                        itemObject.put("visit_purpose", visitPurposeValue);
                        itemObject.put("image", imageBase64);
                        itemObject.put("plus_person", plusPersonCount);
                        itemObject.put("notes", notes);
                        if (staffTypeRadio.isChecked()) {
                            int itemPosition = staffTypeSpinner.getSelectedItemPosition();
                            SupportStaffCategory sct = (SupportStaffCategory) staffTypeSpinner.getItemAtPosition(itemPosition);
                            if (sct.getId() != null && sct.getId() == 9) {
                                staffEstimatedTimeValue = staffOthersInput.getText().toString().trim();
                                itemObject.put("support_staff_estimated_time", staffEstimatedTimeValue);
                            } else {
                                itemObject.put("support_staff_estimated_time", supportStaffCategories.get(itemPosition).getEstimatedValue());
                            }

                            itemObject.put("support_staff_id", supportStaffCategories.get(itemPosition).getId());

                            itemObject.put("guest_type", "Support Staff");
                        }

                        jObj.put("gatekeeper", itemObject);
                        Log.e("JsonStruction", jObj.toString());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url_addMEM;

                try {
                    // The token is appended directly, so gatekeepersUrl must end with the token
                    // parameter.
                    url_addMEM = ApiUrls.gatekeepersUrl + sessionManager.getToken();
                    // The POST carries jObj as its body, and its reply and failure come back to
                    // this fragment like the startup loads.
                    requestManager = RequestManager.getInstance(getActivity());
                    // This tag differs from the startup loads; a reply holding "id" lands in the
                    // branch of onResponse that closes the dialog.
                    requestManager.sendRequest("CreateVisitorFragment", Request.Method.POST, url_addMEM, jObj, this, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }


    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // The progress dialog only exists once a submit was started
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The fragment may be detached by the time the error arrives, and the handler needs an
        // Activity.
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("Response", response.toString());
        if (response != null && response.length() > 0) {
            Gson gsonParser;
            try {
                JSONArray jsonArray;
                // Replies are told apart by their keys, checked in this order, so a reply holding
                // "id" is treated as a finished submit even if it carries other keys.
                if (response.has("id")) {
                    // Closes the wait dialog opened in submitVisitor, notifies the listener, then
                    // closes this dialog.
                    progressDialog.dismiss();

                    callback.onAction();
                    getDialog().dismiss();
                } else if (response.has("user_societies")) {
                    // An empty member array leaves the suggestions unset.
                    if (response.getJSONArray("user_societies").length() > 0) {
                        jsonArray = response.getJSONArray("user_societies");
                        gsonParser = new Gson();
                        for (int k = 0; k < jsonArray.length(); k++) {
                            UserSociety userSociety = gsonParser.fromJson(jsonArray.getJSONObject(k).toString(),
                                    UserSociety.class);
                            userSocieties.add(userSociety);
                        }

                        // Each label is "flat - first last", e.g. flat "B2" with names "X" and "Y"
                        // gives "B2 - X Y"; the matching id goes into userSocietyIds at the same
                        // index.
                        for (int id = 0; id < userSocieties.size(); id++) {
                            int userFlatID = userSocieties.get(id).getId();
                            String userName = userSocieties.get(id).getUser().getFirstname() + " " + userSocieties.get(id).getUser().getLastname();
                            String userFlatName = userSocieties.get(id).getUserFlat().getFlat();
                            userSocietyIds.add(userFlatID);
                            memberNames.add(userFlatName+ " - " + userName);

                        }

                        // The placeholders are inserted after the loop so both lists shift
                        // together and index i still pairs a label with its id.
                        userSocietyIds.add(0, 0);
                        memberNames.add(0, "Select Name");
                        flatNames.add(0, "Select Flat");


                        // The adapter wraps memberNames itself, so the suggestions are exactly
                        // these labels; this step is skipped when the fragment is detached.
                        if (getActivity() != null) {

                            flatAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, memberNames);
                            flatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            flatNumberInput.setAdapter(flatAdapter);


                        }
                    }

                } else if (response.has("soc_visit_purposes")) {
                    // An empty purpose list disables submit, since only the placeholder could be
                    // chosen.
                    if (response.getJSONArray("soc_visit_purposes").length() > 0) {
                        // Submit is enabled again once purposes have loaded.
                        submitButton.setEnabled(true);
                        jsonArray = response.getJSONArray("soc_visit_purposes");
                        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, visitPurposes);
                        try {
                            // Computed before the loop: with n server purposes the list holds n +
                            // 1 entries after the placeholder is inserted, so adding at n + 1 puts
                            // "Other" last. E.g. 3 purposes give "Select Purpose", the 3 names,
                            // then "Other" at index 4.
                            int otherPosition = jsonArray.length() + 1;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                visitPurposes.add(jsonArray.getString(i));
                            }
                            visitPurposes.add(0, "Select Purpose");
                            visitPurposes.add(otherPosition, otherPurpose);
                            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            purposeSpinner.setAdapter(adapter2);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        submitButton.setEnabled(false);
                        AppUtils.showToast(getActivity(), "Visit purposes are not available");
                    }

                } else if (response.has("support_staff_category")) {
                    if (response.getJSONArray("support_staff_category").length() > 0) {
                        // Categories are appended after the placeholder, so server entries start
                        // at position 1; notifyDataSetChanged refreshes the spinner from the
                        // shared list.
                        jsonArray = response.getJSONArray("support_staff_category");
                        gsonParser = new Gson();

                        for (int k = 0; k < jsonArray.length(); k++) {
                            SupportStaffCategory sc = gsonParser.fromJson(jsonArray.getJSONObject(k).toString(),
                                    SupportStaffCategory.class);
                            supportStaffCategories.add(sc);
                        }
                        supportStaffAdapter.notifyDataSetChanged();
                        Log.d("SupportStaffCategory", "" + supportStaffCategories);
                    }

                }
            } catch (JSONException urlj) {
                urlj.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Move in and move out exclude each other. Unchecking the other box first matters: if it
        // was checked, its own callback runs at once with false and clears moveType and
        // isMoveInOut, and only then does this branch set the new values. Unchecking a box that is
        // already unchecked fires nothing.
        if (buttonView == checkBoxIn) {
            if (isChecked) {

                checkBoxOut.setChecked(false);
                showMoveInOutLayout();
                moveType = "move_in";
                isMoveInOut = true;
            } else {
                hideMoveInOutLayout();
                moveType = "";
                isMoveInOut = false;
            }

        } else {
            // The supervisor approval box is listened to here but changes no state.
            if (buttonView == supervisorApprovalCheck) {

            } else if (buttonView == checkBoxOut) {
                if (isChecked) {

                    checkBoxIn.setChecked(false);
                    showMoveInOutLayout();
                    moveType = "move_out";
                    isMoveInOut = true;
                } else {
                    hideMoveInOutLayout();
                    moveType = "";
                    isMoveInOut = false;
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // imageType is set before the chooser opens, so setSelectedImage later knows which image
        // the result belongs to.
        switch (v.getId()) {
            case R.id.mSubmit:
                submitVisitor();
                break;
            case R.id.mImageExpectedTime:
                showTimePicker(expectedTimeText);
                break;
            case R.id.mImageDate:
                showDatePicker(expectedDateText);
                break;
            case R.id.uploadImage:
                imageType = "lImage";
                showImageChooser();
                break;
            case R.id.mImagepickContact:
                checkContactsPermission();
                break;
            case R.id.mImageView:
                imageType = "vImage";
                // Before a photo exists the chooser opens directly; afterwards the
                // view/change/remove menu opens.
                if (!hasPrimaryImage) {

                    showImageChooser();
                } else {
                    showImageMenu();
                }
                break;
        }
    }

    /* request Contacts permission on marshmallow*/
    public void checkContactsPermission() {


        // If ActivityCompat.shouldShowRequestPermissionRationale returns true, an explanation
        // dialog is shown first and the request is made from its dismiss listener, so closing the
        // dialog in any way still asks. Code 105 must match the case in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int hasContactsPermission = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_CONTACTS);
            if (hasContactsPermission != PackageManager.PERMISSION_GRANTED) {
                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.READ_CONTACTS)) {

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                    builder.setTitle("Contacts access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("please confirm Contacts access");
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            requestPermissions(new String[]
                                            {android.Manifest.permission.READ_CONTACTS},
                                    105);
                        }
                    });
                    builder.show();
                    return;
                }
                // Without a rationale the request goes out directly, and its result returns to
                // onRequestPermissionsResult under code 105.
                requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, 105);
            } else {
                pickContact();
            }
        } else {
            // Before API 23 the permission is granted at install time, so the picker opens
            // directly.
            pickContact();
        }
    }

    public void pickContact() {

        // Read contacts from phone book
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);

        // Request code 1 routes the chosen contact to the contact branch of onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == purposeSpinner) {
            // Position 0 is the "Select Purpose" placeholder and clears the value; submit also
            // rejects that entry while the spinner is visible.
            if (position != 0) {
                visitPurposeValue = parent.getSelectedItem().toString();
            } else {
                visitPurposeValue = "";
            }
            // purposeInput is shown only for "Other", and submitVisitor then reads the free text
            // instead of the spinner entry.
            if (parent.getSelectedItem().equals(otherPurpose)) {
                purposeInput.setVisibility(View.VISIBLE);
            } else {
                purposeInput.setVisibility(View.GONE);
            }
        } else {
            if (parent == staffTypeSpinner) {

                // Id 9 shows the estimated-time row; any other id hides it.
                SupportStaffCategory item = (SupportStaffCategory) parent.getItemAtPosition(position);
                if (item.getId() != null && item.getId() == 9) {
                    staffOthersLayout.setVisibility(View.VISIBLE);
                } else {
                    staffOthersLayout.setVisibility(View.GONE);

                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Must be set before a submit succeeds, since onResponse calls onAction on it.
     */
    public void setCallback(ActionListener callback) {
        this.callback = callback;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is reset to the plain drawable and then the selected page's dot is marked;
        // imageCount is 0 until setupDots runs, and then nothing is drawn.
        if (getActivity() != null) {
            if (imageCount != 0) {

                for (int i = 0; i < imageCount; i++) {
                    dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
                }

                dotViews[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dropdown position refers to the filtered suggestions, not to memberNames, so the
        // chosen text is searched in memberNames and its index is used in the parallel
        // userSocietyIds. With duplicate labels the first match wins.
        String memberSelection = (String) parent.getItemAtPosition(position);
        int index = -1;
        for (int i = 0; i < memberNames.size(); i++) {
            if (memberNames.get(i).equals(memberSelection)) {
                index = i;
                break;
            }
        }

        Integer userSocietyId = userSocietyIds.get(index);
        // The placeholder's id 0 becomes null, so submit sends an empty "visit_to".
        selectedUserSocietyId = userSocietyId != 0 ? userSocietyId : null;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Bitmap bitmap;
        // A cancelled picker does nothing. Code 100 is the camera, 101 the gallery and 1 the
        // contact picker.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 100) {
                // Camera and gallery results take the same path: the file path is kept for "View
                // Image", and setSelectedImage stores the bitmap according to imageType.
                currentPhotoPath = ImagePicker.getImagePathFromResult2(getActivity(),
                        requestCode, resultCode, intent);

                bitmap = ImagePicker.getImageFromResult2(getActivity(),
                        requestCode, resultCode, intent);
                Log.e("Current Photo Path", currentPhotoPath);
                setSelectedImage(bitmap);

            } else if (requestCode == 101) {
                currentPhotoPath = ImagePicker.getImagePathFromResult2(getActivity(),
                        requestCode, resultCode, intent);
                Log.e("Current Photo Path", currentPhotoPath);

                bitmap = ImagePicker.getImageFromResult2(getActivity(),
                        requestCode, resultCode, intent);
                setSelectedImage(bitmap);

            } else if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {

                    // Get the URI that points to the selected contact
                    Uri contactUri = intent.getData();

                    // The picked contact's URI is queried with all columns, and only its first row
                    // is read.
                    Cursor cursor = getActivity().getContentResolver()
                            .query(contactUri, null, null, null, null);

                    // Reads the name, id and has-phone flag; HAS_PHONE_NUMBER arrives as text and
                    // is parsed so it can be compared with 1.
                    if (cursor.moveToFirst()) {
                        contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                        contactHasPhoneText = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        contactHasPhoneFlag = Integer.valueOf(contactHasPhoneText);

                        if (contactHasPhoneFlag == 1) {
                            // Phone rows are looked up by the contact's id. Each row overwrites
                            // the name and number inputs, so a contact with several numbers leaves
                            // the last row in the form.
                            Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                            + " = " + contactId, null, null);
                            while (phones.moveToNext()) {
                                contactPhone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                String TempNumberHolder = contactPhone.trim();
                                contactPhone = TempNumberHolder.replace(" ", "");
                                // Normalizes the number and keeps at most the last 10 digits,
                                // matching submit's 10-digit check. E.g. "+1 (555) 012-3456"
                                // becomes "15550123456", which has 11 digits, and then
                                // "5550123456".
                                contactPhone = stripNonDigits(contactPhone);

                                Log.e("TempNameHolder PREV", contactName);

                                if (contactPhone.length() > 10) {
                                    contactPhone = contactPhone.substring(contactPhone.length() - 10, contactPhone.length());
                                }
                                Log.e("TempNameHolder NEXT", contactPhone);

                                visitorNameInput.setText(contactName);
                                mobileNumberInput.setText(contactPhone);

                            }
                            phones.close();


                        }
                    }
                    cursor.close();
                }
            }
        }
    }

    /**
     * Removes every character outside 0-9 with a regex, e.g. "(555) 012" gives "555012"; an input
     * with no digits gives an empty string.
     */
    public static String stripNonDigits(final String contactNumber) {
        Pattern p = Pattern.compile("[^0-9]");
        return p.matcher(contactNumber).replaceAll("");
    }


    private void hideFlatNumberText() {
        flatNumberText.setVisibility(View.INVISIBLE);
    }

    private void hideMemberNameText() {
        memberNameText.setVisibility(View.INVISIBLE);
    }

    private void hideAdditionalMemberText() {
        additionalMemberText.setVisibility(View.INVISIBLE);
    }


    /**
     * Each watcher shows its field's label while the field has text and hides it when empty. The
     * vehicle watchers instead move focus right once a part passes its length: more than 1
     * character for the first three parts and more than 3 for the fourth. Only the first part
     * toggles the vehicle label.
     */
    private void addTextWatchers() {
        flatNumberInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    showFlatNumberText();
                } else {
                    hideFlatNumberText();
                }
            }
        });

        visitorNameInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    showNameText();
                } else {
                    hideNameText();
                }
            }
        });

        mobileNumberInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    showMobileNumberText();
                } else {
                    hideMobileNumberText();
                }
            }
        });

        memberNameInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    showMemberNameText();
                } else {
                    hideMemberNameText();
                }
            }
        });
        additionalMemberInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    showAdditionalMemberText();
                } else {
                    hideAdditionalMemberText();
                }
            }
        });

        vehiclePartOneInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The vehicle label shows only while part one holds more than one character, even
                // when the other parts hold text.
                if (vehiclePartOneInput != null && vehiclePartOneInput.length() > 1) {
                    showVehicleText();
                    View next = vehiclePartOneInput.focusSearch(View.FOCUS_RIGHT);
                    if (next != null) {
                        next.requestFocus();
                    }
                } else {
                    hideVehicleText();
                }
            }
        });

        vehiclePartTwoInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (vehiclePartTwoInput != null && vehiclePartTwoInput.length() > 1) {
                    View next = vehiclePartTwoInput.focusSearch(View.FOCUS_RIGHT);
                    if (next != null) {
                        next.requestFocus();
                    }
                }
            }
        });


        vehiclePartThreeInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (vehiclePartThreeInput != null && vehiclePartThreeInput.length() > 1) {
                    View next = vehiclePartThreeInput.focusSearch(View.FOCUS_RIGHT);
                    if (next != null) {
                        next.requestFocus();
                    }
                }
            }
        });

        vehiclePartFourInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The fourth part moves on only after four characters, e.g. "3456".
                if (vehiclePartFourInput != null && vehiclePartFourInput.length() > 3) {
                    View next = vehiclePartFourInput.focusSearch(View.FOCUS_RIGHT);
                    if (next != null) {
                        next.requestFocus();
                    }
                }
            }
        });
        notesInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    showNotesText();
                } else {
                    hideNotesText();
                }
            }
        });
    }


    private void showFlatNumberText() {
        flatNumberText.setVisibility(View.VISIBLE);
    }

    private void showMemberNameText() {
        memberNameText.setVisibility(View.VISIBLE);
    }

    private void showAdditionalMemberText() {
        additionalMemberText.setVisibility(View.VISIBLE);
    }

    private void showMoveInOutLayout() {
        moveInOutLayout.setVisibility(View.VISIBLE);
    }

    private void hideMoveInOutLayout() {
        moveInOutLayout.setVisibility(View.GONE);
    }

    private void showNameText() {
        nameText.setVisibility(View.VISIBLE);
    }

    private void hideNameText() {
        nameText.setVisibility(View.INVISIBLE);
    }

    private void showMobileNumberText() {
        mobileNumberText.setVisibility(View.VISIBLE);
    }

    private void hideMobileNumberText() {
        mobileNumberText.setVisibility(View.INVISIBLE);
    }


    private void showVehicleText() {
        vehicleNumberText.setVisibility(View.VISIBLE);
    }


    private void hideVehicleText() {
        vehicleNumberText.setVisibility(View.INVISIBLE);
    }


    private void showNotesText() {
        notesText.setVisibility(View.VISIBLE);
    }


    private void hideNotesText() {
        notesText.setVisibility(View.INVISIBLE);
    }

    /**
     * Options are matched by their text: "View Image" opens ShowImage with a stored path, "Change
     * Image" reopens the chooser, and the remaining "Remove Image" resets the image that imageType
     * selects along with its base64 string.
     */
    private void showImageMenu() {
        Log.e("inside", "selectImageAction");
        Log.e("typeOfImage", "" + imageType);
        final CharSequence[] options = {"View Image", "Change Image", "Remove Image"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("View Image")) {
                    if (imageType.equals("vImage")) {
                        Intent intent = new Intent(getActivity(), ShowImage.class);
                        // currentPhotoPath is the path of the last camera or gallery result,
                        // whichever image that result was for.
                        intent.putExtra("imagePathString", currentPhotoPath);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ShowImage.class);
                        intent.putExtra("imagePathString", secondaryImagePath);
                        getActivity().startActivity(intent);

                    }

                } else if (options[item].equals("Change Image")) {
                    // Changing keeps imageType, so the new image replaces the same slot.
                    showImageChooser();
                } else if (imageType.equals("vImage")) {
                    // Removing the visitor photo restores the default drawable and clears
                    // imageBase64, so submit then sends an empty "image".
                    imageView.setImageResource(R.drawable.account_image);
                    imageBase64 = "";
                    hasPrimaryImage = false;
                } else {
                    secondaryImageView.setImageResource(R.drawable.grocery);
                    imageBase64Secondary = "";
                    hasSecondaryImage = false;
                }

            }
        });
        builder.show();
    }

    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions are requested together only when both are missing; if one is
            // already granted, openCamera requests the other. This request is made through the
            // activity, so code 104 is delivered to the activity's onRequestPermissionsResult.
            if (!permissionHelper.hasCameraPermission() && !permissionHelper.hasWriteStoragePermission()) {
                androidx.core.app.ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);

            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    private void checkGalleryPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Code 103 is not acted on in onRequestPermissionsResult, so after granting, the user
            // picks Gallery again.
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]
                                {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        103);
            } else {
                // Request code 101 marks this result as the gallery branch in onActivityResult.
                ImagePicker.startFromFragment(this, "Pic Image From Gallery", 101, true);

            }
        } else {
            ImagePicker.startFromFragment(this, "Pic Image From Gallery", 101, true);
        }


    }

    /**
     * Both item arrays hold the same two choices, so either listener closes the menu and takes the
     * camera or gallery path; imageType, set by the caller, later decides where the picture goes.
     */
    private void showImageChooser() {
        final CharSequence[] items = {"Camera", "Gallery"};
        final CharSequence[] items2 = {"Camera", "Gallery"};

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        if (imageType.equals("vImage")) {
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (items2[item].equals("Camera")) {
                        dialog.dismiss();
                        checkCameraPermission();
                    } else if (items2[item].equals("Gallery")) {
                        dialog.dismiss();
                        checkGalleryPermission();
                    }
                }
            });
        } else {
            builder.setItems(items2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (items2[item].equals("Camera")) {
                        dialog.dismiss();
                        checkCameraPermission();
                    } else if (items2[item].equals("Gallery")) {
                        dialog.dismiss();
                        checkGalleryPermission();
                    }
                }
            });
        }

        builder.show();
    }

    private void setSelectedImage(Bitmap bitmap) {

        // The visitor photo replaces any earlier one, while document images accumulate; a null
        // bitmap changes no image state.
        if (imageType.equals("vImage")) {
            if (bitmap != null) {
                imageBase64 = AppUtils.bitmapToBase64(bitmap);
                imageView.setImageBitmap(bitmap);
                hasPrimaryImage = true;
            }
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
            if (bitmap != null) {
                imageBase64Secondary = AppUtils.bitmapToBase64(bitmap);
                // The base64 string and the bitmap are appended together so documentsArray and
                // selectedImages stay index-aligned; the pager gets a fresh adapter and the dots
                // are rebuilt for the new count.
                documentsArray.put(imageBase64Secondary);
                selectedImages.add(bitmap);
                ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(), selectedImages, true);
                viewPager.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                dotsLayout.removeAllViews();
                setupDots(selectedImages.size());
            }
        }
    }

    /**
     * Needs itemsLen of at least 1 because dot 0 is highlighted; both callers pass a list size
     * only after adding an item or checking that some remain. Each dot is 15 px wide with 1 px
     * side margins.
     */
    private void setupDots(int itemsLen) {
        this.imageCount = itemsLen;
        dotViews = new ImageView[imageCount];
        for (int index = 0; index < imageCount; index++) {
            dotViews[index] = new ImageView(getActivity());
            dotViews[index].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);
            dotsLayout.addView(dotViews[index], params);
        }
        dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }

    /**
     * Shows the document bitmaps in the pager; images is the live selectedImages list, and a new
     * adapter is created after each add or remove.
     */
    private class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private final boolean zoomable;
        LayoutInflater inflater;
        ArrayList<Object> images;

        public ImagePagerAdapter(Context context, ArrayList<Object> imgsBitmap, boolean zoomable) {
            this.zoomable = zoomable;
            this.images = imgsBitmap;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object removed is the layout returned by instantiateItem, cast to RelativeLayout,
            // so the root of multiple_image must be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // The page is inflated unattached and then added by hand, so it is attached exactly
            // once.
            View imageLayout = inflater.inflate(R.layout.multiple_image, view, false);

            ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.mImageEdit);
            imageView.setDrawingCacheEnabled(true);
            imageView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

            // Items are stored as Object and cast here; only bitmaps are added to selectedImages.
            imageView.setImageBitmap((Bitmap) images.get(position));

            view.addView(imageLayout);
            if (zoomable) {
                // The page position is stored as a tag and read back on click; the adapter is
                // rebuilt after every change, so the tag matches the current list index.
                imageView.setTag(position);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int p = (int) v.getTag();
                        showImageOptions(p);

                    }
                });
            }
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page layout itself as the key object, so an
            // identity comparison is enough.
            return view == object;
        }


    }

    /**
     * Offers "Remove", which drops the same position from selectedImages and documentsArray so
     * they stay aligned, then rebuilds the pager and dots, or hides the indicator when no image is
     * left.
     */
    private void showImageOptions(final int position) {
        final CharSequence[] items = {"Remove"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Select Action!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @TargetApi(19)
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Zoom Image")) {
                    Intent intent = new Intent(getActivity(), ShowImage.class);
                    intent.putExtra("bitmap", "" + selectedImages.get(position));
                    getActivity().startActivity(intent);

                } else if (items[item].equals("Remove")) {
                    selectedImages.remove(position);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        documentsArray.remove(position);

                    } else {
                        documentsArray.remove(position);
                    }
                    Log.e("", "" + selectedImages.size());
                    if (selectedImages.size() != 0) {
                        ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(), selectedImages, true);
                        viewPager.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        dotsLayout.removeAllViews();
                        setupDots(selectedImages.size());
                    } else {
                        indicatorLayout.setVisibility(View.GONE);
                    }

                }


            }
        });
        builder.show();
    }

    /**
     * The picker receives the TextView, and submitVisitor later reads the date back from that
     * view's text.
     */
    private void showDatePicker(TextView textView) {
        DatePickerFragment2 newFragment = new DatePickerFragment2();
        newFragment.setTargetView(textView);
        newFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");

    }

    /**
     * The picker receives the TextView, and submitVisitor later reads the time back from that
     * view's text.
     */
    private void showTimePicker(TextView textView) {
        TimePickerFragment newFragment = new TimePickerFragment();
        newFragment.setDisplayView(textView);
        newFragment.show(getActivity().getSupportFragmentManager(), "TimePicker");

    }

    /**
     * Spinner adapter showing each category's name; normal and drop-down rows share bindView, so
     * both look the same.
     */
    public class SupportStaffAdapter extends ArrayAdapter<SupportStaffCategory> {
        LayoutInflater inflater;

        public SupportStaffAdapter(Activity context, int resourceId, int textViewResourceId,
                                   List<SupportStaffCategory> list) {
            super(context, resourceId, textViewResourceId, list);
        }

        private class ViewHolder {
            TextView title;
        }

        /**
         * Reuses convertView when given and finds its TextView through the ViewHolder tag,
         * inflating listitems_layout only for new rows.
         */
        private View bindView(View convertView, int position) {
            ViewHolder holder;
            SupportStaffCategory rowItem = getItem(position);

            if (convertView == null) {
                holder = new ViewHolder();
                inflater = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listitems_layout, null, false);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            holder.title.setText(rowItem.getName());

            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return bindView(convertView, position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bindView(convertView, position);
        }
    }

}
