/*
 * Remove-button callback used by SelectedIndividualAdapter, given the clicked view and the row's
 * adapter position.
 */
package com.android.suncity.callbacks.listeners;

import android.view.View;

public interface RemoveListener {
    public void onRemove(View view, int position);
}
