/*
 * Shows one notice to an admin, taken either from a parcelable "data" extra or fetched by its
 * "notice_id" extra, and lets the admin disable it or download its attached documents. bindNotice
 * fills the text views and turns the notice's documents into pager pages with one indicator dot
 * each. The activity is the Volley listener for both the load and the disable request, and
 * onResponse tells them apart by the tag of the request held by the shared RequestManager.
 * noticeIdText links binding to disabling, and currentPosition, set as pages change, picks which
 * document downloadDocument saves.
 */
package com.android.suncity.Admin.Notice.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.CommonFiles.CommonComponent.DocumentPagerAdapter;
import com.android.suncity.CommonFiles.CommonComponent.ShowSlidingImageFragment;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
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
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.suncity.android.R;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, Volley response and error, page-change and RemoveListener callback, so
 * all requests and pager events come back to this one instance.
 */
public class AdminNoticeDetailActivity extends AppCompatActivity implements View.OnClickListener, Response.ErrorListener,
        Response.Listener<JSONObject>, ViewPager.OnPageChangeListener, RemoveListener {
    private TextView subjectText;
    private TextView postedByText;
    private TextView createdDateText;
    private TextView endDateText;
    private TextView descriptionText;
    private TextView shareStatusText;
    private TextView attachmentText;
    private RelativeLayout attachmentLayout;
    private String noticeId;

    ViewPager mImageViewCategoryItem;
    private LinearLayout pagerIndicatorLinearLayout;
    /**
     * Number of indicator dots; it stays 0 until createDots runs, and onPageSelected checks it
     * before touching dotsImageViews.
     */
    int dotCount;
    private ImageView[] dotsImageViews;
    private ArrayList<NoticeDocument> noticeDocuments;

    private ProgressDialog progressDialog;
    private RequestManager requestManager;
    private SessionManager sessionManager;
    private Noticeboard noticeboard;
    /**
     * Id sent by disableNotice; it is set from the "notice_id" extra and again by every bindNotice
     * call, so both ways of opening the screen can disable.
     */
    private String noticeIdText;
    private String imageUrl;
    private ImageView downloadImageView;
    private TextView denyView;
    private LockatedDocuments currentDocument;
    private ArrayList<LockatedDocuments> documentList;
    /**
     * Index of the selected pager page, 0 until the first onPageSelected call; downloadDocument
     * uses it to choose the document.
     */
    private int currentPosition;
    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_notice_detail);
        initViews();
        setupToolbar();

        // With no extras at all, nothing is loaded or bound and the views keep their layout
        // defaults.
        if (getIntent().getExtras() != null) {

            // A "notice_id" extra takes precedence and triggers a network load; otherwise the
            // notice must arrive whole as the "data" parcelable.
            if (getIntent().getExtras().containsKey("notice_id")) {
                noticeId = getIntent().getExtras().getString("notice_id");
                noticeIdText = noticeId;
                loadNotice(noticeId);
            } else {
                noticeboard = getIntent().getExtras().getParcelable("data");
                bindNotice(noticeboard);
            }
        }
    }

    private void downloadDocument() {

        // Indexes noticeboard's own document list rather than documentList; both share the same
        // order because bindNotice builds documentList index by index from it.
        AppUtils.downloadFile(this, noticeboard.getNoticeDocuments().get(currentPosition).getDocument());

    }

    private void initViews() {
        Random r = new Random();

        documentList = new ArrayList<>();
        noticeDocuments = new ArrayList<>();

        ArrayList<LockatedDocuments> mImageArray = new ArrayList<>();

        ArrayList<Integer> attachmentArrayList = new ArrayList<>();
        JSONArray imageJsonArray = new JSONArray();

        permissionHelper = new PermissionHelper(this);

        mImageViewCategoryItem = (ViewPager) findViewById(R.id.mImageViewCategoryItem);
        pagerIndicatorLinearLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        LinearLayout pagerIndicatoRelative = (LinearLayout) findViewById(R.id.pagerIndicatoRelative);
        // Registered before any adapter exists so that, once bindNotice sets one, page changes
        // update currentPosition and the dots.
        mImageViewCategoryItem.addOnPageChangeListener(this);

        attachmentLayout = (RelativeLayout) findViewById(R.id.mAttachmentLayout);

        sessionManager = new SessionManager(getApplicationContext());

        subjectText = (TextView) findViewById(R.id.mSubject);
        postedByText = (TextView) findViewById(R.id.mTextPostedBy);
        createdDateText = (TextView) findViewById(R.id.createdDateText);
        endDateText = (TextView) findViewById(R.id.mEndDateTime);
        descriptionText = (TextView) findViewById(R.id.mDescription);
        shareStatusText = (TextView) findViewById(R.id.mShareStatusLayout);
        attachmentText = (TextView) findViewById(R.id.mTextAttachment);
        attachmentLayout = (RelativeLayout) findViewById(R.id.mAttachmentLayout);
        denyView = (TextView) findViewById(R.id.mDeny);
        ImageView mImageAttachment = (ImageView) findViewById(R.id.mImageAttachment);
        downloadImageView = (ImageView) findViewById(R.id.mImageDownload);

        // Only these two views get this activity as their click listener; onClick dispatches by
        // view id.
        denyView.setOnClickListener(this);
        downloadImageView.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // Back always goes to AdminActivity through openAdminHome instead of popping to the
        // previous screen.
        openAdminHome();
    }

    /**
     * Set the custom toolbar at top
     */
    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.notice);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            openAdminHome();
            return true;
        }
        return false;

    }

    private void openAdminHome() {
        Intent openAdminHome = new Intent(getApplicationContext(), AdminActivity.class);
        // CLEAR_TOP reuses an AdminActivity already in the task and removes the activities above
        // it; the extras tell it which position and module to show.
        openAdminHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        openAdminHome.putExtra("AdminActivityPosition", 0);
        openAdminHome.putExtra("moduleName", "Notice Board");
        startActivity(openAdminHome);
        this.finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.mDeny:
                showDisableDialog();
                break;
            case R.id.mImageAttachment:
                Intent openImage = new Intent(getApplicationContext(), ShowImage.class);
                openImage.putExtra("imageUrlString", imageUrl);
                startActivity(openImage);
                break;

            case R.id.mImageDownload:

                // Without write-storage permission this tap only asks for it and does not call
                // downloadDocument.
                if (!permissionHelper.hasWriteStoragePermission()) {
                    permissionHelper.requestWriteStoragePermission();
                } else {
                    downloadDocument();
                }
                break;
        }
    }

    private void showDisableDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogeTheme);
        builder.setMessage("\nDisable\n\nAre you sure you want to Disable Notice?\n");
        builder.setPositiveButton("Disable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // The request is started before the dialog closes; disableNotice shows its own
                // progress dialog.
                disableNotice();
                dialog.dismiss();
            }

        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * Builds the URL from noticeIdText, which is set from the "notice_id" extra or in bindNotice.
     * The progress dialog opens before the network check, so the offline branch dismisses
     * it itself.
     */
    public void disableNotice() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);

        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = ApiUrls.denyNoticeboardsUrl
                    + noticeIdText
                    + "&token="
                    + sessionManager.getToken()
                    + "&id_society=" + sessionManager.getSocietyId();

            requestManager = RequestManager.getInstance(this);
            // The NOTICE_DISABLE tag is what onResponse matches to leave the screen after a
            // successful disable.
            requestManager.sendRequest("NOTICE_DISABLE", Method.GET, url, null, this, this);
        } else {
            progressDialog.dismiss();
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Unlike disableNotice, the progress dialog is shown only when online, so the offline branch
     * has nothing to dismiss. For id "42" the URL ends in
     * "/noticeboards/42.json?token=<token>&id_society=<society id>".
     */
    public void loadNotice(String noticeId) {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            String url = "https://www.api-server.example/noticeboards/"
                    + noticeId
                    + ".json"
                    + "?token="
                    + sessionManager.getToken()
                    + "&id_society="
                    + sessionManager.getSocietyId();

            requestManager = RequestManager.getInstance(this);
            // The GET_PENDING_NOTICE tag makes onResponse parse the reply into a Noticeboard and
            // bind it.
            requestManager.sendRequest("GET_PENDING_NOTICE", Method.GET, url, null, this, this);

        } else {
            AppUtils.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Both request paths assign progressDialog before sending, so there is a dialog here to
        // dismiss before the shared ErrorHandler reports the error.
        progressDialog.dismiss();
        ErrorHandler.handleError(this, error);
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("Response", response.toString());
        progressDialog.dismiss();

        if (response != null && response.length() > 0) {

            // The request type is read from the tag of the request requestManager currently holds;
            // an empty JSON object matches neither branch and only closes the dialog.
            if (requestManager.getRequest().getTag().toString().equals("GET_PENDING_NOTICE")) {
                // Kept in the field so that downloadDocument can later read the fetched notice's
                // documents.
                noticeboard = new Gson().fromJson(response.toString(), Noticeboard.class);
                bindNotice(noticeboard);

            } else if (requestManager.getRequest().getTag().toString().equals("NOTICE_DISABLE")) {
                onBackPressed();
            }


        }

    }

    private void bindNotice(Noticeboard noticeboard) {
        noticeIdText = String.valueOf(noticeboard.getId());
        if (noticeboard.getNoticeHeading() != null) {
            subjectText.setText(noticeboard.getNoticeHeading());
        } else {
            subjectText.setText("No Data");
        }

        // 0 for general and 1 for shared

        if (noticeboard.getShared() == 0) {
            shareStatusText.setText("General");
        } else {
            shareStatusText.setText("Shared");
        }

        if (noticeboard.getNoticeText() != null) {
            descriptionText.setText(noticeboard.getNoticeText());
        } else {
            descriptionText.setText("No data");
        }

        // The expiry time is treated as missing both when it is Java null and when it is the
        // literal text "null".
        if (noticeboard.getExpireTime() != null && !noticeboard.getExpireTime().equals("null")) {
            endDateText.setText(AppUtils.formatDateShortWithTime(noticeboard.getExpireTime()));
        } else {
            endDateText.setText("No Date");
        }

        createdDateText.setText(AppUtils.formatDateMonthShort(noticeboard.getCreatedAt()));

        String firstname =  noticeboard.getUser().getFirstname();
        String lastname = noticeboard.getUser().getLastname();
        postedByText.setText(firstname + " " + lastname);

//for doc
        noticeDocuments = noticeboard.getNoticeDocuments();

        // With no documents, the attachment pager area is hidden and attachmentText is shown in
        // its place.
        if (noticeDocuments.size() != 0) {

            // Cleared so that binding a notice again replaces the pages instead of adding to them.
            if (documentList.size() > 0) {
                documentList.clear();
            }

            for (int i = 0; i < noticeDocuments.size(); i++) {
                // Each NoticeDocument becomes a LockatedDocuments of its document and doctype in
                // the same order, so pager page i matches noticeDocuments index i.
                currentDocument = new LockatedDocuments(
                        noticeDocuments.get(i).getDocument(), noticeDocuments.get(i).getDoctype());
                documentList.add(currentDocument);
            }

            PagerAdapter mCustomPagerAdapter = new DocumentPagerAdapter(this, documentList, true, getSupportFragmentManager(), this);
            mImageViewCategoryItem.setAdapter(mCustomPagerAdapter);
            mCustomPagerAdapter.notifyDataSetChanged();
            // Old dots are removed first so that rebinding does not stack a second set of
            // indicators.
            pagerIndicatorLinearLayout.removeAllViews();
            createDots(documentList.size());
        } else {

            attachmentLayout.setVisibility(View.GONE);
            attachmentText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adds count dots, each 15 px wide with 1 px side margins, and marks the first as current with
     * the bullet drawable. For count 3 it adds three circle_128 dots and sets dot 0 to bullet. It
     * needs count of at least 1, because index 0 is always set; bindNotice only calls it for a
     * non-empty list.
     */
    private void createDots(int count) {

        this.dotCount = count;
        dotsImageViews = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dotsImageViews[i] = new ImageView(this);
            dotsImageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);
            pagerIndicatorLinearLayout.addView(dotsImageViews[i], params);
        }
        dotsImageViews[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // Pages selected before any dots exist only update currentPosition.
        if (dotCount != 0) {
            for (int i = 0; i < dotCount; i++) {
                dotsImageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }
            // For position 2 of 3, all three dots are reset to circle_128 and dot 2 becomes the
            // bullet.
            dotsImageViews[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRemove(View view, int position) {
        // Reacts only to the mImageEdit view: it opens ShowSlidingImageFragment as a dialog with
        // every notice document and the tapped page's position.
        if (view.getId() == R.id.mImageEdit) {
            ShowSlidingImageFragment showSlidingImageFragment = new ShowSlidingImageFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("NOTICE_DOCUMENT", noticeDocuments);
            bundle.putInt("item_position", position);

            showSlidingImageFragment.setArguments(bundle);
            showSlidingImageFragment.show(getSupportFragmentManager(), "PreviewDialog");

        }
    }
}
