package com.android.suncity.testing;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;

import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.suncity.backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: starts the backend stand-in on 127.0.0.1 (any free port) and
 * points the app at it through RequestManager's setting; gives a fresh request queue per test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(RequestManager.BACKEND_PROPERTY, backend.url());
        resetRequestManager();
    }

    @After
    public void stopBackend() throws Exception {
        resetRequestManager();
        System.clearProperty(RequestManager.BACKEND_PROPERTY);
        backend.stop();
    }

    private static void resetRequestManager() throws Exception {
        Field field = RequestManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        RequestManager old = (RequestManager) field.get(null);
        if (old != null) {
            old.getRequestQueue().stop();
        }
        field.set(null, null);
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the seeded user's session as the app does after signing in. */
    protected SessionManager signIn(String email) {
        JSONObject user = backend.store.first("users", "email", email);
        if (user == null) {
            throw new IllegalArgumentException("no seeded user " + email);
        }
        SessionManager session = new SessionManager(context());
        session.setToken(user.optString("token"));
        session.setEmail(email);
        session.setPassword(user.optString("password"));
        session.setUserId(String.valueOf(user.optInt("id")));
        session.setFirstName(user.optString("firstname"));
        session.setLastName(user.optString("lastname"));
        session.setMobile(user.optString("mobile"));
        session.setLoggedIn(true);
        JSONObject userSociety = backend.store.first("user_societies", "user_id", user.optInt("id"));
        if (userSociety != null) {
            session.setSocietyId(String.valueOf(userSociety.optInt("society_id")));
            session.setUserSocietyId(userSociety.optInt("id"));
            session.setFlatId(userSociety.optInt("society_flat_id"));
            session.setApproved(true);
        }
        return session;
    }

    /** Runs the main looper (where Volley delivers replies) until the condition holds, or fails after 10 s. */
    protected void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("condition not met within 10 s");
    }

    /** Waits until a call with this method and path (regex) reached the backend; returns it. */
    protected BackendServer.Call waitForCall(String method, String pathRegex) {
        BackendServer.Call[] found = new BackendServer.Call[1];
        waitFor(() -> {
            synchronized (backend) {
                for (BackendServer.Call call : backend.calls) {
                    if (call.method.equals(method) && call.path.matches(pathRegex)) {
                        found[0] = call;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** Shows a tab page the way the society and admin pagers host it. */
    protected PageHostActivity hostPage(Fragment page) {
        PageHostActivity.page = page;
        return Robolectric.buildActivity(PageHostActivity.class).setup().get();
    }

    /** All text the screen shows (visible views only), one view per line. */
    protected static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Lets pending requests finish and their replies reach the screen. */
    protected void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
