package com.android.suncity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import c.a.a.p;
import c.a.a.u;
import c.b.a.b_2;

import com.android.suncity.analytics.AnalyticsTrackers;
import com.android.suncity.helpers.session.SessionManager;
import com.android.suncity.model.AccountApiData.AddressMain;
import com.google.android.gms.analytics.d_2;
import com.google.android.gms.analytics.g_2;
import com.google.android.gms.analytics.j_2;
import com.onesignal.l2;

import org.json.JSONObject;

/**
 * Volley-style listener: q logs each JSON response and C logs each error.
 */
public class LockatedApplication extends Application implements p.b_2<JSONObject>, p.a_2 {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static LockatedApplication instance;
    private static SessionManager sessionManager;
    /**
     * Created in onCreate; registering or unregistering before that passes null.
     */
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
    public void C(u error) {
        Log.e("VolleyError ", "" + error);

    }

    public void sendAnalyticsEvent(String category, String action, String label) {
        j_2 mT = getTracker();
        d_2 cCWebEV = new d_2();
        cCWebEV.d(category);
        cCWebEV.c(action);
        cCWebEV.e(label);
        mT.a1(cCWebEV.a());
    }

    public void sendScreenView(String screenName) {
        j_2 mT = getTracker();
        mT.d1(screenName);
        mT.a1(new g_2().a());
        com.google.android.gms.analytics.c_2.k(this).h();
    }

    public synchronized  BroadcastReceiver unregisterPushReceiver() {
        b.o.a.a_2.b(this).e(pushReceiver);

        return pushReceiver;

    }

   @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, before onCreate.
        b.p.a_2.l(this);
    }

    /**
     * Registers for only two of the three actions the receiver checks; unregisterPushReceiver
     * removes this same instance.
     */
    public synchronized BroadcastReceiver registerPushReceiver() {
        // register for registration complete and push notification broadcasts
        b.o.a.a_2.b(this).c(pushReceiver,
                new IntentFilter("registrationComplete"));

        b.o.a.a_2.b(this).c(pushReceiver,
                new IntentFilter("pushNotification"));

        return pushReceiver;

    }


    public int getScreenHeight() {
        return screenHeight;
    }

    public synchronized j_2 getTracker() {
        return AnalyticsTrackers.getInstance2().getTracker(AnalyticsTrackers.Target.APP);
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

    public SessionManager getSessionManager() {
        // Created lazily on first use and shared through a static field for the process lifetime.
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

    public String getDeviceId() {
        return deviceId;
    }

    public int getHeight() {
        return height;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public void q(JSONObject obj) {
        Log.e("JSONObject  my response", "" + obj);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code reached during the rest of startup can already use getInstance.
        instance = this;
        b_2.a_2 analyticsConfiguration = new b_2.a_2();
        analyticsConfiguration.b(true);

          analyticsConfiguration.a(this, "YOUR_ANALYTICS_API_KEY");

        AnalyticsTrackers.initialize2(this);
        AnalyticsTrackers.getInstance2().getTracker(AnalyticsTrackers.Target.APP);

        com.facebook.j_2.q(getApplicationContext());
        com.facebook.g0.b_2.j(this);
        // Every action comparison dereferences getAction, so a broadcast without an action throws
        // here.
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

        l2.x1(l2.z.VERBOSE, l2.z.NONE);

        l2.H0(this);
        l2.u1("YOUR_ONESIGNAL_APP_ID");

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
