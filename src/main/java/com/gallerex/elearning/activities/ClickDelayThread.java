package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.AppLogger;

// Treats the click as a single click when no second click follows within 350 ms
class ClickDelayThread extends Thread {
    final SpeedIncreaseListener listener;

    ClickDelayThread(SpeedIncreaseListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // The sleep runs on this thread, not the UI thread, so a second click can still arrive
            // during the window.
            Thread.sleep(350);
            // Still false means no second click came, so the flag is restored and the next click
            // opens a new window.
            if (!this.listener.activity.firstIncreaseClick) {
                this.listener.activity.firstIncreaseClick = true;
                AppLogger.debug(HLSVideoPlayAct.TAG, "++single click onClick*==");
            }
        } catch (InterruptedException e) {
            // If interrupted, the flag stays false and the next click is taken as the second
            // click.
            e.printStackTrace();
        }
    }
}
