/*
 * Handles the submit button inside the test confirmation dialog. It dismisses the dialog, then
 * acts only when remainingTime is set and not "00:00:00". Evaluation mode then submits through
 * submitAnswered, and practice mode opens ScoreCardPractModeAct with the test info and answers.
 */
package com.gallerex.elearning.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class TestSubmitDialogListener implements View.OnClickListener {
    private final TestAct activity;
    private final Dialog dialog;

    TestSubmitDialogListener(TestAct activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {

            dialog.dismiss();

            // A null or empty remainingTime leaves nothing to do after dismissing.
            if (activity.remainingTime != null && !activity.remainingTime.isEmpty()) {

                // "00:00:00" means the time is used up: only a toast is shown and nothing is
                // submitted.
                if (activity.remainingTime.equals("00:00:00")) {

                    Toast.makeText(activity.context, activity.context.getString(R.string.msg_test_time_completed), Toast.LENGTH_SHORT).show();

                } else {

                    if (activity.examMode.equals(activity.getString(R.string.str_eval_mode))) {
                        activity.submitAnswered();
                    } else if (activity.examMode.equals(activity.getString(R.string.str_pract_mode))) {

                        Intent intent = new Intent(activity.context, ScoreCardPractModeAct.class);
                        Bundle bundle = new Bundle();

                        bundle.putParcelable("testInfoObj", activity.testInfo);

                        bundle.putString("submittedAnswers", activity.answers.toString());
                        intent.putExtras(bundle);
                        // Uses the same request code 103 as TestExitDialogListener, so both paths
                        // return to the activity under one code.
                        activity.startActivityForResult(intent, 103);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(TestAct.className, " btnConfirmAndSubmit.setOnClickListener e *== " + e);
            Toast.makeText(activity.context, activity.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
