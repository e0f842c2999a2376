/*
 * Checks the series grid. It covers the first page of twenty by order in two columns, the type
 * filter, and paging in more at the end of the scroll until a page comes back short. It also
 * checks a failed page is retried, and what a tap opens and counts on each ad branch. shown reads
 * the adapter's items, not the views, so entries off screen still count.
 */
package com.caldarel.cartoonvideos1.Series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldarel.cartoonvideos1.R;
import com.caldarel.cartoonvideos1.ScreenTest;
import com.caldarel.cartoonvideos1.SeriesPlaylist.SeriesPlaylistActivity;
import com.caldarel.cartoonvideos1.StaticClass;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeriesListActivityTest extends ScreenTest {

    /**
     * Stores series 0..<count-1>, each "Series <i>" with order i and id s<99-i>: the ids run
     * against the order, so the grid's order differs from the store's own. Even ones have type
     * "comedy", odd ones "action".
     */
    private void storeSeries(int count) throws Exception {
        // storeSeries(3) gives s99 "Series 0" order 0 comedy, s98 "Series 1" action, s97 "Series
        // 2" comedy, each with usage 3. The image path names a file that is never written.
        JSONObject documents = new JSONObject();
        for (int i = 0; i < count; i++)
            documents.put("series/s" + (99 - i), fields("name", "Series " + i,
                    "imageUri", folder.getRoot() + "/missing.png", "order", i, "usage", 3,
                    "type", new JSONArray().put(i % 2 == 0 ? "comedy" : "action")));
        store(documents);
    }

    /**
     * expected(0, 2) gives ["Series 0", "Series 2"].
     */
    private static List<String> expected(int... series) {
        List<String> names = new ArrayList<>();
        for (int i : series)
            names.add("Series " + i);
        return names;
    }

    private static List<String> shown(SeriesListActivity activity) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's package-visible items field, so entries not yet laid out are
        // included.
        for (SeriesItem item : ((SeriesAdapter) grid(activity).getAdapter()).items)
            names.add(item.getName());
        return names;
    }

    private static RecyclerView grid(SeriesListActivity activity) {
        return activity.findViewById(R.id.channels_recyclerView);
    }

    private static Intent series() {
        return intent(SeriesListActivity.class).putExtra("cartoonType", "series");
    }

    private static void scrollToEnd(SeriesListActivity activity) {
        // Jumps to the last adapter position, then idles so any page load this triggers completes.
        grid(activity).scrollToPosition(grid(activity).getAdapter().getItemCount() - 1);
        idle();
    }

    @Test
    public void showsTheFirstTwentySeriesByOrderInTwoColumns() throws Exception {
        storeSeries(25);
        SeriesListActivity activity = start(SeriesListActivity.class, series().putExtra("headerName", "Cartoons")).get();

        assertEquals("Cartoons", ((TextView) activity.findViewById(R.id.header)).getText().toString());
        // 25 are stored but only the first 20 by order show. The ids run backwards, so this order
        // comes from sorting.
        assertEquals(expected(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19), shown(activity));
        assertEquals(2, ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        // Child 1 is the second cell in the first row.
        View cell = grid(activity).getChildAt(1);
        assertEquals("Series 1", ((TextView) cell.findViewById(R.id.channel_name)).getText().toString());
        // A drawable is expected even though the image file does not exist.
        assertNotNull(((ImageView) cell.findViewById(R.id.channel_image)).getDrawable());
    }

    @Test
    public void typeExtraKeepsOnlySeriesOfThatType() throws Exception {
        storeSeries(9);
        SeriesListActivity activity = start(SeriesListActivity.class, series().putExtra("type", "comedy")).get();

        // Of series 0 to 8, only the even ones carry "comedy".
        assertEquals(expected(0, 2, 4, 6, 8), shown(activity));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilAShortPage() throws Exception {
        storeSeries(25);
        SeriesListActivity activity = start(SeriesListActivity.class, series()).get();

        // The second page brings series 20 to 24; five is fewer than twenty, which marks the end.
        scrollToEnd(activity);
        assertEquals(25, shown(activity).size());
        assertEquals(expected(19, 20, 21, 22, 23, 24), shown(activity).subList(19, 25));

        // The second page was short, so new series no longer page in.
        storeSeries(30);
        // Adding five more documents changes nothing once a short page has been seen.
        scrollToEnd(activity);
        assertEquals(25, shown(activity).size());
    }

    @Test
    public void aFailedNextPageIsRetriedOnTheNextScroll() throws Exception {
        storeSeries(25);
        SeriesListActivity activity = start(SeriesListActivity.class, series()).get();

        // With the file gone the next-page query fails, so the list stays at 20 and the load-more
        // spinner is hidden.
        data.delete();
        scrollToEnd(activity);
        assertEquals(20, shown(activity).size());
        assertEquals(View.GONE, activity.findViewById(R.id.load_more_progressBar).getVisibility());

        storeSeries(25);
        // Going back to the top first, so the following jump reaches the end again and asks for
        // the page anew.
        grid(activity).scrollToPosition(0);
        idle();
        scrollToEnd(activity);
        assertEquals(25, shown(activity).size());
    }

    @Test
    public void tappingASeriesOnTheAdmobBranchOpensItsPlaylistsAndCountsTheUse() throws Exception {
        storeSeries(3);
        SeriesListActivity activity = start(SeriesListActivity.class, series()).get();
        // showApplovinAds is false from @Before, so this is the AdMob branch with its banner view
        // visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // A tap after the list changed but before the grid is laid out again has no position.
        grid(activity).getAdapter().notifyDataSetChanged();
        // No screen opens for a tap made while the grid awaits layout.
        grid(activity).getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Lays the grid out again, so the next tap has a position.
        idle();

        grid(activity).getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeriesPlaylistActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the tapped document's id: s99 gives "series/s99/playlists".
        assertEquals("series/s99/playlists", opened.getStringExtra("collectionRef"));
        assertEquals("Series 0", opened.getStringExtra("name"));
        // Only the tapped series goes from 3 to 4; its neighbour keeps 3.
        assertEquals(4, stored().getJSONObject("series/s99").getInt("usage"));
        assertEquals(3, stored().getJSONObject("series/s98").getInt("usage"));
    }

    @Test
    public void tappingASeriesOnTheApplovinBranchOpensItsPlaylistsWithoutCounting() throws Exception {
        StaticClass.showApplovinAds = true;
        storeSeries(3);
        ActivityController<SeriesListActivity> controller = start(SeriesListActivity.class, series());
        // Takes the screen through stop and restart before the tap, and checks it still opens
        // playlists afterwards.
        controller.pause().stop().restart().start().resume();
        idle();
        SeriesListActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startAppBanner).getVisibility());

        grid(activity).getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("series/s99/playlists", opened.getStringExtra("collectionRef"));
        // Usage stays at 3: this branch opens the playlists without counting.
        assertEquals(3, stored().getJSONObject("series/s99").getInt("usage"));
    }
}
