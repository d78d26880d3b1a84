/*
 * Drives two screens through the request path against the test backend. A booking list's request
 * must carry the signed-in session's token, and its reply must show on screen. A restaurant list's
 * request, made with a token the backend does not know, must show the backend's refusal as a
 * toast. Each test seeds its state before hosting the fragment, because the assertions then wait
 * on the request that follows hosting.
 */
package com.android.suncity.core;

import android.app.Activity;

import com.android.suncity.core.session.SessionManager;
import com.android.suncity.testing.AppTest;
import com.android.suncity.ui.fragment.BookingListFragment;
import com.android.suncity.ui.fragment.RestaurantListFragment;
import com.suncity.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The request path every screen rests on: RequestManager, the backend setting and ErrorHandler. */
public class RequestPathTest extends AppTest {

    @Test
    public void requestReachesTheBackendWithTheTokenAndTheReplyReachesTheScreen() throws Exception {
        // signIn returns the session whose token the captured booking request is compared against.
        SessionManager session = signIn("resident@example.com");
        // The booking belongs to user_id 1, so the test relies on the signed-in resident being
        // that user. Its date and restaurant name are the two strings looked for on screen.
        backend.store.insert("table_bookings", new JSONObject()
                .put("user_id", 1).put("restaurant_name", "Enjoi Cafe").put("on_date", "2026-12-31").put("people", 2));

        Activity host = hostPage(new BookingListFragment());

        // The path is a regular expression, hence the escaped dot. The returned call records the
        // token the request carried.
        BackendServer.Call call = waitForCall("GET", "/my_table_bookings\\.json");
        assertEquals(session.getToken(), call.token);
        // The reply arrives after the request, so the date is waited for first. Once it shows, the
        // restaurant name from the same row is checked directly.
        waitFor(() -> screenText(host).contains("2026-12-31"));
        assertTrue(screenText(host).contains("Enjoi Cafe"));
    }

    @Test
    public void serverErrorReachesTheUserAsErrorHandlersMessage() {
        // A token the backend does not recognise is set straight into the session, without signing
        // in, so the restaurant request is refused.
        new SessionManager(context()).setToken("not-a-token");

        hostPage(new RestaurantListFragment());

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The exact text is the backend's refusal as it reaches the toast, so any rewording along
        // the way fails the test.
        assertEquals("You need to sign in or sign up before continuing.", ShadowToast.getTextOfLatestToast());
    }
}
