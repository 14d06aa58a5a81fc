/*
 * Completes the save of a test result. It dismisses the loader. On success it opens the
 * leaderboard with the test info and expects a result back under request code 103. On a save error
 * or any exception it shows the generic error toast and stays on the test screen.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * ......................Test Result Save Completion Call..................*
 */
class TestResultSaveCallback implements SaveCallback {

    final TestAct testActivity;

    TestResultSaveCallback(TestAct testActivity) {
        this.testActivity = testActivity;
    }

    @Override
    public void done(ParseException e) {
        try {
            testActivity.loader.dismiss();
            AppLogger.info(TestAct.className, "O/P submitTestResult  ParseException *==" + e);
            if (e == null) {
                AppLogger.info(TestAct.className, "submitTestResult done *==");
                Intent intent = new Intent(testActivity.context, LeaderboardAct.class);
                Bundle bundle = new Bundle();
                // The test info goes under the "testInfoObj" key, which the leaderboard screen
                // must read by that same name.
                bundle.putParcelable("testInfoObj", testActivity.testInfo);
                intent.putExtras(bundle);
                // Request code 103 is what the test screen sees when the leaderboard returns a
                // result.
                testActivity.startActivityForResult(intent, 103);
            } else {
                Toast.makeText(testActivity.context, testActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(testActivity.context, testActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            AppLogger.info(TestAct.className, " O/P submitTestResult  catch ex *== " + ex);
        }
    }
}
