/*
 * Keeps the live video screen in step with the YouTube player. Playing and seeking post the
 * activity's progressRunnable on its handler after 100 ms, while pausing and stopping remove it.
 * Play and pause events also set the play button icon and playState (1 playing, 0 paused).
 */
package com.gallerex.elearning.activities;

import com.google.android.youtube.player.YouTubePlayer;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class PlayerStateListener implements YouTubePlayer.PlaybackEventListener {

    final PlayerInitListener holder;

    PlayerStateListener(PlayerInitListener holder) {
        this.holder = holder;
    }

    @Override
    public void onPaused() {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onPaused *==");
        // removeCallbacks drops any pending post of the runnable, so progress updates stop while
        // paused.
        holder.liveVideo.handler.removeCallbacks(holder.liveVideo.progressRunnable);
        holder.liveVideo.playButton.setImageResource(R.drawable.ic_play);
        holder.liveVideo.playState = 0;
    }

    @Override
    public void onSeekTo(int positionMillis) {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onSeekTo *==");
        holder.liveVideo.handler.postDelayed(holder.liveVideo.progressRunnable, 100);

    }

    @Override
    public void onBuffering(boolean isBuffering) {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onBuffering *==");
    }

    @Override
    public void onPlaying() {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onPlaying *==");
        holder.liveVideo.handler.postDelayed(holder.liveVideo.progressRunnable, 100);
        // Setting playState here keeps PlayPauseClickListener2 correct when playback starts from
        // the player rather than from the button.
        holder.liveVideo.displayCurrentTime();
        holder.liveVideo.playButton.setImageResource(R.drawable.ic_pause);
        holder.liveVideo.playState = 1;
    }

    @Override
    public void onStopped() {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onStopped *==");
        holder.liveVideo.handler.removeCallbacks(holder.liveVideo.progressRunnable);
    }
}
