/*
 * Shows a list of StaffMember entries as rows with a full name and photo, and hands row taps to a
 * RemoveListener. The constructor keeps the caller's list, while updateStaffList replaces it with
 * a private copy and rebinds all rows. Each position gets its own view type, and therefore its own
 * inflated search_staff_list row. Taps pass the row's adapter position to the listener.
 */
package com.android.suncity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase.StaffMember;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.suncity.android.R;

import java.util.ArrayList;
import java.util.List;

public class StaffSearchAdapter extends RecyclerView.Adapter<StaffSearchAdapter.StaffSearchViewHolder> {


    private Context context;
    /**
     * This is the caller's list until updateStaffList runs, and a private copy after that.
     */
    private List<StaffMember> staffList;
    private RemoveListener listener;

    public StaffSearchAdapter(Context mContext, List<StaffMember> staffList, androidx.fragment.app.FragmentManager fragmentManager, RemoveListener listener) {
        this.context = mContext;
        this.staffList = staffList;
        this.listener = listener;
    }

    /**
     * The argument is copied into a new ArrayList before notifyDataSetChanged, so the caller can
     * keep changing its list without affecting the rows. A null argument throws from addAll.
     */
    public void updateStaffList(List<StaffMember> staffList) {
        this.staffList = new ArrayList<>();
        this.staffList.addAll(staffList);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(StaffSearchViewHolder holder, int position) {
        // With an empty list getItemCount is zero, so RecyclerView binds no rows. The check only
        // matters if onBindViewHolder is called directly.
        if (staffList.size() > 0) {
            // First name and last name are joined with one space, and a null part prints as
            // "null".
            holder.nameText.setText(staffList.get(position).getStaffFirstname() + " " + staffList.get(position).getStaffLatname());
            // With no image path the icon is not touched, so it keeps whatever the layout or an
            // earlier binding of this position put there.
            if (staffList.get(position).getImagePath() != null) {
                Glide.with(context)
                        .load(staffList.get(position).getImagePath())
                        .apply(new RequestOptions().placeholder(R.drawable.staff_icon))
                        .into(holder.icon);
            }
        }

    }

    @Override
    public StaffSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.search_staff_list, parent, false);
        return new StaffSearchViewHolder(viewItem, listener);
    }

    @Override
    public int getItemCount() {
        return staffList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it moves with the list rather than staying with one staff
        // member.
        return position;
    }

    // Every position is its own view type, so rows are never recycled across positions.
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * A tap anywhere on staffLayout goes to the one RemoveListener shared by every row, together
     * with the value of getAdapterPosition().
     */
    public class StaffSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ConstraintLayout layout;
        ImageView icon;
        TextView nameText;
        RemoveListener listener;

        public StaffSearchViewHolder(View view, RemoveListener listener) {
            super(view);
            this.listener = listener;
            icon = view.findViewById(R.id.mStaffImageView);
            layout = view.findViewById(R.id.staffLayout);
            nameText = view.findViewById(R.id.mStaffName);
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // While an update is pending, getAdapterPosition returns RecyclerView.NO_POSITION
            // (-1), and that value goes to the listener unchanged.
            listener.onRemove(view, getAdapterPosition());
        }
    }
}
