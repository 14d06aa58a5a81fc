/*
 * Chooses evaluation mode on the exam mode screen, but only when the screen's evaluationMode flag
 * allows it. It sets the mode label and shows the evaluation card while hiding the practice card.
 * This is the mirror image of the practice-mode listener, and the two toggle the same pair of
 * cards. When the mode is not allowed, a "not supported" toast is shown and nothing changes.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class EvaluationModeClickListener implements View.OnClickListener {

    final ExamModeAct examModeActivity;

    EvaluationModeClickListener(ExamModeAct examModeActivity) {
        this.examModeActivity = examModeActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (examModeActivity.evaluationMode) {
                examModeActivity.modeLabel = examModeActivity.getString(R.string.str_eval_mode);
                examModeActivity.evaluationModeCard.setVisibility(View.VISIBLE);
                examModeActivity.practiceModeCard.setVisibility(View.GONE);
            } else {
                Toast.makeText(examModeActivity.context, examModeActivity.getString(R.string.msg_eval_mode_not_support), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.info(ExamModeAct.TAG, "llEvaluationMode click catch e *== " + e);
            Toast.makeText(examModeActivity.context, examModeActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
