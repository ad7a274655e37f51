/*
 * Shows the videos of one playlist in a RecyclerView, with a filter field in the action bar and
 * Facebook banner and interstitial ads. The playlist id and name come from the launching intent,
 * and the rows are queried from Realm. The Realm instance opened in onCreate serves all queries
 * and edits here and is closed in onDestroy. playVideo stores the chosen video's details in
 * fields, then either shows a loaded interstitial or opens the player straight away. When an
 * interstitial is shown, its dismiss callback reads those same fields to open the player.
 * showItemOptions offers removing an entry from this list or adding it to the favourites.
 */
package red.green.entertainment.videoforkids;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import red.green.entertainment.adapter.VideoListAdapter;
import app.evneto.data.PlaylistDetailEntry;
import app.evneto.repo.VideoRepository;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.facebook.ads.InterstitialAdListener;

import io.realm.Realm;

import java.util.List;

import red.green.entertainment.utility.DialogHelper;

public class PlayListDetActivity extends AppCompatActivity {
    private LinearLayoutManager layoutManager;
    /**
     * Filled by ButterKnife.bind in onCreate; it stays null until then, so nothing may touch it
     * earlier.
     */
    @BindView(R.id.videosListView)
    RecyclerView recyclerView;
    private Toolbar toolbar;
    private VideoListAdapter adapter;
    private ActionBar actionBar;
    /**
     * Keys of the intent extras: PLAY_LIST_ID_EXTRA carries the int playlist id and
     * PLAY_LIST_EXTRA the playlist name shown as the title.
     */
    public static String PLAY_LIST_ID_EXTRA = "play_list_id";
    public static String PLAY_LIST_EXTRA = "play_list";

    private int playListId;
    private String playListName;
    private List<PlaylistDetailEntry> videos;
    private VideoRepository repository;
    private Realm realm;
    private String bannerPlacementId;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private String interstitialId;
    private InterstitialAdListener interstitialListener;
    private InterstitialAd.InterstitialLoadAdConfig loadAdConfig;
    /**
     * The pending video's details. playVideo sets them and the player is opened from them, either
     * at once or after the interstitial is dismissed.
     */
    private String videoUrl;
    private String videoTitle;
    private String videoSubtitle;
    private String videoImageUrl;
    private String videoDuration;
    private ActionBar.LayoutParams actionBarParams;
    private AutoCompleteTextView searchField;
    private MenuItem searchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayoutStyle();
        setContentView(R.layout.activity_plaly_list_detail);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The launcher must supply these extras. getInt yields 0 when the id key is absent, which
        // would query playlist 0.
        Bundle playListBundle = getIntent().getExtras();
        playListId = playListBundle.getInt(PLAY_LIST_ID_EXTRA);
        playListName = playListBundle.getString(PLAY_LIST_EXTRA);

        // Offline only triggers a warning dialog; the list, ads and search are still set up below.
        if (!isNetworkAvailable()) {
            DialogHelper.showAlertDialog(PlayListDetActivity.this, "Internet Alert", "Please Check internet Conectivity and try again.");
        }

        // Binding has to happen before the recyclerView field is used on the next lines.
        ButterKnife.bind(this);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        bannerPlacementId = getResources().getString(R.string.home_add);
        interstitialId = getResources().getString(R.string.home_interstitial);
        // The banner is added to the layout's banner_container and requested at once; it is
        // destroyed in onDestroy.
        bannerAd = new AdView(this, bannerPlacementId, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        actionBar = getSupportActionBar();
        actionBar.setTitle(playListName);
        // Inflates actionbar_view, takes its searchfield out, then installs that field alone as
        // the custom view with full width. The title and up arrow stay visible alongside it.
        actionBarParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        actionBar.setCustomView(R.layout.actionbar_view);
        searchField = actionBar.getCustomView().findViewById(R.id.searchfield);
        actionBar.setCustomView(searchField, actionBarParams);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        // The search field starts hidden and is drawn with black hint text.
        searchField.setVisibility(View.GONE);
        searchField.setHintTextColor(Color.BLACK);

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each text change re-filters the list. adapter is assigned further down in
                // onCreate, before any typing can happen.
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        searchField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a suggestion hides the soft keyboard, using the window token of the view
                // that currently has focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });

        /*Load Videos From DB Starts*/
        repository = new VideoRepository();
        // This Realm instance backs the list, the delete and the insert in showItemOptions, and
        // repository.close in onDestroy.
        realm = Realm.getDefaultInstance();
        videos = repository.queryPlaylistDetails(realm, playListId);
        adapter = new VideoListAdapter(videos, this);
        recyclerView.setAdapter(adapter);
        /*Load Videos From DB Ends*/

        /*Interstitial Ad Load Code Starts*/
        interstitialId = getResources().getString(R.string.home_interstitial);
        interstitialAd = new InterstitialAd(this, interstitialId);
        interstitialListener = new InterstitialAdExtendedListener() {
            @Override
            public void onRewardedAdServerSucceeded() {
            }

            @Override
            public void onRewardedAdServerFailed() {
            }

            @Override
            public void onRewardedAdCompleted() {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The player opens only after the ad closes, using the fields saved by playVideo.
                openVideoPlayer(videoUrl, videoTitle, videoSubtitle, videoImageUrl, videoDuration);
            }

            @Override
            public void onInterstitialActivityDestroyed() {
            }

            // Load errors are ignored. isAdLoaded then stays false, so showInterstitialThenPlay
            // opens the player directly.
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

        };

        // Built once with the listener attached and reused for every load, including the reload in
        // showInterstitialThenPlay.
        loadAdConfig = interstitialAd
                .buildLoadAdConfig()
                .withAdListener(interstitialListener)
                .build();
        // Loads an ad up front so one may be ready by the time a video is tapped.
        loadInterstitialAd();
        /*Interstitial Ad Load Code Ends*/
    }

