/*
 * Shows one notice board entry in detail. If the intent carries "notice_id", onCreate fetches the
 * notice over the network and posts a read receipt. When the "notification" extra is "true", it
 * also deletes the matching local notification record. Otherwise it binds the Noticeboard
 * parcelled under "data" straight away. A fetched JSON reply reaches onResponse, which parses it
 * with Gson and passes it to bindNotice; bindNotice fills the texts and builds the attachment
 * list, whose taps come back through onRemove. One progress dialog is shown before each request
 * and dismissed on response, error, pause or stop.
 */
package com.android.suncity.ResidentUser.Notice.NewNotice.Notice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase.StaffDataBase;
import com.android.suncity.CommonFiles.CommonComponent.AttachmentListAdapter;
import com.android.suncity.CommonFiles.CommonComponent.ShowSlidingImageFragment;
import com.android.suncity.CommonFiles.LocalData.LockatedDatabase;
import com.android.suncity.CommonFiles.LocalData.NoticeBoardRead;
import com.android.suncity.CommonFiles.utils.AppUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.android.suncity.CommonFiles.utils.ShowImage;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.usermodel.Notices.Noticeboard;
import com.android.suncity.model.UserModule.LockatedDocuments;
import com.android.suncity.model.usermodel.Notices.NoticeDocument;
import com.suncity.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity serves as the Volley listener for both requests, as the RemoveListener for
 * attachment rows, and as the click listener for the image attachment view.
 */
public class NoticeDetailActivity extends AppCompatActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject>, RemoveListener {
    private TextView subjectText;
    private TextView descriptionText;
    private ImageView imageAttachmentView;
    private TextView createdDateText;
    /**
     * Adapter data rebuilt from noticeDocuments in the same order, so one position indexes both
     * lists.
     */
    private ArrayList<LockatedDocuments> lockatedDocumentList;
    /**
     * Also handed whole to the sliding preview, so its order must match the adapter rows.
     */
    private ArrayList<NoticeDocument> noticeDocuments;
    private LockatedDocuments lockatedDocument;
    private LockatedDatabase database;
    private NoticeBoardRead noticeRead;
    private List <NoticeBoardRead> noticeReadList;
    private TextView attachmentText;
    private String noticeId;
    private TextView endDateText;
    /**
     * Holds the "notification" extra; only the exact string "true" changes back navigation and
     * clears the local notification record.
     */
    private String notificationFlag;
    StaffDataBase staffDataBase;
    private RecyclerView attachmentRecycler;
    private RelativeLayout attachmentLayout;
    /**
     * Shared by both requests, so the first reply or error to arrive dismisses it for both.
     */
    private Dialog progressDialog;
    private ScrollView scrollView;
    private String imageUrl;
    /**
     * Set in onCreate from the "data" extra or later in onResponse; it stays null until a fetch
     * completes, and downloadDocument reads its document list.
     */
    private Noticeboard noticeboard;
    private LinearLayoutManager layoutManager;
    private AttachmentListAdapter attachmentAdapter;
    private RequestManager requestManager;
    private SessionManager sessionStore;
    private TextView closeButton,expireDateText,shareStatusText;

    /**
     * Written by onRemove just before downloadDocument reads it.
     */
    private int documentPosition;

