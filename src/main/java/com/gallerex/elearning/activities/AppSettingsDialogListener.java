/*
 * Dialog button handler that opens the system app-details settings page for this package. It
 * ignores taps within one second of the previous one, using the login screen's lastClickTime,
 * which the login editor listener also reads and updates.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;

class AppSettingsDialogListener implements DialogInterface.OnClickListener {

    final LoginAct loginActivity;

    AppSettingsDialogListener(LoginAct loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // A tap less than 1000 ms after the last one returns early, without dismissing the dialog.
        if ((elapsedRealtime - loginActivity.lastClickTime) < 1000) {
            return;
        }
        loginActivity.lastClickTime = SystemClock.elapsedRealtime();
        dialog.dismiss();
        loginActivity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", loginActivity.getPackageName(), null)));
    }
}
