/*
 * Shows expired notices in a paged list. onAttach keeps the host activity. onCreateView binds the
 * views, applies permissions (which may start the first load) and adds an endless-scroll listener
 * that fetches later pages. Each load sends a GET with page, per_page 20 and is_expired=1 through
 * RequestManager, with this fragment as both success and error listener. onResponse parses the
 * "noticeboards" array with Gson into the list it shares with NoticeAdapter, and onRefresh, which
 * also runs on every onResume, resets to page 1 and reloads.
 */
package com.android.suncity.Admin.notice.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import com.android.suncity.Admin.notice.adapter.NoticeAdapter;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.EndlessRecyclerOnScrollListener;
import com.android.suncity.ResidentUser.Notice.activity.CreateNoticeActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.usermodel.Notices.Noticeboard;
import com.android.suncity.modules.PermissionManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpiredNoticeFragment extends Fragment implements Response.ErrorListener, Response.Listener<JSONObject>, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    private RequestManager request;
    private Activity activity;
    private SessionManager session;
    RecyclerView noticeList;
    TextView emptyText;
    ProgressBar progressBar;
    FloatingActionButton fab;

    ArrayList<Noticeboard> notices;
    NoticeAdapter adapter;

    /**
     * page is 1-based and names the page the next loadNotices call requests. Only onLoadMore
     * raises it, and onRefresh sets it back to 1.
     */
    private int page = 1;
    private int perPage = 20;
    /**
     * totalPages stays 0 until a non-empty response stores the server's "pages" value, so
     * scrolling cannot fetch more pages before then.
     */
    private int totalPages;

    SwipeRefreshLayout swipeRefresh;

    @SuppressLint("RestrictedApi")
    private void applyPermissions() {
        // The create button is always hidden on the expired tab.
        fab.setVisibility(View.GONE);
        // Without update permission no request is made, and the no-permission message replaces the
        // list.
        if (PermissionManager.noticeboardUpdate){

            loadNotices();
        }else {
            noticeList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.no_permission_error);
        }
    }

    private void initViews(View view) {
        // The adapter reads this same list object, so every clear or add here must be followed by
        // a notify call on the adapter.
        notices = new ArrayList<Noticeboard>();
        // activity is set in onAttach, which runs before onCreateView, so the session and the
        // adapter get a non-null context.
        session = new SessionManager(activity);
        progressBar =(ProgressBar)view.findViewById(R.id.mProgressBarView);
        noticeList =  view.findViewById(R.id.recyclerView);
        emptyText = view.findViewById(R.id.noText);
        LinearLayoutManager layoutManager =new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false);
        noticeList.setLayoutManager(layoutManager);
        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        adapter = new NoticeAdapter(activity,notices,getChildFragmentManager() );
        noticeList.setAdapter(adapter);
        swipeRefresh = view.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity != null){
            // The spinner is hidden and the error is passed to ErrorHandler; rows already loaded
            // stay on screen.
            progressBar.setVisibility(View.GONE);
            ErrorHandler.handleError(activity, error);
        }
    }

    public ExpiredNoticeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_notice_new, container, false);
        initViews(view);

        applyPermissions();

        // onLoadMore ignores its arguments and uses this fragment's own counters. With totalPages
        // 3, scrolling requests page 2, then page 3, then nothing more.
        noticeList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(int current_page, int total_page) {
                if (page < totalPages){
                    page = page + 1;
                    loadNotices();
                }
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment drops the loaded pages and starts again at page 1.
        onRefresh();
    }

    public void loadNotices(){
        if (getActivity() != null){
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressBar.setVisibility(View.VISIBLE);
                String url = "";
                // User type 1 uses the admin notices URL; every other type uses the post-sale URL.
                if (session.getUserType() == 1){
                    // The society id is appended right after the base URL, then the token, page,
                    // perPage and the expired filter. For page 2 the URL ends in
                    // "&page=2&per_page=20&is_expired=1".
                    url = ApiUrls.adminPublishedNoticesUrl+session.getSocietyId()+"&token="+session.getToken()+"&page="+page+"&per_page="+perPage+"&is_expired=1";
                }else{
                    url = ApiUrls.postSalePublishedNoticesUrl+session.getSocietyId()+"&token="+session.getToken()+"&page="+page+"&per_page="+perPage+"&is_expired=1";
                }
                request = RequestManager.getInstance(activity);
                request.sendRequest("PendingNoticeFragment", Request.Method.GET, url, null, this, this);
            } else {
                // When offline, only a toast is shown: no request goes out and the progress bar is
                // left as it was.
                AppUtils.showToast(activity, getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }else{
            // Without an attached activity, no request is made and this message is shown instead.
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("You are not associated with any society");
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("Response",response.toString());
        if (activity != null) {
            progressBar.setVisibility(View.GONE);
            try {
                // Later pages are appended to page 1. The empty message shows only when no rows
                // exist, so an empty follow-up page leaves earlier rows visible.
                if (response.getJSONArray("noticeboards").length() > 0) {
                    totalPages = response.getInt("pages");
                    // Page 1 replaces the rows: the load from onCreateView and the one from onResume both answer it.
                    if (page == 1) notices.clear();
                    JSONArray jsonArray =response.getJSONArray("noticeboards");
                    Gson gson =new Gson();
                    for (int i=0; i<jsonArray.length();i++){
                        Noticeboard notice = gson.fromJson(jsonArray.getJSONObject(i).toString(),  Noticeboard.class);
                        notices.add(notice);
                    }
                    adapter.notifyDataSetChanged();
                    noticeList.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                } else {
                    if (notices.size() == 0) {
                        noticeList.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(R.string.no_data_error);
                    }
                }
            } catch (Exception e){
                // A missing key or a malformed item stops parsing. Rows added before the failure
                // stay in the list, but the adapter is not notified.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The pull-to-refresh spinner stops at once; the progress bar set in loadNotices shows the
        // request instead.
        swipeRefresh.setRefreshing(false);
        // Clearing and notifying before the request empties the screen, so page 1 never appears
        // mixed with old rows.
        notices.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        // This check is what keeps the load triggered by onResume from running without update
        // access.
        if (PermissionManager.noticeboardUpdate){
            loadNotices();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab){
            Intent intent = new Intent(activity, CreateNoticeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other Context throws
        // ClassCastException.
        activity = (Activity) context;
    }
}
