// Stand-in for the Facebook SDK's AppEventsLogger (facebook-core), an outside analytics service:
// only the members the app calls. Nothing is logged anywhere.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
