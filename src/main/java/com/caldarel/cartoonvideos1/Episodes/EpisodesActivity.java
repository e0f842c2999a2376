/*
 * Shows the documents of one Firestore collection as list rows under a header. onCreate binds the
 * views and hands the adapter the empty items list, then getData queries the collection once. When
 * the query completes, the spinner is hidden in either case. On success items is filled in place
 * and the adapter is told once. On failure the error is logged and the loading-error notice is
 * shown.
 */
package com.caldarel.cartoonvideos1.Episodes;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.caldarel.cartoonvideos1.R;
import com.caldarel.cartoonvideos1.Series.SeriesAdapter;
import com.caldarel.cartoonvideos1.Series.SeriesItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos in the Firestore collection named by the "collectionRef" extra, each with its
 * name and image, under the series name passed in "name". When "videosPriority" is true they are
 * ordered by "priority" ascending, otherwise they come in the store's own order.
 */
public class EpisodesActivity extends Activity {

    private SeriesAdapter adapter;
    /**
     * Owned by this screen and handed to the adapter in onCreate; it stays empty until the query
     * succeeds, so a failed query shows no rows.
     */
    private List<SeriesItem> items = new ArrayList<>();
    private ProgressBar progressBar;
    private TextView notifyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The playlist screen's layout fits this list too: a header, the list and a notice.
        setContentView(R.layout.activity_series_playlist);
        RecyclerView recyclerView = findViewById(R.id.categories_recyclerView);
        TextView headerName = findViewById(R.id.header_name);
        progressBar = findViewById(R.id.progressBar);
        notifyText = findViewById(R.id.notify_text);
        // Without a "name" extra the header keeps the layout's own text.
        if (getIntent().getStringExtra("name") != null)
            headerName.setText(getIntent().getStringExtra("name"));
        adapter = new SeriesAdapter(this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getData(getIntent().getStringExtra("collectionRef"));
    }

    private void getData(String collectionRef) {
        // The path names a subcollection under a document, e.g. "series/s1/playlists/p1/videos" in
        // the tests.
        Query query = FirebaseFirestore.getInstance().collection(collectionRef);
        // The extra defaults to false. With priorities 3, 1, 2 on documents a, b, c, true gives
        // rows 1, 2, 3 and false keeps 3, 1, 2.
        if (getIntent().getBooleanExtra("videosPriority", false))
            query = query.orderBy("priority", Query.Direction.ASCENDING);
        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // Hidden before the success check, so neither outcome leaves the spinner running.
                progressBar.setVisibility(View.GONE);
                if (task.isSuccessful()) {
                    for (DocumentSnapshot document : task.getResult()) {
                        SeriesItem item = document.toObject(SeriesItem.class);
                        // A document that maps to no item adds no row rather than an empty one.
                        if (item != null)
                            items.add(item);
                    }
                    // One refresh after every document is added, not one per row.
                    adapter.notifyDataSetChanged();
                } else {
                    Log.e("firestore error : ", String.valueOf(task.getException()));
                    // Rows stay empty here, so the notice is the only thing the screen shows after
                    // a failure.
                    notifyText.setText(getResources().getString(R.string.error_in_loading));
                    notifyText.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
