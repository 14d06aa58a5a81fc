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
        AppLogger.d(LiveVideoPlayAct.logTag, " onAdStarted *==");
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
        AppLogger.d(LiveVideoPlayAct.logTag, " onError *==");
    }

    @Override
    public void onLoaded(String codec) {
        AppLogger.d(LiveVideoPlayAct.logTag, " onLoaded *==");
    }

    @Override
    public void onVideoStarted() {
        AppLogger.d(LiveVideoPlayAct.logTag, " onVideoStarted *==");
        holder.liveVideo.displayCurrentTime();
    }

    @Override
    public void onVideoEnded() {
        AppLogger.d(LiveVideoPlayAct.logTag, " onVideoEnded *==");
        holder.liveVideo.playButton.setImageResource(R.drawable.ic_play);
        holder.liveVideo.progressValue = 0;
    }

    @Override
    public void onLoading() {
        AppLogger.d(LiveVideoPlayAct.logTag, " onLoading *==");
    }
}
