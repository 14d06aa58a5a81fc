/*
 * Continues the splash start-up after the Parse installation save finishes. The splash activity's
 * version-check flag is cleared first, whatever the outcome. On success it logs the current
 * installation's object id and installation id, then calls checkVersion. On failure, an
 * invalid-session message opens the session-closed dialog, and any other error shows a generic
 * toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

class InstallationSaveCallback2 implements SaveCallback {
    /**
     * The splash activity is reached through this runnable's activity field.
     */
    final SplashCheckRunnable holder;
    InstallationSaveCallback2(SplashCheckRunnable holder) { this.holder = holder; }

    @Override
    public void done(ParseException e) {

        try {

            holder.activity.isVersionChecking = false;
            if (e == null) {

                String installObjectId = ParseInstallation.getCurrentInstallation().getObjectId();
                AppLogger.info(SplashAct.TAG, "getCurrentInstallation installObjectId*==" + installObjectId);

                String installationId = ParseInstallation.getCurrentInstallation().getInstallationId();
                AppLogger.info(SplashAct.TAG, "getCurrentInstallation installationId *==" + installationId);
                holder.activity.checkVersion();
            } else {
                AppLogger.info(SplashAct.TAG, "getCurrentInstallation ParseInstallation*==" + e.getLocalizedMessage());
                if (e.getMessage().equals(holder.activity.getString(R.string.invalid_session_token))) {
                    holder.activity.showSessionClosedDialog();
                    // Returning here keeps the generic error toast from appearing on top of the
                    // session dialog.
                    return;
                }
                Toast.makeText(holder.activity.context, holder.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        }catch (Exception ex){

            AppLogger.error(SplashAct.TAG, "getCurrentInstallation ex *==" + ex);
            Toast.makeText(holder.activity.context, holder.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
