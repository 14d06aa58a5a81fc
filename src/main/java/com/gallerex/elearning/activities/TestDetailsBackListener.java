/*
 * Back button handler for the test details screen; it finishes the activity, returning to the
 * screen that started it.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class TestDetailsBackListener implements View.OnClickListener {
    final TestDetailsAct activity;

    TestDetailsBackListener(TestDetailsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
