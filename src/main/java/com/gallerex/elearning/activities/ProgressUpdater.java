/*
 * Repeating task for the live video screen that updates the current-time display and the seek bar.
 * It then schedules itself again on the screen's handler 100 ms later. Any exception shows an
 * error toast and stops the repetition, since the task is not posted again.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class ProgressUpdater implements Runnable {
    final LiveVideoPlayAct liveVideoPlayActivity;

    ProgressUpdater(LiveVideoPlayAct liveVideoPlayActivity) {
        this.liveVideoPlayActivity = liveVideoPlayActivity;
    }

    @Override
    public void run() {
        try {
            liveVideoPlayActivity.displayCurrentTime();
            // The percentage is computed in long arithmetic; for example, 30000 ms of 120000 ms
            // gives 3000000 / 120000 = 25. A duration of zero throws and ends in the catch.
            int progressPerVideo = (int) (liveVideoPlayActivity.youTubePlayer.getCurrentTimeMillis() * 100L / liveVideoPlayActivity.youTubePlayer.getDurationMillis());
            liveVideoPlayActivity.seekBar.setProgress(progressPerVideo);
            // Reposting only after a successful update is what keeps the loop running.
            liveVideoPlayActivity.handler.postDelayed(this, 100);
        } catch (Exception e) {
            AppLogger.error(LiveVideoPlayAct.logTag, "run e *==" + e);
            Toast.makeText(liveVideoPlayActivity.context, liveVideoPlayActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
