/*
 * Shows a two-column grid of series documents from the Firestore collection named by the
 * "cartoonType" extra, optionally filtered by a "type" extra, loaded in pages of 20 ordered by the
 * "order" field. loadData fetches the first page. When that page is full, it saves the page's last
 * document as a cursor and installs a scroll listener that fetches later pages with startAfter.
 * isScrolling blocks overlapping page requests, and isLastItemReached stops paging once a short
 * page arrives. A tap may first show an interstitial ad from the network chosen by
 * StaticClass.showApplovinAds, then opens the playlist screen for that series.
 */
package com.caldarel.cartoonvideos1.Series;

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
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.caldarel.cartoonvideos1.R;
import com.caldarel.cartoonvideos1.SeriesPlaylist.SeriesPlaylistActivity;
import com.caldarel.cartoonvideos1.StaticClass;
import com.startapp.sdk.ads.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class SeriesListActivity extends Activity {

    private RecyclerView recyclerView;
    private List<SeriesItem> items;
    private SeriesAdapter adapter;
    /**
     * Cursor for the next page, taken from the last document of the most recent full page. The
     * scroll queries pass it to startAfter, and it is set before the scroll listener that uses it
     * is installed.
     */
    private DocumentSnapshot lastVisible;
    /**
     * Page size, and also the end-of-data test: a page with fewer documents than this is treated
     * as the last one.
     */
    private int numberOfItemsToLoad = 20;
    /**
     * Once true, it stays true and stops every further page request.
     */
    private boolean isLastItemReached;
    /**
     * False while a next-page request is in flight, so repeated scroll events at the bottom do not
     * start duplicate queries.
     */
    private boolean isScrolling = true;
    private GridLayoutManager layoutManager;
    private ProgressBar progressBar, loadMoreProgressBar;
    private TextView notifyText;
    private InterstitialAd mInterstitialAd;
    private AppLovinInterstitialAdDialog interstitialAd;
    private AppLovinAd loadedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_series_list);

        requestBannerAd();

        // The same flag is read again at click time and in onRestart, so the ad object created
        // here is the one the click handler uses.
        if (StaticClass.showApplovinAds){
            requestInterstitialApplovinAd();
        }else {
            requestInterstitialAdmobAd();
        }

        recyclerView = findViewById(R.id.channels_recyclerView);
        progressBar = findViewById(R.id.progressBar);
        notifyText = findViewById(R.id.notify_text);
        TextView header = findViewById(R.id.header);

        loadMoreProgressBar = findViewById(R.id.load_more_progressBar);

        // Create a new ArrayList
        items = new ArrayList<>();
        // Two columns. The manager is kept in a field because the scroll listener reads its
        // positions.
        layoutManager = new GridLayoutManager(this,2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares this list, so loadData and the scroll listener append to it and then
        // notify the adapter.
        adapter = new SeriesAdapter(this,items);
        recyclerView.setAdapter(adapter);

        if(getIntent().getStringExtra("headerName") != null){
            header.setText(getIntent().getStringExtra("headerName"));
        }

        // Returning early means no query runs and no click listener is set, so only the message
        // shows.
        if (!checkConnection(this)){
            notifyText.setText(getResources().getString(R.string.no_internet_connection));
            notifyText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            return;
        }
        if (StaticClass.isLoadingEnabled) {
            if(getIntent().getStringExtra("type") != null){
                loadData(getSeriesOfTypeQuery(false, getIntent().getStringExtra("type")));
            }else {
                loadData(getAllSeriesQuery(false));
            }

            // The click listener is installed only when loading is enabled.
            adapter.setOnItemClickListener(new SeriesAdapter.onItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (StaticClass.showApplovinAds){
                        // A ready ad is shown, and navigation waits for its dismissal. Otherwise
                        // the playlist opens at once.
                        if (interstitialAd.isAdReadyToDisplay()){
                            interstitialAd.showAndRender(loadedAd);
                            // Opening the playlist in adHidden keeps the new screen from starting
                            // underneath the ad.
                            interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
                                @Override
                                public void adDisplayed(AppLovinAd appLovinAd) {

                                }

                                @Override
                                public void adHidden(AppLovinAd appLovinAd) {
                                    openCategories(items.get(position).getDocRef() + "/playlists",items.get(position).getName());
                                }
                            });
                        }else {
                            openCategories(items.get(position).getDocRef() + "/playlists",items.get(position).getName());
                        }
                    }else {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            mInterstitialAd.setAdListener(new AdListener(){
                                @Override
                                public void onAdClosed() {
                                    openCategories(items.get(position).getDocRef() + "/playlists",items.get(position).getName());
                                }
                            });
                        }else {
                            openCategories(items.get(position).getDocRef() + "/playlists",items.get(position).getName());
                        }
                        // FieldValue.increment adds 1 to the series document's "usage" field on
                        // the server without reading it first. The write runs in the background
                        // and its result is not checked.
                        FirebaseFirestore.getInstance().document(items.get(position).getDocRef()).update("usage", FieldValue.increment(1L));
                    }
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            notifyText.setVisibility(View.VISIBLE);
            notifyText.setText(getResources().getString(R.string.app_will_be_back_soon));
        }
    }

    private void requestBannerAd() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Runs the first-page query and appends each document that maps to a SeriesItem, so documents
     * that map to null are skipped. If the page is full, it stores the cursor and enables scroll
     * paging.
     */
    private void loadData(Query query) {
        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    if (task.getResult() != null) {
                        for (DocumentSnapshot ds : task.getResult()){
                            SeriesItem item = ds.toObject(SeriesItem.class);
                            if (item != null) {
                                // The stored path is the collection name plus the document id: a
                                // cartoonType of c and id d give "c/d". The click handler appends
                                // "/playlists" to this path.
                                item.setDocRef(getIntent().getStringExtra("cartoonType") + "/" + ds.getId());
                                items.add(item);
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        // With a page size of 20, a 20-document page stores its last document and
                        // installs the scroll listener. A 13-document page marks the end, so no
                        // listener is added and no further queries run.
                        if(task.getResult().size() < numberOfItemsToLoad) {
                            isLastItemReached = true;
                        } else {
                            try {
                                lastVisible = task.getResult().getDocuments().get(task.getResult().size() - 1);
                                activateScrolling();
                            }catch (Exception e){

                            }
                        }
                    }
                } else if(task.getException() != null) {
                    Log.e("firestore error : ",task.getException().getMessage());
                    progressBar.setVisibility(View.GONE);
                    notifyText.setText(getResources().getString(R.string.error_in_loading));
                    notifyText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Called only after a full first page, so the listener is added once and lastVisible is
     * already set when it first fires.
     */
    private void activateScrolling() {
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // Together these detect that the last adapter item is on screen. For example, with
                // 20 items, first visible at 16 and 4 attached children, 16 + 4 == 20 and the next
                // page is requested.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                if(isScrolling && (firstVisibleItemPosition+visibleItemCount == totalItemCount)&& !isLastItemReached){
                    loadMoreProgressBar.setVisibility(View.VISIBLE);
                    // Cleared before the asynchronous query so that scroll events arriving before
                    // it completes do nothing.
                    isScrolling = false;

                    Query query;
                    if(getIntent().getStringExtra("type") != null){
                        query = getSeriesOfTypeQuery(true, getIntent().getStringExtra("type"));
                    }else {
                        query = getAllSeriesQuery(true);
                    }
                    query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            loadMoreProgressBar.setVisibility(View.GONE);
                            if (task.isSuccessful()){
                                for (DocumentSnapshot ds: task.getResult()){
                                    SeriesItem item = ds.toObject(SeriesItem.class);
                                    if (item != null) {
                                        item.setDocRef(getIntent().getStringExtra("cartoonType") + "/" + ds.getId());
                                        items.add(item);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // A short page ends paging. Otherwise the cursor moves to this
                                // page's last document, so the next request starts after it.
                                if (task.getResult().size() < numberOfItemsToLoad){
                                    isLastItemReached = true;
                                }else if(task.getResult().getDocuments().size()>0){
                                    lastVisible = task.getResult().getDocuments().get(task.getResult().size()-1);
                                }
                            }
                            // Paging is re-enabled after a failed request too, so the next
                            // scroll to the end asks for the same page again.
                            isScrolling = true;
                        }
                    });
                }
            }
        };
        recyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * When onScroll is true, lastVisible must already hold the last document of a fetched page.
     * Both variants sort by "order" so the cursor stays consistent from page to page.
     */
    private Query getAllSeriesQuery(boolean onScroll) {
        if (onScroll){
            return FirebaseFirestore.getInstance()
                    .collection(getIntent().getStringExtra("cartoonType"))
                    .orderBy("order", Query.Direction.ASCENDING)
                    .startAfter(lastVisible)
                    .limit(numberOfItemsToLoad);
        } else {
            return FirebaseFirestore.getInstance()
                    .collection(getIntent().getStringExtra("cartoonType"))
                    .orderBy("order", Query.Direction.ASCENDING)
                    .limit(numberOfItemsToLoad);
        }
    }

    /**
     * Same paging as getAllSeriesQuery, limited to documents whose "type" array contains the given
     * value.
     */
    public Query getSeriesOfTypeQuery(boolean onScroll, String type) {
        // As with getAllSeriesQuery, the onScroll variant depends on lastVisible having been set
        // by an earlier full page.
        if (onScroll){
            return FirebaseFirestore.getInstance()
                    .collection(getIntent().getStringExtra("cartoonType"))
                    .whereArrayContains("type", type)
                    .orderBy("order", Query.Direction.ASCENDING)
                    .startAfter(lastVisible)
                    .limit(numberOfItemsToLoad);
        }else {
            return FirebaseFirestore.getInstance()
                    .collection(getIntent().getStringExtra("cartoonType"))
                    .whereArrayContains("type", type)
                    .orderBy("order", Query.Direction.ASCENDING)
                    .limit(numberOfItemsToLoad);
        }
    }

    /**
     * collectionRef is a subcollection path such as "c/d/playlists", built from a stored document
     * path. The playlist screen also receives the series name for its header.
     */
    private void openCategories(String collectionRef,String name) {
        startActivity(new Intent(this,SeriesPlaylistActivity.class).putExtra("collectionRef",collectionRef).putExtra("name",name));
    }

    @Override
    protected void onRestart() {
        // Requests a new interstitial on each return to this screen, so a later tap can show a
        // fresh ad.
        super.onRestart();
        if (StaticClass.showApplovinAds){
            requestInterstitialApplovinAd();
        }else {
            requestInterstitialAdmobAd();
        }
    }

    /**
     * Also reveals and loads the StartApp banner. The interstitial itself arrives asynchronously
     * into loadedAd, and a failed load leaves loadedAd unchanged.
     */
    public void requestInterstitialApplovinAd() {
        Banner startAppBanner = findViewById(R.id.startAppBanner);
        startAppBanner.setVisibility(View.VISIBLE);
        startAppBanner.loadAd();
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadedAd = appLovinAd;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });

        // The dialog is created right away, while the ad it displays comes later through loadedAd.
        // The click handler checks isAdReadyToDisplay before using it.
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
    }

    private void requestInterstitialAdmobAd() {
        AdView adView = findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Loading starts here, and isLoaded() in the click handler reports whether the ad has
        // arrived yet.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialAdRequest);
    }

    /**
     * Returns false when the connectivity service is unavailable, when there is no active network,
     * or when that network is not connected.
     */
    public static boolean checkConnection(Context context) {
        NetworkInfo info = null;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            info = connMgr.getActiveNetworkInfo();
        }
        return (info != null && info.isConnected());
    }
}
