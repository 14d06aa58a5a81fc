/*
 * Runnable that refreshes the video time display and seek bar, then reposts itself on the
 * activity's handler every 100 ms.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class VideoProgressUpdater implements Runnable {
    final VideoPlayAct activity;
    VideoProgressUpdater(VideoPlayAct activity) { this.activity = activity; }

    @Override
    public void run(){
        try {
            activity.displayCurrentTime();
            // Progress is a percentage of the duration, computed as a long before the cast. For
            // example, 30000 ms of 120000 ms gives 25.
            int progress = (int) (activity.player.getCurrentTimeMillis() * 100L / activity.player.getDurationMillis());
            activity.seekBar.setProgress(progress);
            // An exception skips this repost, so the updates stop until the runnable is posted
            // again.
            activity.handler.postDelayed(this, 100);
        }
        catch (Exception e){
            AppLogger.error(VideoPlayAct.TAG, "run e *==" + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
