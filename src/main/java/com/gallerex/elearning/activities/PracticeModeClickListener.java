/*
 * Chooses practice mode on the exam mode screen, but only when the screen's practiceMode flag
 * allows it. It sets the mode label and shows the practice card while hiding the evaluation card.
 * This is the mirror image of the evaluation-mode listener, and the two toggle the same pair of
 * cards. When the mode is not allowed, a "not supported" toast is shown and nothing changes.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class PracticeModeClickListener implements View.OnClickListener {

    final ExamModeAct examModeActivity;

    PracticeModeClickListener(ExamModeAct examModeActivity) {
        this.examModeActivity = examModeActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (examModeActivity.practiceMode) {
                examModeActivity.modeLabel = examModeActivity.getString(R.string.str_pract_mode);
                examModeActivity.evaluationModeCard.setVisibility(View.GONE);
                examModeActivity.practiceModeCard.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(examModeActivity.context, examModeActivity.getString(R.string.msg_practice_mode_not_support), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.info(ExamModeAct.TAG, "llEvaluationMode click catch e *== " + e);
            Toast.makeText(examModeActivity.context, examModeActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
