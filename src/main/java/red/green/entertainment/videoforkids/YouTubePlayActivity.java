/*
 * Plays one YouTube video whose id arrives in the intent extras sent by
 * PlayListDetActivity.openVideoPlayer. onCreate starts player initialization with the developer
 * key. On success, a fresh, non-restored player gets the state and playback listeners and loads
 * the video. If the player reports a not-playable error, the video is deleted through the
 * repository and opened as a YouTube watch link in another app, and this screen finishes. The
 * Realm instance opened in onCreate is closed in onDestroy.
 */
package red.green.entertainment.videoforkids;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.evneto.repo.VideoRepository;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import io.realm.Realm;

import red.green.entertainment.libs.DeveloperKey;

public class YouTubePlayActivity extends YouTubeRecoveryActivity {

    private YouTubePlayerView playerView;
    private YouTubePlayer youTubePlayer;
    /**
     * Static, so it holds the value from the most recent onCreate of any instance of this
     * activity.
     */
    private static String currentVideoUrl;

    private PlayerStateHandler stateListener;
    private PlaybackEventHandler playbackListener;

    private LinearLayoutManager layoutManager;
    @BindView(R.id.videosListView1)
    RecyclerView recyclerView;
    @BindView(R.id.ProgressBarU)
    ProgressBar progresbar;
    private VideoRepository repository;
    private Realm realm;
    private int createCount;

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.youTubePlayer = player;

        // When the player restored its own state, the listeners and the load call are skipped.
        if (!wasRestored) {
            player.setPlayerStateListener(this.stateListener);
            player.setPlaybackEventListener(this.playbackListener);
            player.loadVideo(currentVideoUrl);
        }
    }

    @Override
    protected YouTubePlayer.Provider getPlayerView() {
        return this.playerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.createCount++;

        this.setContentView(R.layout.activity_youtubeplay);
        Context context = getApplicationContext();


        Bundle playingVideo = getIntent().getExtras();
        // The key names must match those written in PlayListDetActivity.openVideoPlayer.
        currentVideoUrl = playingVideo.getString("videoUrl");
        String videoTitle = playingVideo.getString("videoTitle");
        String videoSubtile = playingVideo.getString("videoSubtitleSt");
        String videoImage = playingVideo.getString("videoImageUrl");
        String videoDuration = playingVideo.getString("videoDuration");

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        playerView = this.findViewById(R.id.player);

        LinearLayout layout = findViewById(R.id.layout);

        View otherViews = findViewById(R.id.other_views);

        // Success or failure arrives through onInitializationSuccess or the inherited
        // onInitializationFailure.
        playerView.initialize(DeveloperKey.apiKey, this);

        ButterKnife.bind(this);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        stateListener = new PlayerStateHandler();
        playbackListener = new PlaybackEventHandler();

        repository = new VideoRepository();
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the foreground restarts playback if the player exists and is not already
        // playing.
        this.resumePlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        repository.close(realm);
    }

    /**
     * Does nothing before initialization has set youTubePlayer.
     */
    private void resumePlayback() {
        if (youTubePlayer != null && !youTubePlayer.isPlaying()) {
            youTubePlayer.play();
        }
    }

    private final class PlaybackEventHandler implements YouTubePlayer.PlaybackEventListener {
        @Override
        public void onPlaying() {

        }

        @Override
        public void onBuffering(boolean b) {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onSeekTo(int i) {

        }
    }

    private final class PlayerStateHandler implements YouTubePlayer.PlayerStateListener {
        @Override
        public void onLoading() {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            // Matches on the enum name, so any reason containing NOT_PLAYABLE triggers removal;
            // all other errors are ignored.
            if(errorReason.name().contains("NOT_PLAYABLE")) {
                repository.deleteVideoAndRelated(realm, currentVideoUrl);
                // currentVideoUrl is appended as the watch id, so it must hold a bare video id.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + currentVideoUrl)));
                finish();
            }
        }

        @Override
        public void onLoaded(String s) {
            // Starts playback as soon as a video finishes loading.
            YouTubePlayActivity.this.resumePlayback();
        }

        @Override
        public void onVideoEnded() {
        }
    }

}
