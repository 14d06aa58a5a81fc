/*
 * Handles the next button of ExamModeAct. Once an evaluation or practice mode is chosen, it opens
 * TestSummaryAct with the test info and mode label and expects a result with request code 103.
 * Otherwise it asks the user to pick a mode.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class ExamModeNextListener implements View.OnClickListener {
    final ExamModeAct activity;

    ExamModeNextListener(ExamModeAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            if (activity.evaluationMode || activity.practiceMode) {


                // Taps within 1000 ms of the last accepted tap are ignored, so a double tap cannot
                // open the summary twice. The timestamp is kept on the activity.
                if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1000) {
                    return;
                }

                activity.lastClickTime = SystemClock.elapsedRealtime();


                Intent mainIntent = new Intent(activity.context, TestSummaryAct.class);

                Bundle bundle = new Bundle();

                bundle.putParcelable("testInfoObj", activity.testInfo);
                bundle.putString("ExamMode", activity.modeLabel);

                mainIntent.putExtras(bundle);

                activity.startActivityForResult(mainIntent, 103);
            } else {
                Toast.makeText(activity.context, activity.getString(R.string.msg_plz_select_exam_mode), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            AppLogger.debug(ExamModeAct.TAG, "btnNext click catch e *== " + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
    }
}
