/*
 * Handles the completion of a background Parse save of a user query for AskQueryAct. It closes the
 * loader first. On success it clears the subject and query inputs and shows a success toast. A
 * save error or a thrown exception shows the generic error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseException;
import com.parse.SaveCallback;

class AskQuerySubmitCallback implements SaveCallback {

    final AskQueryAct activity;

    AskQuerySubmitCallback(AskQueryAct outer) {
        activity = outer;
    }

    @Override
    public void done(ParseException e) {
        try {
            AppLogger.info(AskQueryAct.TAG, "O/P submitQuery ParseException *==" + e);

            activity.loader.dismiss();
            if (e == null) {
                // The inputs are cleared only after a successful save, so a failed submission
                // keeps the user's text.
                activity.subjectInput.setText("");
                activity.queryInput.setText("");
                Toast.makeText(activity.context, activity.getString(R.string.msg_query_sub_succ), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        } catch (Exception ex) {
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            AppLogger.info(AskQueryAct.TAG, " O/P submitQuery catch ex *== " + ex);
        }
    }
}
