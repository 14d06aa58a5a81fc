/*
 * Handles the splash exit dialog behind a one-second debounce shared through
 * SplashAct.lastClickTime. The positive button continues with getSoftConfig("2"); the negative
 * button closes the dialog and finishes the activity.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.os.SystemClock;

class SplashExitDialogListener implements DialogInterface.OnClickListener {

    final SplashAct activity;

    SplashExitDialogListener(SplashAct activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        long currentClickTime= SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - activity.lastClickTime;
        // Clicks under 1000 ms after the last accepted one are ignored: for example, a click at
        // 5400 ms after one accepted at 5000 ms. The stored time only advances on accepted clicks.
        if (elapsedTime < 1000){
            return;
        }
        activity.lastClickTime = SystemClock.elapsedRealtime();
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.isDialogOpen=false;
                activity.getSoftConfig("2");
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                activity.isDialogOpen=false;
                dialog.dismiss();
                activity.finish();
                break;
        }
    }
}
