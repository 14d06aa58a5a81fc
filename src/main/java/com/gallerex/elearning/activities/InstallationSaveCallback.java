/*
 * Continues the OTP sign-in chain once a Parse save finishes. First it dismisses the activity's
 * progress helper. On success it reads IsPaid from the customer object to choose a Free or Paid
 * push channel, and subscribes Parse push to "Elearning" and to that channel. It then shows
 * progress again and subscribes Firebase to "Elearning", passing the channel and paid flag on to
 * TopicSubscribeListener. Any error, whether reported or thrown, ends in the generic error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.SaveCallback;

class InstallationSaveCallback implements SaveCallback {
    final CustomerInfoCallback parent;
    final ParseObject customer;

    InstallationSaveCallback(CustomerInfoCallback parent, ParseObject customer) {
        this.parent = parent;
        this.customer = customer;
    }

    @Override
    public void done(ParseException e) {
        try {
            parent.activity.progressHelper.dismiss();
            AppLogger.debug(OTPVerifyAct.logTag, "O/P ParseInstallationr ParseException *==" + e);
            if (e == null) {
                boolean paid = false;
                // Both checks must pass, otherwise paid stays false and the free channel is used;
                // for example IsPaid true selects sadhanaacadmeympsc_Paid.
                if (customer.has("IsPaid") && customer.isDataAvailable("IsPaid")) {
                    paid = customer.getBoolean("IsPaid");
                }
                String channel = "sadhanaacadmeympsc_Free";
                if (paid) {
                    channel = "sadhanaacadmeympsc_Paid";
                }
                ParsePush.subscribeInBackground("Elearning");
                ParsePush.subscribeInBackground(channel);
                // Progress is shown again because it was dismissed above; TopicSubscribeListener
                // dismisses it first when the Firebase task completes.
                parent.activity.progressHelper.show();
                FirebaseMessaging.getInstance().subscribeToTopic("Elearning").addOnCompleteListener(new TopicSubscribeListener(this, channel, paid));
            } else {
                Toast.makeText(parent.activity.context, parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            Toast.makeText(parent.activity.context, parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            AppLogger.debug(OTPVerifyAct.logTag," O/P ParseInstallation catch ex *== " + e1);
        }
    }
}
