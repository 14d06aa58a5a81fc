/*
 * Logs YouTube player state changes for LiveVideoPlayAct and reacts to two of them. Video start
 * calls displayCurrentTime; video end resets the play button image to the play icon and playState
 * to 0. Load, ad and error events are only logged, so an error leaves the controls unchanged.
 */
package com.gallerex.elearning.activities;

import com.google.android.youtube.player.YouTubePlayer;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class YoutubePlayerEventListener implements YouTubePlayer.PlayerStateChangeListener {

    final PlayerInitListener holder;

    YoutubePlayerEventListener(PlayerInitListener holder) {
        this.holder = holder;
    }

    @Override
    public void onAdStarted() {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onAdStarted *==");
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onError *==");
    }

    @Override
    public void onLoaded(String codec) {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onLoaded *==");
    }

    @Override
    public void onVideoStarted() {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onVideoStarted *==");
        holder.liveVideo.displayCurrentTime();
    }

    @Override
    public void onVideoEnded() {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onVideoEnded *==");
        holder.liveVideo.playButton.setImageResource(R.drawable.ic_play);
        // Kept in step with the play icon set just above, so the button image and playState change
        // together.
        holder.liveVideo.playState = 0;
    }

    @Override
    public void onLoading() {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onLoading *==");
    }
}
