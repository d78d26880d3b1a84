/*
 * Checkbox callback used by IndividualSearchAdapter: the row's id, its adapter position and the
 * new checked state.
 */
package com.android.suncity.callbacks.listeners;

public interface IndividualCheckListener {
    void onIndividualChecked(int id, int position, boolean isChecked);
}
