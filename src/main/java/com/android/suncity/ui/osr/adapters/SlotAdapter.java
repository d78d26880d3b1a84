/*
 * Binds each schedule's time text into a slot row and keeps at most one marked slot in
 * selectedPosition. Marked rows get the green filled border and the rest the plain border. A tap
 * stores the holder's current position, redraws every row so the old mark clears, and then calls
 * the listener. The schedule list is the caller's reference, so after changing it the caller
 * should use refreshData to drop a mark that may now point at another slot.
 */
package com.android.suncity.ui.osr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.model.OSR.AppointmentSlot.OsrSchedule;
import com.suncity.android.R;

import java.util.List;

/**
 * Lists the free slots of a service for one day. A tap marks the slot and reports the slot row
 * (R.id.linearLayoutSlot) and its position through the RemoveListener.
 */
public class SlotAdapter extends RecyclerView.Adapter<SlotAdapter.SlotViewHolder> {

    private List<OsrSchedule> schedules;
    private RemoveListener listener;
    private Context context;
    /**
     * -1 means no slot is marked; any other value is one adapter position, so only one slot is
     * ever green.
     */
    private int selectedPosition = -1;

    public SlotAdapter(List<OsrSchedule> schedules, RemoveListener listener, Context context) {
        this.schedules = schedules;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Clears the mark before redrawing, so a reloaded list never shows a leftover green slot.
     */
    public void refreshData() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SlotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.osr_appointment_slot_child, parent, false);
        return new SlotViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final SlotViewHolder holder, int position) {
        holder.timeText.setText(schedules.get(position).getAmpm());
        // Both branches set a background, so a recycled row never keeps a stale green border.
        if (position == selectedPosition) {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.border_filled_green));
        } else {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.border_layout));
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's live adapter position is used instead of the bound position, so a
                // row that moved since binding still reports where it is now.
                selectedPosition = holder.getAdapterPosition();
                // A full redraw is needed because the previously marked row must also be rebound
                // to lose its border.
                notifyDataSetChanged();
                // The view passed is the slot row container, not the whole item view.
                listener.onRemove(view, selectedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }

    /**
     * Holds the time label and the row container whose background shows the mark.
     */
    class SlotViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        LinearLayout container;

        SlotViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.txtSlotTime);
            container = itemView.findViewById(R.id.linearLayoutSlot);
        }
    }
}
