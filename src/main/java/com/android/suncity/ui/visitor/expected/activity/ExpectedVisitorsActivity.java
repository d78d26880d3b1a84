/*
 * Loads the flat's expected visitors from the gatekeepers endpoint on every resume and shows them
 * through a new ExpectedVisitorAdapter each time. An empty or missing result shows the no-data
 * message instead. The gate pass card lives in public static view fields that bindGatePass fills
 * from a screen's layout. Those fields are shared with the visitor hub, which binds them to its
 * own card. This screen rebinds them on create and again on every resume, so the adapter draws on
 * this screen's card while it is in front.
 */
package com.android.suncity.ui.visitor.expected.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.expectedVisitor.GatekeeperExpected;
import com.android.suncity.visitor.adapter.ExpectedVisitorAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.suncity.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The flat's expected visitors, with the gate pass card that ExpectedVisitorAdapter fills and
 * captures as an image when a pass is shared. Being static, the card's views are those of the
 * screen that bound them last: this one (on create and on resume) or the visitor hub.
 */
public class ExpectedVisitorsActivity extends AppCompatActivity implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Static, so they outlive the screen that set them until bindGatePass runs again.
     */
    public static TextView guestGreetingText, inviteText, visitDetailText, visitTimeText, noteLineOneText,
            noteLineTwoText, otpLabelText, otpText;
    public static View gatePassView;
    private RecyclerView recyclerView;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expected_visitors);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.visitor);
        recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        errorText = findViewById(R.id.mTxtError);
        // Bound before any response arrives, so the adapter finds a card when the first list is
        // shown.
        bindGatePass(this);
    }

    /** Points the card's views at the gate pass card of this screen (this one or the visitor hub). */
    public static void bindGatePass(Activity screen) {
        // findViewById returns null for an id that the given screen's layout lacks, so the fields
        // are only usable on screens that include the card.
        gatePassView = screen.findViewById(R.id.gatePassLayout);
        guestGreetingText = screen.findViewById(R.id.guestGreetingText);
        inviteText = screen.findViewById(R.id.inviteText);
        visitDetailText = screen.findViewById(R.id.visitDetailText);
        visitTimeText = screen.findViewById(R.id.visitTimeText);
        noteLineOneText = screen.findViewById(R.id.noteLineOneText);
        noteLineTwoText = screen.findViewById(R.id.noteLineTwoText);
        otpLabelText = screen.findViewById(R.id.otpLabelText);
        otpText = screen.findViewById(R.id.otpText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the visitor hub leaves the fields on the hub's card; rebinding here
        // points them back at this screen.
        bindGatePass(this);
        SessionManager session = new SessionManager(this);
        // The URL is gatekeepersUrl followed by the token, then societyIdSuffix, then the society
        // id.
        String url = ApiUrls.gatekeepersUrl + session.getToken() + ApiUrls.societyIdSuffix + session.getSocietyId();
        // Sent on every resume, so the list refreshes when the user comes back from another
        // screen.
        RequestManager.getInstance(this).sendRequest("ExpectedVisitors", Request.Method.GET, url, null, this, this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onResponse(JSONObject response) {
        ArrayList<GatekeeperExpected> visitors = new ArrayList<>();
        // optJSONArray gives null when "gatekeepers" is missing, and the loop condition then adds
        // nothing.
        JSONArray jsonArray = response.optJSONArray("gatekeepers");
        Gson gson = new Gson();
        try {
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                // Each element is converted to a string and parsed by Gson; a JSONException ends
                // the loop, and the visitors already parsed are kept.
                visitors.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), GatekeeperExpected.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new adapter replaces the old one on each response rather than updating its data.
        recyclerView.setAdapter(new ExpectedVisitorAdapter(this, visitors, getSupportFragmentManager()));
        // The message is visible only for an empty list; its text is set either way.
        errorText.setVisibility(visitors.isEmpty() ? View.VISIBLE : View.GONE);
        errorText.setText(R.string.no_data_error);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(this, error);
    }
}