    /**
     * A null URL is ignored and leaves the previous pending values in place. Otherwise all five
     * values are stored before the ad step reads them.
     */
    public void playVideo(String videoUrl, String videoTitle, String videoSubtitle, String videoImageUrl, String videoDuration) {
        if (videoUrl == null) return;
        this.videoUrl = videoUrl;
        this.videoTitle = videoTitle;
        this.videoSubtitle = videoSubtitle;
        this.videoImageUrl = videoImageUrl;
        this.videoDuration = videoDuration;
        showInterstitialThenPlay();
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        searchItem = menu.findItem(R.id.ic_menu_search);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated here; returning true still lets the options menu be
        // displayed.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Both ads are destroyed and the realm is closed before super.onDestroy so they do not outlive
     * the activity.
     */
    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (realm != null) {
            repository.close(realm);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled by DISPLAY_HOME_AS_UP closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a two-option dialog for one entry. The option index passed to onClick follows the
     * order the labels are added.
     */
    public void showItemOptions(final PlaylistDetailEntry entry) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        final ArrayAdapter<String> optionsAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_selectable_list_item);

        // Index 0 is "Remove From " plus getListLabel(2), and index 1 is "Add to favourite". The
        // which checks below depend on this order.
        optionsAdapter.add("Remove From " + getListLabel(2));
        optionsAdapter.add("Add to " + getListLabel(1));

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        builder.setAdapter(optionsAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Removal is keyed by the entry's URL key, which already holds playListId. reload()
                    // then refreshes the visible list; adding does not.
                    repository.deleteDetailByUrlKey(realm, entry.getPlaylistUrlKey());
                    adapter.reload();
                } else if (which == 1) {
                    repository.insertPlaylistDetail(realm, entry);
                }
            }
        });
        builder.setTitle(entry.getTitle());

        builder.setIcon(R.drawable.fav);
        AlertDialog dialog = builder.create();
        // The option list is styled with white 2-pixel dividers on a gray background before the
        // dialog is shown.
        ListView listView = dialog.getListView();
        listView.setDivider(new ColorDrawable(Color.WHITE));
        listView.setDividerHeight(2);
        listView.setBackgroundColor(Color.GRAY);
        dialog.show();
    }

    private void loadLayoutStyle() {
        // Reads the "layoutstyle" preference with "s" as the default.
        PreferenceManager.getDefaultSharedPreferences(this).getString("layoutstyle", "s");
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd(loadAdConfig);
    }

    /**
     * If an ad is loaded it is shown, and the player waits for onInterstitialDismissed. Otherwise
     * a new load is started for the next tap and the player opens now. For example, a tap right
     * after a failed load goes straight to YouTubePlayActivity.
     */
    private void showInterstitialThenPlay() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            return;
        }
        loadInterstitialAd();
        openVideoPlayer(videoUrl, videoTitle, videoSubtitle, videoImageUrl, videoDuration);
    }

    /**
     * The extra keys must match the ones YouTubePlayActivity.onCreate reads; the subtitle is sent
     * as "videoSubtitleSt".
     */
    private void openVideoPlayer(String videoUrl, String videoTitle, String videoSubtitle, String videoImageUrl, String videoDuration) {
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", videoUrl);
        bundle.putString("videoTitle", videoTitle);
        bundle.putString("videoSubtitleSt", videoSubtitle);
        bundle.putString("videoImageUrl", videoImageUrl);
        bundle.putString("videoDuration", videoDuration);
        Intent intent = new Intent(PlayListDetActivity.this, YouTubePlayActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Maps 1 to "favourite" and 2 to "playllist"; any other value gives "no".
     */
    private String getListLabel(int listType) {
        if (listType == 1) {
            return "favourite";
        } else if (listType == 2) {
            return "playllist";
        }
        return "no";
    }

    /**
     * Returns true only when there is an active network that is both available and connected or
     * connecting; a null network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()
                && activeNetworkInfo.isConnectedOrConnecting()) {
            isAvailable = true;
        }
        return isAvailable;
    }
}
