/*
 * Callback reporting a view, its position and its new checked state.
 */
package com.android.suncity.callbacks.listeners;

import android.view.View;

public interface ViewCheckListener {
    void onViewChecked(View view,int position, boolean isChecked);
}
