/*
 * Dismisses a dashboard dialog but ignores any click within 1000 ms of the last recorded click;
 * the timestamp lives on DashboardAct, so listeners sharing it debounce together.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.os.SystemClock;

class DebouncedDismissListener implements DialogInterface.OnClickListener {

    final DashboardAct dashboard;

    DebouncedDismissListener(DashboardAct dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (SystemClock.elapsedRealtime() - dashboard.lastClickTime < 1000) {
            return;
        }
        dashboard.lastClickTime = SystemClock.elapsedRealtime();
        dialog.dismiss();
    }
}
