/*
 * Checks the home grid, banner pager and payment gateway against the fake backend for society 1.
 * Two edge cases follow. A society with no fee rows must show the error text and leave the grid
 * without an adapter. A user society that points at an unknown society id must still leave the
 * flat name in the session after the account call. Banners, gateway and flat name arrive
 * asynchronously, so each is polled with waitFor rather than read once.
 */
package com.android.suncity.home;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.modules.ModuleManager;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.testing.AppTest;
import com.suncity.android.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home screen shows the role's modules for the society, its banners and the payment gateway. */
public class HomeDashboardTest extends AppTest {

    @Test
    public void theGridShowsTheSocietysModulesAndItsBanners() {
        CRMActivity activity = openHome("resident@example.com");

        // The modules request must name society 1 in its society_id query, so the tiles below
        // belong to that society.
        assertEquals("1", waitForCall("GET", "/active_society_modules\\.json").query.get("society_id"));
        List<String> tiles = tiles(activity);
        assertTrue(tiles.toString(), tiles.contains("Notice Board"));
        assertTrue(tiles.contains("Helpdesk"));
        assertTrue(tiles.contains("Visitors"));
        assertFalse(tiles.contains("Admin"));
        assertTrue(ModuleManager.noticeBoardEnabled);

        ViewPager banners = activity.findViewById(R.id.mImageViewCategoryItem);
        // The pager indicator is read only after the banner adapter reports two pages, and the
        // gateway static is polled because it is set by a later response.
        waitFor(() -> banners.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pagerIndicatoRelative).getVisibility());
        waitFor(() -> "paytm".equals(PermissionManager.paymentGateway));
    }

    @Test
    public void aSocietyWithoutModulesShowsTheEmptyMessage() throws Exception {
        // Clearing every fee row for society 1 before sign-in sets up the no-modules case this
        // test expects.
        for (JSONObject fee : backend.store.where("lock_fees", "society_id", 1)) {
            backend.store.delete("lock_fees", fee.optInt("id"));
        }
        signIn("resident@example.com");
        CRMActivity activity = org.robolectric.Robolectric.buildActivity(CRMActivity.class).setup().get();

        waitForCall("GET", "/active_society_modules\\.json");
        waitFor(() -> activity.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
        // In this case no adapter is set on the grid, so null is asserted rather than an empty
        // adapter.
        assertEquals(null, ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter());
    }

    @Test
    public void anAccountWithAFlatButNoSocietyStillStoresTheFlatName() throws Exception {
        signIn("resident@example.com");
        // The first user_societies row is repointed to society 999 before home starts, giving an
        // account with a flat but no matching society.
        backend.store.find("user_societies", 1).put("society_id", 999);
        org.robolectric.Robolectric.buildActivity(CRMActivity.class).setup();

        waitForCall("GET", "/api/users/account");
        waitFor(() -> "A/101".equals(new com.android.suncity.core.session.SessionManager(context()).getFlatName()));
    }
}
