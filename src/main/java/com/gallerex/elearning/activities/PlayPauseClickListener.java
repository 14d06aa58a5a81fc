/*
 * Toggles playback of the activity's player on each click, with playState giving the current mode.
 * A value of 0 plays and switches the icon to pause; any other value pauses and switches the icon
 * to play.
 */
package com.gallerex.elearning.activities;

import android.view.View;

import com.gallerex.elearning.sadhanaacadmeympsc.R;

class PlayPauseClickListener implements View.OnClickListener {

    final VideoPlayAct activity;

    PlayPauseClickListener(VideoPlayAct outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        if (activity.playState == 0) {
            // The icon and playState change even when player is null or is already in the target
            // state.
            if (activity.player != null && !activity.player.isPlaying())
                activity.player.play();


            activity.playButton.setImageResource(R.drawable.ic_pause);
            activity.playState = 1;
        } else {
            if (activity.player != null && activity.player.isPlaying())
                activity.player.pause();

            activity.playButton.setImageResource(R.drawable.ic_play);
            activity.playState = 0;

        }
    }
}
