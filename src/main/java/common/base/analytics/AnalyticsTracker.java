package common.base.analytics;

import com.android.suncity.LockatedApplication;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * The app's one analytics facade: events go to Flurry, screens to the Google Analytics tracker
 * that LockatedApplication keeps.
 */
public class AnalyticsTracker {

    public static void logEvent(String eventName, HashMap<String, String> params) {
        FlurryAgent.logEvent(eventName, params);
    }

    public static void trackScreen(String screenName) {
        LockatedApplication.getInstance().sendScreenView(screenName);
    }
}
