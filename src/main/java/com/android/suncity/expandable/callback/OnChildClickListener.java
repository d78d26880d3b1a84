/*
 * Receives the flat position of a clicked row, as ClickableViewHolder passes it from
 * getAdapterPosition().
 */
package com.android.suncity.expandable.callback;

public interface OnChildClickListener {
   boolean onItemClick(int flatPosition);

}
