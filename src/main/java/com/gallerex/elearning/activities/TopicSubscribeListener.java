/*
 * Second step of the push-subscription chain started by InstallationSaveCallback. When the
 * Firebase "Elearning" subscription completes, it dismisses the progress helper. A failed task
 * shows the error toast and stops the chain. A successful task shows progress again and subscribes
 * to the Free or Paid channel chosen earlier, handing the result to OtpSubscribeCompleteListener.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class TopicSubscribeListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    final InstallationSaveCallback parent;
    final String channel;
    final boolean paid;

    TopicSubscribeListener(InstallationSaveCallback parent, String channel, boolean paid) {
        this.parent = parent;
        this.channel = channel;
        this.paid = paid;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        try {
            // The activity is reached through two parents: this listener's
            // InstallationSaveCallback and that callback's CustomerInfoCallback.
            parent.parent.activity.progressHelper.dismiss();
            AppLogger.debug(OTPVerifyAct.logTag, "getCustomerInfo task.isSuccessful 0 *== " + task.isSuccessful());
            if (!task.isSuccessful()) {
                Toast.makeText(parent.parent.activity.context, parent.parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {
                // Progress is reshown for the second subscription, whose listener is given this
                // object so it can reach the same activity.
                parent.parent.activity.progressHelper.show();
                FirebaseMessaging.getInstance().subscribeToTopic(channel).addOnCompleteListener(new OtpSubscribeCompleteListener(this));
            }
        } catch (Exception e) {
            Toast.makeText(parent.parent.activity.context, parent.parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            AppLogger.debug(OTPVerifyAct.logTag," O/P onComplete catch ex *== " + e);
        }
    }
}
