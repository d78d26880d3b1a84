/*
 * Serves as the process-wide Application: onCreate stores the singleton instance, starts the
 * Flurry, Google Analytics, Facebook and OneSignal SDKs, and builds the receiver for local push
 * broadcasts. It also holds screen metrics, the session token, the device id and a page count that
 * other code sets and reads, and it lazily creates one shared SessionManager. registerPushReceiver
 * and unregisterPushReceiver work with the receiver made in onCreate, so they are meant to be used
 * after it.
 */
package com.android.suncity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;

import com.android.suncity.analytics.AnalyticsTrackers;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AccountApiData.AddressMain;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Volley-style listener: onResponse logs each JSON response and onErrorResponse logs each error.
 */
public class LockatedApplication extends Application implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static LockatedApplication instance;
    /**
     * Static and created on the first getSessionManager call, then reused for the rest of the
     * process.
     */
    private static SessionManager sessionManager;
    private BroadcastReceiver pushReceiver;
    private int height, orientation;

    private int screenHeight, screenWidth;
    public static synchronized LockatedApplication getInstance(){
        return instance;
    }

    private int densityDpi;

    private String sessionToken;
    private String deviceId;
    private int pageCount;

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("VolleyError ", "" + error);

    }

    /**
     * Builds one event hit from category, action and label and sends it on the app tracker.
     */
    public void sendAnalyticsEvent(String category, String action, String label) {
        Tracker mT = getTracker();
        HitBuilders.EventBuilder cCWebEV = new HitBuilders.EventBuilder();
        cCWebEV.setCategory(category);
        cCWebEV.setAction(action);
        cCWebEV.setLabel(label);
        mT.send(cCWebEV.build());
    }

    /**
     * dispatchLocalHits asks Google Analytics to send queued hits now instead of waiting for its
     * next dispatch.
     */
    public void sendScreenView(String screenName) {
        Tracker mT = getTracker();
        mT.setScreenName(screenName);
        mT.send(new HitBuilders.ScreenViewBuilder().build());
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    /**
     * Removes the receiver from LocalBroadcastManager for every filter it was registered with, and
     * returns the same instance.
     */
    public synchronized  BroadcastReceiver unregisterPushReceiver() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);

        return pushReceiver;

    }

   @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
    }

    /**
     * One receiver is registered for two actions; its "sentTokenToServer" branch runs only if that
     * action is delivered through some other registration.
     */
    public synchronized BroadcastReceiver registerPushReceiver() {
        // register for registration complete and push notification broadcasts
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver,
                new IntentFilter("registrationComplete"));

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver,
                new IntentFilter("pushNotification"));

        return pushReceiver;

    }


    public int getScreenHeight() {
        return screenHeight;
    }

    public synchronized Tracker getTracker() {
        return AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.Target.APP);
    }
    public int getDensityDpi() {
        return densityDpi;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Created on first use with this application as context; later calls return the same instance.
     */
    public SessionManager getSessionManager() {
        if (sessionManager == null) {
            sessionManager = new SessionManager(this);
        }

        return sessionManager;
    }
    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    private int statusBarHeight;

    public void handleToken(String token) {

    }

    public void handleUserName(String userName) {

    }

    public void handleDeviceId(String deviceId) {

    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getPageDeviceId() {
        return deviceId;
    }

    public int getHeight() {
        return height;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public void onResponse(JSONObject obj) {
        // Logs each successful JSON response at error level with a fixed tag.
        Log.e("JSONObject  my response", "" + obj);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Flurry is configured with logging on and then built against this application with its
        // key.
        FlurryAgent.Builder analyticsConfiguration = new FlurryAgent.Builder();
        analyticsConfiguration.withLogEnabled(true);

          analyticsConfiguration.build(this, "YOUR_ANALYTICS_API_KEY");

        AnalyticsTrackers.initialize(this);
        // The tracker is requested once here so it is created during startup rather than on the
        // first hit.
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.Target.APP);

        com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(this);
        // Chooses a branch by action string: a registration-complete intent reads the token extra,
        // while the server-stored and push-notification actions each show a long toast.
        pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    intent.getStringExtra("token");


                } else if (intent.getAction().equals("sentTokenToServer")) {
                    Toast.makeText(getApplicationContext(), "GCM registration token is stored in server!", Toast.LENGTH_LONG).show();

                } else if (intent.getAction().equals("pushNotification")) {
                    Toast.makeText(getApplicationContext(), "Push notification is received!", Toast.LENGTH_LONG).show();
                }
            }
        };

        // Verbose logcat output from OneSignal, with no visual alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal gets the context first and then the app id.
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHeight(int height) {
        this.height = height;
    }


    public void handleAddress(AddressMain addressMain) {

    }
}
