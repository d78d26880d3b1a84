package com.android.suncity.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.suncity.Splash.SplashActivity;
import com.android.suncity.core.api.RequestManager;
import com.suncity.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the backend stand-in and the app's launcher activity under
 * Robolectric, with LockatedApplication and the real manifest and resources, follows the screens the
 * app opens, and prints the one it lands on. Not a test (its name keeps it out of the test run).
 * -Dsuncity.port=N serves the backend on that port (default: any free one).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(Integer.getInteger("suncity.port", 0));
        System.setProperty(RequestManager.BACKEND_PROPERTY, backend.url());
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next;
            while ((next = nextScreen(screen)) != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
            StringBuilder text = new StringBuilder();
            collect(screen.getWindow().getDecorView(), text);
            System.out.println("Backend: " + backend.url());
            System.out.println("Screen: " + screen.getClass().getName());
            System.out.print(text);
        } finally {
            backend.stop();
        }
    }

    /** The next activity the screen opens within 3 s, as the app runs (replies delivered), or null. */
    private static Intent nextScreen(Activity screen) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
