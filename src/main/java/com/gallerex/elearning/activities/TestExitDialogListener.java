/*
 * Handles the confirm button of the test exit dialog. With no attempted and no marked questions
 * the test closes with RESULT_OK. Otherwise evaluation mode submits through submitAnswered, and
 * practice mode opens ScoreCardPractModeAct with the test info and answers under request code 103.
 */
package com.gallerex.elearning.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class TestExitDialogListener implements DialogInterface.OnClickListener {
    private final TestAct activity;
    /**
     * Both counts are fixed when the dialog is built, so they reflect the state at that moment.
     */
    private final int attemptedCount;
    private final int markedCount;

    TestExitDialogListener(TestAct activity, int attemptedCount, int markedCount) {
        this.activity = activity;
        this.attemptedCount = attemptedCount;
        this.markedCount = markedCount;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts; any other button leaves the dialog to its default
        // handling.
        if (which == Dialog.BUTTON_POSITIVE) {
            try {
                dialog.dismiss();

                if (attemptedCount == 0 && markedCount == 0) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {

                    // If examMode matches neither mode string, nothing happens beyond dismissing
                    // the dialog.
                    if (activity.examMode.equals(activity.getString(R.string.str_eval_mode))) {
                        activity.submitAnswered();
                    } else if (activity.examMode.equals(activity.getString(R.string.str_pract_mode))) {

                        Intent intent = new Intent(activity.context, ScoreCardPractModeAct.class);

                        Bundle bundle = new Bundle();

                        bundle.putParcelable("testInfoObj", activity.testInfo);

                        // The answers travel as their string form.
                        bundle.putString("submittedAnswers", activity.answers.toString());

                        intent.putExtras(bundle);

                        activity.startActivityForResult(intent, 103);
                    }
                }
            } catch (Exception e) {
                AppLogger.error(TestAct.className, " showDialogExit onClick e *== " + e);
            }
        }
    }
}
