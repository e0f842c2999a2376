/*
 * Base for the screen tests, run on a phone-sized screen. Before each test it resets both
 * StaticClass switches and points the firestore.data system property at a fresh file in a
 * temporary folder. Tests then write documents with store, open screens with start, and read
 * results through rowTexts, notice and stored. The data is one JSON object keyed by full document
 * path, each value holding that document's fields.
 */
package com.caldarel.cartoonvideos1;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Each test writes its own Firestore data file for the stand-in and starts the screens from an
 * Intent, as the app does, on a phone-sized screen.
 */
@Config(qualifiers = "w360dp-h800dp")
public abstract class ScreenTest {
    /**
     * A new folder for each test, removed afterwards, so no data file carries over.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected File data;

    @Before
    public void resetFlagsAndStore() throws Exception {
        // Static switches outlive a test in the same JVM, so each test starts from loading on and
        // the AdMob branch.
        StaticClass.isLoadingEnabled = true;
        StaticClass.showApplovinAds = false;
        // Only the path is chosen here; a test that never calls store has no file at all.
        data = new File(folder.getRoot(), "firestore.json");
        System.setProperty("firestore.data", data.getPath());
    }

    protected void store(JSONObject documents) throws Exception {
        // Replaces the whole file, so a second call drops every earlier document rather than
        // adding to them.
        Files.write(data.toPath(), documents.toString().getBytes(UTF_8));
    }

    /**
     * Reads back what screens wrote, such as an updated usage count.
     */
    protected JSONObject stored() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(data.toPath()), UTF_8));
    }

    /** A document's fields from alternating names and values. */
    protected static JSONObject fields(Object... namesAndValues) throws Exception {
        // fields("name", "A", "priority", 1) gives {"name":"A","priority":1}. An odd count of
        // arguments throws ArrayIndexOutOfBoundsException on the last name.
        JSONObject fields = new JSONObject();
        for (int i = 0; i < namesAndValues.length; i += 2)
            fields.put((String) namesAndValues[i], namesAndValues[i + 1]);
        return fields;
    }

    protected static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    protected static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup creates, starts and resumes the screen; idle then runs queued main-looper work,
        // such as query listeners, before the controller is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of each row that the list shows, in order. */
    protected static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Counts only laid-out child views, so rows scrolled off screen are not listed.
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    /** The notice a screen shows, or null when it shows none. */
    protected static String notice(Activity activity) {
        TextView notice = activity.findViewById(R.id.notify_text);
        // Null for GONE and INVISIBLE alike.
        return notice.getVisibility() == View.VISIBLE ? notice.getText().toString() : null;
    }
}
