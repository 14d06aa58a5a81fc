package com.gallerex.elearning.activities;

import com.google.android.youtube.player.YouTubePlayer;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class PlayerStateListener implements YouTubePlayer.PlaybackEventListener {

    final PlayerInitListener liveVideo;

    PlayerStateListener(PlayerInitListener liveVideo) {
        this.liveVideo = liveVideo;
    }

    @Override
    public void onPaused() {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onPaused *==");
        liveVideo.liveVideo.handler.removeCallbacks(liveVideo.liveVideo.progressRunnable);
        liveVideo.liveVideo.playButton.setImageResource(R.drawable.ic_play);
        liveVideo.liveVideo.progressValue = 0;
    }

    @Override
    public void onSeekTo(int arg0) {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onSeekTo *==");
        liveVideo.liveVideo.handler.postDelayed(liveVideo.liveVideo.progressRunnable, 100);

    }

    @Override
    public void onBuffering(boolean arg0) {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onBuffering *==");
    }

    @Override
    public void onPlaying() {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onPlaying *==");
        liveVideo.liveVideo.handler.postDelayed(liveVideo.liveVideo.progressRunnable, 100);
        liveVideo.liveVideo.displayCurrentTime();
        liveVideo.liveVideo.playButton.setImageResource(R.drawable.ic_pause);
        liveVideo.liveVideo.progressValue = 1;
    }

    @Override
    public void onStopped() {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onStopped *==");
        liveVideo.liveVideo.handler.removeCallbacks(liveVideo.liveVideo.progressRunnable);
    }
}
