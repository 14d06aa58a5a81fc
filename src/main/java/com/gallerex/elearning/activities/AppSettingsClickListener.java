/*
 * Handles the button of a dialog shown by InteractiveVideoPlayAct: it closes the dialog and opens
 * the system settings page for this app.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class AppSettingsClickListener implements DialogInterface.OnClickListener {
    final InteractiveVideoPlayAct activity;

    AppSettingsClickListener(InteractiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The "package" URI built from the activity's own package name makes the settings screen
        // show this app's details and no other app's.
        Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null));
        // The result comes back to InteractiveVideoPlayAct.onActivityResult with request code 106,
        // so the activity can tell it apart from its other requests.
        this.activity.startActivityForResult(i, 106);
    }
}
