package com.android.suncity.start;

import com.android.suncity.analytics.AnalyticsTrackers;
import com.android.suncity.testing.AppTest;

import android.os.Looper;
import android.widget.Spinner;

import org.junit.After;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's tests. Robolectric builds a new application for each test, and its onCreate
 * initialises the analytics trackers, which allow one initialisation per process: forget it after
 * each test.
 */
public abstract class StartTest extends AppTest {

    @After
    public void forgetAnalyticsTrackers() throws Exception {
        Field instance = AnalyticsTrackers.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Picks a spinner item as a user does; the selection reaches its listener at the next layout pass. */
    protected static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
