/*
 * Drives swipe gestures on member rows by handing the row's foreground layout, rather than the row
 * itself, to ItemTouchHelper's default UI helper for selection, drawing and clearing. A finished
 * swipe is passed to SwipeListener with the row's adapter position, and any change to the list is
 * left to the listener. Every view holder this callback receives must be a
 * MemberAdapter.MemberViewHolder, or the casts throw ClassCastException.
 */
package com.android.suncity.facility.adapter;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link ItemTouchHelper.SimpleCallback} for member rows that moves only their foreground layout.
 */
public class MemberSwipeCallback extends ItemTouchHelper.SimpleCallback {


    private SwipeListener listener;

    public MemberSwipeCallback(int dragDirs, int swipeDirs, SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes null when the gesture returns to idle, so only an actual
        // selection is forwarded.
        if (viewHolder != null) {
            final RelativeLayout foregroundView = ((MemberAdapter.MemberViewHolder) viewHolder).foregroundLayout;
            ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returns true for any drag without touching the adapter's list. Drags only occur when
        // dragDirs allows them.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row's data changed
        // meanwhile, and the listener receives that value as is.
        listener.onItemSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final RelativeLayout foregroundView = ((MemberAdapter.MemberViewHolder) viewHolder).foregroundLayout;
        // Resets the translation applied to the foreground once the gesture or its animation ends.
        ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        final RelativeLayout foregroundView = ((MemberAdapter.MemberViewHolder) viewHolder).foregroundLayout;
        // dX and dY are the swipe offsets, and only the foreground layout is moved by them.
        ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);

    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foregroundView = ((MemberAdapter.MemberViewHolder) viewHolder).foregroundLayout;
        ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }


    public interface SwipeListener {
        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int adapterPosition);
    }

}
