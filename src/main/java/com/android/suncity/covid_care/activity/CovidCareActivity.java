package com.android.suncity.covid_care.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.network.NetworkUtils;
import com.suncity.android.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home screen's covid card: the covid-care help the society lists, one row each.
 */
public class CovidCareActivity extends AppCompatActivity implements Response.Listener<JSONObject>, Response.ErrorListener {

    private LinearLayout itemList;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tab_list);
        setTitle(R.string.covid_care_title);
        itemList = findViewById(R.id.tabListContainer);
        emptyText = findViewById(R.id.tabListEmpty);
        if (NetworkUtils.isNetworkAvailable(this)) {
            SessionManager session = new SessionManager(this);
            String url = ApiUrls.covidCaresUrl + session.getToken() + ApiUrls.societyIdSuffix + session.getSocietyId();
            RequestManager.getInstance(this).sendRequest("COVID_CARES", 0, url, null, this, this);
        } else {
            AppUtils.showToast(this, getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray covidCares = response.optJSONArray("covid_cares");
        itemList.removeAllViews();
        for (int i = 0; covidCares != null && i < covidCares.length(); i++) {
            JSONObject covidCare = covidCares.optJSONObject(i);
            TextView row = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, itemList, false);
            row.setText(covidCare.optString("title") + "\n" + covidCare.optString("description") + "  " + covidCare.optString("contact"));
            itemList.addView(row);
        }
        emptyText.setVisibility(itemList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(this, error);
    }
}
