/*
 * Shows one helpdesk complaint fetched by its id, lets the resident add a text comment with an
 * optional picture, and offers feedback once the complaint is closed. onCreate builds the views
 * and, when a "complaint_id" extra is present, loadComplaint sends a GET through RequestManager;
 * Gson turns the response into a Complaint, and bindComplaint fills the header, feedback block,
 * document pager with its dots, status and comment rows. A picture goes from showAttachmentDialog
 * through the permission checks to ImagePicker, then back through onActivityResult into
 * handleCapturedBitmap, which sets encodedImage and imageSelected. submitComment packs that
 * picture with the text, and postComment posts it, resets the form and calls loadComplaint again.
 * Both requests pass this activity as their last argument, and its onErrorResponse hides the
 * progress indicator.
 */
package com.android.suncity.ResidentUser.Helpdesk.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.CommonFiles.CommonComponent.ShowSlidingImageFragment;
import com.android.suncity.CommonFiles.CommonComponent.DocumentPagerAdapter;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.ImagePicker;
import com.android.suncity.CommonFiles.utils.ShowImage;
import com.android.suncity.CommonFiles.utils.PermissionHelper;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.osr.dialogs.OsrFeedbackDialog;
import com.android.suncity.model.AdminModel.AdminComplaints.Complaint;
import com.android.suncity.model.AdminModel.AdminComplaints.ComplaintLog;
import com.android.suncity.model.AdminModel.AdminComplaints.Feedback;
import com.android.suncity.model.AdminModel.AdminComplaints.HelpDeskDocument;
import com.android.suncity.model.UserModule.LockatedDocuments;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several listener interfaces so that views, the pager, the request manager and the
 * dialogs all call back into this one instance. onAction, onResponse, onPageScrolled and
 * onPageScrollStateChanged have empty bodies, so only the remaining callbacks do any work.
 */
public class HelpDeskDetailViewActivity extends AppCompatActivity implements RemoveListener, ActionListener, View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject>, ViewPager.OnPageChangeListener {

    private SessionManager userSession;
    /**
     * Starts as the intent extra and is overwritten in bindComplaint with the id from the
     * response. It is used both in the detail URL and as complaint_id in a posted log.
     */
    private String complaintId;
    private RequestManager requestManager;
    private TextView statusLabel;
    private TextView errorMessage;
    private TextView category;
    private TextView issueCategory;
    private TextView attachmentLabel;
    private TextView complaintQuery;
    private TextView queryGeneratedBy;
    private TextView queryGeneratedOn;
    private JSONObject requestJson;
    private TextView updatedBy;
    private TextView postedOn;
    private TextView updatedOn;
    private TextView assignedTo;
    private EditText commentEditText;
    private ImageView queryImage;
    private ImageView commentImage;
    /**
     * commentLayout, commentImageLayout, complaintQuery, queryGeneratedBy, queryGeneratedOn,
     * queryImage, tempImage and commentRow are reassigned on each addCommentRow call, so after
     * binding they refer only to the last row inflated.
     */
    private LinearLayout commentLayout;
    private ViewGroup commentContainer;
    private ViewGroup commentRow;
    private TextView issueDescription;
    private LinearLayout relatedLayout;
    private LinearLayout assignLayout;
    private RelativeLayout complaintAttachment;
    private ImageView downloadImage;
    private TextView complaintIdLabel;
    private ViewPager viewPager;
    private TextView relatedTo;
    private TextView complaintTypeLabel;
    private RelativeLayout commentImageLayout;
    private String attachmentUrl;
    private TextView addCommentButton;
    private LinearLayout feedbackLayout;
    private LinearLayout ratingImageLayout;
    private LinearLayout ratingTextLayout;
    private TextView ratingText;
    private ImageView ratingImage;
    private TextView ratings;
    private TextView addFeedbackButton;
    /**
     * Holds the last parsed response. downloadDocument and the feedback button read it, so both
     * rely on loadComplaint having already completed.
     */
    private Complaint complaint;
    /**
     * Holds only the logs whose comment is non-empty, in response order. A row's index in this
     * list is the tag stored on its views.
     */
    private ArrayList<ComplaintLog> complaintLogs;
    /**
     * Taken from complaint.getIdUser() in bindComplaint and sent as changed_by when a comment is
     * posted.
     */
    private int updatedUserId;

