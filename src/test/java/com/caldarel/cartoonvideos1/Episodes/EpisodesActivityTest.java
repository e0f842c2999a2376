/*
 * Checks that the episodes screen shows only the documents directly under the collection it is
 * given. It also checks that they are ordered by priority when videosPriority is true and by
 * document id when it is false, under the header name from the Intent.
 */
package com.caldarel.cartoonvideos1.Episodes;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.caldarel.cartoonvideos1.R;
import com.caldarel.cartoonvideos1.ScreenTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EpisodesActivityTest extends ScreenTest {

    /**
     * start idles the main looper before returning, so the query's completion has already filled
     * the list.
     */
    private EpisodesActivity open(boolean videosPriority) {
        return start(EpisodesActivity.class, intent(EpisodesActivity.class)
                .putExtra("collectionRef", "series/s1/playlists/p1/videos")
                .putExtra("videosPriority", videosPriority).putExtra("name", "Series 1")).get();
    }

    @Test
    public void listsThePlaylistsVideosByPriorityWhenAsked() throws Exception {
        // Ids a, b, c carry priorities 3, 1, 2, so id order and priority order differ. Document d
        // sits in another playlist and must never appear.
        store(new JSONObject()
                .put("series/s1/playlists/p1/videos/a", fields("name", "Episode 3", "priority", 3))
                .put("series/s1/playlists/p1/videos/b", fields("name", "Episode 1", "priority", 1))
                .put("series/s1/playlists/p1/videos/c", fields("name", "Episode 2", "priority", 2))
                .put("series/s1/playlists/p2/videos/d", fields("name", "Elsewhere", "priority", 0)));

        EpisodesActivity activity = open(true);
        assertEquals("Series 1", ((TextView) activity.findViewById(R.id.header_name)).getText().toString());
        assertEquals(Arrays.asList("Episode 1", "Episode 2", "Episode 3"),
                rowTexts(activity.findViewById(R.id.categories_recyclerView), R.id.channel_name));

        // The same data opened without priority keeps id order a, b, c.
        assertEquals(Arrays.asList("Episode 3", "Episode 1", "Episode 2"),
                rowTexts(open(false).findViewById(R.id.categories_recyclerView), R.id.channel_name));
    }
}
