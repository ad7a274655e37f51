/*
 * Fragment that lists saved videos from Realm in a RecyclerView, filters them through a search
 * field in the action bar, and lets the user remove a video or file it under a named playlist
 * through a chain of dialogs. Playing goes through setVideo, which stores the video's fields and
 * shows a preloaded interstitial if one is ready. The player then starts from the ad's dismissal
 * callback, or at once when no ad is loaded. One Realm instance, opened in onCreateView, serves
 * every repository call and is closed in onDestroy along with both ads. The public methods rely on
 * fields that onCreateView creates, so they need it to have run first.
 */
package red.green.entertainment.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.facebook.ads.InterstitialAdListener;

import app.evneto.data.PlaylistEntry;
import app.evneto.data.VideoEntry;
import app.evneto.repo.VideoRepository;

import red.green.entertainment.adapter.UserVideoAdapter;

import io.realm.Realm;

import java.util.List;

import red.green.entertainment.videoforkids.R;
import red.green.entertainment.videoforkids.YouTubePlayActivity;

public class FavouriteVideoFragment extends Fragment

{

    /**
     * Assigned by FavouriteVideoFragment_ViewBinding when ButterKnife.bind runs in onCreateView,
     * and null before that.
     */
    @BindView(R.id.videosListView)
    RecyclerView recyclerView;
    private com.facebook.ads.AdView bannerAd;
    /**
     * These five fields carry the pending video from setVideo to the interstitial's dismissal
     * callback, whose arguments do not include it.
     */
    private String videoUrl;
    private String videoTitle;
    private String videoSubtitle;
    private String videoImageUrl;
    private String videoDuration;
    /**
     * Created once in onCreateView and reloaded from showAdThenPlay whenever a play request finds
     * no ad ready.
     */
    private InterstitialAd interstitialAd;
    private InterstitialAdListener interstitialListener;
    private InterstitialAd.InterstitialLoadAdConfig interstitialLoadConfig;
    private String interstitialPlacementId;
    private String bannerPlacementId;
    private ActionBar actionBar;
    private AutoCompleteTextView searchField;
    private ActionBar.LayoutParams actionBarParams;
    private List<VideoEntry> favouriteItems;
    private UserVideoAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Realm realm;
    private VideoRepository playlistRepository;
    /**
     * Refilled from Realm each time the playlist picker opens.
     */
    List<PlaylistEntry> playlists;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {

        // Needed for this fragment to receive onOptionsItemSelected, which handles the up button.
        setHasOptionsMenu(true);
        readLayoutStyle();
        View view = inflater.inflate(R.layout.ldb_main_fragment, rootView, false);
        ButterKnife.bind(this,view);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ProgressBar loadingSpinner = view.findViewById(R.id.ProgressBar01);



        // Tells the Audience Network SDK to serve test ads to the device with this hash.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        bannerPlacementId =getResources().getString(R.string.home_add);
        // The placement id comes from a string resource, and the banner is the fixed 50dp-high
        // size.
        bannerAd = new com.facebook.ads.AdView(getActivity(), bannerPlacementId, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = view.findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);

        bannerAd.loadAd();

        // The host activity must be an AppCompatActivity, or this cast throws ClassCastException.
        actionBar=((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBarParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionBar.setCustomView(R.layout.actionbar_view);
        // The search field lives in the custom view set by setCustomView(), so it must run before this
        // lookup.
        searchField = actionBar.getCustomView().findViewById(R.id.searchfield);
        // Makes the search field alone the custom view, full width through the MATCH_PARENT
        // params.
        actionBar.setCustomView(searchField,actionBarParams);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        searchField.setVisibility(View.GONE);
        searchField.setHintTextColor(Color.BLACK);


        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change passes the whole current text to the adapter's filter, which
                // Android's Filter applies asynchronously. The adapter is only assigned further
                // down, but typing cannot happen before onCreateView returns.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        playlistRepository = new VideoRepository();

        // Uses the default configuration set in the Application class, and stays open until
        // onDestroy closes it.
        realm = Realm.getDefaultInstance();

        // The same list is handed to the adapter, so the fragment and the adapter share one data
        // set.
        favouriteItems = playlistRepository.queryVideosNewestFirst(realm);
        adapter = new UserVideoAdapter(favouriteItems, this);
        recyclerView.setAdapter(adapter);

        interstitialPlacementId = getResources().getString(R.string.home_interstitial);
        interstitialAd = new InterstitialAd(getActivity(), interstitialPlacementId);


        // Only the dismissal callback acts. Load errors are ignored, so a failed load simply
        // leaves no ad ready and showAdThenPlay falls back to starting the player directly.
        interstitialListener = new InterstitialAdExtendedListener() {



            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }


            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // When an ad was shown, this is the only path to the player, using the fields
                // stored by setVideo.
                openVideoPlayer(videoUrl, videoTitle, videoSubtitle, videoImageUrl, videoDuration);

            }

            @Override
            public void onAdClicked(Ad ad) {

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

            @Override
            public void onInterstitialActivityDestroyed() {

            }
        };

        // Built once and reused for every later loadAd call.
        interstitialLoadConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialListener)
                .build();
        // Preloads an ad so the first play request may already find one ready.
        loadInterstitial();

        searchField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id)  {
                // Hides the soft keyboard after a suggestion is picked, using the window token of
                // the currently focused view.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        });

        return view;
    }


