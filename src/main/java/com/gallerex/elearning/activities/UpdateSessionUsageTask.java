/*
 * Background task that adds a fixed step to the interactive session's consumed time and records a
 * new start time. It then fetches the session-usage row by sessionUseId from Parse. hoursConsumed
 * holds whole hours before the decimal point and a hundredths-based minute part after it. The
 * fetch result goes to InteractiveSessionGetCallback. Any exception here is reported through
 * InteractiveSessionErrorRunnable on the UI thread.
 */
package com.gallerex.elearning.activities;

import android.os.AsyncTask;

import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;

class UpdateSessionUsageTask extends AsyncTask<String, String, String> {
    final InteractiveVideoPlayAct activity;
    UpdateSessionUsageTask(InteractiveVideoPlayAct activity) { this.activity = activity; }

    @Override
    protected String doInBackground(String... strings) {

        try {
            String tempStr = String.valueOf(activity.hoursConsumed);
            String[] splittedStrings = tempStr.split("\\.");
            AppLogger.info(InteractiveVideoPlayAct.LOG_TAG, "tempStr*==" + new com.google.gson.Gson().toJson(splittedStrings));

            // Parses the printed double: 2.25 splits into 2 and 25, and a whole value such as 3.0
            // gives 3 and 0.
            int consumeHours = Integer.parseInt(splittedStrings[0]);
            int consumeMin = Integer.parseInt(splittedStrings[1]);
            AppLogger.info(InteractiveVideoPlayAct.LOG_TAG, "consumeHours*==" + consumeHours + ", consumeMin*== " + consumeMin);

            // a half hour is printed as ".5", i.e. 50 minutes on this scale
            if(consumeMin == 5) {
                consumeMin = 50;
            }

            // Each run adds 25 to the part after the decimal point. For example, 1.5 becomes 50
            // and then 75, giving 1.75. From 1.75 the sum is 100, which divides to 1.0 and yields
            // 2.0.
            consumeMin = consumeMin + 25;
            AppLogger.info(InteractiveVideoPlayAct.LOG_TAG, "After add 25 min consumeMin*==" + consumeMin);

            float tempmin = consumeMin / 100f;
            double newHours = tempmin;
            AppLogger.info(InteractiveVideoPlayAct.LOG_TAG, "newHours*==" + newHours);

            activity.hoursConsumed = consumeHours + newHours;
            AppLogger.info(InteractiveVideoPlayAct.LOG_TAG, "hoursConsume*==" + activity.hoursConsumed);

            Date startTime = new Date();
            activity.startTimes.add(startTime); // add in local list

            AppLogger.info(InteractiveVideoPlayAct.LOG_TAG, "I/P get InteractiveSessionUses  isuObjectId *==" + activity.sessionUseId);
            ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_InteractiveSessionUses");
            // Retrieve the object by id
            query.getInBackground(activity.sessionUseId, new InteractiveSessionGetCallback(this));
        } catch (Exception ex) {
            AppLogger.error(InteractiveVideoPlayAct.LOG_TAG, "AsyncTask updateInteractiveSessionUses e *== " + ex);
            activity.runOnUiThread(new InteractiveSessionErrorRunnable(this));
        }
        // The return value is unused; the outcome arrives through the Parse callback or the error
        // runnable.
        return null;
    }
}
