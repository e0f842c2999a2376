/*
 * Checks the notice each screen shows in notify_text when it has nothing to list. Three cases are
 * covered: no active network, loading switched off through StaticClass.isLoadingEnabled, and a
 * failed query, where the spinner must also be gone.
 */
package com.caldarel.cartoonvideos1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.caldarel.cartoonvideos1.Episodes.EpisodesActivity;
import com.caldarel.cartoonvideos1.Series.SeriesListActivity;
import com.caldarel.cartoonvideos1.SeriesPlaylist.SeriesPlaylistActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest extends ScreenTest {

    /**
     * Starts each screen with just the extras it needs to query, so the notice is the only result
     * under test.
     */
    private static Activity seriesList() {
        return start(SeriesListActivity.class, intent(SeriesListActivity.class).putExtra("cartoonType", "series")).get();
    }

    private static Activity playlists() {
        return start(SeriesPlaylistActivity.class, intent(SeriesPlaylistActivity.class).putExtra("collectionRef", "series/s1/playlists")).get();
    }

    /**
     * Compares against the app's own string resources, so a changed wording doesn't break the
     * tests.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void offlineScreensSayThereIsNoConnection() throws Exception {
        // Data is stored, so these notices come from the network or flag check and not from a
        // failing query.
        store(new JSONObject().put("series/s1", fields("name", "Series 1", "order", 1)));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the screens read as having no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertEquals(text(R.string.no_internet_connection), notice(seriesList()));
        assertEquals(text(R.string.no_internet_connection), notice(playlists()));
    }

    @Test
    public void disabledLoadingSaysTheAppWillBeBack() throws Exception {
        store(new JSONObject().put("series/s1", fields("name", "Series 1", "order", 1)));
        // ScreenTest's @Before sets this back to true, so turning it off here doesn't leak into
        // other tests.
        StaticClass.isLoadingEnabled = false;

        assertEquals(text(R.string.app_will_be_back_soon), notice(seriesList()));
        assertEquals(text(R.string.app_will_be_back_soon), notice(playlists()));
    }

    @Test
    public void aFailedQueryShowsTheLoadingErrorInsteadOfTheSpinner() {
        // No data file was written, so every query fails.
        for (Activity activity : new Activity[] {seriesList(), playlists(), start(EpisodesActivity.class,
                intent(EpisodesActivity.class).putExtra("collectionRef", "series/s1/playlists/p1/videos")).get()}) {
            assertEquals(text(R.string.error_in_loading), notice(activity));
            assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        }
    }
}
