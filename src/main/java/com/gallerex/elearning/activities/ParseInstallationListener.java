/*
 * First step of a chain that runs after an installation save. If the save reported no error, it
 * subscribes to two push channels with Parse, then starts a Firebase topic subscription whose
 * result FirebaseTopicListener handles. It passes itself along so that later steps can reach the
 * OTP activity. Any reported or thrown error ends the chain with an error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseException;
import com.parse.ParsePush;
import com.parse.SaveCallback;

class ParseInstallationListener implements SaveCallback {
    final OTPVerifyAct activity;

    ParseInstallationListener(OTPVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseException exception) {
        try {
            activity.progressHelper.dismiss();

            AppLogger.info(OTPVerifyAct.logTag, "O/P ParseInstallationr ParseException *==" + exception);
            if (exception == null) {
                ParsePush.subscribeInBackground("Elearning");
                ParsePush.subscribeInBackground("sadhanaacadmeympsc_Free");

                // The indicator is shown again because the Firebase step finishes asynchronously,
                // and FirebaseTopicListener dismisses it.
                activity.progressHelper.show();
                FirebaseMessaging.getInstance().subscribeToTopic("Elearning").addOnCompleteListener(new FirebaseTopicListener(this));

            } else {
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

            }

        } catch (Exception exc) {

            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            AppLogger.info(OTPVerifyAct.logTag, " O/P ParseInstallation catch ex *== " + exc);
        }
    }
}
