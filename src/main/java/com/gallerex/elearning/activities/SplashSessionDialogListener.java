/*
 * Handles the splash session dialog behind the same one-second debounce as the other splash
 * dialogs. The negative button continues with getSoftConfig("0") when no session token is stored
 * and "1" when one is. The positive button calls getSoftConfig("2"). Either choice clears
 * isDialogOpen.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.os.SystemClock;

class SplashSessionDialogListener implements DialogInterface.OnClickListener {

    final SplashAct activity;

    SplashSessionDialogListener(SplashAct activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        long currentClickTime= SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - activity.lastClickTime;
        // lastClickTime is shared by the splash dialogs, so a tap within a second of an accepted
        // tap on another splash dialog is also dropped.
        if (elapsedTime < 1000){
            return;
        }
        activity.lastClickTime = SystemClock.elapsedRealtime();
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                activity.isDialogOpen=false;
                if(activity.prefsHelper.getString("sessionToken","").isEmpty()) {
                    activity.getSoftConfig("0");
                } else{
                    activity.getSoftConfig("1");
                }
                break;
            case DialogInterface.BUTTON_POSITIVE:
                activity.isDialogOpen=false;
                activity.getSoftConfig("2");
                break;
        }
    }
}
