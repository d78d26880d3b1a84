/*
 * An adapter that reports zero items, so RecyclerView never asks it to create or bind a row;
 * onCreateViewHolder returning null is never reached.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

}
