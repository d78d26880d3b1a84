/*
 * Lets a resident file a helpdesk complaint, suggestion or request: the screen loads "related to"
 * types from the server as radio buttons, loads helpdesk categories for the chosen type, gathers
 * title, urgency and file attachments, checks them and posts everything as one multipart request.
 * onCreateView runs initViews and then loadRelatedTypes; checking a related type calls
 * loadCategories; the attachment dialog starts a picker whose result comes back through
 * onActivityResult into addImageAttachment or addFileAttachment, which rebuild the pager and its
 * dots. The attachment lists, the category id list and the selection flags are shared fields read
 * by the checks in submitComplaint and by the request's body callbacks. After a response carrying
 * an "id", the user is sent to MySocietyActivity and the host activity is finished.
 */
package com.android.suncity.helpdesk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import com.android.suncity.CommonFiles.CommonComponent.ImageAttachmentPagerAdapter;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.DocumentPicker;
import com.android.suncity.CommonFiles.utils.FileUtils;
import com.android.suncity.CommonFiles.utils.ImagePicker;
import com.android.suncity.CommonFiles.utils.PermissionHelper;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.core.api.AttachmentPart;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.MultipartNoticeRequest;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.callbacks.listeners.BitmapListListener;
import com.android.suncity.callbacks.listeners.JsonItemListener;
import com.android.suncity.model.UserModule.Datum;
import com.android.suncity.model.UserModule.RelationToData;
import com.android.suncity.network.NetworkUtils;
import com.lockated.filepickerlibrary.AttachmentView.activity.ImagePickActivity;
import com.lockated.filepickerlibrary.AttachmentView.model.ImageFile;
import com.flurry.android.FlurryAgent;
import com.suncity.android.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateComplaintFragment extends Fragment implements JsonItemListener, AdapterView.OnItemSelectedListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
        BitmapListListener {

    //Instance Variables
    private ProgressDialog progressDialog;
    /**
     * Session that supplies the society id, user society id, token and phase type; onClick
     * handlers, both loaders and the submit request all read it.
     */
    private SessionManager userSession;
    /**
     * Used by openCamera and openFileExplorer to check and request camera and storage permissions
     * one at a time.
     */
    private PermissionHelper permissionHelper;
    /**
     * Server id of the chosen category, taken from categoryIds in onItemSelected; it stays null
     * until a non-placeholder spinner row is picked.
     */
    private Integer categoryId;
    /**
     * Kept parallel to attachmentDataMaps by index; document attachments store null here because
     * only images have a preview bitmap.
     */
    private ArrayList<Bitmap> attachmentBitmaps;
    /**
     * One map per attachment with keys "docType" and "filePath"; the submit request reads
     * "filePath" from each entry to build its file parts.
     */
    private ArrayList<Map<String, String>> attachmentDataMaps;
    /**
     * dotsLayout holds one dot per attachment; pagerIndicatorLayout wraps the pager and dots and
     * is hidden while there are no attachments.
     */
    private LinearLayout dotsLayout, pagerIndicatorLayout;
    private ViewPager imageViewPager;
    /**
     * Path of the most recent picker result, overwritten on each onActivityResult branch.
     */
    private String currentPhotoPath;
    /**
     * Rebuilt by updateDots; onPageSelected loops over the first dotCount entries, so both must be
     * changed together.
     */
    private ImageView[] dotViews;
    int dotCount;
    /**
     * Shared request helper used for the two GET requests; submission goes through its own queue
     * instead.
     */
    private RequestManager apiClient;
    /**
     * Created lazily on the first submit and stopped in onDestroy so pending uploads do not
     * outlive the fragment.
     */
    private RequestQueue submitRequestQueue;

    //Camera Options Dialog
    private AlertDialog attachmentDialog;


    //Views
    private LinearLayout relatedLayout;
    private View rootView;
    /**
     * Filled at runtime with one RadioButton per related type, each button's id set to the server
     * id of that type.
     */
    private RadioGroup relatedRadioGroup;
    private RadioGroup issueTypeRadioGroup;
    private RadioGroup urgencyRadioGroup;
    private RadioButton complaintRadioButton;
    private RadioButton suggestionRadioButton;
    private RadioButton requestRadioButton;
    private Spinner categorySpinner;
    private EditText titleEditText;
    private EditText descriptionEditText;
    private TextView submitView;

    /**
     * Its listener sets isUrgent, which is sent as the "is_urgent" parameter.
     */
    private CheckBox urgentCheckBox;
    private RadioButton highUrgentRadio;
    private RadioButton mediumUrgentRadio;
    private RadioButton lowUrgentRadio;
    //Submission Params
    private String title;
    /**
     * Text of the checked issue-type button, sent as "complaint_type"; initViews defaults it to
     * the complaint button's text.
     */
    private String complaintType;
    /**
     * 1 for high, 2 for medium, 3 for any other checked urgency button; initViews defaults it to
     * 3.
     */
    private int urgencyLevel;
    /**
     * Holds the id of the checked related-type button; it filters the category request and is sent
     * as "issue_type_id" when the phase type is 1.
     */
    private int issueTypeId;
    private ImageView complaintImageView;
    private ImageView attachmentImageView;



    /**
     * Category Spinner Variables
     */
    private ArrayAdapter<String> categoryAdapter;
    /**
     * Categories from the last response, used only while rebuilding the spinner.
     */
    private JSONArray categoriesArray;
    /**
     * Parallel to the spinner rows: index 0 is a placeholder 0 for "Select Category", and index i
     * is the id of row i.
     */
    private ArrayList<Integer> categoryIds;
    /**
     * 1 while the urgent check box is checked, otherwise 0.
     */
    private int isUrgent = 0;

    /**
     * Each related-type response is appended here; the radio-group listener only looks up ids in
     * the element at index 0.
     */
    private ArrayList<RelationToData> relatedTypeList = null;
    /**
     * These three flags gate submitComplaint; initViews presets issue type and urgency to true, so
     * only the related type must be picked before submitting.
     */
    private boolean issueTypeSelected = false;
    private boolean relatedTypeSelected = false;
    private boolean urgencySelected = false;
    /**
     * Tag passed with the related-type GET request.
     */
    private String relatedToRequestTag = "GET_RELATED_TO_TYPE";

    /**
     * Required Constructor
     */
    public CreateComplaintFragment() {

    }

    /**
     * Reads the whole file into an array sized from File.length(); readFully throws EOFException,
     * an IOException, if the file holds fewer bytes than that, which leads to the null return.
     */
    private byte[] readFileBytes(File mScanDocument) {
        //Initialize Byte Array with size of scanned document
        byte[] bytes = new byte[(int) mScanDocument.length()];
        // Held outside the try so the finally block can close it whether reading succeeds or
        // throws.
        FileInputStream fileInputStream = null;
        try {
            //Initialize File Input Stream with Scan Document
            fileInputStream = new FileInputStream(mScanDocument);
            //Read File Data from File Input Stream into Byte Array
            new DataInputStream(fileInputStream).readFully(bytes);
            //Close File Input Stream
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Null is returned when reading fails.
        return bytes;
    }

    /**
     * Initialize Camera and Gallery Options Dialog
     */
    private void showAttachmentDialog() {
        //initialize and inflate dialog option to upload and image
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The dialog layout must contain the three option views looked up below, or the listener
        // setup fails.
        View option_view = layoutInflater.inflate(R.layout.helpdesk_attachment_dialog_new, null);


        //Initialize and Instantiate Alert Dialog Builder to set View of Camera and Gallery
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(getActivity());
        // Each option first dismisses the dialog through the attachmentDialog field, which is
        // assigned when show() runs, before any tap can reach these listeners.
        mAlertDialogBuilder.setView(option_view);

        TextView cameraOptionView = option_view.findViewById(R.id.openCamera);
        TextView galleryOptionView = option_view.findViewById(R.id.openGallery);
        TextView imagePickerOptionView = option_view.findViewById(R.id.openFileExplorer);

        cameraOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachmentDialog.dismiss();
                openCameraWithPermission();
            }
        });

        galleryOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachmentDialog.dismiss();
                openGalleryWithPermission();
            }
        });

        imagePickerOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachmentDialog.dismiss();
                openFileExplorer();
            }
        });

        // show() builds and displays the dialog and returns it, so the field points at the visible
        // dialog.
        attachmentDialog = mAlertDialogBuilder.show();
    }

    /**
     * Adds a non-image attachment: the map keeps the MIME type and path, and a null bitmap keeps
     * both lists the same length.
     */
    private void addFileAttachment (String docType, String docPath)
    {
        pagerIndicatorLayout.setVisibility(View.VISIBLE);
        Map<String, String> attDataMap = new HashMap<String, String>();
        attDataMap.put("docType", docType);
        attDataMap.put("filePath", docPath);
        attachmentDataMaps.add(attDataMap);
        attachmentBitmaps.add(null);

        // A new adapter is built over the same two lists each time, so the pager redraws every
        // attachment; the fragment receives the adapter's action callbacks through onBitmapList.
        ImageAttachmentPagerAdapter imageAttachmentPagerAdapter = new ImageAttachmentPagerAdapter(getActivity(),
                attachmentBitmaps, attachmentDataMaps, true, this.getParentFragmentManager());
        imageAttachmentPagerAdapter.setActionCallback(CreateComplaintFragment.this);
        imageViewPager.setAdapter(imageAttachmentPagerAdapter);
        imageAttachmentPagerAdapter.notifyDataSetChanged();
        // The old dots are removed before updateDots adds one per attachment, otherwise dots would
        // pile up across additions.
        dotsLayout.removeAllViews();
        updateDots(attachmentDataMaps.size());
    }

    /**
     * Adds a picked image under docType "image", keeping the bitmap and its path at the same index
     * in the two lists.
     */
    private void addImageAttachment(Bitmap imageBitmap, String imagePath) {
        pagerIndicatorLayout.setVisibility(View.VISIBLE);
        Map<String, String> attDataMap = new HashMap<String, String>();
        attDataMap.put("docType", "image");
        attDataMap.put("filePath", imagePath);
        attachmentDataMaps.add(attDataMap);
        attachmentBitmaps.add(imageBitmap);


        ImageAttachmentPagerAdapter imageAttachmentPagerAdapter = new ImageAttachmentPagerAdapter(getActivity(),
                attachmentBitmaps, attachmentDataMaps, true, this.getParentFragmentManager());
        imageViewPager.setAdapter(imageAttachmentPagerAdapter);
        imageAttachmentPagerAdapter.setActionCallback(CreateComplaintFragment.this);
        imageAttachmentPagerAdapter.notifyDataSetChanged();
        dotsLayout.removeAllViews();
        updateDots(attachmentDataMaps.size());

    }

    /**
     * Creates size dots, each 15 px wide with 1 px side margins, and highlights the first because
     * the pager shows page 0 after a new adapter is set; for example, three attachments give three
     * dots with dot 0 highlighted.
     */
    private void updateDots(int size) {
        pagerIndicatorLayout.setVisibility(View.VISIBLE);
        dotCount = size;
        dotViews = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dotViews[i] = new ImageView(getActivity());
            dotViews[i].setImageResource(R.drawable.circle_128);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);
            dotsLayout.addView(dotViews[i], params);
        }
        dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }

    //Agar complaint submit successfully ho jati hai , tto User ko My Society Module par navigate karwa diya jaega
    private void submitComplaint() {
        // Checks run in order and stop at the first failure, so only one message shows; example:
        // issue type preset, no related type checked gives "Please Select Related Type" even when
        // the title is empty.
        title = titleEditText.getText().toString();

        if (!issueTypeSelected) {
            AppUtils.showToast(getActivity(), "Please Select Issue Type");
        } else if (!relatedTypeSelected) {
            AppUtils.showToast(getActivity(), "Please Select Related Type");
        } else if (categorySpinner.getSelectedItemPosition() == 0) {
            AppUtils.showToast(getActivity(), "Please select category");
        } else if (TextUtils.isEmpty(title)) {
            AppUtils.showToast(getActivity(), "Please Fill Title");
        } else if (!urgencySelected) {
            AppUtils.showToast(getActivity(), "Please Select Urgency Level");
        } else {
            // The network check runs only after every field passes, so a form with missing fields
            // never reaches the connectivity message.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {

                String url = "";
                    url = ApiUrls.complaintsUrl;

                ArrayList<Map<String, File>> fileMaps = new ArrayList<Map<String, File>>();

                for (int i = 0; i < attachmentDataMaps.size(); i++) {

                    Map<String, File> fileMap = new HashMap<String, File>();
                    for (Map.Entry<String, String> entry : attachmentDataMaps.get(i).entrySet()) {
                        System.out.println(entry.getKey() + "=" + entry.getValue());
                        String keyToCheck = entry.getKey();
                        if (keyToCheck.equals("filePath")) {
                            Log.e("Data addded ", "in file part");
                            try {
                                fileMap.put("attachments[]", new File(entry.getValue()));
                                fileMaps.add(fileMap);
                            } catch (Exception e) {
                                Log.e("Exception", "NullPointerException");
                            }
                        }


                    }
                }


                Map<String, String> params = new HashMap<String, String>();

                params.put("id_society", userSession.getSocietyId());
                params.put("category_type_id", "" + categoryId);
                params.put("heading", "" + title);
                params.put("text", "");
                params.put("user_society_id", "" + userSession.getUserSocietyId());
                params.put("is_urgent", "" + isUrgent);
                params.put("complaint_type", "" + complaintType);
                if(userSession.getPhaseType()==1)
                {
                    params.put("issue_type_id", "" + issueTypeId);
                }
                else
                {
                    params.put("of_phase", "post_sale" );
                }

                params.put("urgency", "" + urgencyLevel);

                try {
                    // Not cancelable, so it stays until the success or error listener dismisses
                    // it.
                    progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                    //Initialize multi-part request for HelpDesk complaint
                    MultipartNoticeRequest request = new MultipartNoticeRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {

                            try {
                                // The whole response body is parsed as a JSON object; a body that
                                // is not JSON goes to the catch and only prints the stack trace.
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                JSONObject  obj = new JSONObject(new String(response.data));
                                Log.e("JSON Response ",""+obj);
                                // An "id" in the response is what marks the complaint as created.
                                if (obj.has("id")) {
                                    Intent intent = new Intent(getActivity(), MySocietyActivity.class);
                                    intent.putExtra("moduleName", "Helpdesk");
                                    // CLEAR_TOP brings an existing MySocietyActivity to the top
                                    // instead of stacking another, and the extra selects its
                                    // Helpdesk module.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    AppUtils.showToast(getActivity(), "Something Went Wrong");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                            try {

                                // Guarded because getLocalizedMessage can return null, which Log.e
                                // would reject with an exception.
                                String er = error.getLocalizedMessage();
                                Log.e("Error", er);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            // The listener may run after the fragment is detached, when
                            // getActivity returns null.
                            if (getActivity() != null) {
                                ErrorHandler.handleError(getActivity(), error);
                            }
                        }
                    }, userSession.getToken()) {
                        @Override
                        protected Map<String, ArrayList<AttachmentPart>> getAttachmentParts() {
                            Map<String, ArrayList<AttachmentPart>> nparam = new HashMap<>();
                            ArrayList<AttachmentPart> imageList = new ArrayList<>();
                            for (int i = 0; i < attachmentDataMaps.size(); i++) {
                                byte[] fileBytes = readFileBytes(new File(attachmentDataMaps.get(i).get("filePath")));
                                if (fileBytes == null) {
                                    Log.e("Attachment", "Could not read " + attachmentDataMaps.get(i).get("filePath"));
                                    continue;
                                }
                                imageList.add(new AttachmentPart(attachmentDataMaps.get(i).get("filePath"), fileBytes));
                            }
                            nparam.put("attachments[]", imageList);
                            return nparam;
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("id_society", userSession.getSocietyId());
                            params.put("category_type_id", String.valueOf(categoryId) + "");
                            params.put("heading", title);
                            params.put("text", "");
                            params.put("user_society_id", userSession.getUserSocietyId() + "");
                            params.put("is_urgent", isUrgent + "");
                            params.put("complaint_type", complaintType + "");
                            // Phase type 1 sends the chosen related-type id; any other phase sends
                            // of_phase "post_sale" instead.
                            if(userSession.getPhaseType()==1)
                            {
                                params.put("issue_type_id", "" + issueTypeId);
                            }
                            else
                            {
                                params.put("of_phase", "post_sale" );
                            }

                            params.put("urgency", "" + urgencyLevel);

                            return params;
                        }
                    };
                    //Add request to the request queue
                    if (submitRequestQueue == null) {
                        submitRequestQueue = Volley.newRequestQueue(getActivity());
                    }
                    submitRequestQueue.add(request);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }
    }

    /**
     * Attachment Image Callbacks
     **/
    private void openCameraWithPermission() {
        // Runtime permission checks apply from API 23; on older versions the camera permission is
        // granted at install time.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A result other than 0 (PERMISSION_GRANTED) means the camera permission is missing;
            // request code 102 is then used and the camera is not opened on this call.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != 0) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 102);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }

    }

    /**
     * On API 23 and later it needs the write-storage grant before starting ImagePicker with code
     * 101; below API 23, which is the LOLLIPOP_MR1 branch, it opens ImagePickActivity for a single
     * image with code 256.
     */
    private void openGalleryWithPermission() {
        if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
            } else {
                attachmentDialog.dismiss();
                ImagePicker.startFromFragment(this, "Pic Image From Gallery", 101, true);
            }
        }
        else if (android.os.Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            attachmentDialog.dismiss();
            Intent i = new Intent(getContext(), ImagePickActivity.class);
            i.putExtra(ImagePickActivity.IS_NEED_CAMERA, true);
            i.putExtra("MaxNumber", 1);
            i.putExtra("isNeedFolderList", true);
            startActivityForResult(i, 256);
        }
    }

    /**
     * Loading Related Type Helpers
     */
    //In ke answers se related type radio button set honge
    private void loadRelatedTypes() {
        // The response builds the related-type radio buttons; it depends on initViews having set
        // relatedTypeList, relatedRadioGroup and userSession first.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String url = "";

            url = ApiUrls.issueTypeUrl+ userSession.getSocietyId() + "&token=" + userSession.getToken();

            apiClient = RequestManager.getInstance(getActivity());
            apiClient.sendRequest(relatedToRequestTag, Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The response can arrive after the fragment is detached, when there is no
                    // context for new views.
                    if (getActivity() == null) {
                        return;
                    }
                    Log.e("response", response + "");
                    RelationToData relationToData = new Gson().fromJson(response.toString(), RelationToData.class);
                    relatedTypeList.add(relationToData);

                    // With an empty list no buttons are added, so the related type can never be
                    // checked and submitComplaint keeps refusing with the related-type message.
                    if (relationToData.getData().size() > 0) {

                        for (int i = 0; i < relationToData.getData().size(); i++) {
                            RadioButton radioButton = new RadioButton(getActivity());
                            radioButton.setText(relationToData.getData().get(i).getName() + "");
                            // The first button starts checked, so a related type is preselected
                            // whenever the list has entries.
                            if (i == 0) {
                                radioButton.setChecked(true);
                            }
                            radioButton.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#c22024")));
                            radioButton.invalidate();
                            // The server id becomes the view id, which is how onCheckedChanged
                            // maps checkedId back to a related type.
                            radioButton.setId(relationToData.getData().get(i).getId());
                            // Width 0 with weight 1 shares the group's width equally among the
                            // buttons.
                            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                                    0,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    1.0f
                            );
                            relatedRadioGroup.addView(radioButton, params);
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() != null) {
                        ErrorHandler.handleError(getActivity(), error);
                    }
                }
            });

        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }
    /**
     * The progress dialog is shown before the network check, so each of the three outcomes below
     * must dismiss it.
     */
    private void loadCategories() {

        userSession = new SessionManager(getActivity());
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String url = "";
            // Phase type 1 filters categories by the related-type id in issueTypeId; other phases
            // use the post-sale category list.
            if(userSession.getPhaseType()==1)
            {
                url = ApiUrls.helpdeskCategoriesUrl + userSession.getToken() + "&q[issue_type_id_eq]="+issueTypeId;
            }
            else
                url = ApiUrls.postSaleHelpdeskCategoriesUrl + userSession.getToken();

            apiClient = RequestManager.getInstance(getActivity());
            apiClient.sendRequest("CreateComplaints", Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (getContext() == null) {
                        return;
                    }
                    if (response.has("helpdesk_categories")) {
                        try {
                            // Cleared before refilling so repeated related-type changes do not mix
                            // ids from earlier responses with the new rows.
                            categoryIds.clear();

                            categoriesArray = response.getJSONArray("helpdesk_categories");
                            categoryAdapter = new ArrayAdapter<String>(getContext(),
                                    R.layout.support_simple_spinner_dropdown_item);
                            categoryAdapter.add("Select Category");
                            // The placeholder id is stored at index 0 so spinner positions line up
                            // with ids; example: categories with ids 7 and 9 give rows [Select
                            // Category, first, second] and ids [0, 7, 9].
                            categoryIds.add(0, 0);
                            for (int i = 0; i < categoriesArray.length(); i++) {
                                categoryAdapter.add(categoriesArray.getJSONObject(i).getString("name"));
                                categoryIds.add(categoriesArray.getJSONObject(i).getInt("id"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The spinner keeps its old adapter when the response has no
                        // "helpdesk_categories" key.
                        categorySpinner.setAdapter(categoryAdapter);
                    } else {
                        AppUtils.showToast(getActivity(), "Categories Are Not Available");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (getActivity() != null) {
                        ErrorHandler.handleError(getActivity(), error);
                    }
                }
            });

        } else {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * xml.Initializations and Assigning listeners
     */

    private void initViews() {
        // Minimum dimensions for images ImagePicker returns.
        ImagePicker.setMinDimensions(600, 600);

        relatedTypeList = new ArrayList<RelationToData>();
        attachmentBitmaps = new ArrayList<>();
        new ArrayList<>();
        attachmentDataMaps = new ArrayList<>();
        // Attachment lists must exist before the pager and the add methods use them.
        imageViewPager = rootView.findViewById(R.id.mImageViewCategoryItem);
        dotsLayout = rootView.findViewById(R.id.viewPagerCountDots);
        pagerIndicatorLayout = rootView.findViewById(R.id.pagerIndicatoRelative);
        imageViewPager.addOnPageChangeListener(this);
        userSession = new SessionManager(getActivity());
        permissionHelper = new PermissionHelper(getActivity());
        categoryIds = new ArrayList<>();

        relatedRadioGroup=rootView.findViewById(R.id.mRadioGroup);
        issueTypeRadioGroup=rootView.findViewById(R.id.mRadioGroupIssueType);
        urgencyRadioGroup=rootView.findViewById(R.id.mRadioGroupUrgency);
        complaintRadioButton=rootView.findViewById(R.id.mComplaintRadioButton);
        suggestionRadioButton=rootView.findViewById(R.id.mSuggestionRadioButton);
        requestRadioButton=rootView.findViewById(R.id.mRequestRadioButton);
        categorySpinner=rootView.findViewById(R.id.mSpinnerCtegory);
        titleEditText=rootView.findViewById(R.id.mEditTitle);
        // Sentence capitalisation for the title and description fields.
        titleEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        descriptionEditText=rootView.findViewById(R.id.mDescription);
        descriptionEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        submitView=rootView.findViewById(R.id.mSubmit);
        complaintImageView=rootView.findViewById(R.id.mComplaintImageView);
        relatedLayout=rootView.findViewById(R.id.relatedLayout);

        attachmentImageView=rootView.findViewById(R.id.mImageAttachment);
        urgentCheckBox=rootView.findViewById(R.id.mCheckUrgent);
        highUrgentRadio=rootView.findViewById(R.id.mHighUrgent);
        mediumUrgentRadio=rootView.findViewById(R.id.mMediumUrgent);
        lowUrgentRadio=rootView.findViewById(R.id.mLowUrgent);

        categorySpinner.setOnItemSelectedListener(this);
        submitView.setOnClickListener(this);
        urgentCheckBox.setOnCheckedChangeListener(this);
        relatedRadioGroup.setOnCheckedChangeListener(this);
        issueTypeRadioGroup.setOnCheckedChangeListener(this);
        urgencyRadioGroup.setOnCheckedChangeListener(this);

        attachmentImageView.setOnClickListener(this);
        complaintImageView.setOnClickListener(this);

        complaintImageView.setDrawingCacheEnabled(true);
        complaintImageView.buildDrawingCache();

        // Issue type and urgency start as chosen: the complaint type with low urgency (level 3),
        // so the user only has to change them if needed.
        issueTypeSelected = true;
        urgencySelected = true;
        urgencyLevel = 3;
        complaintType = complaintRadioButton.getText().toString();
        // Always true here since the list was just created, so the attachment area starts hidden.
        if (attachmentBitmaps.size() == 0) {
            pagerIndicatorLayout.setVisibility(View.GONE);
        }
        // Phase type 0 hides the related-type section; phase 1 shows it.
        if(userSession.getPhaseType()==0)
        {
            relatedLayout.setVisibility(View.GONE);
        }
        else
        {
            relatedLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Check Storage and Camera Permission before Open Camera Request
     */
    private void openCamera() {

        // Requests at most one missing permission per call, camera first and then write storage;
        // the picker opens with code 100 only when both are granted.
        if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            // Request CAMERA ,STORAGE Permission
            if (!permissionHelper.hasCameraPermission()) {
                permissionHelper.requestCameraPermission();
            } else if (!permissionHelper.hasWriteStoragePermission()) {
                permissionHelper.requestWriteStoragePermission();
            } else {
                attachmentDialog.dismiss();
                ImagePicker.startFromFragment(this, "Pic Image From Camera", 100, false);
            }
        }
        else
        {
            attachmentDialog.dismiss();
            ImagePicker.startFromFragment(this, "Pic Image From Camera", 100, false);
        }
    }

    /**
     * Check Storage Permissions before opening the document picker
     */
    private void openFileExplorer() {

        // Needs both write and read storage grants, requested one per call, before the document
        // picker starts with code 104.
        if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if (!permissionHelper.hasWriteStoragePermission()) {
                permissionHelper.requestWriteStoragePermission();
            } else if (!permissionHelper.hasReadStoragePermission()) {
                permissionHelper.requestReadStoragePermission();
            } else {
                attachmentDialog.dismiss();
                DocumentPicker.pickDocument(this, 104);
            }
        }
        else
        {
            attachmentDialog.dismiss();
            DocumentPicker.pickDocument(this, 104);
        }
    }

    /**
     * Override Methods
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_create_complaint, container, false);
        // Keeps the keyboard hidden when the form opens, even though it begins with text fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // initViews must run first because loadRelatedTypes reads the session and the related-type
        // group it sets up.
        initViews();
        loadRelatedTypes();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs an analytics event each time the screen returns to the foreground.
        FlurryAgent.logEvent("Create HelpDesk");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (submitRequestQueue != null) {
            submitRequestQueue.stop();
        }
    }

    @Override
    public void onBitmapList(ArrayList<Bitmap> bitmapList, ArrayList<Map<String, String>> attachmentDataMap) {
        attachmentBitmaps = bitmapList;
        attachmentDataMaps = attachmentDataMap;

        if (bitmapList.size() != 0) {

            ImageAttachmentPagerAdapter imageAttachmentPagerAdapter = new ImageAttachmentPagerAdapter(getActivity(),
                    attachmentBitmaps, attachmentDataMaps, true, this.getParentFragmentManager());
            imageViewPager.setAdapter(imageAttachmentPagerAdapter);
            imageAttachmentPagerAdapter.notifyDataSetChanged();
            imageAttachmentPagerAdapter.setActionCallback(CreateComplaintFragment.this);
            dotsLayout.removeAllViews();
            updateDots(attachmentDataMaps.size());
        } else {
            pagerIndicatorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            isUrgent = 1;
        } else {
            isUrgent = 0;
        }
    }

    @Override
    public void onClick(View view) {
        // Any other clicked view falls to the default case and does nothing.
        switch (view.getId()) {
            case R.id.mImageAttachment:
                showAttachmentDialog();
                break;
            case R.id.mSubmit:
                submitComplaint();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder, so categoryId keeps its previous value when it is
        // selected.
        if (position != 0) {
            parent.getSelectedItemPosition();
            categoryId = categoryIds.get(position);
        }
    }

    /**
     * Json Result From Submit Complaint
     *
     * @param resultObj Json Response
     * @param method    value of method for request
     */

    @SuppressLint("LongLogTag")
    @Override
    public void onJsonItem(JSONObject resultObj, int method) {
        // Same success handling as the submit response: dismiss the dialog, navigate on an "id",
        // otherwise show an error; a null result only dismisses the dialog.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        Log.e("JSON Response ",""+resultObj);
        if (resultObj != null) {
            if (resultObj.has("id")) {
                Intent intent = new Intent(getActivity(), MySocietyActivity.class);
                intent.putExtra("moduleName", "Helpdesk");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            } else {
                AppUtils.showToast(getContext(), "Something Went Wrong");
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.e("Position", position + "");

        // dotCount is 0 before any attachment is added, so page changes before that leave the dots
        // alone.
        if (getActivity() != null && dotCount != 0) {
            for (int i = 0; i < dotCount; i++) {
                dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }
            dotViews[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Attachment Callbacks
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode 0 is RESULT_CANCELED, so cancelled pickers add nothing.
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("datatest", "" + intent);
        if (resultCode == 0)
            return;
        // Codes 100 (camera) and 101 (gallery) are the request codes passed to ImagePicker, and
        // both turn the result into a path plus a bitmap.
        if (requestCode == 100) {
            currentPhotoPath = ImagePicker.getImagePathFromResult2(getActivity(), requestCode, resultCode, intent);
            Bitmap imageBitmap = ImagePicker.getImageFromResult2(getActivity(), requestCode, resultCode, intent);
            Log.e("Current Photo Path", currentPhotoPath);
            addImageAttachment(imageBitmap, currentPhotoPath);
        }
        else if (requestCode == 101) {
            currentPhotoPath = ImagePicker.getImagePathFromResult2(getActivity(), requestCode, resultCode, intent);
            Log.e("Current Photo Path", currentPhotoPath);
            Bitmap imageBitmap = ImagePicker.getImageFromResult2(getActivity(), requestCode, resultCode, intent);
            addImageAttachment(imageBitmap, currentPhotoPath);
        }
        else if (requestCode == 104) {

            // Document results keep the MIME type from the content resolver as docType and store
            // no preview bitmap.
            Uri contentUri = DocumentPicker.getDocumentUriFromResult(getActivity(), requestCode, resultCode, intent);
            currentPhotoPath = FileUtils.getPath(getActivity(), contentUri);
            Log.e("Current Photo Path", currentPhotoPath);
            String mimeType = getActivity().getContentResolver().getType(contentUri);
            addFileAttachment(mimeType,currentPhotoPath);
        } 
        else if (requestCode == 1) {
            // Code 1 loads the bitmap straight from the returned URI; on IOException nothing is
            // added.
            Uri uri = intent.getData();
            try {

                Bitmap bitmap;
                bitmap = (Bitmap) MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),
                        uri);
                currentPhotoPath = FileUtils.getPath(getActivity(), uri);
                Log.e("Current Photo Path", currentPhotoPath);
                addImageAttachment(bitmap, currentPhotoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else if(requestCode==256)
        {
            // Code 256 returns a list of picked files; each becomes an image attachment, and a
            // bitmap that fails to load stays null while the path is still added.
            ArrayList<ImageFile> picker_arraylist = intent.getParcelableArrayListExtra("ResultPickImage");
            StringBuilder stringBuilder = new StringBuilder();
            for (ImageFile file : picker_arraylist) {
                String path = file.getPath();
                stringBuilder.append(path + "\n");
                String docType = FileUtils.getMimeType(new File(path));
                Bitmap myBtmp = null;
                try {
                    myBtmp = ImagePicker.loadBitmapFromUri(getActivity(), FileUtils.getUriFromFile(new File(path)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("DocType", docType);
                addImageAttachment(myBtmp, path);
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button id back to a related type from the first loaded response; a
        // match stores the id, marks the related type as chosen and reloads categories for it.
        if(group.getId()==R.id.mRadioGroup)
        {
            RelationToData relationToData=relatedTypeList.get(0);
            if(relationToData.getData().size()>0)
            {
                for(int i=0;i<relationToData.getData().size();i++)
                {
                    if(checkedId==relationToData.getData().get(i).getId())
                    {
                        issueTypeId=relationToData.getData().get(i).getId();
                        relatedTypeSelected=true;
                        loadCategories();
                    }
                }
            }
        }
        else if(group.getId()==R.id.mRadioGroupIssueType)
        {
            // Any button other than complaint or suggestion counts as request.
            if(checkedId==R.id.mComplaintRadioButton)
            {
                complaintType=complaintRadioButton.getText().toString();
                issueTypeSelected=true;
            }
            else if(checkedId==R.id.mSuggestionRadioButton)
            {
                issueTypeSelected=true;
                complaintType=suggestionRadioButton.getText().toString();
            }
            else
            {
                issueTypeSelected=true;
                complaintType=requestRadioButton.getText().toString();
            }
        }
        else if(group.getId()==R.id.mRadioGroupUrgency)
        {
            // High maps to 1, medium to 2 and any other button to 3; each branch also marks
            // urgency as chosen.
            if(checkedId==R.id.mHighUrgent)
            {
                urgencyLevel=1;
                urgencySelected=true;
                Log.e("Urgency",highUrgentRadio.getText().toString());
            }
            else if(checkedId==R.id.mMediumUrgent)
            {
                urgencyLevel=2;
                urgencySelected=true;
                Log.e("Urgency",mediumUrgentRadio.getText().toString());
            }
            else
            {
                urgencyLevel=3;
                urgencySelected=true;
                Log.e("Urgency",lowUrgentRadio.getText().toString());
            }
        }
    }
}
