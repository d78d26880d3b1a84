package com.android.suncity.profile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.suncity.analytics.AnalyticsTrackers;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.testing.AppTest;

import org.json.JSONObject;
import org.junit.After;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The profile area's tests: the signed-in state the app holds when the account screens open
 * (session, cached account, roles), read from the backend stand-in as the home screen does.
 */
public abstract class ProfileTest extends AppTest {

    @After
    public void forgetProcessState() throws Exception {
        Field instance = AnalyticsTrackers.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SessionCache.instance = null;
        PermissionManager.getInstance().clear();
    }

    /** GETs a backend path with the user's token, as the home screen's requests do. */
    protected JSONObject get(String path, String token) throws Exception {
        URL url = new URL(backend.url() + path + (path.contains("?") ? "&" : "?") + "token=" + token);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    /** The role the home screen loads after sign-in: stored and applied to the permission flags. */
    protected void loadRoles(String token) throws Exception {
        String roles = get("/admin/get_role.json", token).toString();
        PermissionManager.getInstance().saveRoles(context(), roles);
        PermissionManager.getInstance().init(context(), roles);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks a spinner item as a user does; the selection reaches its listener at the next layout pass. */
    protected static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the item at position of a list dialog (AlertDialog.Builder.setItems). */
    protected static void tapItem(Dialog dialog, int position) {
        ListView list = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
