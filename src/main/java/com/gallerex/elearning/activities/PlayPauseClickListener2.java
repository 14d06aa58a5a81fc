/*
 * Toggles playback of the live video from its own play button, using playState to record the
 * intended state: 0 means paused, 1 means playing.
 */
package com.gallerex.elearning.activities;

import android.view.View;

import com.gallerex.elearning.sadhanaacadmeympsc.R;

class PlayPauseClickListener2 implements View.OnClickListener {

    final LiveVideoPlayAct liveVideo;

    PlayPauseClickListener2(LiveVideoPlayAct liveVideo) {
        this.liveVideo = liveVideo;
    }

    @Override
    public void onClick(View v) {
        if (liveVideo.playState == 0) {
            // The icon and playState flip even when youTubePlayer is still null, so a tap before
            // initialisation only changes the button.
            if (liveVideo.youTubePlayer != null && !liveVideo.youTubePlayer.isPlaying()) {
                liveVideo.youTubePlayer.play();
            }
            liveVideo.playButton.setImageResource(R.drawable.ic_pause);
            liveVideo.playState = 1;
        } else {
            if (liveVideo.youTubePlayer != null && liveVideo.youTubePlayer.isPlaying()) {
                liveVideo.youTubePlayer.pause();
            }
            liveVideo.playButton.setImageResource(R.drawable.ic_play);
            liveVideo.playState = 0;
        }
    }
}
