/*
 * Seeks the activity's player when the user drags the seek bar, and records the latest progress
 * value on the activity in every case.
 */
package com.gallerex.elearning.activities;

import android.widget.SeekBar;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final VideoPlayAct activity;


    VideoSeekBarListener(VideoPlayAct outer) {
        activity = outer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            AppLogger.info(VideoPlayAct.TAG, " onProgressChanged *==");

            // Only user drags seek. Progress set from code just records the value, so it does not
            // trigger a seek.
            if (fromUser) {
                // Progress is treated as a percentage of the duration. For example, a 200000 ms
                // video at progress 25 gives 200000 * 25 / 100 = 50000 ms.
                activity.seekPosition = (activity.player.getDurationMillis() * progress) / 100;
                activity.player.seekToMillis(activity.seekPosition);
            }

            activity.seekProgress = progress;
        } catch (Exception e) {
            AppLogger.error(VideoPlayAct.TAG, "onProgressChanged e *==" + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        AppLogger.info(VideoPlayAct.TAG, " onStartTrackingTouch *==");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        AppLogger.info(VideoPlayAct.TAG, " onStopTrackingTouch *==");

    }
}
