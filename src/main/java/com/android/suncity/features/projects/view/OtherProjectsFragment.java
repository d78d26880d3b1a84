/*
 * Loads the builder's project list with a GET on every resume, turns each "builder_projects" entry
 * into a BuilderProject with Gson, and shows them through the inner ProjectAdapter and
 * HomeViewHolder. Holders report taps through onRemove with the clicked view and its position. The
 * like area posts a like for that project, and the card or image opens OtherProjectDetailActivity
 * with the project and its position. This fragment listens to both requests, so onResponse tells
 * them apart by whether the reply has "builder_projects". A like reply triggers a fresh list load.
 */
package com.android.suncity.features.projects.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.ResidentUser.OtherProjects.activity.OtherProjectDetailActivity;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.Neelam.BuilderProject;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.viewholder.HomeViewHolder;
import com.suncity.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The "Other Projects" tab: the builder's other projects (the same list the detail screen reads
 * by position). A tap on a card opens the project; the thumb likes or unlikes it.
 */
public class OtherProjectsFragment extends Fragment implements RemoveListener, Response.ErrorListener, Response.Listener<JSONObject> {

    private RecyclerView recyclerView;
    private TextView errorText;
    /**
     * This is the one list that the adapter and the tap handler both index into, so a position
     * from a holder maps straight onto an entry here.
     */
    private ArrayList<BuilderProject> projects;
    private ProjectAdapter adapter;
    private SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_projects, container, false);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        errorText = view.findViewById(R.id.mTxtError);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        projects = new ArrayList<>();
        adapter = new ProjectAdapter();
        recyclerView.setAdapter(adapter);
        sessionManager = new SessionManager(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading in onResume, not only when the view is created, refreshes the list each time
        // the user comes back to this screen.
        loadProjects();
    }

    private void loadProjects() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String url = ApiUrls.estateBuildersUrl + "4.json?token=" + sessionManager.getToken();
            RequestManager.getInstance(getActivity()).sendRequest("Get", Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_connection_error));
        }
    }

    private void likeProject(BuilderProject project) {
        // The body is {"like_thing":{"thing":"BuilderProject","thing_id":"<id>"}}, with the id
        // sent as a string; for example, id 12 becomes "12".
        JSONObject likeProject = new JSONObject();
        try {
            JSONObject selectProject = new JSONObject();
            selectProject.put("thing", "BuilderProject");
            selectProject.put("thing_id", "" + project.getId());
            likeProject.put("like_thing", selectProject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            RequestManager.getInstance(getActivity()).sendRequest("POST", Request.Method.POST, ApiUrls.likeThingsListUrl + sessionManager.getToken(), likeProject, this, this);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onRemove(View view, int position) {
        // Every tap from a holder arrives here. The view id picks the action, and ids not listed
        // are ignored.
        switch (view.getId()) {
            case R.id.mLikeLayout:
                likeProject(projects.get(position));
                break;
            case R.id.cardView:
            case R.id.mProjectImageView:
                Intent intent = new Intent(getActivity(), OtherProjectDetailActivity.class);
                // BuilderProject goes into the intent as an extra, which requires it to be
                // Parcelable or Serializable.
                intent.putExtra("projectJsonObject", projects.get(position));
                intent.putExtra("position", position);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }

    /**
     * The list reply fills the cards; a like reply reloads them with the new count.
     */
    @Override
    public void onResponse(JSONObject response) {
        // Logs every reply, list or like, at error level under the tag "Response".
        Log.e("Response", "" + response);
        if (getActivity() == null) {
            return;
        }
        // Any reply without "builder_projects" is taken as the like result. The reload it starts
        // returns the list with the updated count, and that reply takes the path below.
        if (!response.has("builder_projects")) {
            loadProjects();
            return;
        }
        // The list is cleared before parsing, so a JSONException partway through leaves only the
        // entries parsed so far.
        projects.clear();
        try {
            JSONArray list = response.getJSONArray("builder_projects");
            Gson gson = new Gson();
            for (int i = 0; i < list.length(); i++) {
                projects.add(gson.fromJson(list.getJSONObject(i).toString(), BuilderProject.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        // With zero projects, the recycler is hidden and mTxtError is shown; otherwise the
        // reverse.
        recyclerView.setVisibility(projects.isEmpty() ? View.GONE : View.VISIBLE);
        errorText.setVisibility(projects.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-static inner class that reads the fragment's projects field directly, so it always
     * shows the list's current contents. Holders get the fragment as their RemoveListener.
     */
    private class ProjectAdapter extends RecyclerView.Adapter<HomeViewHolder> {

        @NonNull
        @Override
        public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_project, parent, false);
            return new HomeViewHolder(itemView, OtherProjectsFragment.this);
        }

        @Override
        public void onBindViewHolder(@NonNull HomeViewHolder holder, int position) {
            holder.bindProject(getActivity(), projects.get(position));
        }

        @Override
        public int getItemCount() {
            return projects.size();
        }
    }
}
