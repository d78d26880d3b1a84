/*
 * Fetches one list with a GET through RequestManager and fills the adapter a subclass supplies,
 * with the fragment itself as both reply and error listener. The calls must come in order:
 * onAttach stores the activity, then the subclass's view creation calls inflateList, which creates
 * the session and finds the views, and only then may loadList run. onResponse reads those same
 * views and the stored adapter. The items list is cleared and refilled in place and never
 * reassigned, so an adapter built over that list sees each new reply.
 */
package com.android.suncity.core.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.network.NetworkUtils;
import com.google.gson.Gson;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A tab that loads one list of the society from the backend into a RecyclerView: the layout holds
 * mProgressBarView, noText and recyclerView; the reply holds the items as a JSON array under
 * arrayKey, each read with Gson into itemClass. An error reaches ErrorHandler.
 */
public abstract class RemoteListFragment<T> extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Set only in onAttach; every later call uses it as both the Context and the Activity.
     */
    protected Activity activity;
    protected SessionManager session;
    protected ProgressBar progressBar;
    /**
     * Shared with subclasses; each reply replaces its whole content, so stale rows never mix with
     * new ones.
     */
    protected final ArrayList<T> items = new ArrayList<>();
    private final String arrayKey;
    private final Class<T> itemClass;
    private RecyclerView itemList;
    private TextView emptyText;
    private RecyclerView.Adapter<?> adapter;

    /**
     * arrayKey names the reply's JSON array, and itemClass is the type Gson builds for each
     * element of that array.
     */
    protected RemoteListFragment(String arrayKey, Class<T> itemClass) {
        this.arrayKey = arrayKey;
        this.itemClass = itemClass;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a Context that is not
        // an Activity.
        activity = (Activity) context;
    }

    /**
     * Inflates layoutId and binds its list to adapter; the caller adds the views of its own.
     */
    protected View inflateList(LayoutInflater inflater, ViewGroup container, int layoutId, RecyclerView.Adapter<?> adapter) {
        View view = inflater.inflate(layoutId, container, false);
        // The session is created here, so it stays null until a subclass has called inflateList.
        session = new SessionManager(activity);
        progressBar = view.findViewById(R.id.mProgressBarView);
        emptyText = view.findViewById(R.id.noText);
        itemList = view.findViewById(R.id.recyclerView);
        itemList.setLayoutManager(new LinearLayoutManager(activity));
        // Kept so onResponse can call notifyDataSetChanged once the items change.
        this.adapter = adapter;
        itemList.setAdapter(adapter);
        return view;
    }

    /**
     * Needs inflateList to have run first, because progressBar is used here. When offline, it only
     * shows a toast: no request is sent and the progress bar is not shown.
     */
    protected void loadList(String tag, String url) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.VISIBLE);
            RequestManager.getInstance(activity).sendRequest(tag, Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(activity, getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // A reply can arrive after the fragment is detached; returning early keeps the views
        // untouched and avoids getResources on a detached fragment.
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        items.clear();
        // optJSONArray returns null when the key is missing or is not an array, and the loop
        // condition then treats the reply as an empty list.
        JSONArray array = response.optJSONArray(arrayKey);
        Gson gson = new Gson();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(gson.fromJson(array.optJSONObject(i).toString(), itemClass));
        }
        adapter.notifyDataSetChanged();
        // For example, an empty array hides the RecyclerView and shows noText; three items show
        // the list and hide noText.
        itemList.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // The text is set on every reply, even when noText stays hidden.
        emptyText.setText(R.string.no_data_error);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The same detach guard applies to errors; if the fragment is detached, the error is
        // dropped without a message.
        if (isAdded()) {
            progressBar.setVisibility(View.GONE);
            ErrorHandler.handleError(activity, error);
        }
    }
}
