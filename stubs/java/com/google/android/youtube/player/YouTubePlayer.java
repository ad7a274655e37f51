package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayer, under the names the app calls:
 * c(String) loads a video id, a() is isPlaying, play() plays. PlayerStateListener: a() loading,
 * onLoaded(videoId), b() ad started, c() video started, f() video ended, onError(reason).
 * PlaybackEventListener: a() playing, c() paused, d() stopped, onBuffering, onSeekTo.
 */
public interface YouTubePlayer {

    void setPlayerStateListener(PlayerStateListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void c(String videoId);

    boolean a();

    void play();

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateListener {
        void a();

        void b();

        void c();

        void onError(ErrorReason errorReason);

        void onLoaded(String videoId);

        void f();
    }

    interface PlaybackEventListener {
        void a();

        void onBuffering(boolean isBuffering);

        void c();

        void d();

        void onSeekTo(int newPositionMillis);
    }

    enum ErrorReason {
        NOT_PLAYABLE
    }
}
