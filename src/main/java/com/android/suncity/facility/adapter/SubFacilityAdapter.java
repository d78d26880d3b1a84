/*
 * Lists sub-facilities by name. Tapping a card opens CreateFacilityActivity with the whole
 * FacilitySetup under "data" and the tapped SubFacility under "sub_facility". Both are sent as
 * Intent extras, so their types must be Serializable or Parcelable.
 */
package com.android.suncity.facility.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.ResidentUser.Facility.activity.CreateFacilityActivity;
import com.android.suncity.model.facility.FacilitySetup.FacilitySetup;
import com.android.suncity.model.facility.FacilitySetup.SubFacility;
import com.suncity.android.R;

import java.util.List;

public class SubFacilityAdapter extends RecyclerView.Adapter<SubFacilityAdapter.SubFacilityViewHolder> {

    private List<SubFacility> subFacilities;
    private Context context;
    private FacilitySetup facilitySetup;

    public SubFacilityAdapter(Context context, List<SubFacility> subFacilities, FacilitySetup facilitySetup) {
        this.subFacilities = subFacilities;
        this.context = context;
        this.facilitySetup = facilitySetup;

    }

    @Override
    public void onBindViewHolder(SubFacilityViewHolder holder, int position) {

        // Declared final so the click listener captures the sub-facility from this bind.
        final SubFacility subFacility = subFacilities.get(position);
        holder.nameText.setText(subFacility.getName());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, CreateFacilityActivity.class);
                intent.putExtra("data", facilitySetup);
                intent.putExtra("sub_facility", subFacility);

                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, which isn't set here, so context is expected to be an
                // Activity.
                context.startActivity(intent);
            }
        });

    }

    @Override
    public SubFacilityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.subfacility_list_adapter_child, parent, false);
        return new SubFacilityViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return subFacilities.size();
    }


    @Override
    public long getItemId(int i) {
        // Item ids are just positions, so an id doesn't stay with a sub-facility if the list
        // changes.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Each position gets its own view type, so RecyclerView doesn't recycle a holder across
        // positions. onCreateViewHolder ignores the type.
        return i;
    }

    public class SubFacilityViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private CardView cardView;

        public SubFacilityViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.layoutMain);
            nameText = itemView.findViewById(R.id.tvSubFacilityName);
        }
    }


}
