/*
 * Starts a test from the summary screen once the terms flag is set, passing the test info and exam
 * mode to TestAct and launching it for a result under request code 103.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

/**
 * StartTestClickListener is the click listener for the btnStartTest
 * button in the Test Summary screen. Upon click launches the Test Activity.
 *
 */
class StartTestClickListener implements View.OnClickListener {

    final TestSummaryAct activity;

    StartTestClickListener(TestSummaryAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        try {
            // Without accepted terms nothing is launched; a toast only asks the user to accept
            // them.
            if (activity.termsAccepted) {

                // Ignore repeated clicks within two seconds
                if (SystemClock.elapsedRealtime() - activity.timestamp < 2000) {
                    return;
                }
                // The two-second window is measured from the last accepted launch, because ignored
                // clicks return before this update: with timestamp 10000, a click at 11500 is
                // dropped, and one at 12100 goes ahead and resets the timestamp to 12100.
                activity.timestamp = SystemClock.elapsedRealtime();

                Intent testIntent = new Intent(activity.context, TestAct.class);

                Bundle bundle = new Bundle();
                bundle.putParcelable("testInfoObj", activity.testInfo);
                bundle.putString("ExamMode", activity.examMode);

                testIntent.putExtras(bundle);

                // Request code 103 lets the returning result be matched to this launch.
                activity.startActivityForResult(testIntent, 103);
            } else {
                Toast.makeText(activity.context, activity.getString(R.string.msg_plz_accept_t_and_c), Toast.LENGTH_SHORT).show();

            }

        } catch (Exception e) {
            AppLogger.info(TestSummaryAct.TAG, "btnStartTest click catch e *== " + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
