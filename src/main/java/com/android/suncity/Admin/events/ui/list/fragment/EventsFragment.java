/*
 * Shows the society's events in a list with Upcoming and Past tabs, and reloads from the server on
 * every resume and every tab change. The hosting activity sets the role. isAdmin is set when the
 * view is built, and it picks the admin or resident URLs, shows the create button and the status
 * labels, and chooses which detail screen a tapped row opens. showPast is set by the tab listener
 * and picks the past or upcoming URL. loadEvents and the row adapter both read these two flags.
 */
package com.android.suncity.Admin.events.ui.list.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.Admin.Event.activity.AdminCreateEventActivty;
import com.android.suncity.Admin.Event.activity.AdminEventDetailActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.ResidentUser.Event.NewEvent.Event.Activity.UserEventDetailActivity;
import com.android.suncity.core.ui.RemoteListFragment;
import com.android.suncity.model.EventModel.Event;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;

/**
 * The "Events" tab of the resident and the admin screens: upcoming and past events of the society.
 * A resident sees published events and opens UserEventDetailActivity; the admin (hosted in
 * AdminActivity) also sees pending ones, opens AdminEventDetailActivity and creates events.
 */
public class EventsFragment extends RemoteListFragment<Event> implements View.OnClickListener {

    /**
     * loadEvents reads this flag during onResume, and the fragment lifecycle always runs
     * onCreateView before onResume, so the flag is set by the time the first load builds its URL.
     */
    private boolean isAdmin;
    /**
     * The flag is kept on the fragment and not on the view, so a rebuilt view selects the Past tab
     * again and loads past events again.
     */
    private boolean showPast;

    public EventsFragment() {
        super("events", Event.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container, R.layout.fragment_events, new EventAdapter());
        isAdmin = activity instanceof AdminActivity;
        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        fab.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Upcoming"));
        // The second argument selects this tab when showPast is already true. The listener is
        // attached after both tabs are added, so this first selection fires no callback and the
        // first load comes from onResume.
        tabLayout.addTab(tabLayout.newTab().setText("Past"), showPast);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is Upcoming and position 1 is Past, in the order the tabs were added.
                // Reselecting the current tab does nothing, because onTabReselected is empty.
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
        String url;
        if (isAdmin) {
            // Two flags give four URLs. For example, an admin on the Past tab gets
            // adminPastEventsUrl, and a resident on the Upcoming tab gets upcomingEventsUrl.
            url = showPast ? ApiUrls.adminPastEventsUrl : ApiUrls.adminUpcomingEventsUrl;
        } else {
            url = showPast ? ApiUrls.pastEventsUrl : ApiUrls.upcomingEventsUrl;
        }
        // The token is appended straight after the base URL, and the society id follows as
        // id_society.
        loadList("EventsFragment", url + session.getToken() + "&id_society=" + session.getSocietyId());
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
            // Reads the inherited items list, which getItemCount also sizes, so rows match
            // whatever the last load left there.
            final Event event = items.get(position);
            holder.nameText.setText(event.getEventName());
            holder.venueText.setText(event.getEventAt());
            // Both ends of the time range go through String.valueOf before formatting, so the
            // formatter gets a string whatever type the getters return.
            holder.timeText.setText(AppUtils.formatDateShortWithTime(String.valueOf(event.getFromTime())) + " - "
                    + AppUtils.formatDateShortWithTime(String.valueOf(event.getToTime())));
            // A publish value of 1 shows Published and 2 shows Denied. Any other value, such as 0,
            // shows Pending.
            if (event.getPublish() == 1) {
                holder.statusText.setText("Published");
            } else if (event.getPublish() == 2) {
                holder.statusText.setText("Denied");
            } else {
                holder.statusText.setText("Pending");
            }
            // The status text is set on every row but is visible only to the admin.
            holder.statusText.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event is captured as final at bind time, so a recycled holder opens the
                    // event it shows now. Its id is sent as a String extra under event_id.
                    Intent intent = new Intent(activity, isAdmin ? AdminEventDetailActivity.class : UserEventDetailActivity.class);
                    intent.putExtra("event_id", String.valueOf(event.getId()));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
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
