/*
 * Runs the push-registration service for a signed-in resident, then checks what it stored: the
 * session's GCM key must equal the Firebase token, and the sentTokenToServer preference must be
 * true. It then opens the home screen and checks that the device POST and the backend's stored row
 * carry that same token. The service runs before home is built, so the stored key exists before
 * home starts.
 */
package com.android.suncity.home;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.android.suncity.CommonFiles.pushnotification.GcmIntentService;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.testing.AppTest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.suncity.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The push token the service stores is the one home registers with the backend. */
public class DeviceRegistrationTest extends AppTest {

    @Test
    public void theDeviceRegistrationReachesTheBackend() {
        signIn("resident@example.com");
        // handleIntent runs the service's work for the register extra on the test thread, so the
        // key and the flag are written before the assertions read them.
        Robolectric.buildIntentService(GcmIntentService.class,
                new Intent(context(), GcmIntentService.class).putExtra("key", "register")).handleIntent();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, new SessionManager(context()).getGcmKey());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("sentTokenToServer", false));

        Robolectric.buildActivity(CRMActivity.class).setup();

        BackendServer.Call call = waitForCall("POST", "/user_devices\\.json");
        JSONObject device = call.body.optJSONObject("user_device");
        assertEquals(token, device.optString("gcm_key"));
        assertEquals("android", device.optString("device_type"));
        // The stored row may appear after the POST is recorded, so the test polls for it before
        // counting. A count of one means user 1's device was stored once.
        waitFor(() -> !backend.store.where("user_devices", "user_id", 1).isEmpty());
        List<JSONObject> stored = backend.store.where("user_devices", "user_id", 1);
        assertEquals(1, stored.size());
        assertEquals(token, stored.get(0).optString("gcm_key"));
    }
}
