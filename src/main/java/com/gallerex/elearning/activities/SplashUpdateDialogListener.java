/*
 * Closes the optional update dialog on any button after the shared one-second debounce, and clears
 * isDialogOpen; it starts no further splash step itself.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.os.SystemClock;

class SplashUpdateDialogListener implements DialogInterface.OnClickListener {

    final SplashAct activity;

    SplashUpdateDialogListener(SplashAct activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        long currentClickTime= SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - activity.lastClickTime;
        if (elapsedTime < 1000){
            return;
        }
        activity.lastClickTime = SystemClock.elapsedRealtime();
        activity.isDialogOpen=false;
        dialog.dismiss();
    }
}
