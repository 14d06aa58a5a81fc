/*
 * Dialog button handler that opens this app's details page in the system settings from the sign-up
 * screen.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;

class SignUpSettingsClickListener implements DialogInterface.OnClickListener {
    final SignUpAct activity;
    SignUpSettingsClickListener(SignUpAct activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        long currentClickTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - activity.lastClickTime;
        // ignore repeated taps within one second
        if (elapsedTime < 1000L)
            return;
        // lastClickTime lives on the activity, so the one-second window holds across dialogs. For
        // example, with the last accepted tap at 5000 ms, a tap at 5600 ms is ignored.
        activity.lastClickTime = SystemClock.elapsedRealtime();
        dialogInterface.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme URI names this app, so the settings screen opens its page rather than
        // a general list.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
