/*
 * Shows a single notice fetched by id. onCreate wires the views, reads the notice_id and from
 * extras, and loadNotice sends a GET carrying the session token and society id. onResponse parses
 * the JSON into a Noticeboard with Gson. bindNotice then fills the text fields and builds a pager
 * of attachments with one indicator dot each, and the notice id is stored as read through
 * noticeBoardReadDao. Page changes update currentPosition, imageUrl and the dots, which the
 * attachment-view and download taps read. Back navigation returns to MySocietyActivity unless from
 * equals "userlist".
 */
package com.android.suncity.ResidentUser.Notice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.CommonFiles.CommonComponent.DocumentPagerAdapter;
import com.android.suncity.CommonFiles.CommonComponent.ShowSlidingImageFragment;
import com.android.suncity.CommonFiles.LocalData.LockatedDatabase;
import com.android.suncity.CommonFiles.LocalData.NoticeBoardRead;
import com.android.suncity.CommonFiles.utils.PermissionHelper;
import com.android.suncity.CommonFiles.utils.ShowImage;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.UserModule.LockatedDocuments;
import com.android.suncity.model.usermodel.Notices.NoticeDocument;
import com.android.suncity.model.usermodel.Notices.Noticeboard;
import com.suncity.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NoticeDetailActivity extends AppCompatActivity implements View.OnClickListener,
        Response.ErrorListener, Response.Listener<JSONObject>, ViewPager.OnPageChangeListener, RemoveListener {
    /**
     * documentsId comes from the notice_id extra; source comes from the from extra and decides
     * where onBackPressed leads.
     */
    String documentsId, source;
    ProgressBar progressBar;
    ScrollView scrollView;
    private ViewPager imagePager;
    private LinearLayout dotsContainer;
    /**
     * Holds one indicator per attachment, rebuilt by createDots and recoloured in onPageSelected.
     */
    private ImageView[] dotViews;
    private ArrayList<LockatedDocuments> documents;
    private LockatedDocuments document;
    private TextView subjectView;
    private TextView shareStatusView;
    private TextView postedOnView;
    private TextView createdDateView;
    private TextView endDateView;
    private TextView descriptionView;
    private TextView attachmentTextView;
    private TextView closeView;
    private ImageView attachmentImage;
    private RequestManager requestQueue;
    /**
     * URL of the first attachment after binding, then of the selected page; opened by the
     * attachment tap.
     */
    private String imageUrl;
    private SessionManager userSession;
    private RelativeLayout attachmentLayout;
    /**
     * Stays null until onResponse parses a non-empty response; openDocument reads documents from
     * it.
     */
    private Noticeboard notice;
    /**
     * Starts empty in initViews and is replaced by the notice's own list in bindNotice;
     * onPageSelected and the preview dialog index into it.
     */
    private ArrayList<NoticeDocument> noticeDocuments;
    /**
     * currentPosition is the selected page index, starting at 0; dotCount is how many dots
     * createDots built.
     */
    private int currentPosition, dotCount;
    private PermissionHelper permissionHelper;
    private ImageView downloadImage;
    private LockatedDatabase database;
    private List<NoticeBoardRead> noticeRecords;
    /**
     * A single record reused for each insert, so its id and read flag are set right before every
     * insert.
     */
    private NoticeBoardRead noticeRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail_activity);
        setupToolbar("Notice");

        database = LockatedDatabase.getInstance(this);
        noticeRecord = new NoticeBoardRead();
        noticeRecords = database.noticeBoardReadDao().getAll();

        // Must run before loadNotice, because loadNotice reads userSession and the callbacks write
        // into views, all created in initViews.
        initViews();
        // Without a notice_id extra, no request is sent and the layout keeps its initial state.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("notice_id")) {
                documentsId = getIntent().getExtras().getString("notice_id");
                source = getIntent().getExtras().getString("from");
                loadNotice(documentsId);
            }
        }
        if (notice!=null) {
            noticeRecord.setNoticeBoardId(notice.getId());
            noticeRecord.setRead(true);
            database.noticeBoardReadDao().insert(noticeRecord);
            Log.e(NoticeDetailActivity.class.getSimpleName(),"DataBase Update");
        }
    }

    /**
     * Downloads the attachment on the visible page by indexing the parsed notice's document list
     * with currentPosition, so a notice must already be loaded.
     */
    private void openDocument() {

        AppUtils.downloadFile(NoticeDetailActivity.this,
                notice.getNoticeDocuments().get(currentPosition).getDocument());

    }

    private void initViews() {
        progressBar = findViewById(R.id.progressBar);
        scrollView = findViewById(R.id.scrollview);
        documents = new ArrayList<>();
        noticeDocuments = new ArrayList<>();

        permissionHelper = new PermissionHelper(NoticeDetailActivity.this);
        imagePager = findViewById(R.id.mImageViewCategoryItem);
        dotsContainer = findViewById(R.id.viewPagerCountDots);
        LinearLayout pagerIndicator = findViewById(R.id.pagerIndicatoRelative);
        attachmentLayout = findViewById(R.id.mAttachmentLayout);
        // The activity listens for page changes itself, to keep the dots, currentPosition and
        // imageUrl in step.
        imagePager.addOnPageChangeListener(this);

        userSession = new SessionManager(NoticeDetailActivity.this);
        subjectView = findViewById(R.id.mSubject);
        shareStatusView = findViewById(R.id.mShareStatusLayout);
        postedOnView = findViewById(R.id.mTextPostedOn);
        createdDateView = findViewById(R.id.createdDateText);
        endDateView = findViewById(R.id.mEndDateTime);
        descriptionView = findViewById(R.id.mDescription);

        attachmentTextView = findViewById(R.id.mTextAttachment);
        attachmentImage = (ImageView) findViewById(R.id.mImageAttachment);
        attachmentImage.setOnClickListener(this);

        closeView = (TextView) findViewById(R.id.mClose);
        downloadImage = (ImageView) findViewById(R.id.mImageDownload);

        downloadImage.setOnClickListener(this);
        // The close link goes through onBackPressed, so it also applies the MySocietyActivity
        // redirect.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Swaps the progress bar for the scroll view, then fills each field. A missing heading or text
     * shows a placeholder. shared equal to 0 shows General, and any other value shows Shared.
     */
    private void bindNotice(Noticeboard notice) {

        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);


        if (notice.getNoticeHeading() != null) {
            subjectView.setText(notice.getNoticeHeading());
        } else {
            subjectView.setText("No Data");
        }
        if (notice.getShared() == 0) {
            shareStatusView.setText("General");
        } else {
            shareStatusView.setText("Shared");

        }

        if (notice.getNoticeText() != null) {
            descriptionView.setText(notice.getNoticeText());
        } else {
            descriptionView.setText("No data");
        }

        // The expiry is also treated as missing when it holds the literal text "null".
        if (notice.getExpireTime() != null && !notice.getExpireTime().equals("null")) {
            endDateView.setText(AppUtils.formatDateShortWithTime(notice.getExpireTime()));
        } else {
            endDateView.setText("No Date");
        }

        postedOnView.setText(AppUtils.formatTime(notice.getCreatedAt()));

        createdDateView.setText(AppUtils.formatDateMonthShort(notice.getCreatedAt()));
        //create document pager for documents/images if any exists
        noticeDocuments = notice.getNoticeDocuments();
        if (noticeDocuments.size() != 0) {
            // Clearing first keeps attachments from doubling if a notice is bound again.
            if (documents.size() > 0) {
                documents.clear();
            }
            // imageUrl starts at the first document, so the attachment tap works before any page
            // change.
            imageUrl = noticeDocuments.get(0).getDocument();
            for (int i = 0; i < noticeDocuments.size(); i++) {
                document = new LockatedDocuments(noticeDocuments.get(i).getDocument(), noticeDocuments.get(i).getDoctype());
                documents.add(document);
            }

            DocumentPagerAdapter pagerAdapter = new DocumentPagerAdapter(NoticeDetailActivity.this, documents, true, getSupportFragmentManager(), NoticeDetailActivity.this);
            imagePager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            // Old dots are removed before new ones are made, so three documents give exactly three
            // dots with the first one filled.
            dotsContainer.removeAllViews();
            createDots(documents.size());
            attachmentLayout.setVisibility(View.VISIBLE);
            attachmentTextView.setVisibility(View.GONE);
        } else {
            attachmentLayout.setVisibility(View.GONE);
            attachmentTextView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Expects size of at least 1, because dotViews[0] is filled after the loop; bindNotice calls
     * it only with a non-empty list. Each dot is 15 px wide with 1 px margins on each side.
     */
    private void createDots(int size) {
        this.dotCount = size;
        dotViews = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dotViews[i] = new ImageView(this);
            dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);

            dotsContainer.addView(dotViews[i], params);

        }
        dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Hides the progress indicator and shows a toast; no retry is attempted.
        AppUtils.setProgressVisible(this, false);
        AppUtils.showToast(getApplicationContext(), "Unable to load notice");

    }

    @Override
    public void onRemove(View v, int position) {
        // Only a tap on mImageEdit acts: it opens a preview dialog over all notice documents,
        // starting at the tapped position.
        if (v.getId() == R.id.mImageEdit) {
            ShowSlidingImageFragment mShowImageDialog = new ShowSlidingImageFragment();

            Bundle documentBundle = new Bundle();
            documentBundle.putParcelableArrayList("NOTICE_DOCUMENT", noticeDocuments);
            documentBundle.putInt("item_position", position);

            mShowImageDialog.setArguments(documentBundle);
            mShowImageDialog.show(getSupportFragmentManager(), "PreviewDialog");
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes this screen. Then, unless from is "userlist" (including
        // when from is absent), MySocietyActivity opens at position 0 on the Notice Board module.
        super.onBackPressed();
        if (source == null || !source.equals("userlist")) {
            Intent intent = new Intent(getApplicationContext(), MySocietyActivity.class);
            intent.putExtra("crmItemPosition", 0);
            intent.putExtra("moduleName", "Notice Board");
            // CLEAR_TOP brings an existing MySocietyActivity forward and clears the screens above
            // it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.mImageAttachment:
                Intent showImage = new Intent(getApplicationContext(), ShowImage.class);
                showImage.putExtra("imageUrlString", imageUrl);
                startActivity(showImage);
                break;

            case R.id.mImageDownload:
                // Without write-storage permission, this tap only requests it and does not
                // download, so a later tap is needed once permission is granted.
                if (!permissionHelper.hasWriteStoragePermission()) {
                    permissionHelper.requestWriteStoragePermission();
                    Log.e("ExternalStorage", " Not Granted");

                } else {
                    Log.e("ExternalStorage", " Granted");
                    openDocument();

                }

                break;

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Other menu items are reported as not handled, without deferring to the superclass.
        return false;
    }

    public void loadNotice(String documentsId) {

        // With no network, only a toast appears and no request is sent.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            AppUtils.setProgressVisible(this, true);
            // The notice id, token and society id are joined into the URL as they are, with no
            // escaping.
            String url = "https://api.example/noticeboards/" + documentsId + ".json?token=" + userSession.getToken() + "&id_society=" + userSession.getSocietyId();
            // log the endpoint only, the query carries the session token
            Log.e("url", "" + url.substring(0, url.indexOf("?")));
            requestQueue = RequestManager.getInstance(NoticeDetailActivity.this);
            // The activity is both the success and the error listener, so onResponse or
            // onErrorResponse receives the outcome.
            requestQueue.sendRequest("GET_TAG", Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.internet_connection_error));
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        AppUtils.setProgressVisible(NoticeDetailActivity.this, false);

        // A null or empty JSON object is ignored, which leaves the loading layout in place.
        if (response != null && response.length() > 0) {

            notice = new Gson().fromJson(response.toString(), Noticeboard.class);
            bindNotice(notice);
            // The notice is marked as read only after it has been bound, using the id parsed from
            // the response.
            noticeRecord.setNoticeBoardId(notice.getId());
            noticeRecord.setRead(true);
            database.noticeBoardReadDao().insert(noticeRecord);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // For example, selecting page 2 of 3 sets currentPosition to 2, points imageUrl at the
        // third document, resets all three dots to circles and fills dot 2.
        currentPosition = position;
        imageUrl = noticeDocuments.get(position).getDocument();
        // The guard skips the dot updates when no dots were built.
        if (dotCount != 0) {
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
     * Like the toolbar setup elsewhere, this must run after setContentView so the toolbar exists
     * and getSupportActionBar is non-null.
     */
    public void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
    }


}
