package com.gallerex.elearning.activities;

import android.view.View;

/**
 * AboutUsCloseClickListener is the click listener of the About Us
 * Activity. Upon click it closes the activity.
 *
 */
class AboutUsCloseClickListener implements View.OnClickListener {

    /**
     * Closing only finishes this activity; no result is set for the caller.
     */
    final AboutUsAct activity;

    AboutUsCloseClickListener(AboutUsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
