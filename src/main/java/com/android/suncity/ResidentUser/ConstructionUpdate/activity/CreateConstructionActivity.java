/*
 * Chooses edit or create mode from the intent once in onCreate. In edit mode a GET, with its own
 * listener, prefills the title and description. Submit checks both fields, builds a
 * construction_update body with the session's society id, and sends a PUT to the update's URL or a
 * POST to the collection URL. Both go to this activity's listeners. Each request shows a progress
 * dialog first, and each listener dismisses it.
 */
package com.android.suncity.ResidentUser.ConstructionUpdate.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.network.NetworkUtils;
import com.suncity.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a construction update (title and text). With "from" 0 it edits the update of the "id"
 * extra, loaded first; otherwise it creates a new one, which stays a draft until published.
 */
public class CreateConstructionActivity extends AppCompatActivity implements View.OnClickListener,
        Response.Listener<JSONObject>, Response.ErrorListener {

    private SessionManager session;
    private ProgressDialog progressDialog;
    private EditText titleText, descriptionText;
    /**
     * True only when "from" is exactly 0; a missing extra defaults to 1, which means create mode.
     */
    private boolean editing;
    /**
     * Defaults to 0 when the extra is missing, so edit mode would then load and save update 0.
     */
    private int constructionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_construction);
        session = new SessionManager(this);
        titleText = findViewById(R.id.mTitle);
        descriptionText = findViewById(R.id.mDescription);
        findViewById(R.id.mSubmit).setOnClickListener(this);
        editing = getIntent().getIntExtra("from", 1) == 0;
        constructionId = getIntent().getIntExtra("id", 0);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(editing ? "Edit Update" : "New Update");
        }
        // In edit mode without a network the fields simply stay empty and no message is shown.
        if (editing && NetworkUtils.isNetworkAvailable(this)) {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            String url = ApiUrls.constructionUpdateUrl + constructionId + ".json?token=" + session.getToken();
            RequestManager.getInstance(this).sendRequest("GET_CONSTRUCTION", Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // This listener stands in for onResponse during the load, so the id check and
                    // finish there don't run for the GET.
                    progressDialog.dismiss();
                    titleText.setText(response.optString("title"));
                    descriptionText.setText(response.optString("description"));
                }
            }, this);
        }
    }

    @Override
    public void onClick(View view) {
        // Trimmed, so text made only of spaces counts as empty.
        String title = titleText.getText().toString().trim();
        String description = descriptionText.getText().toString().trim();
        // The title is checked before the description, so each tap shows at most one message.
        if (TextUtils.isEmpty(title)) {
            AppUtils.showToast(this, "Please Enter Title");
        } else if (TextUtils.isEmpty(description)) {
            AppUtils.showToast(this, "Please Enter Description");
        } else if (NetworkUtils.isNetworkAvailable(this)) {
            JSONObject body = new JSONObject();
            try {
                // Produces a body such as
                // {"construction_update":{"title":…,"description":…,"society_id":…}} for both
                // create and edit.
                body.put("construction_update", new JSONObject()
                        .put("title", title)
                        .put("description", description)
                        .put("society_id", session.getSocietyId()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Replaces the stored dialog reference; whichever listener answers dismisses the one
            // stored here.
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            if (editing) {
                // Edits go to the same per-update URL the load used.
                String url = ApiUrls.constructionUpdateUrl + constructionId + ".json?token=" + session.getToken();
                RequestManager.getInstance(this).sendRequest("EDIT_CONSTRUCTION", Request.Method.PUT, url, body, this, this);
            } else {
                // For a new update the token is appended directly to the collection URL.
                RequestManager.getInstance(this).sendRequest("CREATE_CONSTRUCTION", Request.Method.POST,
                        ApiUrls.constructionUpdatesUrl + session.getToken(), body, this, this);
            }
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        // Create and edit both count as saved only when the reply has an id; otherwise the screen
        // stays open for another try.
        if (response.has("id")) {
            AppUtils.showToast(this, "Update Saved");
            finish();
        } else {
            AppUtils.showToast(this, "Something Went Wrong");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Also covers a failed load in edit mode, whose dialog is stored in the same field.
        progressDialog.dismiss();
        ErrorHandler.handleError(this, error);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
