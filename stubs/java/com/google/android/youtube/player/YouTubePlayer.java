package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayer: the members the app calls.
 */
public interface YouTubePlayer {

    void setPlayerStateListener(PlayerStateListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void loadVideo(String videoId);

    boolean isPlaying();

    void play();

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateListener {
        void onLoading();

        void onAdStarted();

        void onVideoStarted();

        void onError(ErrorReason errorReason);

        void onLoaded(String videoId);

        void onVideoEnded();
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onBuffering(boolean isBuffering);

        void onPaused();

        void onStopped();

        void onSeekTo(int newPositionMillis);
    }

    /**
     * Only NOT_PLAYABLE here; the library's ErrorReason has many more values.
     */
    enum ErrorReason {
        NOT_PLAYABLE
    }
}
