/*
 * Follows two navigation paths from home. The bottom bar's Policies item starts the policies tab,
 * and its privacy image starts the web page screen. That screen's toolbar title and the URL last
 * loaded into its WebView must match the privacy string resources. The drawer's share item must
 * start a chooser that wraps an ACTION_SEND intent whose text is the sharing URL resource.
 */
package com.android.suncity.home;

import android.content.Intent;
import android.webkit.WebView;

import com.android.suncity.BottomTab.Policy.activity.PoliciesActivity;
import com.android.suncity.BottomTab.Policy.activity.PolicyBotomTabActivity;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.testing.AppTest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The bottom bar's Policies tab opens a policy as a web page; share offers the app's link. */
public class PoliciesTest extends AppTest {

    @Test
    public void thePrivacyPolicyOpensAsAWebPage() {
        CRMActivity home = openHome("resident@example.com");
        BottomNavigationView bottom = home.findViewById(R.id.bottom_navigation);
        // Clicking the item's view inside the bottom bar selects it as a tap would.
        bottom.findViewById(R.id.action_policies).performClick();
        Intent policiesTab = nextStarted(home, PolicyBotomTabActivity.class);
        assertNotNull(policiesTab);

        // Each screen is built from the intent the previous one started, so any extras set along
        // the way reach it.
        PolicyBotomTabActivity policies = Robolectric.buildActivity(PolicyBotomTabActivity.class, policiesTab).setup().get();
        policies.findViewById(R.id.privacyPolicyImageView).performClick();
        Intent page = nextStarted(policies, PoliciesActivity.class);
        assertNotNull(page);

        PoliciesActivity web = Robolectric.buildActivity(PoliciesActivity.class, page).setup().get();
        assertEquals(web.getString(R.string.privacy_policy), web.getSupportActionBar().getTitle().toString());
        WebView webView = web.findViewById(R.id.mWebViewPolicies);
        // The WebView shadow records the last URL passed to it, so the page request is checked
        // without any network.
        assertEquals(web.getString(R.string.privacy_link), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void shareOffersTheAppsLink() {
        CRMActivity home = openHome("resident@example.com");
        com.google.android.material.navigation.NavigationView drawer = home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.share, 0);

        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Other starts may be queued before the chooser, so started intents are drained until one
        // has ACTION_CHOOSER. Running out yields null and fails the next assertion.
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(chooser);
        // The chooser carries the actual share intent as its EXTRA_INTENT parcelable.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(home.getString(R.string.sharing_url), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
