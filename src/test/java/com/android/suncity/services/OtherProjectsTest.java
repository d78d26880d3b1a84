/*
 * Tests of the list of other projects, hosted in PageHostActivity, and of one project's detail
 * screen. card finds the view showing a project's name and climbs up to the enclosing cardView, so
 * each lookup stays within one project's card; likes reads the count inside that card. Like
 * changes are checked both on screen and in the store's like_things table.
 */
package com.android.suncity.services;

import android.content.Intent;
import android.view.View;

import com.android.suncity.ResidentUser.OtherProjects.activity.OtherProjectDetailActivity;
import com.android.suncity.testing.PageHostActivity;
import com.android.suncity.features.projects.view.OtherProjectsFragment;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The builder's other projects: the list, one project, and a like that changes its count. */
public class OtherProjectsTest extends ServicesTestBase {

    /**
     * The name must lie inside a view with the cardView id, or the climb runs off the top of the
     * hierarchy.
     */
    private static View card(View root, String name) {
        View view = viewWith(root, name);
        while (view.getId() != R.id.cardView) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String likes(View card) {
        // Trimmed so padding around the number does not affect comparisons.
        return screenText(card.findViewById(R.id.mTextTotalLikes)).trim();
    }

    @Test
    public void theProjectsListAndOneOpensAndALikeChangesItsCount() throws Exception {
        signInAs("resident@example.com");
        PageHostActivity tab = hostPage(new OtherProjectsFragment());

        waitFor(() -> screenText(tab).contains("Suncity Greens"));
        assertTrue(screenText(tab).contains("Suncity Towers"));
        View root = tab.getWindow().getDecorView();
        // Before any tap this project shows one like.
        assertEquals("1", likes(card(root, "Suncity Greens")));
        card(root, "Suncity Greens").performClick();

        // The card click starts the detail activity; Robolectric only records it, so it is built
        // from the recorded intent.
        Intent opened = shadowOf(tab).getNextStartedActivity();
        assertEquals(OtherProjectDetailActivity.class.getName(), opened.getComponent().getClassName());
        OtherProjectDetailActivity detail = Robolectric.buildActivity(OtherProjectDetailActivity.class, opened).setup().get();
        assertEquals("Suncity Greens", detail.getSupportActionBar().getTitle().toString());
        assertTrue(screenText(detail).contains("Baner, Pune"));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) detail.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        assertEquals("1", screenText(detail.findViewById(R.id.mTextTotalLikes)).trim());

        detail.findViewById(R.id.circularLikeLayout).performClick();

        // The count goes from 1 to 2, and the store holds exactly one like from user 1 for project
        // 1.
        waitFor(() -> "2".equals(screenText(detail.findViewById(R.id.mTextTotalLikes)).trim()));
        assertEquals(1, backend.store.where("like_things", l -> l.optInt("user_id") == 1 && l.optInt("thing_id") == 1).size());
    }

    @Test
    public void theThumbOnTheListLikesAndUnlikesAProject() throws Exception {
        signInAs("resident@example.com");
        PageHostActivity tab = hostPage(new OtherProjectsFragment());
        waitFor(() -> screenText(tab).contains("Suncity Towers"));
        View root = tab.getWindow().getDecorView();
        assertEquals("0", likes(card(root, "Suncity Towers")));

        card(root, "Suncity Towers").findViewById(R.id.mLikeLayout).performClick();
        // The card is looked up again from the decor view each time, because rebinding after a
        // count change can replace the card views held earlier.
        waitFor(() -> "1".equals(likes(card(tab.getWindow().getDecorView(), "Suncity Towers"))));

        card(tab.getWindow().getDecorView(), "Suncity Towers").findViewById(R.id.mLikeLayout).performClick();
        waitFor(() -> "0".equals(likes(card(tab.getWindow().getDecorView(), "Suncity Towers"))));
        // After the second tap no row for project 2 remains, so unliking removes the stored like.
        assertTrue(backend.store.where("like_things", l -> l.optInt("thing_id") == 2).isEmpty());
    }
}
