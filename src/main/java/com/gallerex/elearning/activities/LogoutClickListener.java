/*
 * Performs logout from the dashboard's confirmation dialog, after a 1000 ms debounce shared
 * through dashboard.lastClickTime. It starts a background query of locally pinned videos, handled
 * by LocalVideosCallback, and unsubscribes the installation from each push channel. It then clears
 * the saved session token and soft-config date, logs the Parse user out and replaces the dashboard
 * with SplashAct.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

class LogoutClickListener implements DialogInterface.OnClickListener {

    final DashboardAct dashboard;

    LogoutClickListener(DashboardAct dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            if (SystemClock.elapsedRealtime() - dashboard.lastClickTime < 1000) {
                return;
            }
            dashboard.lastClickTime = SystemClock.elapsedRealtime();
            dialog.dismiss();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
            query.fromLocalDatastore();
            // The dialog is shown before the query starts because LocalVideosCallback dismisses it
            // when the query finishes.
            dashboard.progressDialog.show();
            query.findInBackground(new LocalVideosCallback(this));

            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            List<String> channels = installation.getList("channels");
            if (channels != null && channels.size() > 0) {
                for (int i = 0; i < channels.size(); i++) {
                    ParsePush.unsubscribeInBackground(channels.get(i));
                }
            }
            dashboard.preferences.putString("sessionToken", "");
            dashboard.preferences.putString("SoftConfigSavedDate", "");
            ParseUser.logOut();
            // The file cleanup runs in the background and is not awaited; the dashboard finishes
            // right after starting SplashAct.
            Intent i = new Intent(dashboard.context, SplashAct.class);
            dashboard.startActivity(i);
            dashboard.finish();
        } catch (Exception e) {
            // An exception on any step dismisses the progress dialog and shows a toast; steps
            // already done are not undone.
            dashboard.progressDialog.dismiss();
            AppLogger.error(DashboardAct.CLASS_TAG, " logout onClick e *== " + e);
            Toast.makeText(dashboard.context, dashboard.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
