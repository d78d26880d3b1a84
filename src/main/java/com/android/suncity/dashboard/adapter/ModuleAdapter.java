/*
 * Lays out one item_module tile per entry of moduleNames in a RecyclerView. Each holder makes its
 * whole tile the click target. A tap calls the listener's onRemove with the tapped view and the
 * adapter position.
 */
package com.android.suncity.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.callbacks.listeners.RemoveListener;
import com.suncity.android.R;

/**
 * The home grid: one tile per module name. A tap reports the tile and its position through the
 * RemoveListener.
 */
public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ModuleViewHolder> {
    /**
     * The tile text and the tile count both come from this array, so position n shows
     * moduleNames[n].
     */
    private String[] moduleNames;
    private RemoveListener clickListener;
    /**
     * Used only to get the LayoutInflater in onCreateViewHolder.
     */
    private Context context;

    public ModuleAdapter(String[] moduleNames, RemoveListener clickListener, Context context) {
        this.moduleNames = moduleNames;
        this.clickListener = clickListener;
        this.context = context;
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_module, parent, false);
        return new ModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder holder, int position) {
        holder.moduleName.setText(moduleNames[position]);
    }

    @Override
    public int getItemCount() {
        return moduleNames.length;
    }

    class ModuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView moduleName;

        ModuleViewHolder(View itemView) {
            super(itemView);
            moduleName = itemView.findViewById(R.id.moduleNameText);
            // The holder itself handles the click, so every recycled tile keeps one listener and
            // reads its current position when tapped.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the tile is tapped during
            // a data change, and that value is passed on as is.
            clickListener.onRemove(v, getAdapterPosition());
        }
    }
}