    /**
     * Row 0 deletes the video and row 1 opens the playlist picker. The first label comes from
     * playlistName(1), giving "Remove From favourite".
     */
    public void showItemMenu(final VideoEntry video) {
            // setup the alert builder
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AlertDialogCustom);
            final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_selectable_list_item);
            listAdapter.add("Remove From " + playlistName(1));
            listAdapter.add("Add to playllist");

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setAdapter(listAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(which == 0)
                    {
                        // Deletes by the video's URL, then redraws the whole list from the
                        // adapter's data. The delete has to come first so the redraw sees it.
                        playlistRepository.deleteVideo(realm, video.getUrl());

                        adapter.notifyDataSetChanged();
                    }
                    else if(which == 1)
                    {
                        showPlaylistPicker(video);
                    }
                }
            });
            builder.setTitle(video.getTitle());
            builder.setIcon(R.drawable.fav);
            AlertDialog alert = builder.create();

            ListView listView = alert.getListView();
            listView.setDivider(new ColorDrawable(Color.WHITE));
            listView.setDividerHeight(2);
            listView.setBackgroundColor(Color.GRAY);

            alert.show();
    }
    /**
     * Re-queries playlists every time so newly created ones appear. Tapping a row files the video
     * under that playlist's name, and "New List" moves on to the name-entry dialog.
     */
    private void showPlaylistPicker(final VideoEntry video)
    {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AlertDialogCustom);
            final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item);
            for(PlaylistEntry playlist : playlists = playlistRepository.queryPlaylists(realm))
            {
                listAdapter.add(playlist.getName());
            }
            builder.setAdapter(listAdapter, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // add the video to the chosen playlist
                            String strName = listAdapter.getItem(which);
                            playlistRepository.insertPlaylistDetailFromEntry(realm, video, strName);
                        }
                    });
            builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // With an empty label, AlertDialog leaves this button out of the layout, so only
            // Cancel and New List show.
            builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNeutralButton("New List", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showNewPlaylistDialog(video);
                }
            });
            builder.setTitle("Add to Play list");
            builder.setIcon(R.drawable.fav);
            AlertDialog alert = builder.create();
            ListView listView = alert.getListView();
            listView.setDivider(new ColorDrawable(Color.WHITE));
            listView.setDividerHeight(2);
            listView.setBackgroundColor(Color.GRAY);
            alert.show();
    }


    /**
     * The Ok action is the neutral button. It passes the typed text on as is, with no check for an
     * empty or duplicate name, and creates the playlist before adding the video under that same
     * name.
     */
    public void showNewPlaylistDialog(final VideoEntry video) {
         AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AlertDialogCustom);
         LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View layout = inflater.inflate(R.layout.alertlayout, null);
         builder.setView(layout);
         final EditText input = layout.findViewById(R.id.alertplaylist);
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
         builder.setNeutralButton("Ok", new DialogInterface.OnClickListener()
         {
             @Override
             public void onClick(DialogInterface dialog, int which)
             {
                 String newName = input.getText().toString();
                 playlistRepository.createPlaylist(realm, newName);

                 playlistRepository.insertPlaylistDetailFromEntry(realm, video, newName);
                 }
                 });
                 builder.setTitle("Add New play lilst name");
                builder.setIcon(R.drawable.fav);
                 Dialog dialog = builder.create();
                 // The window exists once create() has run, and this setting opens the keyboard
                 // together with the dialog.
                 dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                 dialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Only ever called with 1 in this fragment; any unmatched id returns "no".
     */
    private String playlistName(int playlistId) {
        switch (playlistId) {

            case 1:
                return "favourite";

            case 2:
                return "playllist";
            default:
                return "no";
        }

    }

    private void readLayoutStyle() {

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String layoutStyle = sharedPrefs.getString("layoutstyle", "s");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up button enabled in onCreateView finishes the whole host activity rather than
        // popping a fragment.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * The null checks cover destruction before onCreateView assigned these fields. The Realm
     * instance is this fragment's own and is closed here.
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
            realm.close();
        }

        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean hideMenu = sharedPrefs.getBoolean("hide_menu", false);
    }

    /**
     * A null URL is ignored and leaves any previously stored video untouched.
     */
    public void setVideo(String videoUrl, String videoTitle, String videoSubtitle, String videoImageUrl, String videoDuration) {

        if (videoUrl == null) {
            return;
        }

        this.videoUrl = videoUrl;
        this.videoTitle = videoTitle;
        this.videoSubtitle = videoSubtitle;
        this.videoImageUrl = videoImageUrl;
        this.videoDuration = videoDuration;

        showAdThenPlay();
    }

    /**
     * If an ad is ready it is shown, and playback waits for onInterstitialDismissed. Otherwise a
     * new load starts for the next request and the video plays straight away. For example, a tap
     * before the first load finishes plays at once, and a later tap may get the ad.
     */
    private void showAdThenPlay() {

        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitial();
            openVideoPlayer(videoUrl, videoTitle, videoSubtitle, videoImageUrl, videoDuration);
        }
    }

    private void loadInterstitial() {

        interstitialAd.loadAd(interstitialLoadConfig);
    }


    /**
     * The receiving activity must read these exact keys, including videoSubtitleSt for the
     * subtitle.
     */
    private void openVideoPlayer(String videoUrl, String videoTitle, String videoSubtitle, String videoImageUrl, String videoDuration) {
        Bundle videoEntryData = new Bundle();
        videoEntryData.putString("videoUrl",videoUrl);
        videoEntryData.putString("videoTitle", videoTitle);
        videoEntryData.putString("videoSubtitleSt", videoSubtitle);
        videoEntryData.putString("videoImageUrl", videoImageUrl);
        videoEntryData.putString("videoDuration", videoDuration);
        Intent i = new Intent(getActivity(), YouTubePlayActivity.class);
        i.putExtras(videoEntryData);
        startActivity(i);
    }

}