    /**
     * The 'initViews' function used to initialise the view.
     */
    private void initViews() {
        // Both lists must exist before bindNotice runs, because bindNotice clears and fills
        // lockatedDocumentList.
        lockatedDocumentList = new ArrayList <> ();
        noticeDocuments = new ArrayList <>();
        // Created here, so initViews must run before loadNotice, markNoticeRead, onPause or onStop
        // touch the dialog.
        progressDialog = AppUtils.createCustomDialog(NoticeDetailActivity.this);
        attachmentLayout = findViewById(R.id.mAttachmentLayout);
        sessionStore = new SessionManager(NoticeDetailActivity.this);
        subjectText = findViewById(R.id.mSubject);
        shareStatusText = findViewById(R.id.mShareStatusLayout);
        createdDateText = findViewById(R.id.createdDateText);
        endDateText = findViewById(R.id.mEndDateTime);
        scrollView = findViewById(R.id.scrollview);
        descriptionText = findViewById(R.id.mDescription);
        attachmentText = findViewById(R.id.mTextAttachment);
        imageAttachmentView = findViewById(R.id.mImageAttachment);
        imageAttachmentView.setOnClickListener(this);
        closeButton = findViewById(R.id.mClose);
        expireDateText=findViewById(R.id.expireDate);
        attachmentRecycler = findViewById(R.id.mImageViewCategoryItem);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        attachmentRecycler.setLayoutManager(layoutManager);
        // The 1 matches DividerItemDecoration.VERTICAL, the same orientation as the layout manager
        // set above.
        attachmentRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        closeButton.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed, so the close button follows the same
                // notification redirect as the back key.
                onBackPressed();
            }
        });
    }
    /**
     * The 'bindNotice' function used to bind the data of a notice object.
     *
     * @param noticeboard the noticeboard object
     */
    private void bindNotice(Noticeboard noticeboard) {
        if (noticeboard.getNoticeHeading() != null) {
            subjectText.setText(noticeboard.getNoticeHeading());
        } else {
            subjectText.setText("No Data");
        }
        // 0 means "General"; every other value, including negatives, shows "Shared".
        if(noticeboard.getShared()==0){
            shareStatusText.setText("General");
        }
        else{
            shareStatusText.setText("Shared");
        }
        if (noticeboard.getNoticeText() != null) {
            descriptionText.setText(noticeboard.getNoticeText());
        } else {
            descriptionText.setText("No data");
        }
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // The expiry is reformatted to day/month/year and parsed back, which yields a Date at
        // midnight of that day.
        final String givenDateString = AppUtils.formatDateSlashOnly(noticeboard.getExpireTime());
        Date mDate=null;
        try {
            mDate = sdf.parse(givenDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date todayDate = new Date( );
        // Because mDate is midnight, a notice whose expiry day is today already reads "Expired
        // on-" at any later moment that day. A failed parse leaves mDate null and falls to
        // "Expires on-".
        if (mDate != null && todayDate.after(mDate)) {
            expireDateText.setText("Expired on-");
        }
        else{
            expireDateText.setText("Expires on-");
        }

        // A null expiry and the literal text "null" both show " No Date", while the label above
        // still shows "Expires on-".
        if(noticeboard.getExpireTime()!=null&&!noticeboard.getExpireTime().equals("null"))
        {
            endDateText.setText(AppUtils.formatDateSlashOnly(noticeboard.getExpireTime()));
        }
        else {
            endDateText.setText(" No Date");
        }

        SimpleDateFormat targetFormat = new  SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
        try {
            // The creation time is reduced to day/month/year and parsed back. The parts are then
            // joined as day, full month name, comma, year, so the fifth of a month prints "05",
            // then the month name in the default locale, a comma and the four-digit year.
            Date date = targetFormat.parse(AppUtils.formatDateSlashSafe(noticeboard.getCreatedAt()));
            String day = (String) android.text.format.DateFormat.format("dd", date);
            String monthString = (String) android.text.format.DateFormat.format("MMMM", date);
            String year = (String) android.text.format.DateFormat.format("yyyy", date);
            createdDateText.setText(day+ " " +monthString + ", " + year);
            Log.d("date",day+monthString+year);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The notice's own list replaces the empty one made in initViews, and size() is called on
        // it directly.
        noticeDocuments = noticeboard.getNoticeDocuments();
        if(noticeDocuments.size()!=0)
        {
            // Clearing keeps a second bind from appending duplicate rows to the earlier ones.
            if (lockatedDocumentList.size() > 0) {
                lockatedDocumentList.clear();
            }
            for (int i = 0; i <noticeDocuments.size() ; i++) {
                // Each NoticeDocument maps to one LockatedDocuments carrying its document, type
                // and size, at the same index.
                lockatedDocument=new LockatedDocuments(noticeDocuments.get(i).getDocument(),noticeDocuments.get(i).getDoctype(),noticeDocuments.get(i).getDocumentSize());
                lockatedDocumentList.add(lockatedDocument);
            }
            // Passing this as the listener routes row taps to onRemove with the row position.
            attachmentAdapter = new AttachmentListAdapter(this, lockatedDocumentList, this);
            attachmentRecycler.setAdapter(attachmentAdapter);
        }
        else {
            // With no documents the list area is hidden and the attachment text view is shown in
            // its place.
            attachmentLayout.setVisibility(View.GONE);
            attachmentText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The 'setupToolbar' function used to setup the toolbar.
     */
    private void setupToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbarTitleTXT);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_new);
        // The built-in title is cleared so only the custom title view shows "Notice Board".
        getSupportActionBar().setTitle(null);
        toolbarTitle.setText("Notice Board");
    }
    /**
     * Callback method invoked when there is an error while processing the request.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The dialog is dismissed and the error is shown to the user.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        // This handles errors from both loadNotice and markNoticeRead, because both pass this
        // activity as the error listener.
        ErrorHandler.handleError(this, volleyError);

    }

    @Override
    public void onRemove(View view, int pos) {
        // The id of the tapped view tells which control in the attachment row was used; pos is
        // that row's adapter position.
        switch (view.getId()) {
            case R.id.documentDownload:
                this.documentPosition = pos;
                downloadDocument();
                break;

            case R.id.showDetailsView:
                ShowSlidingImageFragment showSlidingImageFragment = new ShowSlidingImageFragment();
                Bundle args = new Bundle();
                // The whole list plus the tapped position lets the preview open on that document
                // and slide to the others.
                args.putParcelableArrayList("NOTICE_DOCUMENT", noticeDocuments);
                args.putInt("item_position", pos);
                showSlidingImageFragment.setArguments(args);
                androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
                showSlidingImageFragment.show(fm, "PreviewDialog");
                break;
        }
    }

    /**
     * The 'downloadDocument' function used to initiate document download.
     */
    private void downloadDocument() {
        // Indexes the notice's document list with the adapter position; this works because
        // bindNotice built the adapter rows in the same order.
        AppUtils.downloadFile(this, noticeboard.getNoticeDocuments().get(documentPosition).getDocument());
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the branches below then either open
        // MySocietyActivity or call finish.
        super.onBackPressed();
        if (notificationFlag != null) {
            if (notificationFlag.equals("true")) {
                Intent mainIntent = new Intent(getApplicationContext(), MySocietyActivity.class);
                mainIntent.putExtra("crmItemPosition", 0);
                mainIntent.putExtra("moduleName","Notice Board");
                // CLEAR_TOP closes any activities above an existing MySocietyActivity in the task
                // instead of opening a second one on top.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
            }
            else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the image attachment view is registered with this listener, in initViews.
        if (v.getId() == R.id.mImageAttachment) {
            Intent i = new Intent(getApplicationContext(), ShowImage.class);
            i.putExtra("imageUrlString", imageUrl);
            startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail_activity_new);
        setupToolbar();
        database = LockatedDatabase.getInstance(NoticeDetailActivity.this);
        noticeRead = new NoticeBoardRead();
        // The Room-style DAO query runs here on the calling thread.
        noticeReadList = database.noticeBoardReadDao().getAll();
        staffDataBase =StaffDataBase.getInstance(this);
        // Must run before the requests below, which use progressDialog and sessionStore created in
        // initViews.
        initViews();
        if (getIntent().getExtras() != null) {
            // There are two entry modes: an id to fetch from the server, or a ready Noticeboard
            // under "data".
            if (getIntent().getExtras().containsKey("notice_id")) {
                noticeId = getIntent().getExtras().getString("notice_id");
                notificationFlag = getIntent().getExtras().getString("notification");
                // Both requests start without waiting for each other and share one dialog.
                loadNotice(noticeId);
                // The society id comes from a fresh SessionManager and is converted to text for
                // the query.
                markNoticeRead(noticeId,String.valueOf(new SessionManager(NoticeDetailActivity.this).getSocietyId()));
                com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase.NotificationRecord notifications= staffDataBase.notificationDao().getByNoticeId(noticeId);
                Log.d("",""+ notifications);
                if (notificationFlag != null) {
                    if(notificationFlag.equals("true")){
                        if(notifications!=null) {
                            // The record is deleted only when the flag is "true" and a record for
                            // this notice id exists.
                            staffDataBase.notificationDao().deleteById(notifications.getNotId());
                        }
                    }
                }
            } else {
                noticeboard = getIntent().getExtras().getParcelable("data");
                bindNotice(noticeboard);
            }
        }
        // In the fetch path the reply has not arrived yet, so noticeboard is still null here and
        // no local read row is written; only the "data" path reaches the insert.
        if(noticeboard!=null) {
            noticeRead.setNoticeBoardId(noticeboard.getId());
            noticeRead.setRead(true);
            // Stores this notice's id as read in the local database.
            database.noticeBoardReadDao().insert(noticeRead);

            Log.e(NoticeDetailActivity.class.getSimpleName(), "DataBase Update");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // This calls the overridden onBackPressed rather than super, so the notification
                // redirect also applies to the up arrow.
                onBackPressed();
                return true;
        }
        // Other menu items are reported as not handled.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from staying attached while the activity is in the
        // background.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics event each time the screen resumes, not just on first open.
        com.flurry.android.FlurryAgent.logEvent("Notice Detail");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * The 'markNoticeRead' function used to tell the server that the notice has been read.
     */
    public  void markNoticeRead(String noticeId,String userSocietyId){
        // Without a network it shows a toast and sends no request.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            try {
                // The token goes in the JSON body and is also repeated in the query string.
                jsonObject.put("token", sessionStore.getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The notice id, the society id and the token travel as query parameters of a POST.
            String url = "https://www.society-app.example/notice_reads.json?notice_read[noticeboard_id]=" + noticeId + "&notice_read[user_society_id]=" +userSocietyId + "&token=" + sessionStore.getToken();
            // the query carries the session token, so only the path is logged
            Log.d("test17", "url--" + url.substring(0, url.indexOf('?')));
            requestManager = RequestManager.getInstance(NoticeDetailActivity.this);
            // The anonymous listener only dismisses the dialog and ignores the reply body; errors
            // still reach onErrorResponse.
            requestManager.sendRequest("REQUEST_VERIFY_TAG", Request.Method.POST, url, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    }, NoticeDetailActivity.this);
        } else {
            AppUtils.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.internet_connection_error));
        }
    }
    /**
     * The 'loadNotice' function used to connect to the server for loading notice.
     */
    public void loadNotice(String noticeId) {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            progressDialog.show();
            // A GET on the notice's JSON resource, with token and society id as query parameters.
            String url = "https://www.society-app.example/noticeboards/" + noticeId + ".json?token=" + sessionStore.getToken() + "&id_society=" + sessionStore.getSocietyId();
            // the query carries the session token, so only the path is logged
            Log.e("url", "" + url.substring(0, url.indexOf('?')));
            requestManager = RequestManager.getInstance(NoticeDetailActivity.this);
            // This activity is both the success and the error listener, so the reply arrives in
            // onResponse.
            requestManager.sendRequest("GET_TAG", Request.Method.GET, url, null, NoticeDetailActivity.this, NoticeDetailActivity.this);
        } else {
            AppUtils.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.internet_connection_error));
        }
    }
    @Override
    public void onResponse(JSONObject response) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        // A null or empty object is ignored, so nothing is bound and the scroll view keeps its
        // layout visibility.
        if (response != null) {
            if (response.length() > 0) {
                scrollView.setVisibility(View.VISIBLE);
                Gson noticeParser = new Gson();
                // Gson maps the JSON fields onto Noticeboard. The result is kept in the field
                // because downloadDocument reads it later.
                noticeboard = noticeParser.fromJson(response.toString(), Noticeboard.class);
                bindNotice(noticeboard);

            }
        }

    }


}
