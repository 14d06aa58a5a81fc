package com.gallerex.elearning.activities;

import android.os.Handler;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

/**
 * InteractiveSessionCallback is the callback for the query fetching
 * the interactive session record for a user, if it exists. If not found,
 * handles inserting a new record for the user.
 *
 */
class InteractiveSessionCallback implements GetCallback<ParseObject> {

    private final InteractiveVideoPlayAct activity;

    InteractiveSessionCallback(InteractiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseObject sessionUse, ParseException e) {

        try {

            AppLogger.info(InteractiveVideoPlayAct.LOG_TAG, "O/P getInteractiveSessionUses e *==" + e);

            if (e == null) {
                // All three fields are filled before the new Handler is created and the task
                // started, so the first tick sees the stored start times and hours.
                activity.startTimes = sessionUse.getList("StartTime");
                activity.hoursConsumed = sessionUse.getDouble("HoursConsume");
                activity.sessionUseId = sessionUse.getObjectId();
                activity.handler = new Handler();
                activity.startRepeatingTask();
            } else {
                // Only the no_result_found message means there is no record. Any other error shows
                // the generic popup and creates nothing.
                if (e.getMessage().equals(activity.getString(R.string.no_result_found))) {
                    // No session use recs for this user, so add first session use
                    activity.addInteractiveSessionUse();
                } else {
                    activity.showPopupMessage(activity.getString(R.string.msg_error));
                }
            }
        } catch (Exception exc) {
            AppLogger.info(InteractiveVideoPlayAct.LOG_TAG, "getInteractiveSessionUses *== " + exc);
            activity.showPopupMessage(activity.getString(R.string.msg_error));
        }
    }
}
