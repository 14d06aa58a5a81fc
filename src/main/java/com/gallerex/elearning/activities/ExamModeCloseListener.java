/*
 * Closes the exam mode screen by finishing its activity.
 */
package com.gallerex.elearning.activities;

import android.view.View;

/** ......................Selecting the test close...................*/

class ExamModeCloseListener implements View.OnClickListener {

    final ExamModeAct examModeActivity;

    ExamModeCloseListener(ExamModeAct examModeActivity) {
        this.examModeActivity = examModeActivity;
    }

    @Override
    public void onClick(View v) {
        examModeActivity.finish();
    }
}
