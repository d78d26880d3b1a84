/*
 * Overrides only smooth scrolling. Each call builds a one-off LinearSmoothScroller, derives its
 * per-pixel speed from the screen density, and starts it toward the requested adapter position.
 */
package com.android.suncity.Custom;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scrolls run faster than the default (a few ms per pixel
 * instead of about 25 ms per inch).
 */
public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Time to scroll one inch; dividing by densityDpi turns it into milliseconds per pixel.
     */
    private static final float MILLISECONDS_PER_INCH = 5f;

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // At 480 dpi this gives 5 / 480, about 0.0104 ms per pixel, so 1000 pixels take
                // about 10 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
