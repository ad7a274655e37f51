package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayerView: a plain View that renders
 * nothing; its area shows as a solid black block. initialize reports success on the main looper,
 * so after the caller's onCreate returns. The player reports loading and loaded for a well-formed
 * video id (11 characters of letters, digits, '-' and '_'), and NOT_PLAYABLE for any other; play()
 * reports started and playing.
 */
public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Ignores the key and always reports success, with wasRestored false; the library checks the
     * key and can report failure.
     */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    private static final class Player implements YouTubePlayer {
        private PlayerStateListener stateListener;
        private PlaybackEventListener playbackListener;
        private boolean loaded;
        private boolean playing;

        @Override
        public void setPlayerStateListener(PlayerStateListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void loadVideo(String videoId) {
            playing = false;
            // Only the id's form decides whether it loads. Nothing is fetched, and the listeners
            // are called within this call, unlike the library's network load.
            loaded = videoId != null && videoId.matches("[A-Za-z0-9_-]{11}");
            if (stateListener == null) return;
            stateListener.onLoading();
            if (loaded) {
                stateListener.onLoaded(videoId);
            } else {
                stateListener.onError(ErrorReason.NOT_PLAYABLE);
            }
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void play() {
            if (!loaded || playing) return;
            playing = true;
            if (stateListener != null) stateListener.onVideoStarted();
            if (playbackListener != null) playbackListener.onPlaying();
        }
    }
}
