package com.android.suncity.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.testing.AppTest;
import com.suncity.android.R;

import org.junit.After;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The home shell's tests: open the home screen as the app does after signing in and read its grid. */
public abstract class HomeTest extends AppTest {

    /**
     * Home sends many requests at once; a reply still on its way when the test ends would reach
     * the next test's screen. Cancelled requests deliver nothing.
     */
    @After
    public void cancelPendingRequests() {
        RequestManager.getInstance(context()).getRequestQueue().cancelAll(request -> true);
        settle();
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

    /** The tile titles the grid shows, in order. */
    protected static List<String> tiles(CRMActivity activity) {
        RecyclerView grid = layOut(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.moduleNameText)).getText().toString());
        }
        return names;
    }

    /** Taps the tile with this title. */
    protected static void tapTile(CRMActivity activity, String title) {
        RecyclerView grid = layOut(activity);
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
    protected static Intent nextStarted(android.app.Activity activity, Class<?> target) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static RecyclerView layOut(CRMActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.mRecyclerView);
        layOut(grid, 4000);
        return grid;
    }
}
