// Stand-in for the expandable RecyclerView library (com.bignerdranch.expandablerecyclerview 3.x):
// the holder of a parent row.
package com.bignerdranch.expandablerecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ParentViewHolder extends RecyclerView.ViewHolder {

    public ParentViewHolder(View itemView) {
        super(itemView);
    }
}
