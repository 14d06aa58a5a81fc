package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.android.youtube.player.c_2;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class VideoPlayInitListener implements c_2.b_2 {

    final VideoPlayAct activity;


    VideoPlayInitListener(VideoPlayAct outer) {
        activity = outer;
    }

    @Override
    public void a(c_2.f_2 provider, com.google.android.youtube.player.b_2 error) {
        AppLogger.info(VideoPlayAct.TAG, " onInitializationFailure *==");
        Toast.makeText(activity.context, "Failured to Initialize!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(c_2.f_2 provider, c_2 player, boolean wasRestored) {

        try {
            AppLogger.info(VideoPlayAct.TAG, " onInitializationSuccess *==");

            activity.youTubePlayer = player;
            activity.updateSeekBar();

            if (!wasRestored) {
                activity.fullScreenButton.setOnClickListener(new FullScreenClickListener(this));
                activity.smallScreenButton.setOnClickListener(new SmallScreenClickListener(this));
                activity.extraLargeButton.setOnClickListener(new ExtraLargeClickListener(this));
            }

            player.a(activity.videoId);

            player.a(c_2.e_2.CHROMELESS);

            player.a(new YouTubePlayerListener(this));

            player.a(new YouTubePlaybackStateListener(this));

        } catch (Exception e) {
            AppLogger.error(VideoPlayAct.TAG, "onInitializationSuccess e *==" + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
