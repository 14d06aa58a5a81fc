/*
 * One tick of the interactive-session timer: it records usage through the activity and reposts
 * activity.repeatingTask on the activity's handler fifteen minutes later.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

/**
 * SessionTickRunnable is the Runnable that updates the session use
 * and reschedules itself every 15 minutes
 *
 */
class SessionTickRunnable implements Runnable {

    private final InteractiveVideoPlayAct activity;

    SessionTickRunnable(InteractiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The repost comes only after this call returns, so an exception here ends the chain
            // and shows an error popup instead.
            activity.updateInteractiveSessionUses();
            // 15 minutes interval
            activity.handler.postDelayed(activity.repeatingTask, 15 * 60 * 1000);
        } catch (Exception e) {
            AppLogger.error(InteractiveVideoPlayAct.LOG_TAG, " Runnable run e *== " + e);
            activity.showPopupMessage(activity.getString(R.string.msg_error));
        }
    }
}
