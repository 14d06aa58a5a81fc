/*
 * Receives the result of saving the updated session-usage record, the last step of the update
 * chain. Success is only logged. An error, or an exception thrown here, posts a runnable to the
 * activity's UI thread, where the popup can touch views.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseException;
import com.parse.SaveCallback;

class InteractiveSaveCallback implements SaveCallback {

    final InteractiveSessionGetCallback parent;

    InteractiveSaveCallback(InteractiveSessionGetCallback outer) {
        parent = outer;
    }

    @Override
    public void done(ParseException e) {
        try {

            AppLogger.info(InteractiveVideoPlayAct.LOG_TAG, "*****#* O/P updateInteractiveSessionUses  ParseException *==" + e);

            // e == null means the save succeeded, so nothing further is done beyond logging.
            if (e == null)
                AppLogger.info(InteractiveVideoPlayAct.LOG_TAG, "O/P updateInteractiveSessionUses  done*==");
            else
                parent.parent.activity.runOnUiThread(new InteractiveFetchErrorRunnable(this));

        } catch (Exception ex) {
            AppLogger.info(InteractiveVideoPlayAct.LOG_TAG, " O/P updateInteractiveSessionUses  catch ex *== " + ex);
            parent.parent.activity.runOnUiThread(new InteractiveSaveErrorRunnable(this));
        }
    }
}
