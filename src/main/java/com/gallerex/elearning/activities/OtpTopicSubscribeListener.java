/*
 * Final step of the post-login subscription chain: it reacts to the second Firebase topic
 * subscription and reaches the OTP activity through two parent hops (FirebaseTopicListener, then
 * ParseInstallationListener). On failure it shows an error toast and logs. On success it stores
 * the activity's session token in preferences and opens the dashboard as a fresh task.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class OtpTopicSubscribeListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    final FirebaseTopicListener parent;

    OtpTopicSubscribeListener(FirebaseTopicListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        try {
            parent.parent.activity.progressHelper.dismiss();
            AppLogger.info(OTPVerifyAct.logTag, "Authentication task.isSuccessful 1 *== " + task.isSuccessful());
            if (!task.isSuccessful()) {
                Toast.makeText(parent.parent.activity.context, parent.parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

                String msg = "Topic exampleacademy fail to subscribe";
                AppLogger.info(OTPVerifyAct.logTag, "msg *== " + msg);
            } else {
                // Saving the token here means it is written only after every earlier step in the
                // chain has succeeded.
                parent.parent.activity.prefs.putString("sessionToken", parent.parent.activity.sessionToken);
                Intent dashboardIntent = new Intent(parent.parent.activity.context, DashboardAct.class);
                // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the
                // dashboard does not return to the OTP screen.
                dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                parent.parent.activity.startActivity(dashboardIntent);
                parent.parent.activity.finish();
            }

        } catch (Exception exc) {

            Toast.makeText(parent.parent.activity.context, parent.parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            AppLogger.info(OTPVerifyAct.logTag, " O/P onComplete catch ex *== " + exc);
        }

    }
}
