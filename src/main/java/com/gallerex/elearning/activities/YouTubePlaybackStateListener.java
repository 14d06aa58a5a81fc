/*
 * Keeps the activity's progress updates and play button in step with the player's playback events.
 * Playing and seeking post progressUpdater on the handler after 100 ms, and pausing and stopping
 * remove any pending run of it. Playing and pausing also set the icon and playState, so the next
 * PlayPauseClickListener click does the opposite.
 */
package com.gallerex.elearning.activities;

import com.google.android.youtube.player.YouTubePlayer;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class YouTubePlaybackStateListener implements YouTubePlayer.PlaybackEventListener {

    final VideoPlayInitListener host;

    YouTubePlaybackStateListener(VideoPlayInitListener outer) {
        host = outer;
    }

    @Override
    public void onPaused() {
        AppLogger.info(VideoPlayAct.TAG, " onPaused *==");
        host.activity.handler.removeCallbacks(host.activity.progressUpdater);
        host.activity.playButton.setImageResource(R.drawable.ic_play);
        // playState 0 means paused, which is the value PlayPauseClickListener checks before it
        // plays.
        host.activity.playState = 0;
    }

    @Override
    public void onSeekTo(int positionMillis) {
        AppLogger.info(VideoPlayAct.TAG, " onSeekTo *==");
        host.activity.handler.postDelayed(host.activity.progressUpdater, 100);
    }

    @Override
    public void onBuffering(boolean isBuffering) {
        AppLogger.info(VideoPlayAct.TAG, " onBuffering *==");

    }

    @Override
    public void onPlaying() {
        AppLogger.info(VideoPlayAct.TAG, " onPlaying *==");
        host.activity.handler.postDelayed(host.activity.progressUpdater, 100);
        // The time is shown immediately, before the delayed progressUpdater first runs.
        host.activity.displayCurrentTime();
        host.activity.playButton.setImageResource(R.drawable.ic_pause);
        host.activity.playState = 1;
    }

    @Override
    public void onStopped() {
        AppLogger.info(VideoPlayAct.TAG, " onStopped *==");
        host.activity.handler.removeCallbacks(host.activity.progressUpdater);
    }
}
