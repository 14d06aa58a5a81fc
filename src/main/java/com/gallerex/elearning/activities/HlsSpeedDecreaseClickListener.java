/*
 * Speed-decrease button that needs a double click. The first click clears the activity's flag and
 * starts DoubleClickResetThread. A click within its 350 ms window lowers the playback speed by
 * 0.04, with a floor of 1.0, and applies it. If no second click comes, the thread restores the
 * flag.
 */
package com.gallerex.elearning.activities;

import android.view.View;

import com.gallerex.elearning.utils.AppLogger;

import java.util.Locale;

class HlsSpeedDecreaseClickListener implements View.OnClickListener {
    final HLSVideoPlayAct activity;

    HlsSpeedDecreaseClickListener(HLSVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.playerView.showController();
            // The first click only arms the window. Until the thread wakes the flag stays false,
            // so each further click in that time also lowers the speed.
            if (activity.firstDecreaseClick) {
                activity.firstDecreaseClick = false;
                new DoubleClickResetThread(this).start();
            } else {
                activity.playbackSpeed = activity.playbackSpeed - 0.04F;
                // round to two decimals; a fixed locale keeps the text parseable
                activity.playbackSpeed = Float.valueOf(String.format(Locale.US, "%.2f", activity.playbackSpeed));
                // Floor at normal speed. For example, 1.02 minus 0.04 gives 0.98, which is raised
                // to 1.0; 1.10 becomes 1.06.
                if (activity.playbackSpeed < 1.0F) {
                    activity.playbackSpeed = 1.0F;
                }
                AppLogger.debug(HLSVideoPlayAct.TAG, "--double click onClick after defaultSpeed*==" + activity.playbackSpeed);
                activity.applyPlaybackSpeed(true);
            }

        } catch (Exception e) {
            AppLogger.error(HLSVideoPlayAct.TAG, "llDecreaseSpeed onClick e *==" + e);
        }
    }
}
