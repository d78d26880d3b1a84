package com.android.suncity.facility;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.ResidentUser.Facility.activity.CreateFacilityActivity;
import com.android.suncity.ResidentUser.Facility.activity.FacilityListDetailActivity;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.features.club.view.ClubFragment;
import com.android.suncity.facility.fragment.FirstTabFragment;
import com.android.suncity.model.modulepermission.ModulePermission;
import com.android.suncity.modules.ModuleManager;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.testing.AppTest;
import com.google.gson.Gson;
import com.suncity.android.R;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the facility tests share: the signed-in resident with what the home screen loads for them
 * (the society's modules, the account, the payment gateway the backend names), the My Club page as
 * the pager hosts it, and the taps a person makes on the booking screen.
 */
abstract class FacilityTestSupport extends AppTest {

    /** A day of the month on the booking calendar that the tests book for. */
    static final int DAY = 20;

    protected SessionManager session;

    /** The platform creates the manifest's content providers at start; Picasso's gives it its context. */
    @Before
    public void createPicassoProvider() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.suncity.android.com.squareup.picasso");
    }

    /** Signs in as the user and loads what the home screen loads after signing in. */
    protected void signInAs(String email) throws Exception {
        session = signIn(email);
        loadHome();
    }

    /** What the home screen loads for the signed-in user: the society's modules, the account, the gateway. */
    protected void loadHome() throws Exception {
        ModuleManager.getInstance().init(context(), new Gson().fromJson(
                get("/active_society_modules.json?society_id=" + session.getSocietyId()).toString(), ModulePermission.class));
        SessionCache.getInstance().getAccountData().clear();
        cacheAccount(session.getToken());
        PermissionManager.getInstance().setPaymentGateway(get("/active_pg.json").getString("pg"));
    }

    /** A GET on the backend with the session's token, as the app makes it. */
    protected JSONObject get(String pathAndQuery) throws Exception {
        return get(pathAndQuery, session.getToken());
    }

    /** The date the tests book for, as the app sends it (the calendar's current month). */
    protected static String bookingDate() {
        Calendar calendar = Calendar.getInstance();
        return String.format("%02d/%02d/%d", DAY, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
    }

    /** The My Club page as the society pager builds it, on the given tab. */
    protected AppCompatActivity openMyClub(int childPosition) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ClubFragment club = new ClubFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("crmItemChildPosition", childPosition);
        club.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, club).commitNow();
        return host;
    }

    /** Opens a facility from the My Club list, as a tap on its row does. */
    protected FacilityListDetailActivity openFacility(String name) {
        AppCompatActivity club = openMyClub(0);
        View name_ = waitForText(club, () -> page(club, FirstTabFragment.class), name);
        ((View) name_.getParent()).performClick();
        return start(FacilityListDetailActivity.class, club);
    }

    /** Opens the booking screen of a facility through its detail page's Book button. */
    protected CreateFacilityActivity openBooking(String name) {
        FacilityListDetailActivity detail = openFacility(name);
        detail.findViewById(R.id.mFacilityBook).performClick();
        return start(CreateFacilityActivity.class, detail);
    }

    /** Starts the activity the given one asked for, with that intent. */
    protected <T extends Activity> T start(Class<T> type, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Adds one adult of the first person type the facility charges for. */
    protected void addAdult(CreateFacilityActivity booking) {
        ViewGroup members = booking.findViewById(R.id.memberContainer);
        members.getChildAt(0).findViewById(R.id.addAdult).performClick();
    }

    /** Taps the booking day on the calendar: the app then fetches that day's slots. */
    protected void pickDay(CreateFacilityActivity booking) {
        findText(booking.findViewById(R.id.calendar_view), String.valueOf(DAY)).performClick();
    }

    /** Taps a slot in the slot list once it has loaded. */
    protected void pickSlot(CreateFacilityActivity booking, String ampm) {
        View slot = waitForText(booking, ampm);
        ((View) slot.getParent()).performClick();
        settle();
    }

    /** Ticks the terms and taps submit. */
    protected void agreeAndSubmit(CreateFacilityActivity booking) {
        booking.findViewById(R.id.checkTerms).performClick();
        booking.findViewById(R.id.txtSubmit).performClick();
    }

    /** Lays the screen out (so lists bind their rows) until a view shows the text; returns it. */
    protected View waitForText(Activity activity, String text) {
        return waitForText(activity, () -> activity.getWindow().getDecorView(), text);
    }

    /** As above, within the view the supplier gives (null while it does not exist yet). */
    protected View waitForText(Activity activity, Supplier<View> within, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            layout(activity);
            found[0] = findText(within.get(), text);
            return found[0] != null;
        });
        return found[0];
    }

    /** Whether any view on the screen shows the text now. */
    protected boolean shows(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        layout(activity);
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    protected static void layout(Activity activity) {
        layOut(activity.getWindow().getDecorView(), 1920);
    }

    protected static View findText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view of the club's tab page of this type. The pager keeps the page beside the shown one
     * alive, and a booking's row shows its facility's name too, so the tests look in one page.
     */
    protected static View page(AppCompatActivity club, Class<? extends Fragment> type) {
        for (Fragment clubPage : club.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : clubPage.getChildFragmentManager().getFragments()) {
                if (type.isInstance(tab)) {
                    return tab.getView();
                }
            }
        }
        return null;
    }

    /** The RecyclerView rows the screen shows now. */
    protected static int rows(View root, int recyclerId) {
        RecyclerView list = root.findViewById(recyclerId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
