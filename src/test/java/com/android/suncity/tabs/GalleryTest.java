/*
 * Walks the resident's path through the gallery: the album list, an album's images, and one image
 * opened full screen. It then checks that an album of another society is refused. GallaryActivity
 * serves both the list and a single album, and each is built from the intent it is started with.
 */
package com.android.suncity.tabs;

import android.content.Intent;
import android.widget.LinearLayout;

import com.android.suncity.ResidentUser.Gallery.activity.GallaryActivity;
import com.android.suncity.CommonFiles.utils.ShowImage;
import com.suncity.android.R;
import com.android.suncity.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CRM tile "Gallery": the society's albums; an album opens with its images. */
public class GalleryTest extends AppTest {

    @Test
    public void anAlbumOpensWithItsImages() {
        signIn("resident@example.com");
        GallaryActivity albums = Robolectric.buildActivity(GallaryActivity.class,
                new Intent(context(), GallaryActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)).setup().get();

        // Each album title carries its image count in brackets; the album showing 2 later shows
        // two image rows.
        waitFor(() -> screenText(albums).contains("Diwali 2026 (2)"));
        assertTrue(screenText(albums).contains("Annual Sports Day (1)"));
        assertFalse(screenText(albums).contains("Heights Opening"));
        viewWith(albums, "Diwali 2026").performClick();

        Intent open = shadowOf(albums).getNextStartedActivity();
        assertEquals(GallaryActivity.class.getName(), open.getComponent().getClassName());
        // The started intent is replayed into a new GallaryActivity, since Robolectric does not
        // launch started activities itself.
        GallaryActivity album = Robolectric.buildActivity(GallaryActivity.class, open).setup().get();
        LinearLayout images = album.findViewById(R.id.tabListContainer);
        waitFor(() -> images.getChildCount() == 2);
        assertEquals("Diwali 2026", album.getTitle().toString());

        // The second image, index 1, opens ShowImage with that image's URL as its extra.
        images.getChildAt(1).performClick();
        Intent show = shadowOf(album).getNextStartedActivity();
        assertEquals(ShowImage.class.getName(), show.getComponent().getClassName());
        assertEquals("https://www.portal.example/albums/1/rangoli.jpg", show.getStringExtra("imageUrlString"));
    }

    @Test
    public void anAlbumOfAnotherSocietyIsRefused() {
        signIn("resident@example.com");
        // Album 3 is asked for directly through the album id and name extras.
        Intent intent = new Intent(context(), GallaryActivity.class).putExtra("album_id", 3).putExtra("album_name", "Heights Opening");
        Robolectric.buildActivity(GallaryActivity.class, intent).setup().get();

        waitFor(() -> "album not found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
