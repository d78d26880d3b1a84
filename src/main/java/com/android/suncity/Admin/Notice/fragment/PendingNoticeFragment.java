/*
 * Shows active notices in a paged list, requested with is_expired=0. onAttach keeps the host
 * activity. onCreateView binds the views, sets the create button from permissions, may start the
 * first load and adds an endless-scroll listener for later pages. Requests go through
 * RequestManager with this fragment as both listeners. onResponse parses "noticeboards" with Gson
 * into the list it shares with NoticeAdapter, and onRefresh, run from onResume when update access
 * is granted, resets to page 1 and reloads.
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

public class PendingNoticeFragment extends Fragment implements Response.ErrorListener, Response.Listener<JSONObject>, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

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
     * page is 1-based and names the page the next load requests. onLoadMore raises it and
     * onRefresh sets it back to 1.
     */
    private int page = 1;
    private int perPage = 20;
    /**
     * totalPages is 0 until a non-empty response stores "pages", so scroll paging does nothing
     * before the first data arrives.
     */
    private int totalPages;

    SwipeRefreshLayout swipeRefresh;

    @SuppressLint("RestrictedApi")
    private void applyPermissions() {
        // The create button appears only with create permission; tapping it opens
        // CreateNoticeActivity through onClick.
        if (PermissionManager.noticeboardCreate){
            fab.setVisibility(View.VISIBLE);
        }else{
            fab.setVisibility(View.GONE);
        }
        // Without update permission nothing is requested, and the no-permission message replaces
        // the list.
        if (PermissionManager.noticeboardUpdate){

            loadNotices();
        }else {
            noticeList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.no_permission_error);
        }
    }

    private void initViews(View view) {
        // The adapter reads this same list object, so every change here needs a following notify
        // call.
        notices = new ArrayList<Noticeboard>();
        // activity comes from onAttach, which runs before onCreateView.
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
            // The spinner is hidden and ErrorHandler reports the failure; rows already loaded stay
            // on screen.
            progressBar.setVisibility(View.GONE);
            ErrorHandler.handleError(activity, error);
        }
    }

    public PendingNoticeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_notice_new, container, false);
        initViews(view);

        applyPermissions();

        // With totalPages 3, scrolling to the end requests page 2, then page 3, and after that the
        // check stops further loads.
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
        // The permission is checked here rather than in onRefresh, so without update access a
        // resume leaves the no-permission message in place.
        if (PermissionManager.noticeboardUpdate){
            onRefresh();
        }
    }

    public void loadNotices(){
        if (getActivity() != null){
           if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressBar.setVisibility(View.VISIBLE);
                String url = "";
               // User type 1 uses the admin URL; any other type uses the post-sale URL.
               if (session.getUserType() == 1){
                   // After the society id come the token, page, perPage and the filter. For page 2
                   // the URL ends in "&page=2&per_page=20&is_expired=0".
                   url = ApiUrls.adminPublishedNoticesUrl+session.getSocietyId()+"&token="+session.getToken()+"&page="+page+"&per_page="+perPage+"&is_expired=0";
               }else{
                   url = ApiUrls.postSalePublishedNoticesUrl+session.getSocietyId()+"&token="+session.getToken()+"&page="+page+"&per_page="+perPage+"&is_expired=0";
               }

                request = RequestManager.getInstance(activity);
                request.sendRequest("PendingNoticeFragment", Request.Method.GET, url, null, this, this);
            } else {
                // When offline, only a toast is shown and no request is sent.
                AppUtils.showToast(activity, getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }else{
            // Without an attached activity, no request is made and this message is shown.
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
               // Later pages are appended to page 1. totalPages
               // changes only on a non-empty page. The empty message appears only when nothing is
               // loaded, so an empty later page keeps the existing rows.
               if (response.getJSONArray("noticeboards").length() > 0) {
                   totalPages = response.getInt("pages");
                   // The list is made visible before the items are parsed, so a parse failure
                   // still leaves it showing.
                   noticeList.setVisibility(View.VISIBLE);
                   emptyText.setVisibility(View.GONE);
                   // Page 1 replaces the rows: the load from onCreateView and the one from onResume both answer it.
                   if (page == 1) notices.clear();
                   JSONArray jsonArray =response.getJSONArray("noticeboards");
                   Gson gson =new Gson();
                   for (int i=0; i<jsonArray.length();i++){
                       Noticeboard notice = gson.fromJson(jsonArray.getJSONObject(i).toString(),  Noticeboard.class);
                       notices.add(notice);
                   }
                   adapter.notifyDataSetChanged();
               } else {
                   if (notices.size() == 0) {
                       noticeList.setVisibility(View.GONE);
                       emptyText.setVisibility(View.VISIBLE);
                       emptyText.setText(R.string.no_data_error);
                   }
               }
            } catch (Exception e){
                // A missing key or a malformed item ends parsing; rows added before the failure
                // stay, but the adapter is not notified.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; the progress bar shows the request instead.
        swipeRefresh.setRefreshing(false);
        // Clearing and notifying first empties the screen, so the new page 1 never mixes with old
        // rows.
        notices.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        // onRefresh has no permission check of its own, so a swipe refresh always requests page 1.
        loadNotices();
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
