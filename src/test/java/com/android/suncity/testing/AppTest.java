package com.android.suncity.testing;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.Home.activity.IndexActivity;
import com.android.suncity.Splash.SplashActivity;
import com.android.suncity.analytics.AnalyticsTrackers;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AccountApiData.AccountData;
import com.android.suncity.modules.PermissionManager;
import com.google.gson.Gson;
import com.suncity.android.R;
import com.suncity.backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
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

    /**
     * The app's process-wide state (the analytics trackers, which allow one initialisation per
     * process, the cached account, the roles) is forgotten after each test.
     */
    @After
    public void forgetProcessState() throws Exception {
        Field instance = AnalyticsTrackers.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SessionCache.instance = null;
        PermissionManager.getInstance().clear();
    }

    private static void resetRequestManager() throws Exception {
        Field field = RequestManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        RequestManager old = (RequestManager) field.get(null);
        if (old != null) {
            // The home screen sends many requests at once; cancelled ones deliver nothing to the next test's screen.
            old.getRequestQueue().cancelAll(request -> true);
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

    /** A call to the backend from outside the app (the gate's own client, a reply the test reads); the reply text. */
    protected String http(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** GETs a backend path with the user's token, as the home screen's requests do. */
    protected JSONObject get(String path, String token) throws Exception {
        return new JSONObject(http("GET", path + (path.contains("?") ? "&" : "?") + "token=" + token, null));
    }

    /** POSTs a JSON body to a backend path; the JSON reply. */
    protected JSONObject post(String path, JSONObject body) throws Exception {
        return new JSONObject(http("POST", path, body.toString()));
    }

    /** Loads the signed-in user's role as the home screen does after sign-in: applied to the permission flags. */
    protected String loadRoles(String token) throws Exception {
        return loadRoles(token, false);
    }

    /** As above; saved: also stored in the session first, as the shell keeps it. */
    protected String loadRoles(String token, boolean saved) throws Exception {
        String roles = http("GET", "/admin/get_role.json?token=" + token, null);
        if (saved) {
            PermissionManager.getInstance().saveRoles(context(), roles);
        }
        PermissionManager.getInstance().init(context(), roles);
        return roles;
    }

    /** Caches the user's account as the home screen does after sign-in (the screens read it from the cache). */
    protected AccountData cacheAccount(String token) throws Exception {
        AccountData account = new Gson().fromJson(get("/api/users/account", token).toString(), AccountData.class);
        SessionCache.getInstance().accountDataList.add(account);
        return account;
    }

    /** Signs the seeded user in and opens the home screen; returns once its module grid is shown. */
    protected CRMActivity openHome(String email) {
        signIn(email);
        return openHome(new Intent(context(), CRMActivity.class));
    }

    protected CRMActivity openHome(Intent intent) {
        CRMActivity activity = Robolectric.buildActivity(CRMActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** Signs in on the sign-in screen the launcher opens, as a user does; the home screen it opens next. */
    protected CRMActivity signInOnScreen(String email, String password) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity index = Robolectric.buildActivity(IndexActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        type(index, R.id.mEditTextEmail, email);
        type(index, R.id.mEditTextPassword, password);
        index.findViewById(R.id.mTextViewLogin).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(index, CRMActivity.class)) != null);
        return openHome(next[0]);
    }

    /** The tile titles the grid shows, in order. */
    protected static List<String> tiles(CRMActivity activity) {
        RecyclerView grid = layOutGrid(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.moduleNameText)).getText().toString());
        }
        return names;
    }

    /** Taps the tile with this title. */
    protected static void tapTile(CRMActivity activity, String title) {
        RecyclerView grid = layOutGrid(activity);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (title.equals(((TextView) tile.findViewById(R.id.moduleNameText)).getText().toString())) {
                tile.performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** The next activity the screen started with this class, skipping others (e.g. an update prompt). */
    protected static Intent nextStarted(Activity activity, Class<?> target) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Opens the screen of this class that the given screen started last. */
    protected static <T extends Activity> T follow(Activity from, Class<T> target) {
        Intent intent = nextStarted(from, target);
        if (intent == null) {
            throw new AssertionError("no " + target.getSimpleName() + " was started");
        }
        return Robolectric.buildActivity(target, intent).setup().get();
    }

    /** The page of this type (a tab page, a fragment) once the screen has added it and its view. */
    protected <T extends Fragment> T addedPage(AppCompatActivity screen, Class<T> type) {
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found.add(type.cast(fragment));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    private static RecyclerView layOutGrid(CRMActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.mRecyclerView);
        layOut(grid, 4000);
        return grid;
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

    /**
     * Shows a fragment in a plain screen's container, added once the screen is up, as the tab pages
     * are added where no pager is involved.
     */
    protected ActivityController<FrameHostActivity> hostFragment(Fragment fragment) {
        ActivityController<FrameHostActivity> host = Robolectric.buildActivity(FrameHostActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(FrameHostActivity.CONTAINER, fragment).commitNow();
        return host;
    }

    /** All text the screen shows (visible views only), one view per line. */
    protected static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /** All text shown under root (visible views only), one view per line. */
    protected static String screenText(View root) {
        StringBuilder text = new StringBuilder();
        collectText(root, text);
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

    /** The first text view on the screen whose text contains the given text, or null. */
    protected static TextView viewWith(Activity activity, String part) {
        return viewWith(activity.getWindow().getDecorView(), part);
    }

    /** The first text view under root (itself included) whose text contains the given text, or null. */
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

    /** The text of a text view of a screen. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a text view under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types into an edit field of a screen. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types into an edit field under root. */
    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Picks a spinner item as a user does; the selection reaches its listener at the next layout pass. */
    protected static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Picks a date through the date picker a tap on the view opens, as a user does. */
    protected void pickDate(Activity screen, int viewId, int year, int month, int day) {
        screen.findViewById(viewId).performClick();
        settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Picks a time through the time picker a tap on the view opens, as a user does. */
    protected void pickTime(Activity screen, int viewId, int hour, int minute) {
        screen.findViewById(viewId).performClick();
        settle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Picks a document through the attachment choices of a create screen, as the user does; the picked file. */
    protected File attach(Activity screen, String name, String content) throws Exception {
        screen.findViewById(R.id.mImageAttachment).performClick();
        settle();
        Dialog choices = ShadowDialog.getLatestDialog();
        choices.findViewById(R.id.openFileExplorer).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File document = new File(context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(document)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        settle();
        return document;
    }

    /** Lays a view (a list: so its rows are bound) out 1080 wide and this tall, as a frame on a device would. */
    public static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** The object as another screen gets it from an intent extra: written to a parcel and read back. */
    protected static <T extends Parcelable> T parcelled(T object, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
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
