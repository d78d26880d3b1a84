package com.android.suncity.Admin.construction.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.Admin.ConstructionUpdate.activity.AdminConstructionDetailActivity;
import com.android.suncity.CommonFiles.CommonComponent.ShowSlidingImageFragment;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.ResidentUser.ConstructionUpdate.activity.CreateConstructionActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.construction.ConstructionUpdate;
import com.android.suncity.network.NetworkUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "Construction Updates" / "Stay Updated" tab. Residents see the published updates of the
 * society and open their pictures; the admin (hosted in AdminActivity) sees every update with its
 * status, opens AdminConstructionDetailActivity to publish or disable it, and writes new ones.
 */
public class ConstructionUpdatesFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener, View.OnClickListener {

    private Activity activity;
    private SessionManager session;
    private boolean isAdmin;
    private RecyclerView updateList;
    private TextView emptyText;
    private ProgressBar progressBar;
    private final ArrayList<ConstructionUpdate> updates = new ArrayList<>();
    private UpdateAdapter adapter;

    public ConstructionUpdatesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_construction_updates, container, false);
        session = new SessionManager(activity);
        isAdmin = activity instanceof AdminActivity;
        progressBar = view.findViewById(R.id.mProgressBarView);
        emptyText = view.findViewById(R.id.noText);
        updateList = view.findViewById(R.id.recyclerView);
        updateList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new UpdateAdapter();
        updateList.setAdapter(adapter);
        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        fab.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtils.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.VISIBLE);
            String url = (isAdmin ? ApiUrls.adminConstructionUpdatesUrl : ApiUrls.constructionUpdatesUrl)
                    + session.getToken() + "&society_id=" + session.getSocietyId();
            RequestManager.getInstance(activity).sendRequest("ConstructionUpdatesFragment", 0, url, null, this, this);
        } else {
            AppUtils.showToast(activity, getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        updates.clear();
        JSONArray array = response.optJSONArray("construction_updates");
        Gson gson = new Gson();
        for (int i = 0; array != null && i < array.length(); i++) {
            updates.add(gson.fromJson(array.optJSONObject(i).toString(), ConstructionUpdate.class));
        }
        adapter.notifyDataSetChanged();
        updateList.setVisibility(updates.isEmpty() ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(updates.isEmpty() ? View.VISIBLE : View.GONE);
        emptyText.setText(R.string.no_data_error);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (isAdded()) {
            progressBar.setVisibility(View.GONE);
            ErrorHandler.handleError(activity, error);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab) {
            Intent intent = new Intent(activity, CreateConstructionActivity.class);
            intent.putExtra("from", 1);
            startActivity(intent);
        }
    }

    private void openUpdate(ConstructionUpdate update) {
        if (isAdmin) {
            Intent intent = new Intent(activity, AdminConstructionDetailActivity.class);
            intent.putExtra("id", update.getId());
            startActivity(intent);
        } else if (update.getConstructionAttachments().size() > 0) {
            ShowSlidingImageFragment imageFragment = new ShowSlidingImageFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("CONSTRUCT_DOCUMENT", update.getConstructionAttachments());
            bundle.putInt("item_position", 0);
            imageFragment.setArguments(bundle);
            imageFragment.show(getChildFragmentManager(), "PreviewDialog");
        }
    }

    private class UpdateAdapter extends RecyclerView.Adapter<UpdateAdapter.UpdateHolder> {

        @Override
        public UpdateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UpdateHolder(LayoutInflater.from(activity).inflate(R.layout.item_construction_update, parent, false));
        }

        @Override
        public void onBindViewHolder(UpdateHolder holder, int position) {
            final ConstructionUpdate update = updates.get(position);
            holder.titleText.setText(update.getTitle());
            holder.descriptionText.setText(update.getDescription());
            holder.dateText.setText(AppUtils.formatDateMonthShort(String.valueOf(update.getCreatedAt())));
            holder.statusText.setText(update.getStatus());
            holder.statusText.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUpdate(update);
                }
            });
        }

        @Override
        public int getItemCount() {
            return updates.size();
        }

        class UpdateHolder extends RecyclerView.ViewHolder {
            TextView titleText, descriptionText, dateText, statusText;

            UpdateHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.mSubject);
                descriptionText = itemView.findViewById(R.id.mDescription);
                dateText = itemView.findViewById(R.id.createdDateText);
                statusText = itemView.findViewById(R.id.mStatus);
            }
        }
    }
}
