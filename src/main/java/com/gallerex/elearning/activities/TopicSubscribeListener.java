package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class TopicSubscribeListener implements d.a.a.c.i.c_2<Void> {
    final InstallationSaveCallback parent;
    final String channel;
    final boolean paid;

    TopicSubscribeListener(InstallationSaveCallback parent, String channel, boolean paid) {
        this.parent = parent;
        this.channel = channel;
        this.paid = paid;
    }

    @Override
    public void a(d.a.a.c.i.h_2<Void> task) {
        try {
            parent.parent.activity.progressHelper.a();
            AppLogger.a(OTPVerifyAct.logTag, "getCustomerInfo task.isSuccessful 0 *== " + task.e());
            if (!task.e()) {
                Toast.makeText(parent.parent.activity.context, parent.parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {
                parent.parent.activity.progressHelper.b();
                FirebaseMessaging.a().a(channel).a(new OtpSubscribeCompleteListener(this));
            }
        } catch (Exception e) {
            Toast.makeText(parent.parent.activity.context, parent.parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            AppLogger.a(OTPVerifyAct.logTag," O/P onComplete catch ex *== " + e);
        }
    }
}
