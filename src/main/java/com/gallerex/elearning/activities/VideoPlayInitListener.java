/*
 * Receives the YouTube player once initialisation finishes and wires it into VideoPlayAct. On
 * success it stores the player, shows the current time and attaches the full-screen, small-screen
 * and extra-large click handlers. It cues the activity's video unless the player state was
 * restored, switches to the chromeless style, and registers the state and playback listeners. A
 * failure is only logged and shown in a long toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayer;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class VideoPlayInitListener implements YouTubePlayer.OnInitializedListener {

    final VideoPlayAct activity;


    VideoPlayInitListener(VideoPlayAct outer) {
        activity = outer;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubeInitializationResult error) {
        AppLogger.info(VideoPlayAct.TAG, " onInitializationFailure *==");
        Toast.makeText(activity.context, "Failured to Initialize!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

        try {
            AppLogger.info(VideoPlayAct.TAG, " onInitializationSuccess *==");

            // Stored first because later callbacks, such as YouTubePlayerListener, reach the
            // player through activity.player.
            activity.player = player;
            activity.displayCurrentTime();

            activity.fullScreenButton.setOnClickListener(new FullScreenClickListener(this));
            activity.smallScreenButton.setOnClickListener(new SmallScreenClickListener(this));
            activity.extraLargeButton.setOnClickListener(new ExtraLargeClickListener(this));

            // cueVideo loads the video without starting playback. Skipping it on restore keeps the
            // restored video and position.
            if (!wasRestored) {
                player.cueVideo(activity.videoUrl);
            }

            // The chromeless style hides YouTube's own controls, which leaves the activity's play
            // button and seek bar in charge.
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);

            player.setPlayerStateChangeListener(new YouTubePlayerListener(this));

            player.setPlaybackEventListener(new YouTubePlaybackStateListener(this));

        } catch (Exception e) {
            AppLogger.error(VideoPlayAct.TAG, "onInitializationSuccess e *==" + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
