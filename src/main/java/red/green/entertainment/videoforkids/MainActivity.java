/*
 * Lists videos for a search keyword passed in the launching intent, with a banner ad and an
 * interstitial ad shown before playback. updateContent checks the network and then starts a
 * LoadVideosTask. The task's background step runs a VideoSearchTask that reports through handler1,
 * which replaces the videos list. onPostExecute wraps videos in a VideoSelectAdapter for the
 * RecyclerView. A caller of setVideoInfo stores the chosen video in the video_* fields. Playback
 * then opens YouTubePlayActivity at once, or after the interstitial is dismissed, if one is
 * loaded. Swipe refresh and the network retry button rerun updateContent.
 */
package red.green.entertainment.videoforkids;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

import red.green.entertainment.adapter.VideoSelectAdapter;
import red.green.entertainment.libs.SearchResults;
import red.green.entertainment.libs.VideoSearchTask;
import red.green.entertainment.libs.VideoItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private VideoSelectAdapter adapter;
    private RelativeLayout loadItemsLayout;
    private List<VideoItem> videos;
    /**
     * Taken from the actor_search_key extra; it is the keyword for every fetch.
     */
    private String actorSearchKey;
    private String actorTitle;
    private AdView bannerAd;
    private String bannerPlacementId;
    private InterstitialAd interstitialAd;
    private InterstitialAdListener interstitialAdListener;
    private String interstitialPlacementId;
    private InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private TextView loadText;
    private Button networkButton;
    private ProgressBar moreProgress;
    private SearchResults library;
    private Toolbar toolbar;
    /**
     * These five fields are written by setVideoInfo and read when the player opens, either
     * directly or in onInterstitialDismissed. A second setVideoInfo before the ad is dismissed
     * replaces them.
     */
    private String video_image_url;
    private String videotitle;
    private String subtitle;
    private String video_url;
    private String video_duration;
    /**
     * Comes from the title_pos extra and is passed to fetchVideos as its page number.
     */
    private int titlePos = 0;
    private boolean loaded;
    private LinearLayoutManager layoutManager;
    private LoadVideosTask loadTask;
    /**
     * LoadVideosTask sets this false in onPreExecute; onPostExecute sets it and loaded to true.
     */
    private boolean loading;
    private MenuItem searchMenuItem;

    /**
     * Filled by ButterKnife.bind in onCreate through MainActivity_ViewBinding; it is null before
     * that call.
     */
    @BindView(R.id.videosListView)
    RecyclerView recyclerView;

    /**
     * Created during field initialisation, which runs on the main thread, so its messages are
     * handled on the main thread.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleLibraryMessage(msg);
        }
    };

    /**
     * Puts the five strings under fixed keys into the extras of an explicit YouTubePlayActivity
     * intent.
     */
    private void openVideoPlayer(String videoUrl, String videoTitle, String videoSubtitleSt, String videoImageUrl, String videoDuration) {
        Bundle extra = new Bundle();
        extra.putString("videoUrl", videoUrl);
        extra.putString("videoTitle", videoTitle);
        extra.putString("videoSubtitleSt", videoSubtitleSt);
        extra.putString("videoImageUrl", videoImageUrl);
        extra.putString("videoDuration", videoDuration);
        Intent intent = new Intent(MainActivity.this, YouTubePlayActivity.class);
        intent.putExtras(extra);
        startActivity(intent);
    }

    /**
     * Must run after setContentView, since the ids are looked up in the activity_main layout.
     */
    private void findViews() {
        loadItemsLayout = findViewById(R.id.loadItemsLayout_listView);
        networkButton = findViewById(R.id.network_btn);
        moreProgress = findViewById(R.id.more_progress);
        loadText = findViewById(R.id.load_text);
        swipeRefresh = findViewById(R.id.activity_main_swipe_refresh_layout);
    }

    private void loadLayoutStyle() {
        SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(this);
        String str_layout = prefer.getString("layoutstyle", "s");

    }

    /**
     * Expects a SearchResults stored under the key "Library" in the message data. Copies its
     * videos into a new ArrayList, which onPostExecute reads.
     */
    private void handleLibraryMessage(Message msg) {
        library = (SearchResults) msg.getData().get("Library");
        videos = new ArrayList<VideoItem>(library.getVideos());

    }

    /**
     * whichUpdate 0 is the first load or a retry and shows the centre progress bar; 1 is a swipe
     * refresh, whose own spinner shows progress, so the bar is hidden.
     */
    private void updateContent(int whichUpdate) {


        // When offline, no task starts: the status layout shows the message and retry button,
        // refreshing stops and the list's adapter is removed.
        if (!red.green.entertainment.utility.NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            loadItemsLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);

            loadText.setText("No network Connection");
                networkButton.setVisibility(View.VISIBLE);
                moreProgress.setVisibility(View.GONE);

            recyclerView.setAdapter(null);
            return;
        }


        // execute calls onPreExecute synchronously, which makes progressBar visible; the branch
        // below runs afterwards, so for whichUpdate 1 the bar ends up hidden.
        startLoadTask();

        if (whichUpdate == 1) {
            progressBar.setVisibility(View.GONE);

        } else if (whichUpdate == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }

        networkButton.setVisibility(View.GONE);
        loadText.setText(getResources().getString(R.string.loadmore));
        moreProgress.setVisibility(View.VISIBLE);


        loadItemsLayout.setVisibility(View.GONE);

    }

    /**
     * Uses interstitialLoadAdConfig, so it must run after onCreate builds that config.
     */
    private void loadInterstitialAd() {
        // Load an interstitial ad
        interstitialAd.loadAd(interstitialLoadAdConfig);

    }

    /**
     * When an ad is loaded, the player opens later from onInterstitialDismissed; otherwise it
     * opens now with the stored video fields.
     */
    private void showInterstitialOrPlayer() {
        if (interstitialAd.isAdLoaded()) {
            // Show an interstitial ad
            interstitialAd.show();
        } else {

            openVideoPlayer(video_url, videotitle, subtitle, video_image_url, video_duration);
        }
    }

    /**
     * Calls run directly, so the search runs on the calling thread, which is the task's background
     * thread when called from doInBackground.
     */
    public void fetchVideos(String keyword, int pageNum, int category) {
        VideoSearchTask fetcher = new VideoSearchTask(handler1, keyword, pageNum, category);
        fetcher.run();
    }

    /**
     * Cancels any running task with interruption, so that task gets onCancelled instead of
     * onPostExecute; an AsyncTask runs only once, so a new one is built each time.
     */
    public void startLoadTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadVideosTask();
        loadTask.execute();
    }

    /**
     * A null videoUrl is ignored: the fields keep their earlier values and neither the ad nor the
     * player opens.
     */
    public void setVideoInfo(String videoUrl, String videoTitle, String videoSubtitleSt, String videoImageUrl, String videoDuration) {
        if (videoUrl == null) {
            return;
        }
        video_url = videoUrl;
        videotitle = videoTitle;
        subtitle = videoSubtitleSt;
        video_image_url = videoImageUrl;
        video_duration = videoDuration;
        showInterstitialOrPlayer();

    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Bundle extras = getIntent().getExtras();
        // Requires the launching intent to carry extras: getExtras returning null would throw
        // here.
        titlePos = extras.getInt("title_pos");
        actorSearchKey = extras.getString("actor_search_key");
        actorTitle = extras.getString("actir_title");
        extras.getInt("fragment_level");
        // The title uses the extra stored under the key actir_title.
        getSupportActionBar().setTitle(actorTitle);
        findViews();

        progressBar = findViewById(R.id.ProgressBar01);

        // Binds recyclerView, which must happen before the layout manager is set on it below.
        ButterKnife.bind(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        bannerPlacementId = getResources().getString(R.string.home_add);
        interstitialPlacementId = getResources().getString(R.string.home_interstitial);


        // The placement ids come from string resources. The banner is added to banner_container
        // before loadAd.
        bannerAd = new AdView(this, bannerPlacementId, AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
        interstitialAd = new InterstitialAd(this, interstitialPlacementId);

        // Create listeners for the Interstitial Ad
        interstitialAdListener = new InterstitialAdExtendedListener() {

            @Override
            public void onInterstitialActivityDestroyed() {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            // Opens the player with whatever the video_* fields hold at the time the ad is
            // dismissed.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                openVideoPlayer(video_url, videotitle, subtitle, video_image_url, video_duration);
            }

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
            public void onRewardedAdCompleted() {

            }

            @Override
            public void onRewardedAdServerSucceeded() {

            }

            @Override
            public void onRewardedAdServerFailed() {

            }
        };

        // The config carries the listener, so it has to be built before loadInterstitialAd uses
        // it.
        interstitialLoadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
        loadInterstitialAd();


        loadLayoutStyle();

        // Starts the first load with the centre progress bar visible.
        updateContent(0);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                MainActivity.this.updateContent(1);
            }
        });

        networkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MainActivity.this.updateContent(0);
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Destroys both ads before super.onDestroy; each is checked for null first.
     */
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();

        }
        super.onDestroy();

    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // The toolbar home button finishes this screen, returning to the activity that started it.
        finish();
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        this.searchMenuItem = menu.findItem(R.id.ic_menu_search);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        super.onPrepareOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * The same reflection as in HomeActivity: shows overflow icons when the menu class is
     * MenuBuilder and swallows any failure.
     */
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        if (menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(menu, new Object[]{Boolean.valueOf(true)});
            } catch (Exception unused) {
            }
        }
        return true;
    }

    /**
     * Runs the fetch off the main thread and applies the result on it; it carries no data through
     * its Bundle result.
     */
    private class LoadVideosTask extends AsyncTask<Void, Void, Bundle> {
        private LoadVideosTask() {
        }

        protected Bundle doInBackground(Void... voids) {
            // Category is always 1; results arrive through handler1, not through the return value.
            fetchVideos(actorSearchKey, titlePos, 1);
            return null;
        }

        protected void onPostExecute(Bundle bundle) {

            progressBar.setVisibility(View.GONE);
            loaded = true;
            loading = true;

            // When the fetch yields no videos, the adapter from this screen's earlier load is kept.
            if (videos != null && !videos.isEmpty()) {
                adapter = new VideoSelectAdapter(videos, MainActivity.this);
            }

            // If no load has produced videos yet, adapter is still null and the list stays empty.
            recyclerView.setAdapter(adapter);

            swipeRefresh.setRefreshing(false);
        }

        protected void onCancelled() {
            super.onCancelled();
        }

        protected void onPreExecute() {

            progressBar.setVisibility(View.VISIBLE);
            loading = false;

        }
    }


}
