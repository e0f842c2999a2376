/*
 * Full-screen list of the playlists stored in the Firestore collection named by the
 * "collectionRef" intent extra, sorted by each document's priority field in ascending order.
 * onCreate loads a banner, preloads one interstitial (AppLovin or AdMob, chosen by
 * StaticClass.showApplovinAds) and attaches the adapter to the shared items list. It then shows a
 * no-connection or "back soon" message, or starts the query. getData fills items asynchronously
 * and notifies the adapter. A tap shows the preloaded interstitial when it is ready and opens
 * EpisodesActivity after it closes, or opens it at once otherwise; onRestart preloads a fresh
 * interstitial.
 */
package com.caldarel.cartoonvideos1.SeriesPlaylist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.caldarel.cartoonvideos1.Episodes.EpisodesActivity;
import com.caldarel.cartoonvideos1.R;
import com.caldarel.cartoonvideos1.StaticClass;

import java.util.ArrayList;
import java.util.List;

public class SeriesPlaylistActivity extends Activity {

    private PlaylistAdapter adapter;
    /**
     * Created at declaration so the adapter has a non-null, empty list before any data arrives;
     * only getData appends to it.
     */
    private List<PlaylistItem> items = new ArrayList<>();
    /**
     * onCreate creates only one of mInterstitialAd and interstitialAd, matching
     * StaticClass.showApplovinAds, and the click handler branches on the same flag before using
     * either.
     */
    private InterstitialAd mInterstitialAd;
    private AppLovinInterstitialAdDialog interstitialAd;
    /**
     * Set from the AppLovin load callback, so it stays null until an ad has been received.
     */
    private AppLovinAd loadedAd;
    private ProgressBar progressBar;
    private TextView notifyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, so this order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_series_playlist);
        //set admob ads
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        if (StaticClass.showApplovinAds)
            requestInterstitialApplovinAd();
        else
            requestInterstitialAdmobAd();
        RecyclerView recyclerView = findViewById(R.id.categories_recyclerView);
        TextView headerName = findViewById(R.id.header_name);
        progressBar = findViewById(R.id.progressBar);
        notifyText = findViewById(R.id.notify_text);
        // The "name" extra is optional; without it the header keeps the text from the layout.
        if (getIntent().getStringExtra("name") != null)
            headerName.setText(getIntent().getStringExtra("name"));
        adapter = new PlaylistAdapter(this, items);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new PlaylistAdapter.onItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // When an ad is ready, the episodes screen opens only from adHidden, after the
                // user dismisses the ad; when no ad is ready, it opens straight away, so a missing
                // ad never blocks the tap.
                if (StaticClass.showApplovinAds)
                    if (interstitialAd.isAdReadyToDisplay()) {
                        interstitialAd.showAndRender(loadedAd);
                        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
                            @Override
                            public void adDisplayed(AppLovinAd appLovinAd) {

                            }

                            @Override
                            public void adHidden(AppLovinAd appLovinAd) {
                                openEpisodesActivity(position);
                            }
                        });
                    } else
                        openEpisodesActivity(position);
                else {
                    // isLoaded is false while the AdMob ad is still loading or has failed, and in
                    // that case the tap opens the episodes screen immediately.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                openEpisodesActivity(position);
                            }
                        });
                    } else
                        openEpisodesActivity(position);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // With no active connection, the query is never started and the progress bar gives way to
        // the no-internet message.
        if (!checkConnection(this)) {
            notifyText.setText(getResources().getString(R.string.no_internet_connection));
            notifyText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            // When loading is turned off, the list stays empty and the "app will be back soon"
            // text is shown.
            if (StaticClass.isLoadingEnabled)
                getData(getIntent().getStringExtra("collectionRef"));
            else {
                progressBar.setVisibility(View.GONE);
                notifyText.setVisibility(View.VISIBLE);
                notifyText.setText(getResources().getString(R.string.app_will_be_back_soon));
            }
        }
    }

    /**
     * Returns false when the connectivity service is missing or there is no active network; for
     * example, with no network up, getActiveNetworkInfo returns null and the result is false.
     */
    public static boolean checkConnection(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connManager != null)
            networkInfo = connManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * position indexes the same list the adapter shows, so it matches the tapped row. The
     * playlist's collection path and priority flag are passed on, and the header name is forwarded
     * when present.
     */
    private void openEpisodesActivity(int position) {
        Intent intent = new Intent(SeriesPlaylistActivity.this, EpisodesActivity.class);
        intent.putExtra("collectionRef", items.get(position).getCollectionRef());
        intent.putExtra("videosPriority", items.get(position).isPlaylistPriority());
        if (getIntent().getStringExtra("name") != null)
            intent.putExtra("name", getIntent().getStringExtra("name"));
        startActivity(intent);
    }

    private void getData(final String collectionRef) {
        FirebaseFirestore.getInstance().collection(collectionRef)
                .orderBy("priority", Query.Direction.ASCENDING)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            if (task.getResult() != null) {
                                // For collectionRef "series" and a document with id "abc", docId
                                // becomes "series/abc". If that document has no collectionRef
                                // field, collectionRef becomes "series/abc/videos".
                                for (DocumentSnapshot document : task.getResult()) {
                                    PlaylistItem item = document.toObject(PlaylistItem.class);
                                    if (item != null)
                                        item.setDocId(collectionRef + "/" + document.getId());
                                    if (item != null && item.getCollectionRef() == null)
                                        item.setCollectionRef(collectionRef + "/" + document.getId() + "/videos");
                                    items.add(item);
                                }
                                // A single full refresh after the loop covers every item added;
                                // the progress bar is hidden only on a successful, non-null
                                // result.
                                adapter.notifyDataSetChanged();
                                progressBar.setVisibility(View.GONE);
                            }
                        } else {
                            // On failure the error text replaces the progress bar.
                            if (task.getException() != null) {
                                Log.e("firestore error : ", task.getException().toString());
                                progressBar.setVisibility(View.GONE);
                                notifyText.setText(getResources().getString(R.string.error_in_loading));
                                notifyText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    private void requestInterstitialAdmobAd() {
        // Each call builds a new AdMob interstitial from the unit id in resources and replaces the
        // previous one.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests a new interstitial when the user comes back from another screen, so one can be
        // ready for the next tap.
        if (StaticClass.showApplovinAds)
            requestInterstitialApplovinAd();
        else
            requestInterstitialAdmobAd();
    }

    /**
     * loadNextAd completes asynchronously: adReceived stores the ad in loadedAd, and a failure
     * leaves loadedAd as it was.
     */
    public void requestInterstitialApplovinAd() {
        // preload an ad for display later
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadedAd = appLovinAd;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
            }
        });
        // The dialog is created at once and replaced on each call; isAdReadyToDisplay in the click
        // handler decides whether it is shown.
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
    }

}
