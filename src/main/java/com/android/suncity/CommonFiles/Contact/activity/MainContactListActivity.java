/*
 * Lets the user pick phone contacts and submits them to a server as referrals. onCreate finds the
 * views and starts the load, which waits for READ_CONTACTS; once that is granted, initContactList
 * wires up a ContactAdapter and starts a ContactLoadTask that fills it. Typing in the filter box
 * only filters contacts already in the adapter. Each tick in the list comes back through
 * onTextLists, which copies the selected numbers and names and shows or hides the Done button.
 * Done turns those lists into a JSON referrals array and POSTs it with the session token, and the
 * response or error handler dismisses the progress dialog.
 */
package com.android.suncity.CommonFiles.Contact.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.callbacks.TextListPairCallback;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.UserModule.ContactsList;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainContactListActivity extends AppCompatActivity implements TextListPairCallback, Response.ErrorListener, Response.Listener<JSONObject>, CompoundButton.OnCheckedChangeListener {
    private String logTag = "Tag";
    /**
     * Parallel to contactNames: index i in both belongs to the same selected contact, as copied in
     * onTextLists.
     */
    private ArrayList<String> mobileNumbers;
    private ArrayList<String> contactNames;
    private Button doneButton;
    private ListView listView;
    private CheckBox selectAllCheckBox;
    private EditText filterEditText;
    private ContactAdapter contactAdapter;
    private TextView progressText;
    private ContactLoadTask loadTask;
    private JSONArray referralsArray;
    private JSONObject referralItem;
    /**
     * Reused across Done clicks; each click replaces its "referrals" key, so no earlier list is
     * kept.
     */
    private JSONObject requestBody;
    private ProgressDialog progressDialog;
    private SessionManager  serverConfig;
    private RequestManager requestManager;

    private void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Select Contacts");
    }

    /**
     * Called from onCreate before any selection and after every selection change, so Done only
     * appears while at least one contact is chosen.
     */
    private void updateDoneButton() {
        if (contactNames.size() == 0) {
            doneButton.setVisibility(View.GONE);
        } else {
            doneButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The session token is appended directly to the referrals URL and the body is sent as a POST,
     * with this activity receiving both the success and error callbacks.
     */
    private void submitReferrals(JSONObject requestBody) {
        serverConfig = new SessionManager(this);

        String mainurl = ApiUrls.referralsUrl + serverConfig.getToken();
        Log.e("mainurl", "" + ApiUrls.referralsUrl);


        if (NetworkUtils.isNetworkAvailable(this)) {
            // The dialog is dismissed in onResponse or onErrorResponse, so it must exist before the
            // request is queued.
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            requestManager = RequestManager.getInstance(this);
            requestManager.sendRequest(logTag, Request.Method.POST, mainurl, requestBody, this, this);

        } else {
            // Without a network only a toast is shown; the selection stays in place, so Done can
            // be pressed again.
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }

    }

    /**
     * If permission is not yet granted, the load is deferred, and onRequestPermissionsResult calls
     * initContactList once the user grants it.
     */
    private void startContactLoad() {


        if (!requestContactsPermission()) {
            Log.e("mayRequestContacts", "" + requestContactsPermission());
        } else {
            Log.e("GetContacts", " am here");
            initContactList();
        }
    }

    private void initContactList() {
        contactAdapter = new ContactAdapter(this, new ContactsList());
        contactAdapter.setListener(this);
        listView.setAdapter(contactAdapter);
        selectAllCheckBox.setOnCheckedChangeListener(this);
        // An empty filter makes the load task read every contact, so all later filtering happens
        // in memory.
        searchContacts(""); // load all contacts
        filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filtering runs on every keystroke against contacts already in the adapter,
                // without a new provider query.
                contactAdapter.applyFilter(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the adapter's own selection rather than the copied lists; when nothing is
                // selected, the result is set to cancelled but the activity stays open.
                if (contactAdapter.selectedContacts.contactArrayList.isEmpty()) {
                    setResult(RESULT_CANCELED);
                } else {
                    referralsArray = new JSONArray();
                    // Builds one object per selected contact, e.g. two ticks give
                    // [{"ref_name":..., "ref_phone":...}, {...}], using numbers the adapter has
                    // already cleaned.
                    for (int i = 0; i < mobileNumbers.size(); i++) {
                        referralItem = new JSONObject();
                        try {
                            referralItem.put("ref_name", contactNames.get(i));
                            referralItem.put("ref_phone", mobileNumbers.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        referralsArray.put(referralItem);

                    }
                    try {
                        requestBody.put("referrals", referralsArray);

                        submitReferrals(requestBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void searchContacts(String filter) {
        // A running load is cancelled before a new one starts, since both would add into the same
        // adapter.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                loadTask.cancel(true);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        try {
            if (filter == null) {
                filter = "";
            }
            loadTask = new ContactLoadTask(this, contactAdapter);
            loadTask.progressText = progressText;
            loadTask.execute(filter);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Returns true only when the load may start now. Before Android M, permissions are granted at
     * install, so it returns true at once. Otherwise it requests the permission, after a rationale
     * dialog when the system asks for one, and returns false. The outcome then arrives in
     * onRequestPermissionsResult with request code 0.
     */
    private boolean requestContactsPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //Marshmallow+
            return true;
        }
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                new AlertDialog.Builder(MainContactListActivity.this)
                        .setCancelable(true)
                        .setTitle("Permission necessary")
                        .setMessage("Contact permission is necessary to read contacts.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                            }
                        })
                        .create().show();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
            }
        }
        return false;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("response", "" + response);
        // The progress dialog from submitReferrals is dismissed first, whatever the response
        // holds.
        progressDialog.dismiss();

        // A response that is empty or has no "message" shows nothing, and the activity stays open.
        if (response.length() != 0) {
            String successMsg;

            if (response.has("message")) {
                try {
                    successMsg = response.getString("message");


                    AlertDialog.Builder builder = new AlertDialog.Builder(MainContactListActivity.this);
                    builder.setMessage(successMsg);
                    builder.setCancelable(false);

                    // The dialog cannot be cancelled, so OK is the only way out, and pressing it
                    // closes this activity.
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                    Dialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }


    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        // Showing the error is left to ErrorHandler; the selection is kept, so Done can be pressed
        // again.
        ErrorHandler.handleError(MainContactListActivity.this, error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_contact_list);
        setupToolbar();
        mobileNumbers = new ArrayList<>();
        contactNames = new ArrayList<>();
        referralsArray = new JSONArray();
        requestBody = new JSONObject();
        referralItem = new JSONObject();
        doneButton = findViewById(R.id.btn_done);
        // Hides Done at start, because contactNames is still empty; this needs the list and the
        // button to exist first.
        updateDoneButton();
        listView = findViewById(R.id.lst_contacts_chooser);
        selectAllCheckBox = findViewById(R.id.selectAllCheckbox);
        filterEditText = findViewById(R.id.txt_filter);
        progressText = findViewById(R.id.txt_load_progress);
        // Must come last because initContactList uses listView, selectAllCheckBox, filterEditText
        // and progressText, all found above.
        startContactLoad();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // Only a single granted result for request code 0 starts the list; a denial leaves the
            // list empty and makes no new request.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initContactList();
            }
        }
    }

    @Override
    public void onTextLists(ArrayList<String> first, ArrayList<String> second) {
        // Copies the lists instead of keeping the adapter's own, so this activity holds its own
        // snapshot. Both lists are cleared first, so the copy always mirrors the whole current
        // selection.
        mobileNumbers.clear();
        contactNames.clear();
        for (int i = 0; i < second.size(); i++) {
            mobileNumbers.add(first.get(i));
            contactNames.add(second.get(i));
        }
        Log.e("mainContactNumberArray", "" + mobileNumbers.size());
        Log.e("mainContactNameArray", "" + contactNames.size());
        updateDoneButton();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
