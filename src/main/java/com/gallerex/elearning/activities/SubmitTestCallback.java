/*
 * Handles the end of saving a test's answers. It logs the saved record's id and dismisses the
 * loader, then on success calls submitResult on TestAct and on a Parse error shows an error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Save callback for the answers submitted from {@link TestAct}.
 */
class SubmitTestCallback implements SaveCallback {
    final TestAct activity;

    SubmitTestCallback(TestAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(com.parse.ParseException e) {
        try {
            AppLogger.debug(TestAct.className, "O/P ansPO *==" + activity.answeredRecord.getObjectId());
            // The loader is dismissed before the error check, so both outcomes hide it. Any
            // exception, such as a null answeredRecord, shows the same error toast.
            activity.loader.dismiss();

            AppLogger.debug(TestAct.className, "O/P submitTestAnswered  ParseException *==" + e);
            if (e == null) {
                AppLogger.debug(TestAct.className, "submitTestAnswered done *==");
                activity.submitResult();
            } else {
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            AppLogger.debug(TestAct.className, " O/P submitTestAnswered  catch ex *== " + ex);
        }
    }
}
