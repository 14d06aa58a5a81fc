/*
 * Completes the save of an invalid-question report from the test screen. It dismisses the loader,
 * then shows a success toast when the save had no error and the generic error toast otherwise. Any
 * exception while doing so shows the generic error.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseException;
import com.parse.SaveCallback;

class InvalidQuestionSaveCallback implements SaveCallback {

    final TestAct testActivity;

    InvalidQuestionSaveCallback(TestAct testActivity) {
        this.testActivity = testActivity;
    }

    @Override
    public void done(ParseException e) {
        Toast msgToast;
        try {
            testActivity.loader.dismiss();
            AppLogger.info(TestAct.className, "O/P addInvalidQues  ParseException *==" + e);

            if (e == null) {
                AppLogger.info(TestAct.className, "addInvalidQues done *==");
                // The toast is chosen in either branch and shown once below, so both outcomes
                // share the show call.
                msgToast = Toast.makeText(testActivity.context, testActivity.getString(R.string.msg_invalid_ques_submited_success), Toast.LENGTH_SHORT);
            } else {
                msgToast = Toast.makeText(testActivity.context, testActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            }
            msgToast.show();
        } catch (Exception ex) {
            Toast.makeText(testActivity.context, testActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            AppLogger.info(TestAct.className, " O/P addInvalidQues  catch ex *== " + ex);
        }
    }
}
