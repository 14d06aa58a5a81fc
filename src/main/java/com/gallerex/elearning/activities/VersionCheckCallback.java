/*
 * Acts on the version record fetched at splash time. It clears isVersionChecking first. A query
 * error, or a record with UpdateAvailable false, continues start-up with getSoftConfig("0") or
 * "1", depending on whether a session token is stored. With an update available it shows a prompt
 * dialog when Mandatory is set, or a confirm dialog otherwise, and leaves the next step to those
 * dialogs' listeners.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.gson.Gson;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class VersionCheckCallback implements GetCallback<ParseObject> {

    final SplashAct activity;
    VersionCheckCallback(SplashAct activity) {
        this.activity = activity;
    }
    @Override
    public void done(ParseObject object, ParseException e) {
        Toast toast = null;
        String logMsg=null;
        try {
            logMsg="O/P checkVersion ParseException *=="+e;
            AppLogger.debug(SplashAct.TAG, logMsg);
            // Reset before any branch so SplashCheckRunnable can start another check later, even
            // if this one failed.
            activity.isVersionChecking =false;
            // A failed version check does not block start-up; it takes the same path as a record
            // reporting no update.
            if (e != null) {
                if(activity.prefsHelper.getString("sessionToken","").isEmpty()) {
                    activity.getSoftConfig("0");
                } else{
                    activity.getSoftConfig("1");
                }

            } else {
                logMsg="O/P checkVersion ParseObject *=="+new Gson().toJson(object);
                AppLogger.debug(SplashAct.TAG, logMsg);
                // ParseObject.getBoolean returns false for a missing key, so a record without
                // these fields counts as no update.
                boolean updateAvailable=object.getBoolean("UpdateAvailable");
                boolean mandatory=object.getBoolean("Mandatory");

                if(updateAvailable){
                    String updateMessage;
                    if(updateAvailable){
                        if(mandatory) {
                            // No dialog is shown on a finishing activity; in that case no further
                            // splash step starts from here.
                            if(!activity.isFinishing()) {
                                updateMessage = activity.getString(R.string.compulsary_update_available_msg);
                                activity.showPromptDialog(updateMessage);
                            }

                        } else {
                            if(!activity.isFinishing()) {
                                updateMessage = activity.getString(R.string.update_available_msg);
                                activity.showConfirmDialog(updateMessage);
                            }

                        }
                    }
                } else {
                    if(activity.prefsHelper.getString("sessionToken","").isEmpty()) {
                        activity.getSoftConfig("0");
                    } else {
                        activity.getSoftConfig("1");
                    }
                }

            }


        } catch (Exception exc) {
            logMsg=" exc *== "+ exc;
            AppLogger.error(SplashAct.TAG, logMsg);
            toast = Toast.makeText(activity.context,  activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            toast.show();
        }

    }
}
