/*
 * Shows a list of StaffDetail entries as rows with a name, work type, staff type, photo and
 * average rating, and hands row taps to a RemoveListener. The constructor keeps the caller's list
 * itself, while updateStaffList swaps in a private copy and rebinds every row. onCreateViewHolder
 * inflates search_staff_list_new for each view type, and onBindViewHolder fills the row from the
 * entry at the same position. Each holder reports a tap with its adapter position, so the listener
 * gets an index into the list the adapter held when the row was last laid out.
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

import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.model.StaffDetail;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.suncity.android.R;

import java.util.ArrayList;
import java.util.List;

public class NewStaffAdapter extends RecyclerView.Adapter<NewStaffAdapter.NewStaffViewHolder>  {

    private Context context;
    /**
     * Until the first updateStaffList call this is the caller's own list, so outside changes show
     * up after a notify call. After that call it is a copy the caller no longer sees.
     */
    private List<StaffDetail> staffList;
    private RemoveListener listener;

    public NewStaffAdapter(Context mContext, ArrayList<StaffDetail> staffList, androidx.fragment.app.FragmentManager fragmentManager, RemoveListener listener) {
        this.context = mContext;
        this.staffList = staffList;
        this.listener = listener;
    }

    /**
     * The given list is copied into a fresh ArrayList, so later changes to the argument do not
     * reach the adapter. notifyDataSetChanged then rebinds all rows. A null argument makes addAll
     * throw a NullPointerException.
     */
    public void updateStaffList(ArrayList<StaffDetail> staffList) {
        this.staffList = new ArrayList<>();
        this.staffList.addAll(staffList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(NewStaffViewHolder holder, int position) {
        // A null entry leaves the holder as it is, so the row keeps whatever this position showed
        // when it was last bound.
        if (staffList.get(position)!=null) {
            // First and last name are joined by one space. A null part prints as the text "null",
            // so a missing last name gives "Ana null".
            holder.nameText.setText(staffList.get(position).getFirstName() + " " + staffList.get(position).getLastName());

            // A null or empty work type clears typeText. The staff type
            // below follows the same rule.
            if (staffList.get(position).getWorkType()!=null && !staffList.get(position).getWorkType().equals("")){
                holder.typeText.setText(staffList.get(position).getWorkType());
            } else {
                holder.typeText.setText("");
            }
            if (staffList.get(position).getStaffType()!=null && !staffList.get(position).getStaffType().equals("")){
                holder.shareText.setText(staffList.get(position).getStaffType());
            } else {
                holder.shareText.setText("");
            }
            // The document value is the photo source. Glide shows staff_icon while loading and
            // decodes the image at 100 by 100 pixels.
            if (staffList.get(position).getDocument() != null) {
                Glide.with(context)
                        .load(staffList.get(position).getDocument())
                        .apply(new RequestOptions().placeholder(R.drawable.staff_icon).override(100,100))
                        .into(holder.photo);
            } else {
                // Clearing cancels any earlier Glide request on this view, so a slow load from a
                // past binding cannot replace the default icon set on the next line.
                Glide.with(context).clear(holder.photo);
                holder.photo.setImageResource(R.drawable.staff_icon);
            }
            // Rows without a rating hide it: after a search the row at a position is bound again
            // for another staff member, and would otherwise keep the previous one's rating.
            if (staffList.get(position).getAverageRating()!=null){
                holder.ratingText.setVisibility(View.VISIBLE);
                // Concatenating with "" hands setText the rating's toString text rather than a
                // number.
                holder.ratingText.setText(""+staffList.get(position).getAverageRating());
            } else {
                holder.ratingText.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public NewStaffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.search_staff_list_new, parent, false);
        return new NewStaffViewHolder(viewItem, listener);
    }

    @Override
    public int getItemCount() {
        return staffList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an id names a place in the list, not a staff member, and
        // it shifts when the list changes.
        return position;
    }

    // Every position is its own view type, so rows are never recycled across positions.
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Taps on the row's LinearLayout go to the shared RemoveListener with the value of
     * getAdapterPosition(). mobileText is looked up but not kept.
     */
    public class NewStaffViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout layout;
        ImageView photo;
        TextView nameText, typeText, shareText,ratingText;
        RemoveListener listener;

        public NewStaffViewHolder(View view, RemoveListener listener) {
            super(view);
            this.listener = listener;
            photo = view.findViewById(R.id.mImageViewVisitor);
            layout = view.findViewById(R.id.staffLayout);
            nameText = view.findViewById(R.id.mTextVisitorName);
            TextView mobileText = view.findViewById(R.id.mTextMobileNumber);
            typeText = view.findViewById(R.id.mTextStaffType);
            shareText = view.findViewById(R.id.perShareTXT);
            ratingText = view.findViewById(R.id.mTextStaffAVGRatings);

            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // While an update is pending, getAdapterPosition returns RecyclerView.NO_POSITION
            // (-1), and that value is passed to the listener unchanged.
            listener.onRemove(view, getAdapterPosition());
        }
    }
}
