/*
 * A RecyclerView view holder that only wraps its item view and adds no fields or behavior of its
 * own.
 */
package com.android.suncity.expandable.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {
  public SimpleViewHolder(View itemView) {
    super(itemView);
  }
}
