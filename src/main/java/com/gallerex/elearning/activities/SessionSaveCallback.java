/*
 * Reacts to the save of a new interactive session-use record. On success it waits fifteen minutes,
 * then lets SessionReloadRunnable copy the stored fields into the activity and start the repeating
 * task; on failure a popup shows the generic error.
 */
package com.gallerex.elearning.activities;

import android.os.Handler;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * SessionSaveCallback is the callback for saving a new
 * interactive session use.
 *
 */
class SessionSaveCallback implements SaveCallback {

    final InteractiveVideoPlayAct activity;

    SessionSaveCallback(InteractiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseException e) {

        try {
            AppLogger.info(InteractiveVideoPlayAct.LOG_TAG, "*****#* O/P addInteractiveSessionUses  ParseException *==" + e);

            if (e == null) {

                Handler handler = new Handler();
                // 15 * 60 * 1000 = 900000 ms; a Handler built with no arguments uses the calling
                // thread's looper, so the reload runs on that thread.
                handler.postDelayed(new SessionReloadRunnable(SessionSaveCallback.this), (15 * 60 * 1000));
            } else {
                activity.showPopupMessage(activity.getString(R.string.msg_error));
            }
        } catch (Exception catchEx) {
            AppLogger.info(InteractiveVideoPlayAct.LOG_TAG, " O/P addInteractiveSessionUses  catch ex *== " + catchEx);
            activity.showPopupMessage(activity.getString(R.string.msg_error));
        }
    }
}
