/*
 * Reacts to the player's loading and video lifecycle events, most of which are only logged. When a
 * video starts, the current time is shown. When it ends, the same video is loaded again and
 * played, so playback loops while the player and video id are set.
 */
package com.gallerex.elearning.activities;

import com.google.android.youtube.player.YouTubePlayer;
import com.gallerex.elearning.utils.AppLogger;

class YouTubePlayerListener implements YouTubePlayer.PlayerStateChangeListener {

    final VideoPlayInitListener host;

    YouTubePlayerListener(VideoPlayInitListener outer) {
        host = outer;
    }

    @Override
    public void onAdStarted() {
        AppLogger.info(VideoPlayAct.TAG, " onAdStarted *==");
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason reason) {
        AppLogger.info(VideoPlayAct.TAG, " onError *==");
    }

    @Override
    public void onLoaded(String loadedVideoId) {
        AppLogger.info(VideoPlayAct.TAG, " onLoaded *==");
    }

    @Override
    public void onVideoStarted() {
        AppLogger.info(VideoPlayAct.TAG, " onVideoStarted *==");
        host.activity.displayCurrentTime();
    }

    @Override
    public void onVideoEnded() {
        AppLogger.info(VideoPlayAct.TAG, " onVideoEnded *==");
        // Both null checks guard the replay. If either value is null, the end event is only
        // logged.
        if (host.activity.player != null) {
            if (host.activity.videoUrl != null) {
                // play the video again from the start
                host.activity.player.loadVideo(host.activity.videoUrl, 0);
                host.activity.player.play();
            }
        }
    }

    @Override
    public void onLoading() {
        AppLogger.info(VideoPlayAct.TAG, " onLoading *==");
    }

}
