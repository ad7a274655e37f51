/*
 * Shows a list of videos for one search key chosen from a stored view counter, loads the list in
 * the background, and opens a player screen when an item is picked, possibly after a full-screen
 * ad. onCreateView bumps the counter, picks the key index, binds views and starts the first load
 * through refreshVideos. LoadVideosTask runs a VideoSearchTask that is given libraryHandler;
 * messages on that handler reach onLibraryMessage, which stores the items, and onPostExecute wraps
 * them in an adapter. A picked item goes through setVideoDetails into the video fields, which both
 * showInterstitialOrPlay and the interstitial's dismiss callback read to start playback.
 */
package red.green.entertainment.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

import red.green.entertainment.adapter.VideoSelectAdapter;
import red.green.entertainment.libs.SearchResults;
import red.green.entertainment.libs.VideoItem;
import red.green.entertainment.libs.VideoSearchTask;
import red.green.entertainment.utility.NetworkUtils;
import red.green.entertainment.videoforkids.R;
import red.green.entertainment.videoforkids.YouTubePlayActivity;

public class EvneToFragment extends Fragment {


    /**
     * Last search result received through libraryHandler; videoItems holds a copy of its video
     * list.
     */
    private SearchResults library;
    private RelativeLayout loadItemsLayout;
    @BindView(R.id.videosListView)
    RecyclerView recyclerView;
    private VideoSelectAdapter videoAdapter;
    /**
     * Index into R.array.search_key, set from incrementViewCount in onCreateView before the first
     * load and read by LoadVideosTask on its worker thread; its range is 0 to 3.
     */
    private int searchIndex = 0;
    private List<VideoItem> videoItems;
    /**
     * Details of the last picked video, set by setVideoDetails and read when playback starts,
     * either at once or after the interstitial is dismissed.
     */
    private String videoUrl, videoTitle, videoSubtitle, videoImageUrl, videoDuration;
    private boolean loadFinished;
    private boolean hasLoaded;
    /**
     * Only the most recent load task is kept, so startLoadTask can cancel it before starting
     * another.
     */
    private LoadVideosTask loadTask;
    private View rootView;
    /**
     * Built with the no-argument constructor, so the handler uses the looper of the thread that
     * creates the fragment, normally the main thread, and onLibraryMessage runs there rather than
     * on the load task's worker thread.
     */
    Handler libraryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onLibraryMessage(msg);
        }
    };

    private Button networkButton;
    private ProgressBar progressBar;
    private ProgressBar moreProgress;
    private TextView loadText;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;

    private AdView bannerAd;
    private String bannerPlacementId;
    /**
     * Created in onCreateView; the listener stored beside it plays the stored video when the ad is
     * dismissed.
     */
    private InterstitialAd interstitialAd;
    private InterstitialAdListener interstitialListener;
    private String interstitialPlacementId;
    /**
     * Built once in onCreateView with the listener attached, and reused by every
     * loadInterstitialAd call.
     */
    private InterstitialAd.InterstitialLoadAdConfig adLoadConfig;

    /**
     * Loads a full-screen interstitial ad.
     */
    private void loadInterstitialAd() {
        // Requires onCreateView to have built adLoadConfig first, or this throws on a null config
        // field.
        interstitialAd.loadAd(adLoadConfig);
    }

    /**
     * When an ad is ready it is shown and playback waits for onInterstitialDismissed; otherwise a
     * load starts for a later pick and the video plays at once. Nothing loads the interstitial in
     * onCreateView, so the first pick in a fragment takes the else branch.
     */
    private void showInterstitialOrPlay() {
        if (interstitialAd.isAdLoaded()){
            interstitialAd.show();
        }else {
            loadInterstitialAd();
            playVideo(videoUrl, videoTitle, videoSubtitle , videoImageUrl, videoDuration );
        }
    }

    /**
     * Writes hide_menu as true to the default preferences; commit writes synchronously before
     * returning. onPrepareOptionsMenu reads the same key.
     */
    private void hideMenuOption() {
        Context context = getActivity();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("hide_menu", true);
        editor.commit();
    }

    /**
     * Increments a counter kept in the private "view_count" preferences file and maps it to one of
     * four buckets by its remainder modulo 20: 0–5 give 0, 6–10 give 1, 11–15 give 2 and 16–19
     * give 3. For example, a stored 29 becomes 30, 30 % 20 is 10, so the result is 1. The new
     * count is saved before returning, so the next call yields the following bucket position.
     */
    private long incrementViewCount() {
        SharedPreferences pref = getActivity().getSharedPreferences("view_count",
                getActivity().MODE_PRIVATE);
        long viewCount = pref.getLong("view_count", 0);
        viewCount = (viewCount + 1);

        int showCount = 2;
        long sv = viewCount % 20;
        if (sv < 6) {
            showCount = 0;
        } else if (sv < 11) {
            showCount = 1;
        } else if (sv < 16) {
            showCount = 2;
        } else if (sv < 20) {
            showCount = 3;
        }

        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("view_count", viewCount);
        editor.commit();

        return showCount;
    }

    /**
     * Passes the five values as extras under fixed keys, with the subtitle under
     * "videoSubtitleSt"; the receiving activity must read these same keys. getActivity() must be
     * non-null here for the Intent to be built.
     */
    private void playVideo(String videoUrl, String videoTitle, String videoSubtitle, String videoImageUrl, String videoDuration){
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", videoUrl);
        bundle.putString("videoTitle", videoTitle);
        bundle.putString("videoSubtitleSt", videoSubtitle);
        bundle.putString("videoImageUrl", videoImageUrl);
        bundle.putString("videoDuration", videoDuration);
        Intent i = new Intent(getActivity(), YouTubePlayActivity.class);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Must run after rootView is inflated; it also sets hide_menu, so the options menu sees that
     * flag once this fragment has built its view.
     */
    private void initViews() {
        loadItemsLayout = rootView.findViewById(R.id.loadItemsLayout_listView);
        networkButton = rootView.findViewById(R.id.network_btn);
        moreProgress = rootView.findViewById(R.id.more_progress);
        loadText = rootView.findViewById(R.id.load_text);
        swipeRefresh = rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        hideMenuOption();
    }

    private void readLayoutStyle() {
        Context context = getActivity();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String style = settings.getString("layoutstyle", "s");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    // A listener to respond to messages from the library
    private void onLibraryMessage(Message msg) {
        // The bundle key "Library" must match the sender's; library.getVideos() is copied into a
        // new ArrayList, so later changes to the library's own list do not reach videoItems.
        library = (SearchResults) msg.getData().get("Library");
        videoItems = new ArrayList<>(library.getVideos());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        ((AppCompatActivity) getActivity())
                .getSupportActionBar();

        readLayoutStyle();
        LayoutInflater
                .from(getContext());
        rootView = inflater.inflate(
                R.layout.l_main_fragment, container, false);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);

        // The counter must be bumped and searchIndex set before refreshVideos starts the load task
        // that reads it; the cast loses nothing since the result is at most 3.
        searchIndex = (int) incrementViewCount();
        String searchKey = getResources().getStringArray(R.array.search_key)[searchIndex];
        progressBar = rootView.findViewById(R.id.ProgressBar01);

        // Binding must come before recyclerView gets its layout manager, and progressBar plus
        // initViews must be set up before refreshVideos, which touches all of those views.
        ButterKnife.bind(this, rootView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        initViews();
        // First load as a plain open (page 0), which shows the centre progress bar.
        refreshVideos(0);
        bannerPlacementId = getResources().getString(R.string.home_add);
        interstitialPlacementId = getResources().getString(R.string.home_interstitial);

        // banner ad
        bannerAd = new AdView(getActivity(), bannerPlacementId, AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerAdContainer = rootView.findViewById(R.id.banner_container);
        bannerAdContainer.addView(bannerAd);
        bannerAd.loadAd();

        //interstitial load
        interstitialAd = new InterstitialAd(getActivity(), interstitialPlacementId);

        // Only onInterstitialDismissed acts: it plays the video stored by the last setVideoDetails
        // call, finishing the path that showInterstitialOrPlay began by showing the ad.
        interstitialListener = new InterstitialAdExtendedListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                playVideo(videoUrl, videoTitle,videoSubtitle,videoImageUrl,videoDuration);
            }

            @Override
            public void onRewardedAdCompleted() {
                // Rewarded Ad completed callback
            }

            @Override
            public void onRewardedAdServerSucceeded() {
                // Rewarded Ad server succeeded callback
            }

            @Override
            public void onRewardedAdServerFailed() {
                // Rewarded Ad server failed callback
            }

            @Override
            public void onInterstitialActivityDestroyed() {
                // Interstitial activity destroyed callback
            }
        };


        adLoadConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialListener)
                .build();
        // A pull-to-refresh loads with page 1, leaving the swipe indicator as the only spinner.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshVideos(1);
            }
        });

        // The retry button, made visible only when refreshVideos finds no network, reloads as page
        // 0.
        networkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshVideos(0);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The null checks cover a fragment destroyed before onCreateView created the ads.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        boolean hideMenu = false;
        Context context = getActivity();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        hideMenu = settings.getBoolean("hide_menu", false);

    }


    /**
     * Loads the video list: onPreExecute shows the progress bar, doInBackground runs the search
     * synchronously on the worker thread, and onPostExecute installs the adapter and stops the
     * refresh spinner. The result Bundle is always null; the data travels through libraryHandler
     * instead.
     */
    private class LoadVideosTask extends AsyncTask<Void, Void, Bundle> {
        @Override
        protected Bundle doInBackground(final Void... params) {
            // Skips the search when the fragment is detached, since getResources needs an attached
            // host.
            if (getActivity() == null) return null;
            String searchKey = getResources().getStringArray(R.array.search_key)[searchIndex];

            // Asks for results from start index 0 to end index 1000 for the selected key.
            fetchVideos(searchKey, 1000, 0);
            return null;
        }

        @Override
        protected void onPostExecute(final Bundle args) {
            // A detached fragment has no views to update.
            if (getActivity() == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            hasLoaded = true;
            loadFinished = true;
            // With no items the previous adapter is kept, which is null on the first load, so the
            // list stays empty.
            if (videoItems != null && !videoItems.isEmpty()) {
                videoAdapter = new VideoSelectAdapter(videoItems, EvneToFragment.this);
            }
            recyclerView.setAdapter(videoAdapter);
            swipeRefresh.setRefreshing(false);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            // execute() calls this on the main thread before the background work, so for a
            // pull-to-refresh the bar is shown here and then hidden again by refreshVideos.
            if (getActivity() != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            loadFinished = false;
        }
    }

    /**
     * Calls run() directly, so the search executes on the caller's thread; from LoadVideosTask
     * that is the worker thread, and the call returns only when the search finishes.
     */
    public void fetchVideos(String actorName, int endIndex, int startIndex) {
        Runnable runable = new VideoSearchTask(libraryHandler, actorName, endIndex, startIndex);
        runable.run();
    }


    /**
     * cancel(true) may interrupt the old task's thread, and a cancelled AsyncTask gets onCancelled
     * instead of onPostExecute, so only the newest load sets the adapter.
     */
    public void startLoadTask() {
        if (loadTask != null) loadTask.cancel(true);
        loadTask = new LoadVideosTask();
        loadTask.execute();
    }


    /**
     * A null URL is ignored and nothing plays; any other values, including null titles, are stored
     * and handed to showInterstitialOrPlay.
     */
    public void setVideoDetails(String videoUrl, String title, String subTitle, String thumbnailUrl, String duration){
        if (videoUrl==null){
            return;
        }
        this.videoUrl  =  videoUrl;
        this.videoTitle = title;
        this.videoSubtitle = subTitle;
        this.videoImageUrl = thumbnailUrl;
        this.videoDuration =duration;

        showInterstitialOrPlay();

    }

    /**
     * With no network, shows the retry layout and button, stops both spinners and clears the list;
     * otherwise starts a new load and shows the loading-more indicator. pageId 0 is an initial or
     * retry load and shows the centre progress bar; 1 is a pull-to-refresh and hides it. Any other
     * value leaves the bar as onPreExecute left it, visible.
     */
    private void refreshVideos(int pageId) {

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            loadItemsLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            loadText.setText("No network Connection");
            networkButton.setVisibility(View.VISIBLE);
            moreProgress.setVisibility(View.GONE);
            recyclerView.setAdapter(null);
        } else {
            startLoadTask();
            // startLoadTask runs first because execute() runs onPreExecute synchronously, which
            // makes the bar visible; these branches then set its final state.
            if (pageId == 1) {
                progressBar.setVisibility(View.GONE);
            } else if (pageId == 0) {
                progressBar.setVisibility(View.VISIBLE);
            }
            networkButton.setVisibility(View.GONE);
            loadText.setText(getResources().getString(R.string.loadmore));
            moreProgress.setVisibility(View.VISIBLE);
            loadItemsLayout.setVisibility(View.GONE);
        }
    }

}
