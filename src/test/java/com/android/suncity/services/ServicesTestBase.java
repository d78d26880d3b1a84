package com.android.suncity.services;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.suncity.cache.SessionCache;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AccountApiData.AccountData;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.testing.AppTest;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * What the services tests share: the signed-in state the home screen leaves (session, roles, the
 * cached account), the tab page hosted as the pagers host it, and reading the screen.
 */
public abstract class ServicesTestBase extends AppTest {

    @After
    public void forgetProcessState() {
        SessionCache.instance = null;
        PermissionManager.getInstance().clear();
    }

    /** Signs in, applies the user's role and caches the account, as the home screen does. */
    protected SessionManager signInAs(String email) throws Exception {
        SessionManager session = signIn(email);
        String token = session.getToken();
        PermissionManager.getInstance().init(context(), get("/admin/get_role.json", token).toString());
        AccountData account = new Gson().fromJson(get("/api/users/account", token).toString(), AccountData.class);
        SessionCache.getInstance().accountDataList.add(account);
        return session;
    }

    private JSONObject get(String path, String token) throws Exception {
        URL url = new URL(backend.url() + path + "?token=" + token);
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    protected ServicesHostActivity host(Fragment page) {
        ServicesHostActivity.page = page;
        return Robolectric.buildActivity(ServicesHostActivity.class).setup().get();
    }

    /** The dialog a fragment with this tag shows, once it is up. */
    protected Dialog dialog(FragmentActivity activity, String tag) {
        waitFor(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null;
        });
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** All text the screen shows, one view per line. */
    protected static String screenText(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    protected static String text(View root) {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The first text view under root whose text contains the given text. */
    protected static TextView viewWith(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = viewWith(((ViewGroup) root).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The appointment as the server holds it now. */
    protected JSONObject appointment(int id) {
        return backend.store.find("osr_appointments", id);
    }
}
