/*
 * RecyclerView adapter for the flats assigned to a staff member. Each row shows a label built from
 * the flat number and block number. The row's de-associate button reports clicks to the
 * RemoveListener along with the row's adapter position. Removing the item is up to the listener,
 * because this adapter does not change the list itself.
 */
package com.android.suncity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.model.AdminSocietyStaffAssign.Flat;
import com.suncity.android.R;

import java.util.ArrayList;

public class StaffFlatAdapter extends RecyclerView.Adapter<StaffFlatAdapter.ViewHolder> {

    /**
     * The list is held by reference, exactly as the constructor received it.
     */
    private final ArrayList<Flat> flats;
    private RemoveListener listener;
    private Context context;

    public StaffFlatAdapter(Context context, RemoveListener listener, ArrayList<Flat> flats, FragmentManager mFragmentManager) {
        this.context = context;
        this.listener = listener;
        this.flats = flats;
        LayoutInflater inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.staff_working_child, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(StaffFlatAdapter.ViewHolder viewHolder, int position) {
        // Examples: block "C" with flat "5" gives "C/ 5", with a space after the slash. A null or
        // empty block shows just "5". A null flat shows "Not Available" whatever the block is.
        if (flats.size() != 0) {
            if (flats.get(position).getFlatNo() != null) {
                String mFlatNo = flats.get(position).getFlatNo();
                String mBlockNo = flats.get(position).getBlockNo();
                if (flats.get(position).getBlockNo() != null && !flats.get(position).getBlockNo().isEmpty())
                    viewHolder.flatText.setText(mBlockNo + "/ " + mFlatNo);
                else
                    viewHolder.flatText.setText(mFlatNo);
            } else
                viewHolder.flatText.setText("Not Available");
        }
    }

    @Override
    public int getItemCount() {
        return flats.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView flatText;
        ImageView deAssociateButton;
        private RemoveListener listener;

        /**
         * The click listener is set once per holder, and holders are reused across positions.
         * getAdapterPosition is read at click time, so it reflects the item's current position
         * rather than the one it was first bound to.
         */
        public ViewHolder(View itemView, RemoveListener listener) {
            super(itemView);
            this.listener = listener;
            flatText = itemView.findViewById(R.id.flat);
            deAssociateButton = itemView.findViewById(R.id.mDeAssociate);

            deAssociateButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item was removed
            // before layout ran, and the listener receives that value unchanged.
            listener.onRemove(v, getAdapterPosition());
        }
    }
}
