/*
 * Links the live video's seek bar to the YouTube player, treating progress as a percentage of the
 * video's duration.
 */
package com.gallerex.elearning.activities;

import android.widget.SeekBar;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final LiveVideoPlayAct liveVideo;

    SeekBarListener(LiveVideoPlayAct liveVideo) {
        this.liveVideo = liveVideo;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            AppLogger.debug(LiveVideoPlayAct.logTag, " onProgressChanged *==");
            // Only user drags seek the player; progress set from code only records seekProgress,
            // so updating the bar does not move playback.
            if (fromUser)  {
                // Multiplying before dividing keeps precision in integer arithmetic: progress 25
                // of a 200000 ms video gives 25 * 200000 / 100 = 50000 ms.
                liveVideo.seekPosition = progress * liveVideo.youTubePlayer.getDurationMillis() / 100;
                liveVideo.youTubePlayer.seekToMillis(liveVideo.seekPosition);
            }
            liveVideo.seekProgress = progress;
        } catch (Exception e) {
            AppLogger.error(LiveVideoPlayAct.logTag, "onProgressChanged e *==" + e);
            Toast.makeText(liveVideo.context, liveVideo.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onStartTrackingTouch *==");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        AppLogger.debug(LiveVideoPlayAct.logTag, " onStopTrackingTouch *==");
    }
}
