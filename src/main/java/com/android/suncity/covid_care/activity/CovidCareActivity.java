/*
 * Fills TabListActivity with the covid_cares array, fetched under the tag COVID_CARES, and shows
 * each entry's title with its description and contact on the line below.
 */
package com.android.suncity.covid_care.activity;

import android.widget.TextView;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.core.ui.TabListActivity;
import com.suncity.android.R;

import org.json.JSONObject;

/**
 * The home screen's covid card: the covid-care help the society lists, one row each.
 */
public class CovidCareActivity extends TabListActivity {

    public CovidCareActivity() {
        super(R.string.covid_care_title, "COVID_CARES", "covid_cares");
    }

    @Override
    protected String listUrl(SessionManager session) {
        // The URL is plain concatenation: the base URL, the session token, the society-id suffix,
        // then the society id.
        return ApiUrls.covidCaresUrl + session.getToken() + ApiUrls.societyIdSuffix + session.getSocietyId();
    }

    @Override
    protected void bindRow(JSONObject covidCare, TextView row) {
        // optString yields an empty string for a missing field, so a row still shows its line
        // break and spacing.
        row.setText(covidCare.optString("title") + "\n" + covidCare.optString("description") + "  " + covidCare.optString("contact"));
    }
}
