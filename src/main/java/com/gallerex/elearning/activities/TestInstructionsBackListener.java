/*
 * Back button handler for the test instructions screen; it finishes the activity, returning to the
 * screen that started it.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class TestInstructionsBackListener implements View.OnClickListener {
    final TestInstructionsAct activity;

    TestInstructionsBackListener(TestInstructionsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
