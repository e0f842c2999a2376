package com.caldarel.cartoonvideos1;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldarel.cartoonvideos1.Series.SeriesListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Not a test: the host's part of starting the app, run by name as the README says. It starts the
 * series grid from an Intent with the extras cartoonType (default "series"), headerName and type
 * taken from system properties, and prints the header and the names the grid shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class Launch {
    @Test
    public void seriesList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesListActivity.class)
                .putExtra("cartoonType", System.getProperty("cartoonType", "series"))
                .putExtra("headerName", System.getProperty("headerName", "Cartoons"))
                .putExtra("type", System.getProperty("type"));
        SeriesListActivity activity = Robolectric.buildActivity(SeriesListActivity.class, intent).setup().get();
        // Delivers the query results queued on the main looper; read before this, the grid would
        // still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(((TextView) activity.findViewById(R.id.header)).getText());
        TextView notice = activity.findViewById(R.id.notify_text);
        if (notice.getVisibility() == View.VISIBLE)
            System.out.println(notice.getText());
        RecyclerView grid = activity.findViewById(R.id.channels_recyclerView);
        // Only laid-out rows are children, so on the 360x800dp screen this prints the rows that
        // fit, not every series.
        for (int i = 0; i < grid.getChildCount(); i++)
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.channel_name)).getText());
    }
}
