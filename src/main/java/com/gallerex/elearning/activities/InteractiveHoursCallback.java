/*
 * Decides whether interactive playback may go on, based on the user's interactive-hours record:
 * enough hours lead to InteractiveVideoPlayAct.checkSessionUses, otherwise a popup on the activity
 * explains why.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

/**
 * InteractiveHoursCallback is the callback for the query checking if
 * a user has at least a quarter hour of interactive hours.
 *
 */
class InteractiveHoursCallback implements GetCallback<ParseObject> {

    private final InteractiveVideoPlayAct activity;

    InteractiveHoursCallback(InteractiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseObject interactiveTable, ParseException e) {
        try {
            AppLogger.info(InteractiveVideoPlayAct.LOG_TAG, "O/P getInteractiveHours e *==" + e);
            AppLogger.info(InteractiveVideoPlayAct.LOG_TAG, "O/P getInteractiveHours object *==" + interactiveTable);

            if (e == null) {
                double hours = interactiveTable.getDouble("Hours");
                // 0.25 hours is fifteen minutes; for example 0.25 passes on to the session check,
                // while 0.2 shows the not-enough-hours popup.
                if (hours >= 0.25) {
                    activity.checkSessionUses();
                } else {
                    activity.showPopupMessage(activity.getString(R.string.msg_inf_int_hours));
                }
            } else {
                // A missing record gets the same not-enough-hours message as a low balance; it is
                // told apart from other failures by matching the exception message against
                // no_result_found.
                if (e.getMessage().equals(activity.getString(R.string.no_result_found))) {
                    activity.showPopupMessage(activity.getString(R.string.msg_inf_int_hours));
                } else {
                    activity.showPopupMessage(activity.getString(R.string.msg_error));
                }
            }
        } catch (Exception exc) {
            AppLogger.info(InteractiveVideoPlayAct.LOG_TAG, "getInteractiveHours *== " + exc);
            activity.showPopupMessage(activity.getString(R.string.msg_error));
        }
    }
}
