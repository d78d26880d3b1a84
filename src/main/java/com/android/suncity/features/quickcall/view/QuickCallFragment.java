/*
 * Supplies TabListFragment's two hooks: the quick-call list URL, built from the session's token
 * and society id, and a row that shows name and number and opens the dialer when tapped.
 */
package com.android.suncity.features.quickcall.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.core.ui.TabListFragment;

import org.json.JSONObject;

/**
 * The "Quick Call" tab (society and admin pagers): the society's quick-call numbers; a tap opens the
 * dialer with the number.
 */
public class QuickCallFragment extends TabListFragment {

    public QuickCallFragment() {
        super("QUICK_CALL", "quick_calls");
    }

    @Override
    protected String listUrl(SessionManager session) {
        return ApiUrls.quickCallIconListingUrl + ".json?token=" + session.getToken() + ApiUrls.societyIdSuffix + session.getSocietyId();
    }

    @Override
    protected void bindRow(final JSONObject quickCall, TextView row) {
        row.setText(quickCall.optString("name") + "\n" + quickCall.optString("number"));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer and does not place the call, so no call
                // permission is needed. The number is read from the JSON object at tap time.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + quickCall.optString("number"))));
            }
        });
    }
}
