// Stand-in for the Facebook SDK (facebook-core FacebookSdk), an outside service: only the members
// the app calls. The real SDK talks to Facebook's servers; this one does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static boolean initialized;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context applicationContext) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
