/*
 * Shows one remote list as an Activity. A subclass fixes the title, the request tag and the array
 * key through the constructor, and supplies the URL and the row text. onCreate sends a single GET
 * to the URL that listUrl builds, with this activity as both listeners. onResponse rebuilds the
 * container with one simple_list_item_1 row per array element, letting bindRow fill each row, and
 * shows tabListEmpty when no rows result.
 */
package com.android.suncity.core.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.network.NetworkUtils;
import com.suncity.android.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A screen (fragment_tab_list) that loads one list of the user's society and shows each item of the
 * reply's arrayKey array as a text row; an empty list shows tabListEmpty.
 */
public abstract class TabListActivity extends AppCompatActivity implements Response.Listener<JSONObject>, Response.ErrorListener {

    private final int titleId;
    private final String requestTag;
    private final String arrayKey;
    private LinearLayout itemList;
    private TextView emptyText;

    protected TabListActivity(int titleId, String requestTag, String arrayKey) {
        this.titleId = titleId;
        this.requestTag = requestTag;
        this.arrayKey = arrayKey;
    }

    /**
     * Called once from onCreate, with a SessionManager made just for that request.
     */
    protected abstract String listUrl(SessionManager session);

    /**
     * Gets each element as read by optJSONObject, which is null when the element is not a JSON
     * object.
     */
    protected abstract void bindRow(JSONObject item, TextView row);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tab_list);
        setTitle(titleId);
        itemList = findViewById(R.id.tabListContainer);
        emptyText = findViewById(R.id.tabListEmpty);
        // When offline, only a toast appears: no request is sent, and the empty text keeps
        // whatever visibility the layout gives it.
        if (NetworkUtils.isNetworkAvailable(this)) {
            SessionManager session = new SessionManager(this);
            RequestManager.getInstance(this).sendRequest(requestTag, Request.Method.GET, listUrl(session), null, this, this);
        } else {
            AppUtils.showToast(this, getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray items = response.optJSONArray(arrayKey);
        // Clearing first means a repeated reply replaces the rows instead of adding to them.
        itemList.removeAllViews();
        for (int i = 0; items != null && i < items.length(); i++) {
            // The platform's simple_list_item_1 has a TextView as its root, which is what makes
            // the cast valid. It is inflated without attaching so that addView below adds it
            // exactly once.
            TextView row = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, itemList, false);
            bindRow(items.optJSONObject(i), row);
            itemList.addView(row);
        }
        // Decided from the rows actually added, so a missing or empty array shows tabListEmpty.
        emptyText.setVisibility(itemList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(this, error);
    }
}
