/*
 * Helper thread for the speed-decrease button's double-click detection: after 350 ms it checks the
 * activity's first-click flag, and if it is still cleared it sets it back, so the next click
 * counts as a new first click.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.AppLogger;

class DoubleClickResetThread extends Thread {
    final HlsSpeedDecreaseClickListener listener;

    DoubleClickResetThread(HlsSpeedDecreaseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            sleep(350);
            if (!listener.activity.firstDecreaseClick) {
                listener.activity.firstDecreaseClick = true;
                AppLogger.debug(HLSVideoPlayAct.TAG, "--single click onClick*==");

            }
        } catch (InterruptedException e) {
            AppLogger.error(HLSVideoPlayAct.TAG, "InterruptedException e *==" + e);
        }
    }
}
