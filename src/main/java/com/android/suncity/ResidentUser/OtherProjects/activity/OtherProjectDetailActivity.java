/*
 * Shows one builder project passed in through the launching Intent, and lets the user like it and
 * browse its documents. onCreate() binds the parcelled BuilderProject into the views, then sizes
 * the description toggle and the toolbar from that bound data. Like taps and document reloads both
 * go through RequestManager with this activity as the listener. onResponse() therefore tells the
 * two replies apart by request tag: "Get" carries the project list, whose documents are re-read at
 * the saved position, and any other tag is a like reply carrying is_liked and total_likes. Each
 * request shows progressDialog, and both the response and error callbacks dismiss it.
 */
package com.android.suncity.ResidentUser.OtherProjects.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.features.otherprojects.adapter.GalleryDocumentAdapter;
import com.android.suncity.model.Neelam.BuilderProject;
import com.android.suncity.model.Neelam.GallaryDocument;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the details of a builder project.
 */

public class OtherProjectDetailActivity extends AppCompatActivity implements ActionListener, View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * Created in initViews(); it supplies the token appended to both request URLs.
     */
    private SessionManager session;
    /**
     * Parcelable read from the "projectJsonObject" extra; it stays null when the activity starts
     * without extras, and then bindProject() leaves the views at their layout defaults.
     */
    private BuilderProject project;

    private LinearLayout likeLayout;

    private ProgressDialog progressDialog;

    /**
     * Request tag for like calls.
     */
    private String requestMethod = "POST";

    /**
     * Toolbar title; it keeps this default unless bindProject() runs before setupToolbar().
     */
    private String projectName = "Project Detail";

    private ImageView projectImageView, projectLogoView;

    private TextView titleView, locationView, descriptionView, likesCountView, moreView;

    private GalleryDocumentAdapter documentsAdapter;

    private RecyclerView documentsRecycler;

    /**
     * Obtained from RequestManager.getInstance(); onResponse() reads the tag of
     * request.getRequest() to decide which reply arrived.
     */
    private RequestManager request;

    private CardView documentsCard;

    private ImageView likeIcon;

    /**
     * False while the description is clamped to three lines, and true while it shows all lines;
     * only setupDescriptionToggle() changes it.
     */
    private boolean isDescriptionCollapsed = true;

    /**
     * Project id as a string, set by bindProject() and sent as thing_id by onClick().
     */
    private String projectId;

    /**
     * Documents array from the latest "Get" reply; it is reset to null at the start of each fetch.
     */
    JSONArray documentsJson;

    /**
     * Index into the reply's builder_projects array that onResponse() reads documents from;
     * Bundle.getInt gives 0 when the "position" extra is missing.
     */
    private int position;

    /**
     * Reused list that the "Get" branch clears and refills before handing it to a new adapter.
     */
    private ArrayList<GallaryDocument> documents;

    /**
     * Clears documents from any earlier load, then requests the project list again. The "Get" tag
     * matters: onResponse() takes the documents branch only when request.getRequest().getTag()
     * equals "Get".
     */
    private void fetchProjectDetail() {
        documentsJson = null;
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            // The session token goes in as a query parameter; the logged URL below leaves it out.
            String attachedProjectUrl = ApiUrls.estateBuildersUrl + "4.json?token=" + session.getToken();
            Log.e("url project", "" + ApiUrls.estateBuildersUrl + "4.json");
            request = RequestManager.getInstance(OtherProjectDetailActivity.this);
            request.sendRequest("Get", Request.Method.GET, attachedProjectUrl, null, this, OtherProjectDetailActivity.this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Runs after layout via post(), because getLineCount() only reflects the text once the
     * TextView has been laid out. A description longer than three lines is clamped to three and
     * "More" is shown, while e keeps the full count so that expanding can restore it. Example: 5
     * lines gives maxLines 3; a tap gives maxLines 5 and "Less"; a second tap gives 3 and "More".
     * With three lines or fewer the toggle is hidden.
     */
    private void setupDescriptionToggle() {
        descriptionView.post(new Runnable() {
            public void run() {
                final int e = descriptionView.getLineCount();
                if(e > 3){
                    isDescriptionCollapsed = false;
                    descriptionView.setMaxLines(3);
                    moreView.setVisibility(View.VISIBLE);
                } else {
                    moreView.setVisibility(View.GONE);
                }
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isDescriptionCollapsed) {
                            isDescriptionCollapsed = true;
                            descriptionView.setMaxLines(e);
                            moreView.setText("Less");
                        } else {
                            isDescriptionCollapsed = false;
                            descriptionView.setMaxLines(3);
                            moreView.setText("More");
                        }
                    }
                });
            }
        });
    }

    /**
     * Must run before bindProject() and setupDescriptionToggle(), which dereference the view
     * fields assigned here. It also creates the session and the empty document containers, and
     * lays the documents list out as a horizontal row.
     */
    private void initViews() {
        documentsJson = new JSONArray();
        documents = new ArrayList<>();
        session = new SessionManager(this);
        likeIcon = (ImageView) findViewById(R.id.mImageLike);
        projectLogoView = (ImageView) findViewById(R.id.mProjectLogoImageView);
        documentsCard = (CardView) findViewById(R.id.recuclerCardView);
        projectImageView = (ImageView) findViewById(R.id.mProjectImageView);
        moreView = (TextView) findViewById(R.id.mTextMore);
        likesCountView = (TextView) findViewById(R.id.mTextTotalLikes);
        likeLayout = (LinearLayout) findViewById(R.id.circularLikeLayout);
        titleView = (TextView) findViewById(R.id.mTextProjectTitle);
        locationView = (TextView) findViewById(R.id.mTextProjectLocation);
        descriptionView = (TextView) findViewById(R.id.mTextProjectDescription);
        documentsRecycler = (RecyclerView) findViewById(R.id.mRecyclerView);
        documentsRecycler = (RecyclerView) findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        documentsRecycler.setLayoutManager(layoutManager);
        documentsRecycler.setHasFixedSize(true);
        // The whole like layout is the tap target, so onClick() below handles only this view.
        likeLayout.setOnClickListener(this);
    }

    /**
     * like project call on thumbs up
     */
    private void likeProject(JSONObject params) {
        final String _REQUEST_URL = ApiUrls.likeThingsListUrl + session.getToken();
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            request = RequestManager.getInstance(OtherProjectDetailActivity.this);
            // Tagged with requestMethod ("POST"), which is not "Get", so the reply falls into the
            // like branch of onResponse().
            request.sendRequest(requestMethod, Request.Method.POST, _REQUEST_URL, params, this, OtherProjectDetailActivity.this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Copies the project into the views. A getIsLiked() value of 1 gives the primary-coloured
     * count and the selected icon; any other value gives white and the plain icon, the same pair
     * onResponse() applies for a like reply. An empty main image URL shows the bundled fallback
     * image. A non-empty logo URL replaces the text title; otherwise the logo view is hidden and
     * the name is shown as text. The documents card appears only when the project has at least one
     * document, and only then is an adapter set.
     */
    private void bindProject(BuilderProject mProject) {
        if (mProject != null) {
            projectId = "" + mProject.getId();
            if (mProject.getIsLiked() == 1) {
                likesCountView.setTextColor(getResources().getColor(R.color.primary));
                likeIcon.setImageResource(R.drawable.gallery_like_select);
            } else {
                likesCountView.setTextColor(getResources().getColor(R.color.white));
                likeIcon.setImageResource(R.drawable.project_like);
            }
            if(!mProject.getProjectImageMain().isEmpty()) {
                RequestCreator requestCreator = Picasso.get().load(mProject.getProjectImageMain());
                // fit() sizes the image to the ImageView, so Picasso waits until the view has been
                // measured.
                requestCreator.fit();
                requestCreator.placeholder(R.drawable.loading);
                requestCreator.into(projectImageView);
            } else {
                projectImageView.setImageResource(R.drawable.mumbai);
            }

            if(!mProject.getProjectLogoMain().isEmpty()) {
                titleView.setVisibility(View.GONE);
                RequestCreator requestCreator = Picasso.get().load(mProject.getProjectLogoMain());
                requestCreator.fit();
                requestCreator.placeholder(R.drawable.loading);
                requestCreator.into(projectLogoView);
            } else {
                projectLogoView.setVisibility(View.GONE);
                titleView.setText(mProject.getName());
            }

            descriptionView.setText(mProject.getAbout());
            likesCountView.setText(mProject.getTotalLikes() + "");
            // Read later by setupToolbar(), which onCreate() calls after this method.
            projectName = mProject.getName();
            locationView.setText(mProject.getAddress());
            if(mProject.getDocuments().size() != 0) {
                documentsAdapter = new GalleryDocumentAdapter(this, mProject.getDocuments(), getSupportFragmentManager());
                documentsAdapter.setActionListener(this);
                documentsRecycler.setAdapter(documentsAdapter);
            }

            if (mProject.getDocuments().size() != 0) {
                documentsCard.setVisibility(View.VISIBLE);
            } else {
                documentsCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared by the "Get" and like requests; it dismisses the dialog that either one opened, then
     * shows the error.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        ErrorHandler.handleError(OtherProjectDetailActivity.this, error);
    }

    /**
     * ActionListener callback; this activity registers itself on each GalleryDocumentAdapter it
     * creates, and any call reloads the documents from the server.
     */
    @Override
    public void onAction() {
        fetchProjectDetail();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the like body and posts it, for example
     * {"like_thing":{"thing":"BuilderProject","thing_id":"42"}} for project id 42. The view
     * argument is used only for the blink feedback.
     */
    @Override
    public void onClick(View view) {
        AppUtils.blinkWithSound(getApplicationContext(), view);
        JSONObject selectProject = new JSONObject();
        JSONObject likeProject = new JSONObject();
        try {
            selectProject.put("thing", "BuilderProject");
            selectProject.put("thing_id", projectId);

            likeProject.put("like_thing", selectProject);

            likeProject(likeProject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: views first, then binding, then the description toggle, which measures the
     * bound text, and last the toolbar, whose title comes from the bound project.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neelam_project_detail);
        initViews();

        if (getIntent().getExtras() != null) {
            project = (BuilderProject) getIntent().getExtras().getParcelable("projectJsonObject");
            position = getIntent().getExtras().getInt("position");
            bindProject(project);
        }
        setupDescriptionToggle();
        setupToolbar();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and behaves like the back key.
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
     * Logs the analytics event on every resume, not only on first display.
     */
    @Override
    protected void onResume() {
        super.onResume();
        com.flurry.android.FlurryAgent.logEvent("Other Project Detail");
    }



    /**
     * An empty JSON object is ignored. For the "Get" reply, the documents of
     * builder_projects[position] are parsed one by one with Gson into the reused list, a fresh
     * adapter is set, and the card's visibility follows the array size. Any other tag is treated
     * as a like reply: an is_liked string of "1" selects the liked look, and total_likes replaces
     * the count. Exceptions such as a missing key or a position past the end of the array are
     * caught and printed, and no error is shown to the user.
     */
    @Override
    public void onResponse(JSONObject response) {
        try {
            Log.e("Response", "" + response);
            // The dialog is dismissed before parsing, so a parse exception cannot leave it on
            // screen.
            progressDialog.dismiss();
            if (response.length() > 0) {
                if (request.getRequest().getTag().equals("Get")) {
                    com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                    documentsJson = response
                            .getJSONArray("builder_projects")
                            .getJSONObject(position)
                            .getJSONArray("documents");
                    documents.clear();
                    for (int d= 0; d < documentsJson.length(); d++) {
                        GallaryDocument document = jsonParser.fromJson(documentsJson.getJSONObject(d).toString(), GallaryDocument.class);
                        documents.add(document);
                    }

                    documentsAdapter = new GalleryDocumentAdapter(OtherProjectDetailActivity.this, documents, getSupportFragmentManager());
                    documentsAdapter.setActionListener(OtherProjectDetailActivity.this);
                    documentsRecycler.setAdapter(documentsAdapter);
                    if (documentsJson.length() > 0) {
                        documentsCard.setVisibility(View.VISIBLE);
                    } else {
                        documentsCard.setVisibility(View.GONE);
                    }
                    documentsAdapter.notifyDataSetChanged();
                } else {
                    try {
                        if (response.getString("is_liked").equals("1")) {
                            likeIcon.setImageResource(R.drawable.gallery_like_select);
                            likesCountView.setTextColor(getResources().getColor(R.color.primary));
                        } else {
                            likesCountView.setTextColor(getResources().getColor(R.color.white));
                            likeIcon.setImageResource(R.drawable.project_like);
                        }
                        likesCountView.setText(response.getString("total_likes"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title is projectName at the time of this call; later changes to the field are not
     * applied to the toolbar.
     */
    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(projectName);
    }
}
