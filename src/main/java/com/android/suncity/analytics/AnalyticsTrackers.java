/*
 * Builds Google Analytics trackers on demand and caches one per Target behind a single
 * process-wide instance. initialize must run once with a context before getInstance is used;
 * getInstance throws if it has not, and a second initialize also throws. getTracker creates the
 * tracker for a target on its first request, stores it in the map, and returns the stored entry on
 * every later call.
 */
package com.android.suncity.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.suncity.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Cache for analytics trackers
 * </p>
 */
public class AnalyticsTrackers {

    private static AnalyticsTrackers instance;

    public enum Target {
        APP,
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    private final Context appContext;
    private final Map<Target, Tracker> trackers = new HashMap<>();

    private AnalyticsTrackers(Context context) {
        // Holds the application context rather than the one passed in, so the long-lived instance
        // does not keep an activity alive.
        this.appContext = context.getApplicationContext();
    }

    public static synchronized AnalyticsTrackers getInstance() {
        AnalyticsTrackers localInstance = instance;
        if (localInstance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return localInstance;
    }

    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }
        instance = new AnalyticsTrackers(context);
    }

    public synchronized Tracker getTracker(Target target) {
        // Uses containsKey rather than a null check, so the null stored for GLOBAL_TRACKER is
        // cached too and later calls return null without entering the switch again.
        if (!trackers.containsKey(target)) {
            Tracker tracker = null;
            switch (target) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(appContext).newTracker(R.xml.app_tracker);
                    break;
                case GLOBAL_TRACKER:
                    // no tracker is created for this target
                    break;
                case APP_TRACKER:
                    // APP_TRACKER and ECOMMERCE_TRACKER are built from the same ID string, yet
                    // each gets its own Tracker object and its own map entry.
                    tracker = GoogleAnalytics.getInstance(appContext).newTracker("UA-XXXXXXXX-X");
                    break;
                case ECOMMERCE_TRACKER:
                    tracker = GoogleAnalytics.getInstance(appContext).newTracker("UA-XXXXXXXX-X");
                    break;
                // Not reached for the four current constants; it only fires if a constant is added
                // to Target without a matching case.
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
            trackers.put(target, tracker);
        }
        return trackers.get(target);
    }

}
