// Stand-in for the YouTube Android Player API's view: it draws no video, its content description is the
// loaded id, and its player keeps play state and a position that moves with the clock up to a fixed end.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Reports success at once and never fails, unlike the library, which first connects to the
     * YouTube service and may call onInitializationFailure.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    private class Player implements YouTubePlayer {
        /**
         * Every video lasts one minute here, whereas the library reports the loaded video's real
         * length.
         */
        static final int DURATION_MILLIS = 60000;
        private final Runnable end = new Runnable() {
            @Override
            public void run() {
                pause();
                if (stateListener != null) {
                    stateListener.onVideoEnded();
                }
            }
        };
        private boolean playing;
        private int position;
        private long playingSince;
        private PlayerStateChangeListener stateListener;

        @Override
        public void loadVideo(String videoId) {
            setContentDescription(videoId);
            position = 0;
            play();
        }

        @Override
        public void play() {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
            removeCallbacks(end);
            postDelayed(end, DURATION_MILLIS - position);
        }

        @Override
        public void pause() {
            position = getCurrentTimeMillis();
            playing = false;
            removeCallbacks(end);
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void seekToMillis(int millis) {
            boolean wasPlaying = playing;
            pause();
            position = millis;
            if (wasPlaying) {
                play();
            }
        }

        @Override
        public int getCurrentTimeMillis() {
            if (!playing) {
                return position;
            }
            return (int) Math.min(DURATION_MILLIS, position + SystemClock.uptimeMillis() - playingSince);
        }

        @Override
        public int getDurationMillis() {
            return DURATION_MILLIS;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        /**
         * The listener is dropped, so onPlaying, onPaused and onSeekTo never fire, unlike the
         * library.
         */
        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
        }
    }
}
