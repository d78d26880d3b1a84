/*
 * Shows one notice to an admin and lets the admin disable it. onCreate either binds a Noticeboard
 * passed in the "data" extra, or, when a "notice_id" extra is present, fetches the notice and
 * binds it after onResponse parses the JSON with Gson. Binding fills the text views, posts a read
 * mark and turns the notice's documents into an attachment list whose rows call back through
 * onRemove to preview or download. onResponse tells a notice fetch from a disable reply by the tag
 * of requestManager's current request, and the one progressDialog is shown before each request and
 * dismissed on replies, errors, pause and stop.
 */
package com.android.suncity.Admin.Notice.NewNotice.Notice.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.CommonFiles.CommonComponent.ShowSlidingImageFragment;
import com.android.suncity.CommonFiles.CommonComponent.AttachmentListAdapter;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.android.suncity.CommonFiles.utils.PermissionHelper;
import com.android.suncity.CommonFiles.utils.ShowImage;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.UserModule.LockatedDocuments;
import com.android.suncity.model.usermodel.Notices.NoticeDocument;
import com.android.suncity.model.usermodel.Notices.Noticeboard;
import com.suncity.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, Volley success and error, page change and attachment row
 * listener, so each of these callbacks lands in the methods below.
 */
public class AdminNoticeDetailActivity extends AppCompatActivity implements View.OnClickListener,
        Response.ErrorListener,
        Response.Listener<JSONObject>,ViewPager.OnPageChangeListener,RemoveListener {
    /**
     * Index into the notice's document list that downloadDocument reads; onRemove sets it to the
     * tapped row and onPageSelected to the selected page.
     */
    private int currentPosition;
    private PermissionHelper permissionHelper;
    private TextView tvSubject, tvPostedBy, tvCreatedDate, tvEndDate, tvDeny, tvDescription, tvShareStatus, tvAttachment;
    private RelativeLayout attachmentLayout;
    private Dialog progressDialog;
    private String imageUrl;
    private SessionManager userSession;
    private RequestManager requestManager;
    /**
     * The bound notice, taken from the intent or parsed from a response; downloadDocument reads
     * its document list, so it must be set before any download.
     */
    private Noticeboard noticeboard;
    private String noticeId;
    /**
     * Read from the intent only on the notice_id path; goBack compares it with "true".
     */
    private String notificationFlag;
    /**
     * One dot per document; while dotCount is zero, onPageSelected changes nothing.
     */
    int dotCount;
    private ImageView[] dotViews;
    RecyclerView recyclerView;
    /**
     * Adapter rows built from noticeDocuments; it is cleared before refilling so that a second
     * bind does not duplicate rows.
     */
    private ArrayList<LockatedDocuments> lockatedDocumentList;
    private LockatedDocuments lockatedDocument;
    private ArrayList<NoticeDocument> noticeDocuments;
    private String noticeIdText;

    /**
     * Creates count dot images with the unselected drawable, then gives the first one the selected
     * drawable, so count must be at least 1; bindNoticeDetails calls it only for a non-empty list.
     * With count 3, dots 0 to 2 get circle_128 and dot 0 then gets bullet.
     */
    private void setupPageIndicator(int count) {
        dotCount = count;
        dotViews = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dotViews[i] = new ImageView(this);
            dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);
        }
        dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }
    /**
     * Looks up the document at currentPosition in noticeboard's list and hands its document value
     * to AppUtils.downloadFile; the position must be a valid index in that list.
     */
    private void downloadDocument() {
        AppUtils.downloadFile(AdminNoticeDetailActivity.this, noticeboard.getNoticeDocuments().get(currentPosition).getDocument());
    }
    /**
     * Must run before any binding or request: it creates the lists and the progress dialog and
     * finds the views that bindNoticeDetails and the lifecycle methods use. onCreate calls it
     * first.
     */
    private void initViews() {
        Random r = new Random();
        lockatedDocumentList = new ArrayList<>();
        noticeDocuments = new ArrayList<>();
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> mWeekArray = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();

        permissionHelper = new PermissionHelper(this);
        // Attachments are listed vertically, with a divider between rows.
        recyclerView = findViewById(R.id.mImageViewCategoryItem);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The lifecycle callbacks call isShowing on this dialog, so it has to exist before onPause
        // or onStop can run.
        progressDialog = AppUtils.createCustomDialog(AdminNoticeDetailActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        LinearLayout pagerIndicatorRL = findViewById(R.id.pagerIndicatoRelative);
        attachmentLayout = findViewById(R.id.mAttachmentLayout);
        // Supplies the token and society id that every request URL carries.
        userSession = new SessionManager(getApplicationContext());
        tvSubject = findViewById(R.id.mSubject);
        tvPostedBy = findViewById(R.id.mTextPostedBy);
        tvCreatedDate = findViewById(R.id.createdDateText);
        tvEndDate = findViewById(R.id.mEndDateTime);
        tvDescription = findViewById(R.id.mDescription);
        tvShareStatus = findViewById(R.id.mShareStatusLayout);
        tvAttachment = findViewById(R.id.mTextAttachment);
        attachmentLayout = findViewById(R.id.mAttachmentLayout);

        tvDeny = findViewById(R.id.mDeny);
        ImageView imageAttachment = findViewById(R.id.mImageAttachment);
        // This activity is the click listener for the deny view, which leads to the disable
        // confirmation.
        tvDeny.setOnClickListener(this);

    }

    private void goBack() {
        // notificationFlag is read only when the screen was opened with a notice_id. The value
        // "true" sends the user to AdminActivity on the Notice Board module with CLEAR_TOP before
        // finishing.
        if (notificationFlag != null && notificationFlag.equals("true")) {
            Intent i = new Intent(getApplicationContext(), AdminActivity.class);

            // CLEAR_TOP brings an AdminActivity already in the task to the front and removes the
            // activities above it, instead of stacking a new copy.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("AdminActivityPosition", 0);
            i.putExtra("moduleName","Notice Board");
            startActivity(i);
            finish();
        } else {
            finish();
        }

    }

    /**
     * The notice is disabled only after "Yes"; "No" cancels the dialog and sends no request.
     */
    private void showDisableConfirmation() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AdminNoticeDetailActivity.this, R.style.DialogeTheme);
        // set message
        alertDialogBuilder.setMessage("Are you sure you want to disable this Notice ? ");
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        disableNotice();
                    }
                });

        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.show();
    }

    /**
     * Fills each view from the notice and falls back to "No Data", "No data" or " No Date" for
     * missing fields. Runs both for a notice from the intent and for one parsed from a response.
     */
    private void bindNoticeDetails(Noticeboard noticeboard) {
        // noticeIdText is set here and from the notice_id extra; disableNotice builds its URL from it.
        noticeIdText=(String.valueOf(noticeboard.getId()));
        SessionManager sessionManager=new SessionManager(this);
        // Posts the read mark before any view is filled. It also shows the progress dialog, which
        // that request's own listener dismisses.
        markNoticeAsRead(noticeIdText,String.valueOf(sessionManager.getUserSocietyId()));
        if (noticeboard.getNoticeHeading() != null) {
            tvSubject.setText(noticeboard.getNoticeHeading());
        } else {
            tvSubject.setText("No Data");
        }

        // A shared value of 0 means "General"; any other value shows "Shared".
        if (noticeboard.getShared() == 0) {
            tvShareStatus.setText("General");
        } else {
            tvShareStatus.setText("Shared");
        }

        if (noticeboard.getNoticeText() != null) {
            tvDescription.setText(noticeboard.getNoticeText());
        } else {
            tvDescription.setText("No data");
        }

        // The literal string "null" counts as missing, the same as a real null.
        if(noticeboard.getExpireTime()!=null && !noticeboard.getExpireTime().equals("null")) {
            tvEndDate.setText(AppUtils.formatDateSlashWithTime(noticeboard.getExpireTime()));

        } else {
            tvEndDate.setText(" No Date");
        }
        // The text from AppUtils.formatDateMonthShort is parsed back with the English "dd MMM
        // yyyy" pattern and then written out as day, full month name, a comma and the year, so "dd
        // MMM yyyy" becomes "dd MMMM, yyyy". If parsing fails, the view keeps its previous text
        // and the exception is only printed.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        try {
            Date formattedDate =  sdf.parse(AppUtils.formatDateMonthShort(noticeboard.getCreatedAt()));
            String date = (String) android.text.format.DateFormat.format("dd", formattedDate);
            String monthString  = (String) android.text.format.DateFormat.format("MMMM", formattedDate);
            String monthNumber  = (String) android.text.format.DateFormat.format("yyyy", formattedDate);

            tvCreatedDate.setText(date+" "+monthString+", "+monthNumber);
            Log.d("date", date+monthString+monthNumber);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The poster is shown as first name and last name joined by a space.
        String firstName = noticeboard.getUser().getFirstname();
        String lastName = noticeboard.getUser().getLastname();
        tvPostedBy.setText(firstName+" "+lastName);
        //Document upload data
        noticeDocuments = noticeboard.getNoticeDocuments();
        // An empty list hides the attachment layout and shows tvAttachment; a non-empty one gets
        // the dots and an adapter.
        if (noticeDocuments.size() != 0) {
            setupPageIndicator(noticeDocuments.size());
            if (lockatedDocumentList.size() > 0) {
                lockatedDocumentList.clear();
            }
            for (int i = 0; i < noticeDocuments.size(); i++) {

                // Each NoticeDocument is copied in order into a LockatedDocuments (document, type,
                // size), so an adapter position equals the index in noticeDocuments and in
                // noticeboard's list.
                lockatedDocument = new LockatedDocuments(noticeDocuments.get(i).getDocument(), noticeDocuments.get(i).getDoctype(),noticeDocuments.get(i).getDocumentSize());
                lockatedDocumentList.add(lockatedDocument);

            }
            // The adapter gets this activity as its RemoveListener, so row taps arrive at onRemove
            // with the row position.
            AttachmentListAdapter mAdapter = new AttachmentListAdapter(AdminNoticeDetailActivity.this, lockatedDocumentList,this);
            recyclerView.setAdapter(mAdapter);
        } else {
            attachmentLayout.setVisibility(View.GONE);
            tvAttachment.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Uses the custom back drawable as the up indicator, clears the built-in title and shows
     * "Notice Detail" in the layout's own title text view.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_new);
        getSupportActionBar().setTitle(null);
        TextView toolBarText = findViewById(R.id.toolbarTitleTXT);
        toolBarText.setText("Notice Detail");
    }

    /**
     * Error listener for all three requests, since each passes this activity; it hides the spinner
     * before ErrorHandler reports the failure.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ErrorHandler.handleError(AdminNoticeDetailActivity.this, error);
    }

    /**
     * Dispatches attachment row taps by view id. showDetailsView opens the preview dialog with the
     * full document list and the tapped position; documentDownload records the position and then
     * downloads. Other ids are ignored.
     */
    @Override
    public void onRemove(View view, int position) {
        switch (view.getId()) {
            case R.id.showDetailsView:
                ShowSlidingImageFragment imageFragment = new ShowSlidingImageFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("NOTICE_DOCUMENT", noticeDocuments);
                bundle.putInt("item_position", position);
                imageFragment.setArguments(bundle);
                imageFragment.show(getSupportFragmentManager(), "PreviewDialog");
                break;
            case R.id.documentDownload:
                currentPosition=position;
                downloadDocument();
                break;

            default:
                break;

        }
    }


    @Override
    public void onBackPressed() {
        goBack();
    }


    /**
     * Handles clicks by view id: the deny view asks for confirmation, the image attachment opens
     * ShowImage with imageUrl, and the download view starts a download.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mDeny:
                showDisableConfirmation();
                break;

            case R.id.mImageAttachment:
                Intent intent = new Intent(getApplicationContext(), ShowImage.class);
                intent.putExtra("imageUrlString", imageUrl);
                startActivity(intent);

                break;
            case R.id.mImageDownload:
                // Without write storage permission, this tap only asks for the permission and
                // downloads nothing; the user has to tap again after granting it.
                if (!permissionHelper.hasWriteStoragePermission()) {
                    permissionHelper.requestWriteStoragePermission();
                } else {
                    downloadDocument();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Views and toolbar are set up before the intent is read, because both data paths bind into
     * those views. With no extras, nothing is bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_notice_detail_new);
        initViews();
        setupToolbar();
        if (getIntent().getExtras() != null) {
            // On the notice_id path, noticeIdText is set at once, so a disable works even before
            // the fetched notice has been bound.
            if (getIntent().getExtras().containsKey("notice_id")) {
                notificationFlag = getIntent().getExtras().getString("notification");
                noticeId = getIntent().getExtras().getString("notice_id");
                noticeIdText = noticeId;
                loadNoticeById(noticeId);
            } else {
                // Without notice_id, the "data" parcelable is bound at once and no fetch is sent.
                noticeboard = getIntent().getExtras().getParcelable("data");
                bindNoticeDetails(noticeboard);
            }

        }
    }


    /**
     * Up/Home goes through goBack, the same as the back key; any other item returns false so that
     * normal handling continues.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                goBack();
                return true;
        }
        return false;
    }

    /**
     * Leaving the screen hides the spinner. Because onResponse and onErrorResponse check isShowing
     * first, a reply that arrives later does no harm.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Sends a GET to the deny URL with noticeIdText, the token and the society id, tagged
     * NOTICE_DISABLE. When the reply arrives, onResponse goes back. Offline, it only shows a
     * toast.
     */
    public void disableNotice() {
        if (NetworkUtils.isNetworkAvailable(AdminNoticeDetailActivity.this)) {
            progressDialog.show();
            String REQUEST_URL = ApiUrls.denyNoticeboardsUrl + noticeIdText + "&token=" + userSession.getToken() + "&id_society=" + userSession.getSocietyId();
            // requestManager is reassigned before each request, and onResponse reads the tag of
            // its current request, so that tag decides how a reply is handled.
            requestManager = RequestManager.getInstance(AdminNoticeDetailActivity.this);
            requestManager.sendRequest("NOTICE_DISABLE", Request.Method.GET, REQUEST_URL, null, this,this);
        } else {
            AppUtils.showToast(this,getResources().getString(R.string.internet_connection_error));
        }
    }
    /**
     * Sends a GET for the notice's JSON by id, with the token and society id, tagged
     * GET_PENDING_NOTICE; onResponse parses the reply and binds it.
     */
    public void loadNoticeById(String noticeId) {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            progressDialog.show();
            String LIST_ALL_NOTICE_URL = "https://www.backend.example/noticeboards/" + noticeId + ".json?token=" + userSession.getToken() + "&id_society=" + userSession.getSocietyId();
            requestManager = RequestManager.getInstance(AdminNoticeDetailActivity.this);
            requestManager.sendRequest("GET_PENDING_NOTICE", Request.Method.GET, LIST_ALL_NOTICE_URL, null, this, this);
        } else {
            AppUtils.showToast(getApplicationContext(),getApplicationContext().getResources().getString(R.string.internet_connection_error));
        }
    }
    /**
     * Sends a POST with both ids in the query string and the token in both the query and the JSON
     * body. Its own listener only dismisses the spinner, so the activity's onResponse never sees
     * this reply; errors still reach onErrorResponse.
     */
    public void markNoticeAsRead(String noticeId,String userSocietyId) {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            progressDialog.show();
            JSONObject parameters = new JSONObject();
            try {
                parameters.put("token", userSession.getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String LIST_ALL_NOTICE_URL = "https://www.backend.example/notice_reads.json?notice_read[noticeboard_id]="+noticeId+"&notice_read[user_society_id]="+userSocietyId+"&token=" + userSession.getToken() ;
            requestManager = RequestManager.getInstance(AdminNoticeDetailActivity.this);
            requestManager.sendRequest("REQUEST_VERIFY_TAG", Request.Method.POST, LIST_ALL_NOTICE_URL, parameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }, this);
        } else {
            AppUtils.showToast(getApplicationContext(),getApplicationContext().getResources().getString(R.string.internet_connection_error));

        }
    }
    /**
     * Resets every dot to unselected and then marks the one at position; position must be below
     * dotCount.
     */
    @Override
    public void onPageSelected(int position) {
        currentPosition=position;
        if (dotCount != 0) {
            for (int i = 0; i < dotCount; i++) {
                dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }

            dotViews[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    /**
     * Logs the reply and hides the spinner, then ignores a null or empty object. Otherwise it
     * branches on the current request tag: GET_PENDING_NOTICE parses a Noticeboard with Gson and
     * binds it, and NOTICE_DISABLE leaves the screen.
     */
    @Override
    public void onResponse(JSONObject response) {
        Log.e("Response", response.toString());
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (response != null && response.length() > 0) {
            if (requestManager.getRequest().getTag().toString().equals("GET_PENDING_NOTICE")) {
                Gson gsonParser = new Gson();
                noticeboard = gsonParser.fromJson(response.toString(), Noticeboard.class);
                bindNoticeDetails(noticeboard);
            }
            else if (requestManager.getRequest().getTag().toString().equals("NOTICE_DISABLE")) {

                // Goes back through goBack, so notificationFlag decides whether AdminActivity is
                // opened or the screen simply finishes.
                onBackPressed();
            }
        }
    }

}
