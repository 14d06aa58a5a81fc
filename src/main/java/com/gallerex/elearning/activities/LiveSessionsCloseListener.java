/*
 * Click handler that closes the live sessions list by finishing the activity passed to its
 * constructor.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class LiveSessionsCloseListener implements View.OnClickListener {
    final LiveSessionsVListAct activity;
    LiveSessionsCloseListener(LiveSessionsVListAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
