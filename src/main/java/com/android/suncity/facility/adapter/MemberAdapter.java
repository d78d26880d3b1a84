/*
 * Shows members as numbered rows with name, type, contact and a charge prefixed by the rupee sign,
 * and lets callers remove or insert rows by position. Row numbers come from the position, so
 * removeItem and addItem also refresh the rows after the change so their numbers shift. The list
 * passed in is held and edited directly.
 */
package com.android.suncity.facility.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.model.facility.FacilitySetup.MemberData;
import com.suncity.android.R;

import java.util.ArrayList;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {

    private ArrayList<MemberData> members;

    public MemberAdapter(Context context, ArrayList<MemberData> members) {

        this.members = members;

    }

    @Override
    public void onBindViewHolder(final MemberViewHolder holder, final int position) {
        MemberData member = members.get(position);
        // Numbers are 1-based, so position 0 shows 1.
        holder.numberText.setText((position + 1) + "");
        holder.nameText.setText(member.getName());
        holder.typeText.setText(member.getType());
        holder.contactText.setText(member.getContact());
        holder.chargeText.setText("\u20b9 " + member.getPrice());


    }


    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_facility_member, parent, false);
        return new MemberViewHolder(itemView);
    }

    public void removeItem(int position) {

        // position must be a valid index, or ArrayList.remove throws IndexOutOfBoundsException.
        members.remove(position);
        // notify the item removed by position, and the rows below of their new numbers
        notifyItemRemoved(position);
        // Example: removing position 1 from 5 rows leaves 4. The range then covers positions 1 to
        // 3, so they are redrawn with numbers 2 to 4.
        notifyItemRangeChanged(position, members.size() - position);
    }

    public void addItem(MemberData member, int position){
        members.add(position, member);

        // notify item added by position, and the rows below of their new numbers
        notifyItemInserted(position);
        // Example: inserting at 1 into 4 rows gives 5. The new row binds itself, and positions 2
        // to 4 (count 5 − 1 − 1 = 3) are redrawn with numbers 3 to 5.
        notifyItemRangeChanged(position + 1, members.size() - position - 1);
    }


    @Override
    public int getItemCount() {
        return members.size();
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText;
        public TextView nameText;
        public TextView typeText;
        public TextView contactText;
        public TextView chargeText;
        /**
         * This is the part MemberSwipeCallback translates during a swipe.
         */
        public RelativeLayout foregroundLayout;


        public MemberViewHolder(@NonNull View view) {
            super(view);

            numberText = view.findViewById(R.id.txtMemberNumber);
            nameText = view.findViewById(R.id.txtMemberName);
            typeText = view.findViewById(R.id.txtMemberType);
            contactText = view.findViewById(R.id.txtMemberContact);
            chargeText = view.findViewById(R.id.txtMemberCharge);
            foregroundLayout = view.findViewById(R.id.view_foreground);
        }
    }


}
