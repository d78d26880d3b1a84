/*
 * Shows one help-desk complaint in detail and lets the user change its status, priority, assignee
 * and issue type, or add a comment with an optional photo. onCreate requests issue types, society
 * staff and statuses, and their JSON replies all land in the shared onResponse, which tells them
 * apart by top-level keys and fills the matching spinner together with a parallel id list. The
 * complaint itself is fetched with its own listener and drawn by bindComplaint. Spinner choices
 * are kept in fields by onItemSelected, submitUpdate packs them (or the comment and Base64 image)
 * into a complaint_log body, and postChanges sends it and then refetches the complaint. Camera and
 * gallery picks come back through onActivityResult and are decoded into encodedImage.
 */
package com.android.suncity.Admin.HelpDesk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.CommonFiles.CommonComponent.DocumentPagerAdapter;
import com.android.suncity.CommonFiles.CommonComponent.ShowSlidingImageFragment;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.PermissionHelper;
import com.android.suncity.CommonFiles.utils.ShowImage;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.model.AdminModel.AdminComplaints.Complaint;
import com.android.suncity.model.AdminModel.AdminComplaints.ComplaintLog;
import com.android.suncity.model.AdminModel.AdminComplaints.HelpDeskDocument;
import com.android.suncity.model.AdminSocietyStaffAssign.SocietyStaff;
import com.android.suncity.model.AdminSocietyStaffAssign.SocietyStaffAssign;
import com.android.suncity.model.AdminStatuses.HelpDeskAll;
import com.android.suncity.model.AdminStatuses.Status;
import com.android.suncity.model.UserModule.LockatedDocuments;
import com.android.suncity.model.usermodel.HelpDesk.ComplaintComment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.suncity.android.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the Volley listener, click listener, spinner listener, pager listener and
 * document-adapter callback, so most flows meet in the shared onResponse, onClick and
 * onItemSelected switches and share the fields below.
 */
public class PendingComplaintsDetailViewActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener<JSONObject>, View.OnClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, ActionListener, RemoveListener {
    /**
     * True once a picture has been decoded into the comment preview. Tapping the preview opens the
     * image options only when this is true, and tapping the add button opens the camera or gallery
     * choice only when it is false.
     */
    boolean imageAttached = false;
    private ImageView commentImage, attachmentImage, queryImage, downloadImage, ratingImage, addImageButton, tempImage;
    /**
     * selectedImageIndex follows the attachment pager's current page and picks the document to
     * download. userId is copied from the bound complaint and sent as changed_by in every update.
     */
    private int selectedImageIndex, userId;
    private Spinner statusSpinner,assignToSpinner, prioritySpinner,issueTypeSpinner;
    /**
     * imagePath is either the camera's target file or the path resolved from a gallery pick, and
     * loadScaledImage and "View Image" read it. encodedImage holds the Base64 text of the attached
     * picture, or "" after a removal or a successful post. complaintId comes from the launching
     * intent and goes into every complaint URL.
     */
    private String imagePath, encodedImage, complaintId, attachmentUrl;
    private TextView submitButton, ticketText, postedByText, categoryText, issueCategoryText, postedOnText, updatedOnText, issueTypeText, descriptionText, errorText;
    private TextView attachmentText, commentAddButton, queryText, generatedByText, generatedOnText,ratingText;
    private RelativeLayout queryImageLayout, attachmentLayout;
    /**
     * Value of the "from" intent extra; onBackPressed compares it with "userlist" and "adminlist"
     * to decide which list screen to reopen.
     */
    private String origin;
    private LockatedDocuments document;
    /**
     * The bound complaint's documents, passed as they are to the sliding preview dialog in
     * onRemove.
     */
    private ArrayList<HelpDeskDocument> helpDeskDocuments;
    /**
     * Pager items built from helpDeskDocuments in bindComplaint; cleared and refilled on each bind
     * so a refetch does not duplicate pages.
     */
    private ArrayList<LockatedDocuments> documents;
    private EditText commentEdit;
    /**
     * Text of the chosen priority entry. It stays null until the user picks a non-placeholder
     * entry, and submitUpdate sends it only while the priority spinner is off position 0.
     */
    private String priority = null;
    /**
     * Staff id for the assign spinner's choice, looked up in assigneeIds by spinner position; 0
     * matches the placeholder slot.
     */
    private int assignedToId = 0;
    private TextView statusLabel;
    private SessionManager sessionManager;
    private TextView priorityLabel, updatedByText,ratingLabel;
    private TextView assignedToText;
    private ProgressDialog progressDialog;
    private TextView assignToLabel;
    private ArrayAdapter<String> assigneeAdapter;
    private ArrayList<SocietyStaffAssign> staffAssigns;
    private ArrayList<ComplaintComment> comments;
    private RequestManager requestManager;
    private JSONObject requestJson;
    /**
     * Page indicator dots, one per attachment. dotCount stays 0 until createDots runs, which makes
     * onPageSelected skip the dot update.
     */
    private ImageView[] dotImages;
    private int dotCount;
    private LinearLayout dotsLayout;
    private ViewPager imagePager;
    private JSONArray issueTypes;
    /**
     * These three lists run parallel to their spinner adapters. Index 0 holds a placeholder (0, or
     * "blank" for colors) for the "Select ..." entry, so a spinner position is also the list
     * index.
     */
    private ArrayList<Integer> assigneeIds;
    private ArrayList<Integer> statusIds;
    private ArrayList<String> statusColors;
    /**
     * Every parsed statuses reply is appended here, but only element 0 is used to fill the status
     * spinner.
     */
    private ArrayList<HelpDeskAll> helpDeskAlls;
    private LinearLayout assignLayout, priorityLayout, relatedLayout;
    private LinearLayout feedbackLayout, ratingImageLayout, ratingTextLayout;

    private ArrayAdapter<String> statusAdapter;
    /**
     * Ids parallel to issueTypeAdapter: index 0 is the placeholder 0 and index n is the id of the
     * nth issue type name.
     */
    private ArrayList<Integer> issueTypeIds;
    private ArrayAdapter<String> issueTypeAdapter;
    private PermissionHelper permissionHelper;
    /**
     * statusId is the id chosen in the status spinner and is sent only when that spinner is off
     * position 0. selectedIssueTypeId is the id most recently sent by updateIssueType.
     */
    private int statusId, selectedIssueTypeId;
    /**
     * Name of the issue type just chosen; shown in the read-only text once the PUT reply arrives.
     */
    private String selectedIssueTypeName;
    /**
     * commentContainer holds one inflated row per shown log, in log order. commentRow and the row
     * views below it always refer to the row that addCommentView built last.
     */
    private ViewGroup commentContainer, commentRow;
    private TextView complaintTypeText, flatNumberText, commentAddedByText;
    /**
     * Only the logs whose comment is non-null and non-empty, in server order. A row's position in
     * commentContainer equals its index here, and the image click listener relies on that.
     */
    private ArrayList<ComplaintLog> complaintLogs;
    /**
     * The complaint last drawn by bindComplaint. downloadAttachment reads its documents, so it has
     * to be set before a download is tapped.
     */
    private Complaint complaint;
    private LinearLayout commentLayout;

