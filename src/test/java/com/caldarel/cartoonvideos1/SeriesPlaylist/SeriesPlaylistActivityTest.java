/*
 * Checks the playlists screen. Rows must come from the given collection, sorted by priority, under
 * the series name. Tapping a row's image must open the episodes screen with that playlist's videos
 * path, or with the collectionRef and playlistPriority the document itself names.
 */
package com.caldarel.cartoonvideos1.SeriesPlaylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldarel.cartoonvideos1.Episodes.EpisodesActivity;
import com.caldarel.cartoonvideos1.R;
import com.caldarel.cartoonvideos1.ScreenTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SeriesPlaylistActivityTest extends ScreenTest {

    private SeriesPlaylistActivity openPlaylists() throws Exception {
        // Priorities 2, 1, 3 for p1, p2, p3 give rows Season one, Season two, Specials. The videos
        // document under p1 and the playlist under s2 are not direct children of
        // series/s1/playlists, so neither shows.
        store(new JSONObject()
                .put("series/s1/playlists/p1", fields("categoryName", "Season two", "priority", 2))
                .put("series/s1/playlists/p2", fields("categoryName", "Season one", "priority", 1,
                        "categoryImageUri", folder.getRoot() + "/missing.png"))
                .put("series/s1/playlists/p3", fields("categoryName", "Specials", "priority", 3,
                        "collectionRef", "specials/videos", "playlistPriority", true))
                .put("series/s1/playlists/p1/videos/v1", fields("name", "Episode", "priority", 0))
                .put("series/s2/playlists/q1", fields("categoryName", "Other series", "priority", 0)));
        return start(SeriesPlaylistActivity.class, intent(SeriesPlaylistActivity.class)
                .putExtra("collectionRef", "series/s1/playlists").putExtra("name", "Series 1")).get();
    }

    private static RecyclerView list(SeriesPlaylistActivity activity) {
        return activity.findViewById(R.id.categories_recyclerView);
    }

    @Test
    public void listsTheSeriesPlaylistsByPriorityUnderItsName() throws Exception {
        SeriesPlaylistActivity activity = openPlaylists();

        assertEquals("Series 1", ((TextView) activity.findViewById(R.id.header_name)).getText().toString());
        assertEquals(Arrays.asList("Season one", "Season two", "Specials"), rowTexts(list(activity), R.id.category_textView));
        assertNotNull(((ImageView) list(activity).getChildAt(0).findViewById(R.id.category_item_imageView)).getDrawable());
    }

    @Test
    public void tappingAPlaylistImageOpensItsEpisodes() throws Exception {
        SeriesPlaylistActivity activity = openPlaylists();
        // A tap while the list awaits layout opens nothing, as on the series grid.
        list(activity).getAdapter().notifyDataSetChanged();
        list(activity).getChildAt(0).findViewById(R.id.category_item_imageView).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();

        // Row 0 is p2, so the path is p2's own path plus "/videos".
        list(activity).getChildAt(0).findViewById(R.id.category_item_imageView).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EpisodesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("series/s1/playlists/p2/videos", opened.getStringExtra("collectionRef"));
        // The default here is true, so this passes only if the extra is actually set to false.
        assertFalse(opened.getBooleanExtra("videosPriority", true));
        assertEquals("Series 1", opened.getStringExtra("name"));

        // Row 2 is p3: its own collectionRef replaces the derived path, and its playlistPriority
        // true becomes videosPriority.
        list(activity).getChildAt(2).findViewById(R.id.category_item_imageView).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("specials/videos", opened.getStringExtra("collectionRef"));
        assertTrue(opened.getBooleanExtra("videosPriority", false));
    }
}
