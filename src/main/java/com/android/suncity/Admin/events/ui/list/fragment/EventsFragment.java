package com.android.suncity.Admin.events.ui.list.fragment;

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
import com.android.suncity.Admin.Event.activity.AdminCreateEventActivty;
import com.android.suncity.Admin.Event.activity.AdminEventDetailActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.ResidentUser.Event.NewEvent.Event.Activity.UserEventDetailActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.EventModel.Event;
import com.android.suncity.network.NetworkUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "Events" tab of the resident and the admin screens: upcoming and past events of the society.
 * A resident sees published events and opens UserEventDetailActivity; the admin (hosted in
 * AdminActivity) also sees pending ones, opens AdminEventDetailActivity and creates events.
 */
public class EventsFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener, View.OnClickListener {

    private Activity activity;
    private SessionManager session;
    private boolean isAdmin;
    private boolean showPast;
    private RecyclerView eventList;
    private TextView emptyText;
    private ProgressBar progressBar;
    private final ArrayList<Event> events = new ArrayList<>();
    private EventAdapter adapter;

    public EventsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        session = new SessionManager(activity);
        isAdmin = activity instanceof AdminActivity;
        progressBar = view.findViewById(R.id.mProgressBarView);
        emptyText = view.findViewById(R.id.noText);
        eventList = view.findViewById(R.id.recyclerView);
        eventList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new EventAdapter();
        eventList.setAdapter(adapter);
        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        fab.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Upcoming"));
        tabLayout.addTab(tabLayout.newTab().setText("Past"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPast = tab.getPosition() == 1;
                loadEvents();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadEvents();
    }

    private void loadEvents() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            progressBar.setVisibility(View.VISIBLE);
            String url;
            if (isAdmin) {
                url = showPast ? ApiUrls.adminPastEventsUrl : ApiUrls.adminUpcomingEventsUrl;
            } else {
                url = showPast ? ApiUrls.pastEventsUrl : ApiUrls.upcomingEventsUrl;
            }
            url = url + session.getToken() + "&id_society=" + session.getSocietyId();
            RequestManager.getInstance(activity).sendRequest("EventsFragment", 0, url, null, this, this);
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
        events.clear();
        JSONArray array = response.optJSONArray("events");
        Gson gson = new Gson();
        for (int i = 0; array != null && i < array.length(); i++) {
            events.add(gson.fromJson(array.optJSONObject(i).toString(), Event.class));
        }
        adapter.notifyDataSetChanged();
        eventList.setVisibility(events.isEmpty() ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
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
            startActivity(new Intent(activity, AdminCreateEventActivty.class));
        }
    }

    private class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventHolder> {

        @Override
        public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EventHolder(LayoutInflater.from(activity).inflate(R.layout.item_event, parent, false));
        }

        @Override
        public void onBindViewHolder(EventHolder holder, int position) {
            final Event event = events.get(position);
            holder.nameText.setText(event.getEventName());
            holder.venueText.setText(event.getEventAt());
            holder.timeText.setText(AppUtils.formatDateShortWithTime(String.valueOf(event.getFromTime())) + " - "
                    + AppUtils.formatDateShortWithTime(String.valueOf(event.getToTime())));
            if (event.getPublish() == 1) {
                holder.statusText.setText("Published");
            } else if (event.getPublish() == 2) {
                holder.statusText.setText("Denied");
            } else {
                holder.statusText.setText("Pending");
            }
            holder.statusText.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, isAdmin ? AdminEventDetailActivity.class : UserEventDetailActivity.class);
                    intent.putExtra("event_id", String.valueOf(event.getId()));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return events.size();
        }

        class EventHolder extends RecyclerView.ViewHolder {
            TextView nameText, venueText, timeText, statusText;

            EventHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.mEventName);
                venueText = itemView.findViewById(R.id.mEventVenue);
                timeText = itemView.findViewById(R.id.mEventTime);
                statusText = itemView.findViewById(R.id.mEventStatus);
            }
        }
    }
}
