package com.android.suncity.expandable.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.expandable.callback.OnChildClickListener;

/**
 * Forwards clicks on the whole row to an OnChildClickListener.
 */
public abstract class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnChildClickListener listener;

    public ClickableViewHolder(View itemView) {
        super(itemView);
        // The holder registers itself here, so every row forwards clicks without setup in the
        // adapter.
        itemView.setOnClickListener(this);
    }

    /**
     * These hooks do nothing by default. Subclasses override them.
     */
    public void onBind() {
    }

    public void onUnbind() {
    }

    public void setOnItemClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A click before a listener is set is dropped. The value of getAdapterPosition() is passed
        // as flatPosition.
        if (listener != null) {
            listener.onItemClick(getAdapterPosition());
        }
    }
}
