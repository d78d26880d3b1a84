package com.android.suncity.ResidentUser.Convineance.activity;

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
 * The "Convenience" tile: the convenience services the society lists, one row each.
 */
public class ConvineanceActivity extends AppCompatActivity implements Response.Listener<JSONObject>, Response.ErrorListener {

    private LinearLayout itemList;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tab_list);
        setTitle(R.string.convenience_title);
        itemList = findViewById(R.id.tabListContainer);
        emptyText = findViewById(R.id.tabListEmpty);
        if (NetworkUtils.isNetworkAvailable(this)) {
            SessionManager session = new SessionManager(this);
            String url = ApiUrls.conveniencesUrl + session.getToken() + ApiUrls.societyIdSuffix + session.getSocietyId();
            RequestManager.getInstance(this).sendRequest("CONVENIENCES", 0, url, null, this, this);
        } else {
            AppUtils.showToast(this, getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray conveniences = response.optJSONArray("conveniences");
        itemList.removeAllViews();
        for (int i = 0; conveniences != null && i < conveniences.length(); i++) {
            JSONObject convenience = conveniences.optJSONObject(i);
            TextView row = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, itemList, false);
            row.setText(convenience.optString("name") + "\n" + convenience.optString("description") + "  " + convenience.optString("contact"));
            itemList.addView(row);
        }
        emptyText.setVisibility(itemList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(this, error);
    }
}
