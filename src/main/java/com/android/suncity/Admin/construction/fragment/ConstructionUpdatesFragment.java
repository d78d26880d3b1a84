/*
 * Lists construction updates on top of RemoteListFragment. The parent supplies inflateList,
 * loadList, the items list and the activity and session fields, while this class picks the URL and
 * binds the rows. Whether the user is the admin is decided each time the view is created, from the
 * host activity's class. That flag then chooses the URL, the add button, the status column and
 * what a tap opens. onResume reloads the list each time, so an update written or changed on
 * another screen appears on return.
 */
package com.android.suncity.Admin.construction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.Admin.ConstructionUpdate.activity.AdminConstructionDetailActivity;
import com.android.suncity.CommonFiles.CommonComponent.ShowSlidingImageFragment;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.ResidentUser.ConstructionUpdate.activity.CreateConstructionActivity;
import com.android.suncity.core.ui.RemoteListFragment;
import com.android.suncity.model.construction.ConstructionUpdate;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.suncity.android.R;

/**
 * The "Construction Updates" / "Stay Updated" tab. Residents see the published updates of the
 * society and open their pictures; the admin (hosted in AdminActivity) sees every update with its
 * status, opens AdminConstructionDetailActivity to publish or disable it, and writes new ones.
 */
public class ConstructionUpdatesFragment extends RemoteListFragment<ConstructionUpdate> implements View.OnClickListener {

    /**
     * True only when hosted in AdminActivity; it is set in onCreateView, before onResume and any
     * row binding read it.
     */
    private boolean isAdmin;

    public ConstructionUpdatesFragment() {
        super("construction_updates", ConstructionUpdate.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container, R.layout.fragment_construction_updates, new UpdateAdapter());
        isAdmin = activity instanceof AdminActivity;
        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        // Only the admin sees the add button; residents never reach CreateConstructionActivity
        // from here.
        fab.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both URLs end where the token is appended, then the society id follows, e.g. token T and
        // society 5 end the URL with 'T&society_id=5'.
        loadList("ConstructionUpdatesFragment", (isAdmin ? ApiUrls.adminConstructionUpdatesUrl : ApiUrls.constructionUpdatesUrl)
                + session.getToken() + "&society_id=" + session.getSocietyId());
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
            // Only the update's id is passed to the detail screen.
            intent.putExtra("id", update.getId());
            startActivity(intent);
        } else if (update.getConstructionAttachments().size() > 0) {
            ShowSlidingImageFragment imageFragment = new ShowSlidingImageFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("CONSTRUCT_DOCUMENT", update.getConstructionAttachments());
            // The viewer opens at the first picture.
            bundle.putInt("item_position", 0);
            imageFragment.setArguments(bundle);
            // Uses the child fragment manager, so the dialog belongs to this fragment.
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
            final ConstructionUpdate update = items.get(position);
            holder.titleText.setText(update.getTitle());
            holder.descriptionText.setText(update.getDescription());
            // createdAt is turned into a string, whatever its type, before being formatted as a
            // date with a short month.
            holder.dateText.setText(AppUtils.formatDateMonthShort(String.valueOf(update.getCreatedAt())));
            holder.statusText.setText(update.getStatus());
            // The status text is set on every row but shown only to the admin.
            holder.statusText.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            // Set again on each bind, so a recycled holder opens the update now bound to it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUpdate(update);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the parent's items list, the same list onBindViewHolder indexes.
            return items.size();
        }

        class UpdateHolder extends RecyclerView.ViewHolder {
            TextView titleText, descriptionText, dateText, statusText;

            UpdateHolder(View itemView) {
                super(itemView);
                // Each holder looks up its four text views once, when the row is created, and
                // rebinding reuses them.
                titleText = itemView.findViewById(R.id.mSubject);
                descriptionText = itemView.findViewById(R.id.mDescription);
                dateText = itemView.findViewById(R.id.createdDateText);
                statusText = itemView.findViewById(R.id.mStatus);
            }
        }
    }
}
