/*
 * Callback reporting a view together with its position and a size value.
 */
package com.android.suncity.callbacks;

import android.view.View;

public interface ViewPositionListener {
    void onViewPosition(View view, int position, int size);
}
