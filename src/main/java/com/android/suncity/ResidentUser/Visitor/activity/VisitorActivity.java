/*
 * Shows the list of expected visitors for the signed-in user's society, loaded from a web API and
 * shown in a RecyclerView. onCreate starts the visitor tab screen, sets up the toolbar, asks for
 * storage access and binds the views. onResume then clears the list and reloads it. The activity
 * is its own Volley success and error listener, the click listener for the add button, and the
 * ActionListener that the add-visitor dialog calls to force a reload. The sharing views are also
 * stored in static fields.
 */
package com.android.suncity.ResidentUser.Visitor.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.LockatedApplication;
import com.android.suncity.ResidentUser.Visitor.NewVisitor.activity.VisitorsTabActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.visitor.add.AddVisitorFragment;
import com.android.suncity.visitor.expected.VisitorListAdapter;
import com.android.suncity.model.expectedVisitor.GatekeeperExpected;
import com.android.suncity.modules.PermissionManager;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each reload takes one path: refreshVisitors checks access, loadVisitors checks the society and
 * network and sends a GET, and then onResponse or onErrorResponse updates the screen.
 */
public class VisitorActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener<JSONObject>, View.OnClickListener, ActionListener {

    private VisitorListAdapter visitorAdapter;
    /**
     * Created once in initViews and passed to each new adapter as the same list, so clearing it
     * here also empties what the adapter shows.
     */
    private ArrayList<GatekeeperExpected> gatekeepers;
    private ProgressBar progressBar;
    private TextView errorText;
    private TextView fabButton;
    private RecyclerView recyclerView;
    private SessionManager societyInfo;
    /**
     * Assigned on each load from RequestManager.getInstance and only used to send the request.
     */
    private RequestManager requestClient;
    // For Sharing
    public static LinearLayout shareImageLayout;
    /**
     * Being static, these fields hold the views of the most recently created instance and are
     * cleared when that instance is destroyed.
     */
    public static TextView shareText1, shareText2, shareText3, shareText4, shareText5, otpText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_visitor);

        // Starts VisitorsTabActivity on top of this screen right away, while this activity still
        // finishes its own setup below.
        openVisitorsTab();

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.visitor);
        requestStoragePermission();
        // Must run here because onResume, which always follows onCreate, calls gatekeepers.clear()
        // and needs the list to exist.
        initViews();
    }

    //Permission
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 105 is the request code passed by both permission requests in
            // requestStoragePermission.
            case 105:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    AppUtils.showToast(this, "No permission for Files");
                }
                break;
        }
    }

    //Back
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar arrow goes through onBackPressed, so it also reopens CRMActivity.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //Resume
    @Override
    public void onResume() {
        super.onResume();
        LockatedApplication.getInstance().sendScreenView(getString(R.string.visitorCorner));
        AppUtils.saveAppData(getString(R.string.visitorCorner),getString(R.string.visited),getString(R.string.visitorCorner));
        // onResponse only appends to this list, so it is emptied before every reload; without this,
        // each resume would show every visitor again.
        gatekeepers.clear();
        refreshVisitors();
    }

    /**
     * Asks only on API 23 and above, and only while write access is not yet granted. If the system
     * says to show a reason, a dialog explains first and the request is made when it closes;
     * otherwise it asks directly.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(VisitorActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(VisitorActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            VisitorActivity.this, R.style.DialogeTheme);
                    builder.setTitle("Files access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("please confirm Files access");
                    // Hooked to dismiss rather than the OK button, so the request is made however
                    // the dialog is closed.
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(
                                    new String[]
                                            {Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                    , 105);
                        }

                    });
                    builder.show();
                } else {
                    ActivityCompat.requestPermissions(VisitorActivity.this,
                            new String[]
                                    {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            105);
                }

            }
        }

    }

    /**
     * Binds every view that later methods use, and publishes the sharing views through the static
     * fields.
     */
    public void initViews() {
        societyInfo = new SessionManager(this);
        gatekeepers = new ArrayList<>();
        societyInfo = new SessionManager(this);
        progressBar = findViewById(R.id.mProgressBarView);
        recyclerView =  findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        errorText =  findViewById(R.id.mTxtError);
        // For Sharing
        fabButton =  findViewById(R.id.fab);
        shareImageLayout = findViewById(R.id.shareIMG);
        shareText1 = findViewById(R.id.shareTXTX1);
        shareText2 = findViewById(R.id.shareTXTX2);
        shareText3 = findViewById(R.id.shareTXTX3);
        shareText4 = findViewById(R.id.shareTXTX4);
        shareText5 = findViewById(R.id.shareTXTX5);
        otpText = findViewById(R.id.otpTXTX);
        fabButton.setOnClickListener(this);
    }

    private void refreshVisitors() {
        // If the global access flag is off, no request is made and the list is replaced by the
        // no-permission message.
        if (PermissionManager.usergroupsAccess) {
            loadVisitors();
        } else {
            recyclerView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.no_permission_error);
        }
    }

    private void loadVisitors() {
        progressBar.setVisibility(View.VISIBLE);
        // The session returns "blank" when the user has no society; in that case no request is
        // sent.
        if (!societyInfo.getSocietyId().equals("blank")) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                // The URL is the base address, the session token, the society-id suffix and the
                // society id joined together.
                String apiUrl = ApiUrls.gatekeepersUrl + societyInfo.getToken() + ApiUrls.societyIdSuffix + societyInfo.getSocietyId();
                Log.e("url", ApiUrls.societyIdSuffix + societyInfo.getSocietyId());
                requestClient = RequestManager.getInstance(this);
                // A GET with no body; this activity receives both the success and the error
                // callback.
                requestClient.sendRequest(
                        "VisitorCornerFragment",
                        Request.Method.GET,
                        apiUrl,
                        null,
                        this,
                        this);
            } else {
                // When offline, only the spinner is hidden and a toast shown; the list and error
                // text keep their last state.
                progressBar.setVisibility(View.GONE);
                AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
            }
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.not_in_society);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        progressBar.setVisibility(View.GONE);
        try {
            // A null response, a missing "gatekeepers" key or an empty array all lead to the
            // no-data message. For example, {"gatekeepers": []} has length 0 and shows that text.
            if (response != null && response.has("gatekeepers") && response.getJSONArray("gatekeepers").length() > 0) {
                JSONArray jsonArray = response.getJSONArray("gatekeepers");
                GatekeeperExpected gatekeeper;
                Gson gsonParser = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array item is turned back into a JSON string so Gson can map it onto
                    // GatekeeperExpected.
                    gatekeeper = gsonParser.fromJson(jsonArray.getJSONObject(i).toString(), GatekeeperExpected.class);
                    gatekeepers.add(gatekeeper);
                }
                recyclerView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                // A new adapter is built on every response, over the same shared list.
                visitorAdapter = new VisitorListAdapter(this, gatekeepers, getSupportFragmentManager());
                recyclerView.setAdapter(visitorAdapter);
                visitorAdapter.notifyDataSetChanged();
            }else{
                recyclerView.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.no_data_error);
            }

        } catch (JSONException e) {
            // A malformed payload is only logged; the spinner is already hidden and the other
            // views stay as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        // Hides the spinner first, so the screen does not keep showing a load in progress after a
        // failed request.
        ErrorHandler.handleError(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.fab:
                // The dialog gets this activity as its callback, so a completed action reaches
                // onAction and reloads the list.
                AddVisitorFragment visitorPreview = new AddVisitorFragment();
                visitorPreview.setCallback(this);
                visitorPreview.show(getSupportFragmentManager(), "PreviewDialog");
                break;
        }
    }

    @Override
    public void onAction() {
        // Cleared first for the same reason as in onResume: onResponse only appends.
        gatekeepers.clear();
        refreshVisitors();
    }

    @Override
    protected void onDestroy() {
        // Compares the stored view with this instance's own view, so it clears the static fields
        // only if no newer instance has replaced them.
        if (shareImageLayout != null && shareImageLayout == findViewById(R.id.shareIMG)) {
            shareImageLayout = null;
            shareText1 = shareText2 = shareText3 = shareText4 = shareText5 = otpText = null;
        }
        super.onDestroy();
    }

    private void openVisitorsTab() {
        Intent intent = new Intent(
                getApplicationContext(),
                VisitorsTabActivity.class);
        // If VisitorsTabActivity is already in the task, the activities above it are closed and
        // that instance is brought forward instead of a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and then CRMActivity is opened with
        // CLEAR_TOP so an existing copy of it comes to the front.
        super.onBackPressed();
        Intent intent = new Intent(this, CRMActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