    /**
     * One dot per document page, rebuilt by setupDots. dotsCount stays 0 until documents are first
     * bound, which is what onPageSelected checks before touching the array.
     */
    private ImageView[] dots;
    private int dotsCount;
    private LinearLayout sliderDotspanel;

    /**
     * True from the moment a picture is taken or picked until it is removed or posted. It decides
     * which of the two comment image views reacts in onClick.
     */
    private boolean imageSelected=false;
    /**
     * Path of the last picked image, shown by the "View Image" option.
     */
    private String currentPhotoPath;
    /**
     * Holds the encoded form of the picked bitmap. It is reset to "" when the picture is removed
     * and after a successful post, and it is sent as the single entry of "docs".
     */
    private String encodedImage;
    private PermissionHelper permissionHelper;
    private ImageView tempImage;
    private ImageView addCommentImage;
    /**
     * Pager items built from helpDeskDocuments, pairing each document with its doctype.
     */
    private ArrayList<LockatedDocuments> lockedDocuments;
    private LockatedDocuments lockedDocument;
    private ArrayList<HelpDeskDocument> helpDeskDocuments;
    /**
     * Index of the page last selected in the pager, 0 until the user swipes; downloadDocument uses
     * it as the index into the complaint's documents.
     */
    private int currentPosition;
    /**
     * The "from" extra. Unless it equals "userlist", onBackPressed opens MySocietyActivity.
     */
    private String fromSource = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_desk_detail_view);
        // Toolbar and views must exist before loadComplaint, because its response callback writes
        // into views and lists created in initViews. Without a complaint_id extra nothing is
        // requested, and the layout keeps its defaults.
        setupToolbar();
        initViews();
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("complaint_id")) {
            complaintId = getIntent().getExtras().getString("complaint_id");
            fromSource = getIntent().getExtras().getString("from");
            loadComplaint();
        }
    }

    /**
     * Inflates one row for complaintLogs[value] and inserts it at child index value. bindComplaint
     * empties the container and then calls this with 0, 1, 2 and so on, so the index always equals
     * the current child count; for example, three logs give rows at 0, 1 and 2.
     */
    private void addCommentRow(final int value) {
        // attachToRoot is false here so that the addView call at the end decides where the row is
        // placed.
        commentRow = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.fragment_complaint_comment_row, commentContainer, false);
        commentLayout = commentRow.findViewById(R.id.llComplaintLayout);
        commentImageLayout = commentRow.findViewById(R.id.mCommentImageLayout);
        complaintQuery = commentRow.findViewById(R.id.mComplaintQuery);
        queryGeneratedBy = commentRow.findViewById(R.id.mComplainQueryGeneratedBy);
        queryGeneratedOn = commentRow.findViewById(R.id.mComplainQueryGeneratedOn);
        queryImage = commentRow.findViewById(R.id.mQueryImageView);
        tempImage = commentRow.findViewById(R.id.tempImageAddImage);
        // The row index is stored as a tag so that the shared click listener below can tell which
        // log was tapped.
        commentLayout.setTag(value);

        queryImage.setTag(value);
        complaintQuery.setText(complaintLogs.get(value).getLogComment());
        queryGeneratedBy.setText("" + complaintLogs.get(value).getLogBy());
        queryGeneratedOn.setText("" + AppUtils.formatDateShortWithTime(complaintLogs.get(value).getCreatedAt()));

        // Only the first document of a log is shown. For example, a log with two documents
        // displays the first one, and a log with none hides the whole image area of the row.
        // tempImage is hidden in both cases.
        if (complaintLogs.get(value).getHelpDeskDocuments().size() != 0) {
            tempImage.setVisibility(View.GONE);
            RequestCreator creator = Picasso.get().load(complaintLogs.get(value).getHelpDeskDocuments().get(0).getDocument());
            creator.noFade();
            creator.placeholder(R.drawable.loading);
            creator.into(queryImage);
        } else {
            tempImage.setVisibility(View.GONE);
            commentImageLayout.setVisibility(View.GONE);
        }

        queryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the index back from the tag and checks the log's documents again, so
                // ShowImage is only started with a document URL.
                int pos = (Integer) v.getTag();
                if (complaintLogs.get(pos).getHelpDeskDocuments().size() != 0) {
                    Intent i = new Intent(getApplicationContext(), ShowImage.class);
                    i.putExtra("imageUrlString", complaintLogs.get(pos).getHelpDeskDocuments().get(0).getDocument());
                    startActivity(i);
                }
            }
        });
        commentContainer.addView(commentRow, value);
    }

    /**
     * On Android M and later, this asks for camera and storage together with code 104 only when
     * neither permission is held. Otherwise it calls openCamera, which checks each permission
     * itself; for example, with the camera granted and storage missing, openCamera asks for
     * storage through PermissionHelper.
     */
    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionHelper.hasCameraPermission() && !permissionHelper.hasWriteStoragePermission()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    /**
     * Uses code 103, which onRequestPermissionsResult maps back to openGallery once the permission
     * is granted. Below M, the gallery opens at once.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    /**
     * Indexes the complaint's documents by the current pager page. This matches the page shown
     * because bindComplaint builds the pager from that same list in the same order.
     */
    private void downloadDocument() {
        AppUtils.downloadFile(HelpDeskDetailViewActivity.this, complaint.getHelpDeskDocuments().get(currentPosition).getDocument());
    }

    /**
     * The token goes into the query string, while the logged URL leaves it out. The progress
     * indicator shown here is hidden either in the success callback or in onErrorResponse; with no
     * network, only a toast is shown and no request is sent.
     */
    private void loadComplaint(){
        if(NetworkUtils.isNetworkAvailable(this)){
            AppUtils.setProgressVisible(this,true);
            String url="";
            url=ApiUrls.complaintDetailUrl+complaintId+".json?token="+userSession.getToken();
            Log.e("url",""+ApiUrls.complaintDetailUrl+complaintId+".json");
            requestManager=RequestManager.getInstance(this);
            requestManager.sendRequest("HelpDeskDetailViewActivity", Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AppUtils.setProgressVisible(HelpDeskDetailViewActivity.this,false);
                    Gson parser=new Gson();
                    // The whole Complaint is replaced on each load, so fields from an earlier
                    // response do not carry over.
                    complaint=parser.fromJson(response.toString(),Complaint.class);
                    bindComplaint(complaint);
                }
            }, this);
        }
        else{
            AppUtils.showToast(this,getResources().getString(R.string.internet_connection_error));
        }
    }

    private void initViews() {
        // Sets minimum image dimensions on ImagePicker before any pick can start. The soft input
        // mode keeps the keyboard closed when the screen opens, and the clearFocus call below does
        // the same.
        ImagePicker.setMinDimensions(600, 600);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Lists are created here so that bindComplaint and onRemove can use them before any
        // document arrives.
        lockedDocuments = new ArrayList<>();
        helpDeskDocuments = new ArrayList<>();

        viewPager = findViewById(R.id.mImageViewCategoryItem);
        sliderDotspanel = findViewById(R.id.viewPagerCountDots);

        LinearLayout pagerIndicator = findViewById(R.id.pagerIndicatoRelative);
        // Registering this activity lets onPageSelected keep currentPosition and the dots in step
        // with the pager.
        viewPager.addOnPageChangeListener(this);

        feedbackLayout = findViewById(R.id.layoutFeedback);
        ratingImageLayout = findViewById(R.id.layoutRatingImage);
        ratingTextLayout = findViewById(R.id.layoutRatingText);
        ratingImage = findViewById(R.id.imgRatingImage);
        ratings = findViewById(R.id.getRatings);
        addFeedbackButton = findViewById(R.id.txtAddFeedback);
        ratingText = findViewById(R.id.txtRatingText);

        complaintLogs = new ArrayList<>();
        requestJson = new JSONObject();
        userSession = new SessionManager(this);
        permissionHelper = new PermissionHelper(this);
        statusLabel = findViewById(R.id.mStatusMainLable);
        errorMessage = findViewById(R.id.errorMsg);
        category = findViewById(R.id.mTextCategory);
        issueCategory = findViewById(R.id.mIssueCategory);
        postedOn = findViewById(R.id.mPostedOn);
        commentContainer = findViewById(R.id.mCommentContainer);
        updatedBy = findViewById(R.id.mUpdatedBy);
        updatedOn = findViewById(R.id.mUpdatedOn);
        addCommentButton = findViewById(R.id.commentButtonAdd);
        commentEditText = findViewById(R.id.mEditCommentTitle);
        commentImage = findViewById(R.id.mComplainCommentImage);
        addCommentImage = findViewById(R.id.tempAddCommentImage);
        attachmentLabel = findViewById(R.id.mTextAttachment);
        issueDescription = findViewById(R.id.mIssueDescription);
        complaintTypeLabel = findViewById(R.id.isComplaintType);
        relatedTo = findViewById(R.id.mTextRelatedTo);
        complaintAttachment = findViewById(R.id.mComplaintAttachment);
        assignLayout = findViewById(R.id.assignLayout);
        relatedLayout = findViewById(R.id.relatedLayout);
        downloadImage = findViewById(R.id.mImageDownload);
        downloadImage.setOnClickListener(this);
        complaintIdLabel = findViewById(R.id.mComplaintId);
        assignedTo = findViewById(R.id.mAssignedTo);
        ProgressBar pBar = findViewById(R.id.mProgressBarView);
        commentEditText.clearFocus();
        // All of these views share the onClick switch below, which dispatches on the view id.
        complaintAttachment.setOnClickListener(this);
        addCommentImage.setOnClickListener(this);
        commentImage.setOnClickListener(this);
        addCommentButton.setOnClickListener(this);
        addFeedbackButton.setOnClickListener(this);

    }


    /**
     * On M and later there are three outcomes: the camera permission is requested, the storage
     * permission is requested, or, when both are held, the picker starts with request code 100.
     * Below M, the picker starts at once.
     */
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionHelper.hasCameraPermission()) {
                permissionHelper.requestCameraPermission();
            } else {
                if (!permissionHelper.hasWriteStoragePermission()) {
                    permissionHelper.requestWriteStoragePermission();
                } else {
                    ImagePicker.startFromActivity(this, "Pic Image From Camera", 100, false);
                }
            }
        } else {
            ImagePicker.startFromActivity(this, "Pic Image From Camera", 100, false);
        }
    }

    /**
     * Request code 101 lets onActivityResult tell a gallery pick from a camera shot. No permission
     * is checked here, because the callers have already done it.
     */
    private void openGallery() {
        ImagePicker.startFromActivity(this, "Pic Image From Gallery", 101, true);
    }

    /**
     * Passes the complaint id and the source "helpdesk" to the dialog as arguments, and registers
     * this activity through setRefreshListener before showing the dialog.
     */
    private void showFeedbackDialog(Complaint complaint){
        Bundle bundle=new Bundle();
        bundle.putInt("id",complaint.getId());
        bundle.putString("from", "helpdesk");
        OsrFeedbackDialog completeFeedbackFragment = new OsrFeedbackDialog();
        completeFeedbackFragment.setArguments(bundle);
        completeFeedbackFragment.setRefreshListener(this);
        completeFeedbackFragment.show(getSupportFragmentManager(), "Show");
    }

    /**
     * Options are matched by their label text, so renaming a label also means changing its equals
     * check. The dialog is dismissed before the permission flow starts.
     */
    private void showAttachmentDialog() {
        final CharSequence[] options = {"Camera", "Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Attachment!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Camera")) {
                    dialog.dismiss();
                    requestCameraPermission();

                } else if (options[item].equals("Gallery")) {
                    dialog.dismiss();
                    requestStoragePermission();

                }
            }
        });
        builder.show();
    }

    /**
     * Any option other than the first two removes the picture. Removal returns the form to the
     * same empty state that postComment sets after a successful post: placeholder visible, bitmap
     * cleared, encodedImage set to "" and imageSelected set to false.
     */
    private void showImageOptionsDialog() {
        CharSequence[] options = {"View Image", "Change Image", "Remove Image"};

        AlertDialog.Builder builder = new AlertDialog.Builder(HelpDeskDetailViewActivity.this);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("View Image")) {
                    Intent i = new Intent(getApplicationContext(), ShowImage.class);
                    i.putExtra("imagePathString", currentPhotoPath);
                    startActivity(i);
                } else if (options[which].equals("Change Image")) {
                    showAttachmentDialog();
                } else {
                    addCommentImage.setVisibility(View.VISIBLE);
                    commentImage.setImageBitmap(null);
                    encodedImage = "";
                    imageSelected=false;
                }
            }
        });
        builder.show();
    }

    /**
     * A null bitmap leaves every field untouched, so imageSelected stays false and the placeholder
     * stays visible. A non-null bitmap is encoded by AppUtils.bitmapToBase64, previewed, and
     * marked as selected.
     */
    private void handleCapturedBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            encodedImage = AppUtils.bitmapToBase64(bitmap);
            try {
                requestJson.put("encodedImage", encodedImage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            addCommentImage.setVisibility(View.GONE);
            commentImage.setImageBitmap(bitmap);
            imageSelected=true;
        }
    }

    /**
     * Enabling home-as-up shows the arrow whose press reaches onOptionsItemSelected as
     * android.R.id.home.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.helpdesk_detail);
    }

    /**
     * Creates size dots, each 15 px wide with 1 px side margins, and highlights the first one
     * because a new adapter starts on page 0. bindComplaint empties the panel first and calls this
     * only when size is non-zero, which dots[0] requires.
     */
    private void setupDots(int size) {
        dotsCount = size;
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    15, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);
            sliderDotspanel.addView(dots[i], params);
        }
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }

    /**
     * Builds {"complaint_log": {complaint_id, changed_by, comment}, "complaint_comment": {"docs":
     * [encodedImage]}}, where the second part is added only when the text is non-empty. For
     * example, the text "Leak again" with no picture after a removal gives "docs": [""]. Any
     * exception is only logged, so no request is sent and no message is shown.
     */
    private void submitComment() {
        boolean comment=false;
        try {
            JSONObject jsonObjectMain = new JSONObject();
            JSONObject jsonObjectLog = new JSONObject();

            jsonObjectLog.put("complaint_id", complaintId);
            jsonObjectLog.put("changed_by", updatedUserId);
            if(commentEditText.getText().toString().length()!=0){
                jsonObjectLog.put("comment", "" + commentEditText.getText().toString());
                comment=true;

                // the comment always carries the current attachment, which may be empty
                JSONObject jsonObject1 = new JSONObject();
                ArrayList<String > imagesList=new ArrayList<>();
                imagesList.add(encodedImage);
                jsonObject1.put("docs",new JSONArray(imagesList));

                jsonObjectMain.put("complaint_comment", jsonObject1);
            }

            jsonObjectMain.put("complaint_log", jsonObjectLog);
            Log.e("jsonObjectMain", "" + jsonObjectMain);

            if(comment){
                postComment(jsonObjectMain);
            }
            else {
                AppUtils.showToast(HelpDeskDetailViewActivity.this,"Nothing To Update");
            }


        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }

    /**
     * The progress indicator is shown before the network check, which is why the else branch hides
     * it again. The token is appended directly to complaintLogsUrl.
     */
    private void postComment(JSONObject jsonObject) {
        AppUtils.setProgressVisible(HelpDeskDetailViewActivity.this,true);
        if(NetworkUtils.isNetworkAvailable(this)){
            String url = "";
            url = ApiUrls.complaintLogsUrl + userSession.getToken();
            Log.e("url",""+ApiUrls.complaintLogsUrl);
            requestManager=RequestManager.getInstance(this);
            requestManager.sendRequest("Post", Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AppUtils.setProgressVisible(HelpDeskDetailViewActivity.this,false);
                    Log.e("Response",""+response);
                    // A successful post clears the rows and the form, then loadComplaint fetches
                    // the complaint again so that the new log appears through bindComplaint.
                    commentContainer.removeAllViews();
                    commentEditText.setText("");
                    encodedImage="";
                    imageSelected=false;
                    commentImage.setImageBitmap(null);
                    addCommentImage.setVisibility(View.VISIBLE);
                    loadComplaint();
                }
            },this);
        }else {
            AppUtils.setProgressVisible(HelpDeskDetailViewActivity.this,false);
            AppUtils.showToast(HelpDeskDetailViewActivity.this,getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Copies the response into the views. Each optional field shows its view when the value is
     * present and hides it otherwise. It also overwrites complaintId and updatedUserId, so later
     * posts use the values from the server.
     */
    private void bindComplaint(final Complaint complaint) {
        if (complaint.getIssueType() != null) {
            relatedTo.setText(complaint.getIssueType());
            relatedLayout.setVisibility(View.VISIBLE);
        } else {
            relatedLayout.setVisibility(View.GONE);
        }

        if (complaint.getComplaintType() != null) {
            complaintTypeLabel.setText(complaint.getComplaintType());
            complaintTypeLabel.setVisibility(View.VISIBLE);
        } else {
            complaintTypeLabel.setVisibility(View.GONE);
        }

        complaintIdLabel.setText("" + complaint.getTicketNumber());

        if (complaint.getAssignedTo() != null) {
            assignedTo.setText(complaint.getAssignedTo());
        } else {
            assignLayout.setVisibility(View.GONE);
        }
        issueDescription.setText(complaint.getText());

        if (complaint.getUpdatedAt() != null)
            updatedOn.setText("Date-" + AppUtils.formatDateShortWithTime(complaint.getUpdatedAt()));

        Log.e("status", "" + complaint.getCurrentFixedState());

        // Only the first feedback counts. A rating of 0 hides the whole feedback section, and
        // ratings 1 to 5 pick a drawable and a label; for example, 4 gives the good drawable and
        // "Good". Any other value keeps whatever image and label were there before.
        if (complaint.getFeedbacks().size() > 0) {
            if (complaint.getFeedbacks().get(0).getRating() != 0) {
                feedbackLayout.setVisibility(View.VISIBLE);
                ratingTextLayout.setVisibility(View.VISIBLE);
                ratingImageLayout.setVisibility(View.VISIBLE);
                if (complaint.getFeedbacks().get(0).getComment() != null && !complaint.getFeedbacks().get(0).getComment().equals("")) {
                    ratingText.setText(complaint.getFeedbacks().get(0).getComment());
                    ratingText.setVisibility(View.VISIBLE);
                } else {
                    ratingText.setVisibility(View.GONE);
                }
                switch (complaint.getFeedbacks().get(0).getRating()) {
                    case 1:
                        ratingImage.setImageResource(R.drawable.terrible);
                        ratings.setText("Terrible");
                        break;
                    case 2:
                        ratingImage.setImageResource(R.drawable.angry);
                        ratings.setText("Bad");
                        break;
                    case 3:
                        ratingImage.setImageResource(R.drawable.okay);
                        ratings.setText("Okay");
                        break;
                    case 4:
                        ratingImage.setImageResource(R.drawable.good);
                        ratings.setText("Good");
                        break;
                    case 5:
                        ratingImage.setImageResource(R.drawable.great);
                        ratings.setText("Great");
                        break;
                }
            } else {
                feedbackLayout.setVisibility(View.GONE);

            }
        }

        // The check is a case-sensitive match on "closed". A closed complaint with no feedback
        // shows the button and also opens the dialog straight away on every bind, including the
        // reload after a comment is posted.
        if (complaint.getCurrentFixedState() != null) {
            if (complaint.getCurrentFixedState().equals("closed")) {
                if (complaint.getFeedbacks().size() == 0) {
                    addFeedbackButton.setVisibility(View.VISIBLE);
                    showFeedbackDialog(complaint);
                } else {
                    addFeedbackButton.setVisibility(View.GONE);
                }
            }
        }

        if (complaint.getUpdatedBy() != null && !complaint.getUpdatedBy().equals("")) {
            updatedBy.setVisibility(View.VISIBLE);
            updatedBy.setText("By-" + complaint.getUpdatedBy());
        }

        if (complaint.getCreatedAt() != null)
            postedOn.setText(AppUtils.formatDateShortWithTime(complaint.getCreatedAt()));

        issueCategory.setText(complaint.getHeading());
        category.setText(complaint.getCategoryType());
        // Stored for the next comment post, which sends these values as complaint_id and
        // changed_by.
        complaintId = String.valueOf(complaint.getId());
        updatedUserId = complaint.getIdUser();

        // The document list is replaced by the one from the response. lockedDocuments is rebuilt
        // in the same order, and a new adapter is set on each bind; the dots panel is emptied
        // before setupDots so that reloads do not pile up extra dots.
        helpDeskDocuments = complaint.getHelpDeskDocuments();
        if (helpDeskDocuments.size() != 0) {
            if (lockedDocuments.size() > 0)
                lockedDocuments.clear();
            for (int i = 0; i < helpDeskDocuments.size(); i++) {
                lockedDocument = new LockatedDocuments(helpDeskDocuments.get(i).getDocument(), helpDeskDocuments.get(i).getDoctype());
                lockedDocuments.add(lockedDocument);
            }
            PagerAdapter adapter = new DocumentPagerAdapter(HelpDeskDetailViewActivity.this, lockedDocuments, true, getSupportFragmentManager(), HelpDeskDetailViewActivity.this);
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            sliderDotspanel.removeAllViews();
            setupDots(lockedDocuments.size());
        } else {
            // With no documents, the attachment label is shown and the attachment area is hidden.
            attachmentLabel.setVisibility(View.VISIBLE);
            complaintAttachment.setVisibility(View.GONE);
        }

        if (complaint.getIssueStatus() != null) {
            statusLabel.setText(complaint.getIssueStatus());
            statusLabel.setVisibility(View.VISIBLE);
        } else {
            statusLabel.setVisibility(View.INVISIBLE);
        }

        // Color.parseColor takes forms such as "#FF8800" or "#80FF8800". Only a
        // StringIndexOutOfBoundsException or IllegalArgumentException falls back to orange; a null
        // colour keeps the current text colour.
        try {
            if (complaint.getStatusColor() != null) {
                statusLabel.setTextColor(Color.parseColor(complaint.getStatusColor()));
            }
        } catch (StringIndexOutOfBoundsException | IllegalArgumentException e) {
            statusLabel.setTextColor(getResources().getColor(R.color.orange));
        }

        // Logs with a null or empty comment get no row. For example, logs with the comments "A",
        // "" and "B" give two rows, A at 0 and B at 1. If every log is empty, the error message
        // stays hidden and the container ends up empty.
        if (complaint.getComplaintLogs().size() > 0) {
            errorMessage.setVisibility(View.GONE);
            complaintLogs.clear();
            for (int i = 0; i < complaint.getComplaintLogs().size(); i++) {
                if (complaint.getComplaintLogs().get(i).getLogComment() != null && !complaint.getComplaintLogs().get(i).getLogComment().equals("")) {
                    complaintLogs.add(complaint.getComplaintLogs().get(i));
                }
            }
            commentContainer.removeAllViews();
            for (int i = 0; i < complaintLogs.size(); i++) {
                addCommentRow(i);
            }
            Log.e("complaintLogs.size", "" + complaintLogs.size());
        } else {
            Log.e("complaintLogs.size", "" + complaintLogs.size());
            errorMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAction() {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.setProgressVisible(this,false);
        ErrorHandler.handleError(getApplication(), error);

    }

    @Override
    public void onResponse(JSONObject response) {

    }

    @Override
    public void onRemove(View view, int value) {
        if (view.getId() == R.id.mImageEdit) {
            ShowSlidingImageFragment newFragment = new ShowSlidingImageFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("HELPDESK_DOCUMENT", helpDeskDocuments);
            bundle.putInt("item_position", value);
            newFragment.setArguments(bundle);
            newFragment.show(getSupportFragmentManager(), "PreviewDialog");
        }
    }

    /**
     * A cancelled camera or gallery pick is ignored. 100 is the camera and 101 the gallery,
     * matching the codes given to ImagePicker.startFromActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera and gallery branches do the same work and differ only in where the path is
        // logged. Both pass the result on to handleCapturedBitmap, which ignores a null bitmap.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == 100) {
                currentPhotoPath = ImagePicker.getImagePathFromResult2(this, requestCode, resultCode, data);
                Bitmap bitmap = ImagePicker.getImageFromResult2(this, requestCode, resultCode, data);
                Log.e("Current Photo Path", currentPhotoPath);
                handleCapturedBitmap(bitmap);
            } else if (requestCode == 101) {
                currentPhotoPath = ImagePicker.getImagePathFromResult2(this, requestCode, resultCode, data);
                Log.e("Current Photo Path", currentPhotoPath);
                Bitmap bitmap = ImagePicker.getImageFromResult2(this, requestCode, resultCode, data);
                handleCapturedBitmap(bitmap);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromSource == null || !fromSource.equals("userlist")) {
            Intent intent = new Intent(HelpDeskDetailViewActivity.this, MySocietyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("crmItemPosition", 0);
            intent.putExtra("moduleName", "Helpdesk");
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageAttachment:
                Intent i = new Intent(getApplicationContext(), ShowImage.class);
                i.putExtra("imageUrlString", attachmentUrl);
                startActivity(i);
                break;

            case R.id.commentButtonAdd:
                // Empty text is refused here, so submitComment normally runs with a non-empty
                // comment.
                if(commentEditText.getText().toString().length()==0){
                    AppUtils.showToast(HelpDeskDetailViewActivity.this,"Please give appropriate comment");
                }else {
                    submitComment();
                }
                break;

            case R.id.tempAddCommentImage:
                if (!imageSelected) {
                    showAttachmentDialog();
                }
                break;

            case R.id.mImageDownload:
                // Storage permission is checked before downloading; if it is missing, only the
                // request is made, and the user has to tap again after granting it.
                if (!permissionHelper.hasWriteStoragePermission()) {
                    permissionHelper.requestWriteStoragePermission();
                    Log.e("ExternalStorage", " Not Granted");
                } else {
                    Log.e("ExternalStorage", " Granted");
                    downloadDocument();
                }
                break;

            case R.id.mComplainCommentImage:
                if (imageSelected) {
                    showImageOptionsDialog();
                }
                break;
                case R.id.txtAddFeedback:
                    showFeedbackDialog(complaint);
                    break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sending the home arrow through onBackPressed gives the toolbar arrow and the back key
        // the same navigation.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102 reopens the camera and 103 the gallery, each only when exactly one result came back
        // and it was granted. 104 opens the camera when both of its results were granted. 103 is
        // the last case, so its missing break falls through to nothing.
        switch (requestCode) {
            case 104: {
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
            }
            case 102: {
                if (grantResults.length == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openCamera();
                    }
                }
                break;
            }
            case 103: {
                if (grantResults.length == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openGallery();
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // highlights the dot of the selected document page
    @Override
    public void onPageSelected(int position) {
        // The position is saved before the dotsCount check, so downloadDocument follows the
        // selected page even when no dots exist. Every dot is reset first, which leaves exactly
        // one highlighted.
        currentPosition = position;
        if (dotsCount != 0) {
            for (int i = 0; i < dotsCount; i++) {
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }
            dots[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
