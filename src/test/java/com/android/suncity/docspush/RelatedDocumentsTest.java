/*
 * One Robolectric test of the documents screen, run as a signed-in resident. It checks the two tab
 * titles and reads the rows of the page the pager shows. It then taps a folder row, takes the
 * intent that tap recorded, and starts the folder screen with it to check its contents. Last,
 * selecting the second tab must make the app fetch the flat attachments.
 */
package com.android.suncity.docspush;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.suncity.BottomTab.SocietyDocument.activity.DocumentFolderActivity;
import com.android.suncity.BottomTab.SocietyDocument.activity.RelatedDocumentActivity;
import com.android.suncity.testing.AppTest;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static com.android.suncity.docspush.DocsTestSupport.row;
import static com.android.suncity.docspush.DocsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the bottom navigation's "Documents": the two tabs list the seeded folders and files, and
 * a folder opens. RelatedDocumentActivity names the shell (CRMActivity), so this waits for it.
 */
public class RelatedDocumentsTest extends AppTest {

    /**
     * Polls until the shown pager page has a RecyclerView with an adapter, then lays that list out
     * and returns it.
     */
    private RecyclerView shownList(RelatedDocumentActivity screen) {
        ViewPager pager = screen.findViewById(R.id.mViewPager);
        // A one-element array lets the polling lambda hand the list back out.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            // The first child stands for tab 0 and the last child for any later tab, since the
            // pager keeps the neighbouring page alive as a child as well.
            View page = pager.getChildAt(pager.getCurrentItem() == 0 ? 0 : pager.getChildCount() - 1);
            list[0] = page == null ? null : page.findViewById(R.id.mRecyclerView);
            return list[0] != null && list[0].getAdapter() != null;
        });
        // A 10000-pixel height is enough for every row to be bound, so texts can read all of them.
        layOut(list[0], 10000);
        return list[0];
    }

    @Test
    public void documentsListsFoldersAndFilesAndOpensAFolder() {
        signIn("resident@example.com");
        RelatedDocumentActivity screen = Robolectric.buildActivity(RelatedDocumentActivity.class,
                new Intent(context(), RelatedDocumentActivity.class)).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals("Common Files", tabs.getTabAt(0).getText().toString());
        assertEquals("Flat Related", tabs.getTabAt(1).getText().toString());

        RecyclerView common = shownList(screen);
        List<String> shown = texts(common);
        assertTrue(shown.toString(), shown.containsAll(List.of("Society Bye-laws", "Meeting Minutes", "Fire Safety Plan.pdf")));

        row(common, "Meeting Minutes").performClick();
        // getNextStartedActivity removes the intent the row tap recorded, and the folder screen is
        // then built from it so its extras carry over.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DocumentFolderActivity.class.getName(), opened.getComponent().getClassName());
        DocumentFolderActivity folder = Robolectric.buildActivity(DocumentFolderActivity.class, opened).setup().get();
        RecyclerView inFolder = folder.findViewById(R.id.mRecyclerView);
        layOut(inFolder, 10000);
        assertTrue(texts(inFolder).contains("AGM November.pdf"));

        // Selecting the second tab must trigger the flat attachments request; only the request is
        // checked, not its rows.
        tabs.getTabAt(1).select();
        waitForCall("GET", "/flat_attachments\\.json");
    }
}
