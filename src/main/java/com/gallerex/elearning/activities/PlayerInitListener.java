/*
 * Receives the YouTube player's initialisation result for LiveVideoPlayAct. On success it stores
 * the player on the activity and wires the size buttons and the player's state and playback
 * listeners, each of which holds this instance to reach the activity. On failure it shows a toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class PlayerInitListener implements YouTubePlayer.OnInitializedListener {

    final LiveVideoPlayAct liveVideo;

    PlayerInitListener(LiveVideoPlayAct liveVideo) {
        this.liveVideo = liveVideo;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onInitializationFailure *==");
        Toast.makeText(liveVideo.context, "Failured to Initialize!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        try {
            AppLogger.debug(LiveVideoPlayAct.logTag, " onInitializationSuccess *==");
            // Stored first so the activity's other handlers, such as the play button and seek bar
            // listeners, can reach the player.
            liveVideo.youTubePlayer = player;
            liveVideo.displayCurrentTime();
            liveVideo.fullScreenButton.setOnClickListener(new FullScreenClickListener2(this));
            liveVideo.smallScreenButton.setOnClickListener(new SmallScreenClickListener2(this));
            liveVideo.extraLargeButton.setOnClickListener(new ExtraLargeClickListener2(this));
            // A restored player already holds its video, so the video is cued only on a fresh
            // start; cueVideo loads it without starting playback.
            if (!wasRestored) {
                player.cueVideo(liveVideo.videoUrl);
            }
            // CHROMELESS hides YouTube's own controls, leaving playback to the activity's play
            // button and seek bar.
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            player.setPlayerStateChangeListener(new YoutubePlayerEventListener(this));
            player.setPlaybackEventListener(new PlayerStateListener(this));
        } catch (Exception e) {
            AppLogger.error(LiveVideoPlayAct.logTag, "onInitializationSuccess ex *==" + e);
            Toast.makeText(liveVideo.context, liveVideo.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
