/*
 * Shows StaffWorking entries as rows built from each entry's nested staff record: name, an
 * approval badge, work type, staff type, a blacklist badge and a photo. The list passed to the
 * constructor is read directly on every bind. The adapter has no method to replace it, so the
 * list's owner must change it and notify the adapter. Each position has its own view type and
 * inflates its own staff_working_list row. A tap on a row's layout sends the view and adapter
 * position to the shared RemoveListener.
 */
package com.android.suncity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.model.AdminSocietyStaffAssign.StaffWorking;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.suncity.android.R;

import java.util.ArrayList;

public class StaffWorkingAdapter extends RecyclerView.Adapter<StaffWorkingAdapter.StaffWorkingViewHolder>  {

    private Context context;
    /**
     * This is the caller's list, not a copy, so getItemCount and every bind see changes made to it
     * elsewhere.
     */
    private ArrayList<StaffWorking> staffWorkings;
    private RemoveListener listener;

    public StaffWorkingAdapter(Context mContext, ArrayList<StaffWorking> staffWorkings, androidx.fragment.app.FragmentManager fragmentManager, RemoveListener listener) {
        this.context = mContext;
        this.staffWorkings = staffWorkings;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(StaffWorkingViewHolder holder, int position) {
        // An entry whose staff is null leaves its row untouched, so nothing is filled in.
        if (staffWorkings.get(position).getStaff()!=null) {
            holder.nameText.setText(staffWorkings.get(position).getStaff().getFirstName() + " " + staffWorkings.get(position).getStaff().getLastName());

            // The badge comes from getActive. Null gives Pending on orange, 1 gives Approved on
            // green, 0 gives Rejected on red, and any other value, such as 2, falls to Pending on
            // orange.
            if (staffWorkings.get(position).getStaff().getActive() == null) {
                holder.activeText.setText("Pending");
                holder.activeText.setBackground(context.getResources().getDrawable(R.drawable.full_rounded_orange));
            } else if (staffWorkings.get(position).getStaff().getActive()==1) {
                holder.activeText.setText("Approved");
                holder.activeText.setBackground(context.getResources().getDrawable(R.drawable.full_rounded_green));
            } else if (staffWorkings.get(position).getStaff().getActive()==0) {
                    holder.activeText.setText("Rejected");
                    holder.activeText.setBackground(context.getResources().getDrawable(R.drawable.full_rounded_red));
                }
                else
                    {
                        holder.activeText.setText("Pending");
                        holder.activeText.setBackground(context.getResources().getDrawable(R.drawable.full_rounded_orange));
                    }

            // Unlike the badge, work type and staff type are written only when present and
            // non-empty. Otherwise the TextViews keep their layout text, or text from an earlier
            // bind of the same position.
            if (staffWorkings.get(position).getStaff().getWorkType() != null && !staffWorkings.get(position).getStaff().getWorkType().equals("")) {
                holder.typeText.setText(staffWorkings.get(position).getStaff().getWorkType());
            }
            if (staffWorkings.get(position).getStaff().getStaffType() != null && !staffWorkings.get(position).getStaff().getStaffType().equals("")) {
                holder.shareText.setText(staffWorkings.get(position).getStaff().getStaffType());
            }
            // Only blocked staff change blacklistText. For everyone else it keeps the text and
            // visibility the layout gives it.
            if (staffWorkings.get(position).getStaff().getIsBlocked() == true) {
                holder.blacklistText.setText("Blacklisted");
                holder.blacklistText.setVisibility(View.VISIBLE);
                holder.blacklistText.setBackground(context.getResources().getDrawable(R.drawable.full_rounded_black));
            }

            // Glide loads the document with staff_icon as the placeholder. A null document leaves
            // the photo view as the layout or an earlier bind left it.
            if (staffWorkings.get(position).getStaff().getDocument() != null) {
                Glide.with(context)
                        .load(staffWorkings.get(position).getStaff().getDocument())
                        .apply(new RequestOptions().placeholder(R.drawable.staff_icon))
                        .into(holder.photo);
            }
        }
    }

    @Override
    public StaffWorkingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.staff_working_list, parent, false);
        return new StaffWorkingViewHolder(viewItem, listener);
    }

    @Override
    public int getItemCount() {
        return staffWorkings.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it identifies a place in the list rather than a staff
        // record.
        return position;
    }

    // Every position is its own view type, so rows are never recycled across positions.
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class StaffWorkingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout layout;
        ImageView photo;
        TextView nameText, typeText, shareText,blacklistText,activeText;
        RemoveListener listener;

        public StaffWorkingViewHolder(View view, RemoveListener listener) {
            super(view);
            this.listener = listener;
            photo = view.findViewById(R.id.mImageViewVisitor);
            layout = view.findViewById(R.id.staffLayout);
            nameText = view.findViewById(R.id.mTextVisitorName);
            TextView mobileText = view.findViewById(R.id.mTextMobileNumber);
            typeText = view.findViewById(R.id.mTextStaffType);
            shareText = view.findViewById(R.id.perShareTXT);
            blacklistText = view.findViewById(R.id.mTextStaffBlacklist);
            activeText = view.findViewById(R.id.mTextStaffActive);
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // While an update is pending, getAdapterPosition can be RecyclerView.NO_POSITION (-1),
            // and that value is passed to the listener as is.
            listener.onRemove(view, getAdapterPosition());
        }
    }
}
