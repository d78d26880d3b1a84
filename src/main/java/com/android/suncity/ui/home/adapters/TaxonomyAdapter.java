/*
 * Inflates a taxonomy_item row per entry and binds that entry's name and position into
 * HomeViewHolder. The list is the caller's own reference and is read live by the count and binding
 * methods, so changes to it appear after a notify call.
 */
package com.android.suncity.ui.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.ui.home.models.Taxonomy;
import com.android.suncity.viewholder.HomeViewHolder;
import com.suncity.android.R;

import java.util.ArrayList;

/**
 * The home grid's tiles, one per taxonomy. A tile tap reaches the listener's onRemove with the
 * tile's position, through HomeViewHolder.
 */
public class TaxonomyAdapter extends RecyclerView.Adapter<HomeViewHolder> {

    /**
     * Shared with the caller, not copied; size and contents are read at bind time.
     */
    private final ArrayList<Taxonomy> taxonomies;
    private final RemoveListener listener;
    private final Context context;

    public TaxonomyAdapter(ArrayList<Taxonomy> taxonomies, RemoveListener listener, Context context) {
        this.taxonomies = taxonomies;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.taxonomy_item, parent, false);
        // Every holder gets the same listener; which tile was tapped comes from the position given
        // at bind time.
        return new HomeViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, int position) {
        // Only the name is bound here; the id stays on the Taxonomy for the listener's owner to
        // look up by position.
        holder.bindNamedCategory(taxonomies.get(position).getName(), position, context);
    }

    @Override
    public int getItemCount() {
        return taxonomies.size();
    }
}
