/*
 * Click handler that finishes the owning AppInfoAct, ignoring which view was clicked.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class AppInfoCloseListener implements View.OnClickListener {

    final AppInfoAct activity;

    AppInfoCloseListener(AppInfoAct outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
