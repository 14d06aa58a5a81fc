package com.gallerex.elearning.activities;

import com.google.android.youtube.player.c_2;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class YouTubePlaybackStateListener implements c_2.c_3 {

    final VideoPlayInitListener host;

    YouTubePlaybackStateListener(VideoPlayInitListener outer) {
        host = outer;
    }

    @Override
    public void a() {
        AppLogger.info(VideoPlayAct.TAG, " onPaused *==");
        host.activity.handler.removeCallbacks(host.activity.progressUpdater);
        host.activity.playPauseButton.setImageResource(R.drawable.ic_play);
        host.activity.playState = 0;
    }

    @Override
    public void a(int positionMillis) {
        AppLogger.info(VideoPlayAct.TAG, " onSeekTo *==");
        host.activity.handler.postDelayed(host.activity.progressUpdater, 100);
    }

    @Override
    public void a(boolean isBuffering) {
        AppLogger.info(VideoPlayAct.TAG, " onBuffering *==");

    }

    @Override
    public void b() {
        AppLogger.info(VideoPlayAct.TAG, " onPlaying *==");
        host.activity.handler.postDelayed(host.activity.progressUpdater, 100);
        host.activity.updateSeekBar();
        host.activity.playPauseButton.setImageResource(R.drawable.ic_pause);
        host.activity.playState = 1;
    }

    @Override
    public void g() {
        AppLogger.info(VideoPlayAct.TAG, " onStopped *==");
        host.activity.handler.removeCallbacks(host.activity.progressUpdater);
    }
}
