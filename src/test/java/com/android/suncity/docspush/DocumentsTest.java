/*
 * Tests the Documents pager's two tabs and the folder screen against seeded attachments, with the
 * resident signed in. Each tab is built by DocumentPagerAdapter.getItem and hosted alone in
 * DocsHostActivity. Its list is waited on until an adapter is set, then laid out and read as text.
 * A folder click is followed by building the started DocumentFolderActivity from the captured
 * intent. A file click is checked through the preview fragment it adds. Further cases cover an
 * empty folder and a society the resident is not a member of.
 */
package com.android.suncity.docspush;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.BottomTab.SocietyDocument.activity.DocumentFolderActivity;
import com.android.suncity.CommonFiles.CommonComponent.ShowSlidingImageFragment;
import com.android.suncity.adapters.bottomtab.documents.DocumentPagerAdapter;
import com.android.suncity.testing.AppTest;
import com.suncity.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.android.suncity.docspush.DocsTestSupport.row;
import static com.android.suncity.docspush.DocsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Documents tabs list the seeded folders and files; a folder opens its contents, a file its preview. */
public class DocumentsTest extends AppTest {

    /**
     * Tab titles handed to the pager adapter; the position passed to getItem decides which page is
     * built.
     */
    private static final String[] TABS = {"Common Files", "Flat Related"};

    /** The tab page the Documents pager builds at this position, hosted in an activity. */
    private DocsHostActivity openTab(int position) {
        // The adapter gets the host's own fragment manager and these titles. The page it returns
        // is what the host adds under the tag page.
        DocsHostActivity.page = activity -> new DocumentPagerAdapter(activity.getSupportFragmentManager(), TABS, activity).getItem(position);
        return Robolectric.buildActivity(DocsHostActivity.class).setup().get();
    }

    private RecyclerView listOf(android.app.Activity activity) {
        return activity.findViewById(R.id.mRecyclerView);
    }

    private List<String> shownOnceLoaded(android.app.Activity activity) {
        RecyclerView list = listOf(activity);
        // The wait ends once an adapter is set, not once rows exist.
        waitFor(() -> list.getAdapter() != null);
        // Laid out with 10000 so that loaded rows become child views before their texts are read.
        layOut(list, 10000);
        return texts(list);
    }

    @Test
    public void commonFilesListFoldersAndFilesAndAFolderOpens() {
        signIn("resident@example.com");
        DocsHostActivity tab = openTab(0);

        List<String> shown = shownOnceLoaded(tab);
        // Folders and Files are section headings, followed by the common folder and file names.
        // The last two asserts check that names belonging elsewhere are left out.
        assertTrue(shown.toString(), shown.containsAll(List.of("Folders", "Society Bye-laws", "Meeting Minutes",
                "Files", "Fire Safety Plan.pdf", "Parking Layout.png")));
        assertFalse(shown.contains("Heights Rules"));
        assertFalse(shown.contains("Sale Deed"));

        row(listOf(tab), "Society Bye-laws").performClick();
        // The folder click starts a new screen, and the intent carries the folder name in the
        // foldername extra.
        Intent opened = shadowOf(tab).getNextStartedActivity();
        assertEquals(DocumentFolderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Society Bye-laws", opened.getStringExtra("foldername"));

        // The captured intent is built into a real activity. Its action bar title is checked, and
        // its listing holds only that folder's contents, not the common files.
        DocumentFolderActivity folder = Robolectric.buildActivity(DocumentFolderActivity.class, opened).setup().get();
        assertEquals("Society Bye-laws", folder.getSupportActionBar().getTitle());
        List<String> inFolder = shownOnceLoaded(folder);
        assertTrue(inFolder.toString(), inFolder.containsAll(List.of("Amendments", "Bye-laws 2024.pdf")));
        assertFalse(inFolder.contains("Fire Safety Plan.pdf"));

        row(listOf(folder), "Amendments").performClick();
        // A subfolder click starts another DocumentFolderActivity, whose listing is read the same
        // way.
        DocumentFolderActivity subfolder = Robolectric.buildActivity(DocumentFolderActivity.class,
                shadowOf(folder).getNextStartedActivity()).setup().get();
        assertTrue(shownOnceLoaded(subfolder).contains("Amendment 1.pdf"));
    }

    @Test
    public void flatTabListsOnlyTheFilesOfTheUsersFlat() {
        signIn("resident@example.com");
        DocsHostActivity tab = openTab(1);

        // The flat tab requests flat_attachments. A-101's files show, B-201's do not, and no
        // common files are mixed in.
        waitForCall("GET", "/flat_attachments\\.json");
        List<String> shown = shownOnceLoaded(tab);
        assertTrue(shown.toString(), shown.containsAll(List.of("Sale Deed", "Possession Letter A-101.pdf")));
        assertFalse(shown.contains("Possession Letter B-201.pdf"));
        assertFalse(shown.contains("Fire Safety Plan.pdf"));
    }

    @Test
    public void aFileOpensThePreviewAtThatFile() {
        signIn("resident@example.com");
        DocsHostActivity tab = openTab(0);
        shownOnceLoaded(tab);

        row(listOf(tab), "Parking Layout.png").performClick();
        settle();
        Fragment page = tab.getSupportFragmentManager().findFragmentByTag("page");
        // The preview is added to the page's child fragment manager under the tag PreviewDialog.
        Fragment preview = page.getChildFragmentManager().findFragmentByTag("PreviewDialog");
        assertNotNull(preview);
        assertTrue(preview instanceof ShowSlidingImageFragment);
        // The preview opens at the clicked file. In the tab's two-file list, Parking Layout.png is
        // at position 1 after Fire Safety Plan.pdf at 0, and the whole list of 2 is passed along.
        assertEquals(1, preview.getArguments().getInt("item_position"));
        assertEquals(2, preview.getArguments().getParcelableArrayList("FILE_DOCUMENT").size());
    }

    @Test
    public void aFolderWithNothingInItShowsTheEmptyText() {
        signIn("resident@example.com");
        // The document extra is an empty JSON object, so the folder has nothing to list and its
        // error text is shown.
        Intent intent = new Intent(context(), DocumentFolderActivity.class)
                .putExtra("document", "{}").putExtra("foldername", "Empty");
        DocumentFolderActivity folder = Robolectric.buildActivity(DocumentFolderActivity.class, intent).setup().get();
        TextView empty = folder.findViewById(R.id.mTxtError);
        assertEquals(android.view.View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void anotherSocietysFilesAreRefused() {
        // Society 2 is set after signing in. The request is still made, and the backend's
        // membership refusal reaches the toast.
        signIn("resident@example.com").setSocietyId("2");
        DocsHostActivity tab = openTab(0);

        waitForCall("GET", "/common_attachments\\.json");
        waitFor(() -> "You are not a member of this society".equals(ShadowToast.getTextOfLatestToast()));
    }
}
