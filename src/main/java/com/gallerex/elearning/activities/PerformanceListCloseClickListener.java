package com.gallerex.elearning.activities;

import android.view.View;

/**
 * PerformanceListCloseClickListener is the listener for the
 * back button of the PerformanceList screen. Upon click finishes
 * and closes the activity.
 *
 */
class PerformanceListCloseClickListener implements View.OnClickListener {

    final PerformanceListAct activity;

    PerformanceListCloseClickListener(PerformanceListAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closing only finishes the screen; no result is set before it closes.
        activity.finish();
    }
}