    /**
     * Builds the views, starts the three lookup requests and then the complaint request. Nothing
     * waits on another request, so replies may arrive in any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_help_desk_detail_view);
        setupToolbar();

        // Created before the fetch calls because each of them reads the token, and some read the
        // society id or user type, from the session.
        sessionManager = new SessionManager(this);
        initViews();
        // Issue types, staff and statuses are requested before the complaint. All four answer
        // asynchronously, and the first three go through onResponse.
        fetchIssueTypes();
        fetchSocietyStaff();
        fetchStatuses();

        // The complaint is requested only when the launching intent carries "complaint_id".
        // Without it, only the lookup spinners fill and the detail fields keep whatever the layout
        // shows.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("complaint_id")) {
                complaintId = getIntent().getExtras().getString("complaint_id");
                origin = getIntent().getExtras().getString("from");
                fetchComplaint();
            }
        }
    }


    /**
     * Creates the empty lists that later callbacks clear or append to, finds every view in the
     * detail layout, and registers this activity as the listener for clicks, spinners and the
     * pager.
     */
    private void initViews() {
        helpDeskDocuments = new ArrayList<>();
        documents = new ArrayList<>();
        ArrayList<SocietyStaff> socitys = new ArrayList<>();
        ArrayList<Status> status = new ArrayList<>();
        JSONArray issueTy = new JSONArray();
        
        imagePager = (ViewPager) findViewById(R.id.mImageViewCategoryItem);
        dotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        LinearLayout indi = (LinearLayout) findViewById(R.id.pagerIndicatoRelative);

        imagePager.addOnPageChangeListener(this);

        staffAssigns = new ArrayList<>();
        ArrayList<Status> statuses = new ArrayList<>();
        assigneeIds = new ArrayList<>();
        statusIds = new ArrayList<>();
        statusColors=new ArrayList<>();
        issueTypeIds = new ArrayList<>();
        comments = new ArrayList<>();
        helpDeskAlls = new ArrayList<>();
        requestJson = new JSONObject();

        issueTypeIds = new ArrayList<>();
        complaintLogs = new ArrayList<>();

        assignToSpinner = (Spinner) findViewById(R.id.mSpinnerAssignTo);
        prioritySpinner = (Spinner) findViewById(R.id.mSpinnerPriority);
        statusSpinner = (Spinner) findViewById(R.id.mSpinnerStatus);
        complaintTypeText = (TextView) findViewById(R.id.isComplaintType);

        issueTypeSpinner = (Spinner) findViewById(R.id.mSpinnerIssueType);
        commentContainer = (ViewGroup) findViewById(R.id.mCommentContainer);

        flatNumberText = (TextView) findViewById(R.id.mFlatNumber);
        commentAddButton = (TextView) findViewById(R.id.commentButtonAdd);
        postedByText = (TextView) findViewById(R.id.mPostedBy);
        permissionHelper = new PermissionHelper(this);
        categoryText = (TextView) findViewById(R.id.mTextCategory);
        issueCategoryText = (TextView) findViewById(R.id.mIssueCategory);
        postedOnText = (TextView) findViewById(R.id.mPostedOn);
        updatedOnText = (TextView) findViewById(R.id.mUpdatedOn);
        issueTypeText = (TextView) findViewById(R.id.mIssueType);
        descriptionText = (TextView) findViewById(R.id.mIssueDescription);
        attachmentText = (TextView) findViewById(R.id.mTextAttachment);
        errorText = (TextView) findViewById(R.id.errorMsg);
        updatedByText = (TextView) findViewById(R.id.mUpdatedBy);
        TextView urgentLabel = (TextView) findViewById(R.id.isUrgentTextLable);
        statusLabel = (TextView) findViewById(R.id.mStatusMainLable);
        commentAddedByText = (TextView) findViewById(R.id.mTextCommentDateAndTime);
        commentEdit = (EditText) findViewById(R.id.mEditCommentTitle);
        commentImage = (ImageView) findViewById(R.id.mComplainCommentImage);
        attachmentImage = (ImageView) findViewById(R.id.mImageAttachment);
        addImageButton = (ImageView) findViewById(R.id.tempAddCommentImage);
        ticketText = (TextView) findViewById(R.id.mComplaintId);
        submitButton = (TextView) findViewById(R.id.submitButton);
        priorityLabel = (TextView) findViewById(R.id.isPriorityTextLable);
        assignedToText = (TextView) findViewById(R.id.mAssignedTo);
        assignToLabel = (TextView) findViewById(R.id.mSpinnerAssignToText);
        attachmentLayout = (RelativeLayout) findViewById(R.id.mImageRelativeAttachment);
        assignLayout = (LinearLayout) findViewById(R.id.assignLayout);
        priorityLayout = (LinearLayout) findViewById(R.id.prorityLayout);
        relatedLayout = (LinearLayout) findViewById(R.id.relatedLayout);
        LinearLayout ug = (LinearLayout) findViewById(R.id.urgentLayout);

        feedbackLayout = (LinearLayout) findViewById(R.id.layoutFeedback);
        ratingImageLayout = (LinearLayout) findViewById(R.id.layoutRatingImage);
        ratingTextLayout = (LinearLayout) findViewById(R.id.layoutRatingText);

        ratingImage = (ImageView) findViewById(R.id.imgRatingImage);
        ratingLabel = (TextView) findViewById(R.id.getRatings);
        ratingText = (TextView) findViewById(R.id.txtRatingText);
        //initialising priority spinner
        ArrayAdapter<String> priorityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.priority));
        // The first entry of the priority array counts as "no choice": onItemSelected ignores
        // position 0, and submitUpdate sends a priority only when the spinner is off position 0.
        prioritySpinner.setAdapter(priorityAdapter);

        downloadImage = (ImageView) findViewById(R.id.mImageDownload);
        // All of the click targets registered here are handled by the single onClick switch, which
        // branches on the view id.
        downloadImage.setOnClickListener(this);
        assignToSpinner.setOnItemSelectedListener(this);
        prioritySpinner.setOnItemSelectedListener(this);
        statusSpinner.setOnItemSelectedListener(this);
        issueTypeSpinner.setOnItemSelectedListener(this);
        // Runs before any complaint loads, so the assign controls are shown or hidden by the
        // PermissionManager.isAdmin flag alone. When the flag is true, the label and spinner are
        // hidden.
        updateAssignVisibility();
        commentImage.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        attachmentImage.setOnClickListener(this);
        commentAddButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        Random random = new Random();
    }

    /**
     * Inflates one comment row for complaintLogs at the given index, fills in the text, author and
     * formatted date, shows the first attached document if there is one, and inserts the row at
     * that same index in commentContainer.
     */
    private void addCommentView(int position) {
        commentRow = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.fragment_complaint_comment_row, commentContainer, false);
        commentLayout = (LinearLayout) commentRow.findViewById(R.id.llComplaintLayout);
        queryImageLayout = (RelativeLayout) commentRow.findViewById(R.id.mCommentImageLayout);

        queryText = (TextView) commentRow.findViewById(R.id.mComplaintQuery);
        generatedByText = (TextView) commentRow.findViewById(R.id.mComplainQueryGeneratedBy);
        generatedOnText = (TextView) commentRow.findViewById(R.id.mComplainQueryGeneratedOn);
        queryImage = (ImageView) commentRow.findViewById(R.id.mQueryImageView);
        tempImage = (ImageView) commentRow.findViewById(R.id.tempImageAddImage);

        // The position is stored as a tag so the shared click listener below can find the log for
        // the tapped image without holding per-row fields.
        commentLayout.setTag(position);
        queryImage.setTag(position);

        queryText.setText(complaintLogs.get(position).getLogComment());
        generatedByText.setText("" + complaintLogs.get(position).getLogBy());
        generatedOnText.setText("" + AppUtils.formatDateShortWithTime(complaintLogs.get(position).getCreatedAt()));
        // Only the first document of a log is shown in its row. With none, the whole image area of
        // the row is hidden.
        if (complaintLogs.get(position).getHelpDeskDocuments().size() != 0) {
            tempImage.setVisibility(View.GONE);
            RequestCreator requestCreator =
                    Picasso.get().load(complaintLogs.get(position).getHelpDeskDocuments().get(0).getDocument());

            // fit() sizes the download to the ImageView's laid-out bounds, and the loading
            // drawable shows until Picasso delivers the image.
            requestCreator.fit();

            requestCreator.placeholder(R.drawable.loading);

            requestCreator.into(queryImage);

        } else {
            tempImage.setVisibility(View.GONE);
            queryImageLayout.setVisibility(View.GONE);
        }

        // A new listener per row, but it reads the row's log through the view tag rather than
        // through the commentRow fields, because those are overwritten by the next row built.
        queryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag set above gives the row index. For example, a tap on the third row gives
                // 2 and opens complaintLogs.get(2)'s first document in ShowImage under
                // "imageUrlString".
                int imageID = (int) view.getTag();
                if (complaintLogs.get(imageID).getHelpDeskDocuments().size() != 0) {
                    Intent imageIntent = new Intent(getApplicationContext(), ShowImage.class);
                    imageIntent.putExtra("imageUrlString", complaintLogs.get(imageID).getHelpDeskDocuments().get(0).getDocument());
                    startActivity(imageIntent);
                }
            }
        });

        // The insert index must not exceed the container's current child count, or
        // ViewGroup.addView throws. bindComplaint empties the container and then adds rows in
        // ascending order, which keeps this true.
        commentContainer.addView(commentRow, position);
    }

    /**
     * Routes clicks by view id. The comment and submit buttons both end in submitUpdate with a
     * different type, and the image buttons lead into the attach, view or change dialogs.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mComplainCommentImage:
                // The preview only reacts once a picture is attached. Before that, the separate
                // add button starts the attach flow.
                if (imageAttached)
                    showImageOptionsDialog();
                break;
            case R.id.mImageAttachment:
                Intent showImageIntent = new Intent(getApplicationContext(), ShowImage.class);
                showImageIntent.putExtra("imageUrlString", attachmentUrl);
                startActivity(showImageIntent);
                break;
            case R.id.mImageDownload:
                // When write-storage access is missing, this tap only asks for it; the download
                // runs on a tap made while the permission is held.
                if (!permissionHelper.hasWriteStoragePermission()) {
                    permissionHelper.requestWriteStoragePermission();
                    Log.e("ExternalStorage", " Not Granted");
                } else {
                    Log.e("ExternalStorage", " Granted");

                    downloadAttachment();
                }
                break;
            case R.id.commentButtonAdd:
                // An empty comment gives a toast here without building a request. submitUpdate(1)
                // checks the length again before adding the comment.
                if (commentEdit.getText().toString().length() != 0) {
                    submitUpdate(1);
                } else {
                    AppUtils.showToast(this, "Please give appropriate comment");
                }
                break;
            case R.id.tempAddCommentImage:
                if (!imageAttached)
                    showAddAttachmentDialog();
                break;
            // Type 0 sends only the status, priority and assignee fields; the comment text is not
            // included.
            case R.id.submitButton:
                submitUpdate(0);
                break;
        }
    }

    /**
     * Runtime permissions exist only from API 23 (M), so older devices go straight to the camera
     * flow. Request code 102 is matched in onRequestPermissionsResult, which resumes through
     * startCameraFlow.
     */
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 102);
            } else {
                startCameraFlow();
            }
        } else {
            startCameraFlow();
        }
    }

    /**
     * Same pattern for the gallery: code 103 comes back to onRequestPermissionsResult, which opens
     * the gallery once the grant arrives.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    /**
     * Checks camera and then write-storage access through PermissionHelper and asks for at most
     * one missing permission per call. The camera opens only when both are held.
     */
    private void startCameraFlow() {
        if (!permissionHelper.hasCameraPermission()) {
            permissionHelper.requestCameraPermission();
        } else if (!permissionHelper.hasWriteStoragePermission()) {
            permissionHelper.requestWriteStoragePermission();
        } else {
            openCamera();
        }
    }

    /**
     * Toggles the assign label and spinner together, so the label never shows without its control.
     */
    private void updateAssignVisibility() {
        if (PermissionManager.isAdmin) {
            assignToLabel.setVisibility(View.GONE);
            assignToSpinner.setVisibility(View.GONE);
        } else {
            assignToLabel.setVisibility(View.VISIBLE);
            assignToSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request code 101 marks a gallery pick in onActivityResult, which resolves the returned
     * content Uri to a file path.
     */
    private void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, 101);
    }

    /**
     * Offers Camera or Gallery. The click handler matches the label text, so a renamed option must
     * also be renamed in the comparisons below.
     */
    private void showAddAttachmentDialog() {

        CharSequence options[] = new CharSequence[]{"Camera", "Gallery"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Attachment!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // options[which] is the tapped label. Camera goes through the permission check
                // with code 102, and Gallery through the one with code 103.
                if (options[which].equals("Camera")) {
                    checkCameraPermission();
                } else if (options[which].equals("Gallery")) {
                    checkStoragePermission();
                }
            }
        });
        builder.show();
    }

    /**
     * Creates the image folder on external storage if needed and an empty temp JPEG inside it, and
     * records its path in imagePath before launching. The capture app writes into that file, and
     * the result with code 100 decodes from imagePath.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        String folderPath1 = Environment.getExternalStorageDirectory()
                + File.separator + getString(R.string.directory_name_corp_chat)
                + File.separator + getString(R.string.directory_name_images);
        File folder = new File(folderPath1);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        try {
            File photo = null;
            // createTempFile adds a random part after the prefix, so two photos taken within the
            // same second still get distinct files.
            photo = File.createTempFile("IMG_" + timeStamp, ".jpg", folder);
            imagePath = photo.getAbsolutePath();


            // The camera app receives a content Uri from FileProvider instead of a file path. The
            // authority string must match a provider declared in the manifest, otherwise
            // getUriForFile throws IllegalArgumentException.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "com.suncity.android.provider", photo));
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(cameraIntent, 100);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Offers actions on an attached picture. "Remove" clears the preview, the Base64 text and the
     * attached flag and shows the add button again, which is the same reset that a successful post
     * performs.
     */
    private void showImageOptionsDialog() {
        CharSequence options[] = new CharSequence[]{"View Image", "Change Image", "Remove Image"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("View Image")) {
                    Intent viewImageIntent = new Intent(PendingComplaintsDetailViewActivity.this, ShowImage.class);
                    // The local file is passed under "imagePathString", while remote documents
                    // elsewhere in this class use "imageUrlString".
                    viewImageIntent.putExtra("imagePathString", imagePath);
                    startActivity(viewImageIntent);
                } else if (options[which].equals("Change Image")) {
                    showAddAttachmentDialog();
                } else {
                    commentImage.setImageBitmap(null);
                    encodedImage = "";
                    addImageButton.setVisibility(View.VISIBLE);
                    imageAttached = false;
                }
            }
        });
        builder.show();
    }

    /**
     * Requests the society's staff list. The reply carries "society_staffs", which onResponse uses
     * to fill the assign spinner.
     */
    @SuppressLint("LongLogTag")
    private void fetchSocietyStaff() {
        if (NetworkUtils.isNetworkAvailable(PendingComplaintsDetailViewActivity.this)) {
            // The society id is appended straight to allStaffUrl and the token follows as
            // "&token=", so allStaffUrl has to end with the query parameter that takes the society
            // id.
            String url = ApiUrls.allStaffUrl + sessionManager.getSocietyId() + "&token=" + sessionManager.getToken();

            Log.e("getSocietyStaffAssign url", "" + ApiUrls.allStaffUrl + sessionManager.getSocietyId());

            requestManager = RequestManager.getInstance(PendingComplaintsDetailViewActivity.this);

            requestManager.sendRequest("GET_REQUEST", Request.Method.GET,
                    url, null, PendingComplaintsDetailViewActivity.this, PendingComplaintsDetailViewActivity.this);

        } else {
            AppUtils.showToast(PendingComplaintsDetailViewActivity.this, PendingComplaintsDetailViewActivity.this.getResources().getString(R.string.internet_connection_error));
        }

    }


    /**
     * The statuses the complaint can be moved to. The reply carries "statuses" and fills the status
     * spinner through onResponse.
     */
    private void fetchStatuses() {
        // The token is appended directly to complaintStatusesUrl. Unlike the other fetches, being
        // offline gives no toast here.
        if (NetworkUtils.isNetworkAvailable(PendingComplaintsDetailViewActivity.this)) {
            String url = ApiUrls.complaintStatusesUrl + sessionManager.getToken();

            requestManager = RequestManager.getInstance(PendingComplaintsDetailViewActivity.this);

            requestManager.sendRequest("GET_REQUEST", Request.Method.GET,
                    url, null, PendingComplaintsDetailViewActivity.this, PendingComplaintsDetailViewActivity.this);
        }
    }

    /**
     * The up arrow enabled below arrives in onOptionsItemSelected as android.R.id.home and is
     * handled like the back key.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // enabling action bar app icon and behaving it as toggle button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(R.string.helpdesk_detail);

    }

    /**
     * Codes 100 (camera) and 101 (gallery) are started in this class. Cancelled picks change
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_CANCELED) {
            // Code 100 decodes the photo the camera wrote into the file prepared by openCamera, at
            // the path already held in imagePath.
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                loadScaledImage();
            } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
                // The gallery result Uri is turned into a file path before decoding, since
                // loadScaledImage reads from a path.
                Uri selectedImageUri = data.getData();
                imagePath = getRealPathFromUri(selectedImageUri);
                loadScaledImage();
            } else if (requestCode == 3
                    && resultCode == Activity.RESULT_OK) {
                // Request code 3 reads a thumbnail Bitmap from the "data" extra and attaches it
                // through setBitmapImage without decoding any file.
                Bundle extras = data.getExtras();
                Bitmap photo = (Bitmap) extras.get("data");

                if (photo != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    File destination = new File(Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis() + ".jpg");
                    FileOutputStream fo;
                    try {
                        destination.createNewFile();
                        fo = new FileOutputStream(destination);
                        fo.write(bytes.toByteArray());
                        fo.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    setBitmapImage(photo);
                }
            }
        }
    }

    /**
     * Looks up the file path of a picked image in the MediaStore DATA column. A null Uri gives
     * null, and when the resolver returns no cursor the Uri's own path is used instead.
     */
    private String getRealPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null,
                null, null);
        if (cursor != null) {
            int columnIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(columnIndex);
            cursor.close();
            return path;
        }
        // Fallback taken only when the query returns no cursor at all.
        return uri.getPath();
    }

    /**
     * Decodes imagePath in two passes: first just the size, then a subsampled bitmap close to the
     * preview's size. It stores the Base64 form and shows the picture. If decoding yields no
     * bitmap, the attach state stays as it was.
     */
    private void loadScaledImage() {
        // The preview's current laid-out size in pixels is the target for scaling.
        int targetW = commentImage.getWidth();
        int targetH = commentImage.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        // Example: a 4000x3000 photo into a 400x300 view gives min(10, 10) = 10. BitmapFactory
        // rounds a sample size down to a power of two, so it uses 8 and decodes 500x375. A 600x800
        // photo into the same view gives min(1, 2) = 1, which is full size.
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
        // Encodes the decoded bitmap, not the original file, so the Base64 size follows the
        // subsampled dimensions.
        if (bitmap != null) {
            encodedImage = AppUtils.bitmapToBase64(bitmap);
            try {
                requestJson.put("encodedImage", encodedImage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            addImageButton.setVisibility(View.GONE);
            commentImage.setImageBitmap(bitmap);
            imageAttached = true;
        }
    }

    /**
     * Same final steps as loadScaledImage for a Bitmap that is already in memory: encode to
     * Base64, hide the add button, show the preview and mark the image attached.
     */
    private void setBitmapImage(Bitmap bitmap) {
        if (bitmap != null) {
            encodedImage = AppUtils.bitmapToBase64(bitmap);
            try {
                requestJson.put("encodedImage", encodedImage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            addImageButton.setVisibility(View.GONE);
            commentImage.setImageBitmap(bitmap);
            imageAttached = true;
        }
    }

    /**
     * Downloads the document on the pager's current page, since selectedImageIndex follows
     * onPageSelected and starts at 0. It depends on complaint having been bound.
     */
    private void downloadAttachment() {
        AppUtils.downloadFile(this, complaint.getHelpDeskDocuments().get(selectedImageIndex).getDocument());
    }

    /**
     * Loads the complaint by id and hands the parsed object to bindComplaint. It is also the
     * refetch step after a successful post.
     */
    private void fetchComplaint() {
        // Closes the "Please Wait" dialog that postChanges left open, because the refetch here is
        // the last step of that flow.
        if (progressDialog != null)
            progressDialog.dismiss();

        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = ApiUrls.complaintDetailUrl + complaintId + ".json?" + "token=" + sessionManager.getToken();
            Log.e("url", "" + ApiUrls.complaintDetailUrl + complaintId + ".json");
            requestManager = RequestManager.getInstance(this);
            // The reply goes to this anonymous listener rather than to the shared onResponse, so
            // it never passes through the key-based routing there. Errors still go to
            // onErrorResponse.
            requestManager.sendRequest("REQUEST_TAG", Request.Method.GET,
                    url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Gson gson = new Gson();
                            // Gson maps the whole reply onto Complaint; fields missing from the
                            // JSON stay at their Java defaults.
                            Complaint complaint = gson.fromJson(response.toString(), Complaint.class);
                            bindComplaint(complaint);
                        }
                    }, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Copies the complaint into every detail view, choosing visibility from which fields are
     * present. It rebuilds the attachment pager and dots and the comment rows, and sets up the
     * feedback block. It runs again after every successful post.
     */
    private void bindComplaint(Complaint complaint) {
        this.complaint = complaint;
        userId = complaint.getIdUser();
        descriptionText.setText(complaint.getText());
        flatNumberText.setText(complaint.getFlatNumber());
        postedByText.setText(complaint.getPostedBy());
        // An empty updated-by value hides the line, while any other value is shown with a "By-"
        // prefix.
        if (!complaint.getUpdatedBy().equals("")) {
            updatedByText.setText("By-" + complaint.getUpdatedBy());
        } else {
            updatedByText.setVisibility(View.GONE);
        }

        // Each optional field below follows one rule: when it is present its text is shown, and
        // when it is null its view or whole row is hidden.
        if (complaint.getComplaintType() != null) {
            complaintTypeText.setText(complaint.getComplaintType());
            complaintTypeText.setVisibility(View.VISIBLE);
        } else {
            complaintTypeText.setVisibility(View.GONE);
        }

        if (complaint.getPriority() != null) {
            priorityLabel.setText(complaint.getPriority());
            priorityLayout.setVisibility(View.VISIBLE);
        } else {
            priorityLabel.setVisibility(View.GONE);
            priorityLayout.setVisibility(View.GONE);

        }

        if (complaint.getAssignedTo() != null) {
            assignedToText.setText(complaint.getAssignedTo());
        } else {
            assignLayout.setVisibility(View.GONE);
        }
        // Concatenating with "" turns the ticket number into text for setText.
        ticketText.setText("" + complaint.getTicketNumber());
        updatedOnText.setText("Date-" + AppUtils.formatDateShortWithTime(complaint.getUpdatedAt()));
        postedOnText.setText("Date-" + AppUtils.formatDateShortWithTime(complaint.getCreatedAt()));
        issueCategoryText.setText(complaint.getHeading());
        categoryText.setText(complaint.getCategoryType());
        // A complaint that already has an issue type shows it as fixed text. Without one, the
        // spinner is shown and the issue types are requested again so that onResponse refills it.
        if (complaint.getIssueType() != null) {
            issueTypeSpinner.setVisibility(View.GONE);
            issueTypeText.setVisibility(View.VISIBLE);
            issueTypeText.setText(complaint.getIssueType());
            relatedLayout.setVisibility(View.VISIBLE);
        } else {
            fetchIssueTypes();
            issueTypeText.setVisibility(View.GONE);
            issueTypeSpinner.setVisibility(View.VISIBLE);
            relatedLayout.setVisibility(View.GONE);
        }

        // Each document becomes a LockatedDocuments page carrying its URL and doctype. With no
        // documents, the "no attachment" text shows and the pager area is hidden.
        helpDeskDocuments = complaint.getHelpDeskDocuments();
        if (helpDeskDocuments != null && helpDeskDocuments.size() > 0) {
            if (documents.size() > 0) {
                documents.clear();
            }
            for (int i = 0; i < helpDeskDocuments.size(); i++) {
                document = new LockatedDocuments(helpDeskDocuments.get(i).getDocument(), helpDeskDocuments.get(i).getDoctype());
                documents.add(document);
            }
            // Passing this as the listener makes taps inside the pages arrive in onRemove.
            DocumentPagerAdapter adapter = new DocumentPagerAdapter(this, documents, true, getSupportFragmentManager(), this);
            imagePager.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Old dots are removed before createDots adds one per page, so a rebind does not stack
            // a second row of dots.
            dotsLayout.removeAllViews();
            int pagerCount = documents.size();
            createDots(pagerCount);
        } else {
            attachmentText.setVisibility(View.VISIBLE);
            attachmentLayout.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the label's space in the layout when there is no
        // status.
        if (complaint.getIssueStatus()!= null) {
            statusLabel.setText(complaint.getIssueStatus());
            statusLabel.setVisibility(View.VISIBLE);
        } else {
            statusLabel.setVisibility(View.INVISIBLE);
        }

        try {
            // A color string that makes parseColor throw StringIndexOutOfBoundsException or
            // IllegalArgumentException falls back to orange.
            if (complaint.getStatusColor() != null) {
                statusLabel.setTextColor(Color.parseColor(complaint.getStatusColor()));
            }
        } catch (StringIndexOutOfBoundsException | IllegalArgumentException e) {
            statusLabel.setTextColor(getResources().getColor(R.color.orange));
        }


        // Rows are built only for logs with a non-empty comment. For example, three logs whose
        // comments are "a", "" and "b" give complaintLogs ["a", "b"] and two rows at positions 0
        // and 1.
        if (complaint.getComplaintLogs().size() > 0) {
            complaintLogs.clear();
            for (int i = 0; i < complaint.getComplaintLogs().size(); i++) {
                if (complaint.getComplaintLogs().get(i).getLogComment() != null && !complaint.getComplaintLogs().get(i).getLogComment().equals("")) {
                    complaintLogs.add(complaint.getComplaintLogs().get(i));
                }
            }
            // The container is emptied before rebuilding so that each addCommentView index matches
            // the current child count.
            commentContainer.removeAllViews();
            for (int i = 0; i < complaintLogs.size(); i++) {
                addCommentView(i);
            }
            Log.e("complaintLogs.size", "" + complaintLogs.size());

        } else {
            Log.e("complaintLogs.size", "" + complaintLogs.size());
            errorText.setVisibility(View.VISIBLE);
        }


        // Only the first feedback is read. Rating 0 hides the feedback block, ratings 1 to 5 pick
        // a face drawable and label, and any other value leaves the image and label as they were.
        // An empty feedback list leaves the block as the layout defines it.
        if (complaint.getFeedbacks().size()!=0) {
            if(complaint.getFeedbacks().get(0).getRating()!=0)
            {
                feedbackLayout.setVisibility(View.VISIBLE);
                ratingTextLayout.setVisibility(View.VISIBLE);
                ratingImageLayout.setVisibility(View.VISIBLE);
                if(complaint.getFeedbacks().get(0).getComment() != null && !complaint.getFeedbacks().get(0).getComment().equals(""))
                {
                    ratingText.setText(complaint.getFeedbacks().get(0).getComment());
                    ratingText.setVisibility(View.VISIBLE);
                }
                else{
                    ratingText.setVisibility(View.GONE);
                }

                switch (complaint.getFeedbacks().get(0).getRating()) {
                    case 5:
                        ratingImage.setImageResource(R.drawable.great);
                        ratingLabel.setText("Great");
                        break;
                    case 4:
                        ratingImage.setImageResource(R.drawable.good);
                        ratingLabel.setText("Good");
                        break;
                    case 3:
                        ratingImage.setImageResource(R.drawable.okay);
                        ratingLabel.setText("Okay");
                        break;
                    case 2:
                        ratingImage.setImageResource(R.drawable.angry);
                        ratingLabel.setText("Bad");
                        break;
                    case 1:
                        ratingImage.setImageResource(R.drawable.terrible);
                        ratingLabel.setText("Terrible");
                        break;
                    default:
                        break;
                }
            }
            else{
                feedbackLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Shared error listener for every request in this class, including those with anonymous
        // success listeners. It closes any open progress dialog before passing the error to
        // ErrorHandler.
        if (progressDialog != null)
            progressDialog.dismiss();
        ErrorHandler.handleError(getApplication(), error);
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Log.e("response", "" + response);
            Gson gson = new Gson();
            // When this holds, the reply is taken as the result of updateIssueType, and the
            // spinner is replaced with fixed text showing the name chosen in onItemSelected.
            if (requestManager.getRequest().getTag().equals("PUT_ISSUE_TYPE") && !response.has("society_staffs")
                    && !response.has("statuses") && !response.has("issue_types")) {
                issueTypeText.setVisibility(View.VISIBLE);
                issueTypeSpinner.setVisibility(View.GONE);
                issueTypeText.setText(selectedIssueTypeName);
            } else {
                // Each staff reply is appended to staffAssigns, but the adapter is filled from
                // element 0. For example, staff {7, "A B"} and {9, "C D"} give entries ["Select
                // Assignee", "A B", "C D"] with ids [0, 7, 9], and choosing position 2 sets
                // assignedToId to 9.
                if (response.has("society_staffs")) {
                    SocietyStaffAssign staffAssign = gson.fromJson(response.toString(), SocietyStaffAssign.class);
                    staffAssigns.add(staffAssign);
                    try {
                        assigneeAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item);
                        assigneeAdapter.add("Select Assignee");
                        // Inserting 0 at index 0 lines the id list up with the placeholder entry,
                        // so spinner positions index assigneeIds directly.
                        assigneeIds.add(0, 0);
                        for (int i = 0; i < staffAssigns.get(0).getSocietyStaffs().size(); i++) {
                            assigneeAdapter.add(staffAssigns.get(0).getSocietyStaffs().get(i).getFirstName() + " "
                                    + staffAssigns.get(0).getSocietyStaffs().get(i).getLastName());
                            assigneeIds.add(staffAssigns.get(0).getSocietyStaffs().get(i).getId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    assignToSpinner.setAdapter(assigneeAdapter);
                }else if (response.has("statuses")) {
                    // If Gson cannot parse the statuses reply, the method returns here and leaves
                    // the status spinner untouched.
                    try {
                        HelpDeskAll helpDeskAll = gson.fromJson(response.toString(), HelpDeskAll.class);
                        helpDeskAlls.add(helpDeskAll);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        JSONArray statuses = response.getJSONArray("statuses");
                        statusAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item);
                        statusAdapter.add("Select Status Type");
                        statusIds.add(0, 0);
                        // "blank" stands in the color list for the placeholder entry, so colors
                        // stay aligned with statusIds and the adapter positions.
                        statusColors.add(0,"blank");
                        for (int i = 0; i < helpDeskAlls.get(0).getStatuses().size(); i++) {
                            statusAdapter.add(helpDeskAlls.get(0).getStatuses().get(i).getName());
                            statusIds.add(helpDeskAlls.get(0).getStatuses().get(i).getId());
                            statusColors.add(helpDeskAlls.get(0).getStatuses().get(i).getColorCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    statusSpinner.setAdapter(statusAdapter);
                } else if (response.has("id")) {
                    progressDialog.dismiss();
                    commentContainer.removeAllViews();
                    commentEdit.setText("");
                    encodedImage = "";
                    addImageButton.setVisibility(View.VISIBLE);
                    commentImage.setImageBitmap(null);
                    comments.clear();
                    imageAttached = false;
                    fetchComments();
                } else if (response.has("complaint_comments")) {
                    // Parsed comments are appended to comments. An empty array shows the error
                    // text instead.
                    if (response.getJSONArray("complaint_comments").length() > 0) {
                        for (int i = 0; i < response.getJSONArray("complaint_comments").length(); i++) {
                            ComplaintComment complaintComment = gson.fromJson(response.getJSONArray("complaint_comments").getJSONObject(i).toString(), ComplaintComment.class);
                            comments.add(complaintComment);
                        }
                        for (int i = 0; i < comments.size(); i++) {
                        }
                    } else {
                        errorText.setVisibility(View.VISIBLE);
                    }
                } else if (response.has("issue_types")) {
                    try {
                        issueTypes = response.getJSONArray("issue_types");
                        issueTypeAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item);
                        issueTypeAdapter.add("Select Issue Type");
                        // Placeholder id for "Select Issue Type", keeping issueTypeIds aligned
                        // with the adapter positions. Issue types are fetched again for a complaint
                        // without one, so the ids of an earlier reply are dropped first.
                        issueTypeIds.clear();
                        issueTypeIds.add(0, 0);
                        // For example, [{"id":4,"name":"Plumbing"}] gives entries ["Select Issue
                        // Type", "Plumbing"] with ids [0, 4].
                        for (int i = 0; i < issueTypes.length(); i++) {
                            issueTypeAdapter.add(issueTypes.getJSONObject(i).getString("name"));
                            issueTypeIds.add(issueTypes.getJSONObject(i).getInt("id"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    issueTypeSpinner.setAdapter(issueTypeAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Records the page for downloadAttachment, then resets every dot to the plain circle and marks
     * the selected one with the bullet drawable.
     */
    @Override
    public void onPageSelected(int position) {
        selectedImageIndex = position;
        // Skips the dot update before createDots has run, when dotImages is still null.
        if (dotCount != 0) {
            for (int i = 0; i < dotCount; i++) {
                dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }
            dotImages[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAction() {
    }

    /**
     * Called back from DocumentPagerAdapter. Only a view with id mImageEdit opens
     * ShowSlidingImageFragment, which receives the full document list and the tapped position;
     * other views are ignored.
     */
    @Override
    public void onRemove(View v, int position) {
        if (v.getId() == R.id.mImageEdit) {
            ShowSlidingImageFragment alertDialog = new ShowSlidingImageFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("HELPDESK_DOCUMENT", helpDeskDocuments);
            bundle.putInt("item_position", position);
            alertDialog.setArguments(bundle);
            alertDialog.show(getSupportFragmentManager(), "PreviewDialog");
        }
    }

    /**
     * These setters only store values; submitUpdate decides whether to send each one from its
     * spinner's current position.
     */
    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setAssignedToId(int assignedToId) {
        this.assignedToId = assignedToId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    /**
     * Position 0 in every spinner is the placeholder and is ignored, so the previous choice stays
     * stored. This also means the first selection callback a spinner fires when its adapter is set
     * changes nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The status, priority and assignee choices are only stored and are sent later by the
        // submit button.
        if (parent.getId() == R.id.mSpinnerAssignTo) {
            if (position != 0) {
                Log.e("mSpinnerAssignTo", "" + parent.getSelectedItem());
                setAssignedToId(assigneeIds.get(position));
            }
        } else if (parent.getId() == R.id.mSpinnerPriority) {
            if (position != 0) {
                Log.e("mSpinnerPriority", "" + parent.getSelectedItem());
                setPriority(parent.getSelectedItem().toString());
            }
        } else if (parent.getId() == R.id.mSpinnerStatus) {
            if (position != 0) {
                Log.e("mSpinnerPriority", "" + parent.getSelectedItem());
                setStatusId(statusIds.get(position));
            }
        } else {
            // Any other spinner is the issue type spinner, which is sent to the server at once on
            // selection through updateIssueType, without waiting for submit.
            if (position != 0) {
                selectedIssueTypeId = issueTypeIds.get(position);
                selectedIssueTypeName = parent.getSelectedItem().toString();
                updateIssueType(selectedIssueTypeId);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Requests the issue type list for the spinner. The reply is recognised in onResponse by its
     * "issue_types" key, not by the request tag.
     */
    private void fetchIssueTypes() {
        if (NetworkUtils.isNetworkAvailable(PendingComplaintsDetailViewActivity.this)) {
            String url;
            String logUrl;
            // Session user type 1 uses the admin issue-type URL, and every other type uses the
            // base URL; in both cases the token is appended directly.
            if (sessionManager.getUserType() == 1) {
                url = ApiUrls.adminIssueTypesUrl + sessionManager.getToken();
                logUrl = ApiUrls.adminIssueTypesUrl;
            } else {
                url = ApiUrls.issueTypesBaseUrl + sessionManager.getToken();
                logUrl = ApiUrls.issueTypesBaseUrl;
            }

            Log.e("getIssueType url", "" + logUrl);

            requestManager = RequestManager.getInstance(getApplicationContext());

            requestManager.sendRequest("COMMENT_TAG", Request.Method.GET,
                    url, null, PendingComplaintsDetailViewActivity.this, PendingComplaintsDetailViewActivity.this);

        } else {
            AppUtils.showToast(PendingComplaintsDetailViewActivity.this, this.getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Adds one dot per attachment page, each 15 px wide with 1 px side margins, and marks the
     * first as selected because the pager starts on page 0. The caller removes old dots first and
     * passes a count of at least 1.
     */
    private void createDots(int count) {
        dotCount = count;
        dotImages = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dotImages[i] = new ImageView(this);
            dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);
            dotsLayout.addView(dotImages[i], params);
        }
        dotImages[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }

    /**
     * Builds {"complaint_log":{"complaint_id", "changed_by", ...}}, adding the changed fields for
     * type 0 or the comment for type 1, and posts it only if something was added. Otherwise it
     * shows "Nothing To Update" and sends nothing.
     */
    private void submitUpdate(int type) {
        boolean flaghaschanged = false;
        try {
            JSONObject jsonObjectMain = new JSONObject();
            JSONObject jsonObjectChild = new JSONObject();
            // complaint_id and changed_by go into every body, so a request is built only after
            // bindComplaint has set userId.
            jsonObjectChild.put("complaint_id", complaintId);
            jsonObjectChild.put("changed_by", userId);
            switch (type) {
                // case 0 is used to call the update request of status,priority,assignedTo
                case 0:
                    // Each spinner adds its field only when it is off the placeholder. For
                    // example, status at position 2 with statusIds [0, 3, 5] has set statusId to
                    // 5, so complaint_status_id 5 is sent, and priority left at position 0 is
                    // omitted.
                    if (statusSpinner.getSelectedItemPosition() != 0) {
                        jsonObjectChild.put("complaint_status_id", statusId);
                        flaghaschanged = true;
                    }
                    if (prioritySpinner.getSelectedItemPosition() != 0) {
                        jsonObjectChild.put("priority", priority);
                        flaghaschanged = true;
                    }
                    if (assignToSpinner.getSelectedItemPosition() != 0) {
                        jsonObjectChild.put("assigned_to", assignedToId);
                        flaghaschanged = true;
                    }
                    break;
                // case 1 is used to call the update request of comment
                case 1:
                    // The comment body also carries a top-level "complaint_comment" object whose
                    // "docs" array has exactly one entry, the current encodedImage.
                    if (commentEdit.getText().toString().length() != 0) {
                        jsonObjectChild.put("comment", commentEdit.getText().toString());
                        JSONObject docsObject = new JSONObject();
                        ArrayList<String> documentString = new ArrayList<>();
                        // encodedImage is "" after a removal or a successful post, and holds the
                        // Base64 text while a picture is attached.
                        documentString.add(encodedImage);
                        docsObject.put("docs", new JSONArray(documentString));
                        jsonObjectMain.put("complaint_comment", docsObject);
                        flaghaschanged = true;
                    }
                    break;
            }
            jsonObjectMain.put("complaint_log", jsonObjectChild);
            Log.e("jsonObjectMain", "" + jsonObjectMain);
            // A type other than 0 or 1 adds nothing, so it also ends in the toast.
            if (flaghaschanged) {
                postChanges(jsonObjectMain);
            } else {
                AppUtils.showToast(this, "Nothing To Update");
            }
        } catch (JSONException e) {
            Log.e("JSONException", "" + e.getMessage());

        }
    }

    /**
     * POSTs to the complaint logs endpoint. On success the comment draft is reset and
     * the whole complaint is refetched. Errors go to onErrorResponse.
     */
    private void postChanges(JSONObject jsonObject) {
        // The progress dialog opened here stays up until fetchComplaint dismisses it on the
        // refetch, or onErrorResponse dismisses it on failure.
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...",
                    false);

            String url = ApiUrls.complaintLogsUrl + sessionManager.getToken();

            Log.e("url", "" + ApiUrls.complaintLogsUrl);

            requestManager = RequestManager.getInstance(this);

            // On success the draft comment, image and attach flag are reset and the rows cleared,
            // then fetchComplaint redraws the whole complaint, including the new log.
            requestManager.sendRequest("POST_CHANGES_TAG", Request.Method.POST,
                    url, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Response", "" + response);
                            commentContainer.removeAllViews();
                            commentEdit.setText("");
                            encodedImage = "";
                            commentImage.setImageBitmap(null);
                            addImageButton.setVisibility(View.VISIBLE);
                            imageAttached = false;
                            fetchComplaint();
                        }
                    }, this);
        } else {
            // No dialog is opened in this call when offline; any dialog left from an earlier call
            // is closed.
            if (progressDialog != null)
                progressDialog.dismiss();

            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }


    /**
     * PUTs {"complaint":{"issue_type_id":n}} to this complaint. The response goes to
     * onResponse.
     */
    private void updateIssueType(int issueTypeId) {
        // Offline, nothing is sent and the issue type spinner keeps showing the choice. If
        // building the JSON fails, the request is not sent.
        if (NetworkUtils.isNetworkAvailable(PendingComplaintsDetailViewActivity.this)) {
            JSONObject jsonObjectChild = new JSONObject();
            JSONObject jsonObjectMain = new JSONObject();
            try {
                jsonObjectChild.put("issue_type_id", issueTypeId);
                jsonObjectMain.put("complaint", jsonObjectChild);

                String url = ApiUrls.complaintsBaseUrl + complaintId + ".json?token=" + sessionManager.getToken();

                Log.e("Typeurl", "" + ApiUrls.complaintsBaseUrl + complaintId + ".json");
                Log.e("jsonObjectMain", "" + jsonObjectMain);

                requestManager = RequestManager.getInstance(PendingComplaintsDetailViewActivity.this);

                // With the "PUT_ISSUE_TYPE" tag, onResponse can recognise this reply and switch
                // the spinner to the fixed issue type text.
                requestManager.sendRequest("PUT_ISSUE_TYPE", Request.Method.PUT,
                        url, jsonObjectMain, PendingComplaintsDetailViewActivity.this, PendingComplaintsDetailViewActivity.this);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showToast(PendingComplaintsDetailViewActivity.this, PendingComplaintsDetailViewActivity.this.getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Requests the comments of this complaint, and onResponse stores the "complaint_comments"
     * reply in comments. The complaint id is appended to complaintCommentsUrl, with the token
     * following as "&token=".
     */
    private void fetchComments() {
        if (NetworkUtils.isNetworkAvailable(PendingComplaintsDetailViewActivity.this)) {
            String url = ApiUrls.complaintCommentsUrl + complaintId + "&token=" + sessionManager.getToken();

            Log.e("getComments url", "" + ApiUrls.complaintCommentsUrl + complaintId);

            requestManager = RequestManager.getInstance(getApplicationContext());

            requestManager.sendRequest("COMMENT_TAG", Request.Method.GET,
                    url, null, this, this);

        } else {
            AppUtils.showToast(this, this.getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity first. Then, for the two known origins,
        // the matching list screen is started with CLEAR_TOP and extras that select the Helpdesk
        // module at position 0. Any other origin, or none, just finishes.
        super.onBackPressed();
        if (origin != null) {
            if (origin.equals("userlist")) {
                Intent menuIntent = new Intent(this, MySocietyActivity.class);
                menuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                menuIntent.putExtra("crmItemPosition", 0);
                menuIntent.putExtra("moduleName", "Helpdesk");
                startActivity(menuIntent);
            } else if (origin.equals("adminlist")) {
                Intent menuIntent = new Intent(this, AdminActivity.class);
                menuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                menuIntent.putExtra("AdminActivityPosition", 0);
                menuIntent.putExtra("moduleName", "Helpdesk");
                startActivity(menuIntent);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Only codes 102 (camera) and 103 (gallery) are handled here, and a denial does nothing. Code
     * 102 goes back through startCameraFlow, which may still ask for write-storage access before
     * the camera opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 102:
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCameraFlow();
                }
                break;
            case 103:
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                break;
        }
    }

}
