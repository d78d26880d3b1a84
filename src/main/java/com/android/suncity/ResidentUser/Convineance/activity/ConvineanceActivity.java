/*
 * Passes fixed constructor arguments to TabListActivity and supplies the two parts it asks for:
 * the list URL built from the session, and the text of one row.
 */
package com.android.suncity.ResidentUser.Convineance.activity;

import android.widget.TextView;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.core.ui.TabListActivity;
import com.suncity.android.R;

import org.json.JSONObject;

/**
 * The "Convenience" tile: the convenience services the society lists, one row each.
 */
public class ConvineanceActivity extends TabListActivity {

    public ConvineanceActivity() {
        super(R.string.convenience_title, "CONVENIENCES", "conveniences");
    }

    @Override
    protected String listUrl(SessionManager session) {
        // The token and the society id are read from the session each time the URL is built.
        return ApiUrls.conveniencesUrl + session.getToken() + ApiUrls.societyIdSuffix + session.getSocietyId();
    }

    @Override
    protected void bindRow(JSONObject convenience, TextView row) {
        // Name on the first line; description and contact on the second, separated by two spaces.
        // optString gives empty text for a missing field.
        row.setText(convenience.optString("name") + "\n" + convenience.optString("description") + "  " + convenience.optString("contact"));
    }
}
