/*
 * Robolectric tests of home's version check. One seeds a published version record and expects home
 * to start the update prompt with its message and force flag; the other seeds nothing and expects
 * no prompt.
 */
package com.android.suncity.home;

import android.content.Intent;

import com.android.suncity.CommonFiles.pushnotification.UpdateAppActivity;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** From home: a newer published version opens the update prompt; the installed one does not. */
public class AppUpdateTest extends AppTest {

    @Test
    public void aNewerVersionOpensTheUpdatePrompt() throws Exception {
        // The test expects this record, with version code 99 and force_update true, to count as
        // newer than the installed build.
        backend.store.insert("app_versions", new JSONObject().put("app_id", 6).put("device_type", "android")
                .put("version_code", 99).put("force_update", true).put("message", "Version 2 is out"));
        signIn("resident@example.com");
        CRMActivity home = Robolectric.buildActivity(CRMActivity.class).setup().get();

        waitForCall("GET", "/app_versions\\.json");
        // A one-element array lets the lambda keep the Intent it found for the asserts below.
        Intent[] prompt = new Intent[1];
        waitFor(() -> (prompt[0] = nextStarted(home, UpdateAppActivity.class)) != null);
        assertEquals("Version 2 is out", prompt[0].getStringExtra("message"));
        // force_update arrives at the prompt as the "force_close" extra.
        assertEquals(true, prompt[0].getBooleanExtra("force_close", false));
    }

    @Test
    public void theInstalledVersionOpensNoPrompt() {
        CRMActivity home = openHome("resident@example.com");
        waitForCall("GET", "/app_versions\\.json");
        // settle lets the version response be handled before checking that nothing was started.
        settle();
        assertNull(nextStarted(home, UpdateAppActivity.class));
    }
}
