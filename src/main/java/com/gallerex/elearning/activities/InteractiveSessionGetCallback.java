/*
 * Receives the fetched session-usage record, writes the activity's current start times and
 * consumed hours into it, and saves it in the background. InteractiveSaveCallback handles the
 * result of that save. A fetch error instead posts the error popup to the UI thread.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.AppLogger;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class InteractiveSessionGetCallback implements GetCallback<ParseObject> {

    final UpdateSessionUsageTask parent;

    InteractiveSessionGetCallback(UpdateSessionUsageTask outer) {
        parent = outer;
    }


    @Override
    public void done(ParseObject interactiveSessionUses, ParseException e) {

        if (e == null) {
            AppLogger.info(InteractiveVideoPlayAct.LOG_TAG, "*****#* I/P updateInteractiveSessionUses  isuObjectId *==" + parent.activity.sessionUseId + ", hoursConsume=" + parent.activity.hoursConsumed + ", startTimeArrayList=" + new com.google.gson.Gson().toJson(parent.activity.startTimes));

            // Both values are read from the activity when the fetch returns, so they reflect its
            // state at that moment.
            interactiveSessionUses.put("StartTime", parent.activity.startTimes);
            interactiveSessionUses.put("HoursConsume", parent.activity.hoursConsumed);

            interactiveSessionUses.saveInBackground(new InteractiveSaveCallback(this));
        } else {
            parent.activity.runOnUiThread(new InteractiveGetErrorRunnable(this));
        }

    }
}
