/*
 * Raises the HLS playback speed only on a double click. The firstIncreaseClick flag is shared with
 * ClickDelayThread: a click while the flag is true clears it and starts the 350 ms delay thread. A
 * second click before the thread restores the flag steps the speed.
 */
package com.gallerex.elearning.activities;

import android.view.View;

import com.gallerex.elearning.utils.AppLogger;

import java.util.Locale;

class SpeedIncreaseListener implements View.OnClickListener {
    final HLSVideoPlayAct activity;

    SpeedIncreaseListener(HLSVideoPlayAct act) {
        this.activity = act;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            this.activity.playerView.showController();
            // A second click before the delay thread runs counts as a double click
            if (this.activity.firstIncreaseClick) {
                this.activity.firstIncreaseClick = false;
                new ClickDelayThread(this).start();
                return;
            }
            this.activity.firstIncreaseClick = true;
            // Steps by 0.04 and rounds to two decimals using the US locale, so Float.valueOf can
            // parse the result and float drift does not build up. From 1.36 the speed becomes 1.40
            // and stays there, since 1.4f is not greater than 1.4d. The next step gives 1.44,
            // which wraps back to 1.0.
            this.activity.playbackSpeed += 0.04f;
            this.activity.playbackSpeed = Float.valueOf(String.format(Locale.US, "%.2f", this.activity.playbackSpeed));
            if (this.activity.playbackSpeed > 1.4d) {
                this.activity.playbackSpeed = 1.0f;
            }
            AppLogger.debug(HLSVideoPlayAct.TAG, "++double click onClick after defaultSpeed*==" + this.activity.playbackSpeed);
            this.activity.applyPlaybackSpeed(true);
        } catch (Exception e) {
            AppLogger.error(HLSVideoPlayAct.TAG, "llIncreaseSpeed onClick e *==" + e);
        }
    }
}
