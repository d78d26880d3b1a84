/*
 * Shows the expired notices as a paged list with pull-to-refresh, and hides the add button this
 * fragment also binds. Loading depends on ModuleManager.noticeBoardEnabled and the
 * PermissionManager flags noticeBoard and noticeboardUpdate, and a disabled module or a missing
 * update permission shows an error text instead. loadNotices sends a Volley GET through
 * RequestManager with this fragment as both listeners, and onResponse turns each element of
 * noticeboards into a Noticeboard with Gson and appends it to noticeList, the list NoticeAdapter
 * displays. The currentPage and totalPages fields tie the scroll listener, request and callbacks
 * together: scrolling moves forward one page, failures move back, and onRefresh returns to page 1.
 */
package com.android.suncity.notice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.LocalData.LockatedDatabase;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.EndlessRecyclerOnScrollListener;
import com.android.suncity.ResidentUser.Notice.activity.CreateNoticeActivity;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.modules.ModuleManager;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.model.usermodel.Notices.Noticeboard;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.notice.adapter.NoticeAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.suncity.android.R;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpiredNoticeFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener,View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener
{

    private RecyclerView recyclerView;
    private NoticeAdapter noticeAdapter;
    private ProgressBar progressBar;
    private TextView errorText;
    private FloatingActionButton addButton;
    private SessionManager session;
    private RequestManager request;
    /**
     * Set from the server's pages field; while it is still 0, scrolling never asks for another
     * page.
     */
    private int totalPages=0;

    private ArrayList<Noticeboard> noticeList;
    SwipeRefreshLayout refreshLayout;

    /**
     * 1-based page last requested; advanced before sending, stepped back on error or when offline
     * so the next scroll retries it.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private LockatedDatabase database;

    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        // Reverts the onLoadMore advance so the same page is requested again; never goes below 1.
        if (currentPage > 1) currentPage--;

        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_new, container, false);
        // Fetched before initViews, which needs it to build the adapter.
        database = LockatedDatabase.getInstance(getActivity());

        initViews(view);
        checkConfigAndLoad();

        // The parameter is named current_page, so currentPage here is the fragment's field and the
        // listener's own count is ignored; once currentPage equals totalPages, scrolling sends
        // nothing.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(int current_page, int totalItemCount) {
                if (currentPage < totalPages) {
                    currentPage++;
                    loadNotices(currentPage, pageSize);
                }

            }
        });

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears the list and reloads page 1.
        onRefresh();
    }

    /**
     * Requests one page. The token is appended directly after the base URL. Society type 1 uses
     * the expired notices endpoint and every other type uses the post-sale one. Offline, a
     * toast appears and the spinner is hidden.
     */
    public void loadNotices(int currentPage, int pageCount) {
        progressBar.setVisibility(View.VISIBLE);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String url;
            if (session.getSocietyType() == 1) {
                url = ApiUrls.expiredNoticesUrl + session.getToken()
                        + "&id_society=" + session.getSocietyId()
                        + "&page=" + currentPage + "&per_page=" + pageCount;
            } else {
                url = ApiUrls.postSaleExpiredNoticesUrl + session.getToken()
                        + "&id_society=" + session.getSocietyId()
                        + "&page=" + currentPage + "&per_page=" + pageCount;
            }

            request = RequestManager.getInstance(getActivity());
            request.sendRequest("NoticeFragment", Request.Method.GET,
                    url, null, this, this);

        } else {
            progressBar.setVisibility(View.GONE);
            // this.currentPage refers to the field, because the parameter shadows it; this undoes
            // the page advance when offline.
            if (this.currentPage > 1) this.currentPage--;
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Appends one page. An empty noticeboards array replaces the list with the no-data text, even
     * after earlier pages. A missing array throws and shows the no-data text. A code key shows the error
     * view without setting its text.
     */
    @Override
    public void onResponse(JSONObject response) {
        Log.e("Response", response.toString());

        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        if (getActivity() != null) {
            try {
                if (response != null && response.length() > 0
                        && response.getJSONArray("noticeboards").length() > 0) {
                    if (response.has("code")) {
                        errorText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        // A missing pages key throws here, so the catch hides the list before any
                        // rows change.
                        totalPages = response.getInt("pages");
                        // The list is shown before rows are parsed; if parsing throws, the catch
                        // hides it again.
                        recyclerView.setVisibility(View.VISIBLE);
                        errorText.setVisibility(View.GONE);
                        // Page 1 replaces the rows: the load from onCreateView and the one from onResume both answer it.
                        if (currentPage == 1) noticeList.clear();
                        Noticeboard notice;
                        Gson gsonParser = new Gson();
                        final JSONArray array = response.getJSONArray("noticeboards");
                        for (int i = 0; i < array.length(); i++) {
                            notice = gsonParser.fromJson(array.getJSONObject(i).toString(), Noticeboard.class);
                            noticeList.add(notice);
                        }
                        // The adapter already holds noticeList, so one refresh shows the appended
                        // rows.
                        noticeAdapter.notifyDataSetChanged();
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.no_data_error);
                }
            } catch (Exception e) {
                e.printStackTrace();
                recyclerView.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.no_data_error);
            }
        } else {
            // When no activity is attached, nothing is parsed and the no-data text is shown.
            recyclerView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.no_data_error);
        }
    }

    /**
     * Initializes all the views and objects
     *
     * @param view inflated root view
     */
    private void initViews(View view) {
        // The single list instance shared with NoticeAdapter; it is only cleared and appended to,
        // never reassigned.
        noticeList = new ArrayList<>();
        session = new SessionManager(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        errorText = (TextView) view.findViewById(R.id.mTxtError);
        progressBar = (ProgressBar) view.findViewById(R.id.mProgressBarView);
        noticeAdapter = new NoticeAdapter(getActivity(), noticeList, getParentFragmentManager(),database);
        recyclerView.setAdapter(noticeAdapter);
        addButton = (FloatingActionButton) view.findViewById(R.id.fab);
        addButton.setOnClickListener(this);
        // The add button is bound and given a listener but hidden on this tab, so notices are
        // created only from the active tab.
        addButton.hide();
        refreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);

        refreshLayout.setOnRefreshListener(this);

    }

    /**
     * noticeBoard false leaves the screen unchanged; noticeBoard true without noticeboardUpdate
     * shows the no-permission text instead of loading.
     */
    private void loadIfAllowed() {
        if (PermissionManager.noticeBoard) {
            if (PermissionManager.noticeboardUpdate) {
                loadNotices(currentPage, pageSize);
            } else {
                showNoPermission();
            }
        }
    }

    /**
     * The module switch takes precedence over permissions: a disabled module shows the config
     * error however the flags are set.
     */
    private void checkConfigAndLoad() {
        if (ModuleManager.noticeBoardEnabled) {
            // Moduel is enabled check permissions
            loadIfAllowed();
        } else {
            // Show the module not enabled text and return.
            recyclerView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(getActivity().getResources().getString(R.string.config_error));
        }
    }

    private void showNoPermission() {
        recyclerView.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(R.string.no_permission_error);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped right away; the progress bar covers the request itself.
        refreshLayout.setRefreshing(false);
        // Clearing the rows and resetting to page 1 make the reload replace the list, since
        // onResponse clears only on page 1.
        noticeList.clear();
        noticeAdapter.notifyDataSetChanged();
        currentPage = 1;

        checkConfigAndLoad();


    }


    @Override
    public void onClick(View v) {
        // Only the add button id is handled, and that button is hidden on this tab.
        switch (v.getId()) {
            case R.id.fab:
                Intent intent1 = new Intent(getActivity(), CreateNoticeActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }}

}
