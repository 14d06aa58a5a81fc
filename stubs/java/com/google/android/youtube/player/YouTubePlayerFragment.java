// Stand-in for the YouTube Android Player API (not served by any registry): a fragment whose player shows nothing but keeps position, play state and video id and calls the app's listeners as a player would.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    // Every stand-in video lasts 10 minutes: the app divides by the duration and counts down to its end.
    static final int DURATION_MILLIS = 10 * 60 * 1000;

    /**
     * Draws nothing: the view only takes the 16:9 size, where the library's fragment shows the
     * player itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // as the real player view: as wide as it may be, 16:9 high
        return new View(inflater.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = View.MeasureSpec.getSize(widthMeasureSpec);
                setMeasuredDimension(width, resolveSize(width * 9 / 16, heightMeasureSpec));
            }
        };
    }

    /**
     * Only a null or empty key fails here, always as DEVELOPER_KEY_INVALID; the library's
     * initialize can also fail for other reasons, such as SERVICE_MISSING.
     */
    public void initialize(String apiKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (apiKey == null || apiKey.isEmpty()) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            } else {
                listener.onInitializationSuccess(this, new StandInPlayer(), false);
            }
        });
    }

    private static class StandInPlayer implements YouTubePlayer {

        // events reach the listeners later on the main thread, as from a real player
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable endOfVideo = this::endVideo;
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private String videoId;
        private boolean playing;
        private boolean started;
        private int positionMillis;
        private long playingSince;

        @Override
        public void cueVideo(String videoId) {
            load(videoId, 0);
        }

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            load(videoId, timeMillis);
            play();
        }

        /**
         * Any id loads at once, with no network and no onError, whereas the library reports a
         * video it cannot load through onError.
         */
        private void load(String id, int timeMillis) {
            handler.removeCallbacksAndMessages(null);
            videoId = id;
            playing = false;
            started = false;
            positionMillis = Math.max(0, Math.min(timeMillis, DURATION_MILLIS));
            handler.post(() -> {
                if (stateListener != null) stateListener.onLoading();
            });
            handler.post(() -> {
                if (stateListener != null) stateListener.onLoaded(id);
            });
        }

        @Override
        public void play() {
            if (videoId == null || playing) return;
            playing = true;
            playingSince = SystemClock.uptimeMillis();
            if (!started) {
                started = true;
                handler.post(() -> {
                    if (stateListener != null) stateListener.onVideoStarted();
                });
            }
            handler.post(() -> {
                if (playbackListener != null) playbackListener.onPlaying();
            });
            handler.postDelayed(endOfVideo, DURATION_MILLIS - positionMillis);
        }

        @Override
        public void pause() {
            if (!playing) return;
            positionMillis = getCurrentTimeMillis();
            playing = false;
            handler.removeCallbacks(endOfVideo);
            handler.post(() -> {
                if (playbackListener != null) playbackListener.onPaused();
            });
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void seekToMillis(int timeMillis) {
            positionMillis = Math.max(0, Math.min(timeMillis, DURATION_MILLIS));
            if (playing) {
                playingSince = SystemClock.uptimeMillis();
                handler.removeCallbacks(endOfVideo);
                handler.postDelayed(endOfVideo, DURATION_MILLIS - positionMillis);
            }
            int newPositionMillis = positionMillis;
            handler.post(() -> {
                if (playbackListener != null) playbackListener.onSeekTo(newPositionMillis);
            });
        }

        @Override
        public int getCurrentTimeMillis() {
            if (!playing) return positionMillis;
            return (int) Math.min(positionMillis + SystemClock.uptimeMillis() - playingSince, DURATION_MILLIS);
        }

        @Override
        public int getDurationMillis() {
            // The length is the fixed ten minutes for every video here, not the video's real
            // length as in the library.
            return videoId == null ? 0 : DURATION_MILLIS;
        }

        private void endVideo() {
            positionMillis = DURATION_MILLIS;
            playing = false;
            if (stateListener != null) stateListener.onVideoEnded();
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void release() {
            handler.removeCallbacksAndMessages(null);
            stateListener = null;
            playbackListener = null;
            videoId = null;
            playing = false;
        }
    }
}
