package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class FirebaseTopicListener implements d.a.a.c.i.c_2<Void> {
    final ParseInstallationListener parent;

    FirebaseTopicListener(ParseInstallationListener parent) {
        this.parent = parent;
    }

    @Override
    public void a(d.a.a.c.i.h_2<Void> htask) {
        try {
            parent.activity.progressHelper.hide();
            AppLogger.info(OTPVerifyAct.logTag, "Authentication task.isSuccessful 0 *== " + htask.e());
            if (!htask.e()) {
                Toast.makeText(parent.activity.context, parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

            } else {
                parent.activity.progressHelper.show();
                FirebaseMessaging.a().a("sadhanaacadmeympsc_Free").a(new OtpTopicSubscribeListener(this));
            }

        } catch (Exception exc) {

            Toast.makeText(parent.activity.context, parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            AppLogger.info(OTPVerifyAct.logTag, " O/P onComplete catch ex *== " + exc);
        }

    }
}
