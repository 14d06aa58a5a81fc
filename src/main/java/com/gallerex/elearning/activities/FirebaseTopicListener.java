/*
 * Handles the result of the first Firebase topic subscription started by
 * ParseInstallationListener. It hides the progress indicator and shows an error toast on failure.
 * On success it shows the indicator again and subscribes to a second topic, whose result
 * OtpTopicSubscribeListener handles by reaching the OTP activity through this object's parent
 * field.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class FirebaseTopicListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    final ParseInstallationListener parent;

    FirebaseTopicListener(ParseInstallationListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        try {
            parent.activity.progressHelper.dismiss();
            AppLogger.info(OTPVerifyAct.logTag, "Authentication task.isSuccessful 0 *== " + task.isSuccessful());
            if (!task.isSuccessful()) {
                Toast.makeText(parent.activity.context, parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

            } else {
                parent.activity.progressHelper.show();
                // The second subscription starts only after the first succeeds, so a failure at
                // this step ends the chain before the session token is saved.
                FirebaseMessaging.getInstance().subscribeToTopic("sadhanaacadmeympsc_Free").addOnCompleteListener(new OtpTopicSubscribeListener(this));
            }

        } catch (Exception exc) {

            Toast.makeText(parent.activity.context, parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            AppLogger.info(OTPVerifyAct.logTag, " O/P onComplete catch ex *== " + exc);
        }

    }
}
