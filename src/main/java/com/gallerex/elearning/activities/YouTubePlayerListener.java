package com.gallerex.elearning.activities;

import com.google.android.youtube.player.c_2;
import com.gallerex.elearning.utils.AppLogger;

class YouTubePlayerListener implements c_2.d_2 {

    final VideoPlayInitListener host;

    YouTubePlayerListener(VideoPlayInitListener outer) {
        host = outer;
    }

    @Override
    public void a() {
        AppLogger.info(VideoPlayAct.TAG, " onAdStarted *==");
    }

    @Override
    public void a(c_2.a_2 reason) {
        AppLogger.info(VideoPlayAct.TAG, " onError *==");
    }

    @Override
    public void a(String loadedVideoId) {
        AppLogger.info(VideoPlayAct.TAG, " onLoaded *==");
    }

    @Override
    public void b() {
        AppLogger.info(VideoPlayAct.TAG, " onVideoStarted *==");
        host.activity.updateSeekBar();
    }

    @Override
    public void c() {
        AppLogger.info(VideoPlayAct.TAG, " onVideoEnded *==");
        if (host.activity.youTubePlayer != null) {
            if (host.activity.videoId != null) {
                // play the video again from the start
                host.activity.youTubePlayer.a(host.activity.videoId, 0);
                host.activity.youTubePlayer.d();
            }
        }
    }

    @Override
    public void d() {
        AppLogger.info(VideoPlayAct.TAG, " onLoading *==");
    }

}
