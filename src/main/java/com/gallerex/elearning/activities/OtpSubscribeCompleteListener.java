package com.gallerex.elearning.activities;

import android.content.Intent;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import d.a.a.c.i.c_2;
import d.a.a.c.i.h_2;

class OtpSubscribeCompleteListener implements c_2<Void> {
    final TopicSubscribeListener wrapper;

    OtpSubscribeCompleteListener(TopicSubscribeListener wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void a(h_2<Void> task) {
        try {
            wrapper.parent.holder.activity.progressHelper.hide();
            AppLogger.d(OTPVerifyAct.logTag, "getCustomerInfo task.isSuccessful 1 *== " + task.e());

            if (task.e()) {
                wrapper.parent.holder.activity.prefManager.put("CustomerId", wrapper.parent.customer.getObjectId());
                wrapper.parent.holder.activity.prefManager.put("Email_id", wrapper.parent.customer.getString("Email_id"));
                wrapper.parent.holder.activity.prefManager.put("Mob_no", wrapper.parent.customer.getString("Mob_no"));
                wrapper.parent.holder.activity.prefManager.put("CustomerIsPaid", wrapper.paid);
                wrapper.parent.holder.activity.prefManager.put("First_name", wrapper.parent.customer.getString("First_name"));
                wrapper.parent.holder.activity.prefManager.put("sessionToken", wrapper.parent.holder.activity.sessionToken);

                Intent dashNoAct = new Intent(wrapper.parent.holder.activity.context, DashboardAct.class);
                dashNoAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                wrapper.parent.holder.activity.startActivity(dashNoAct);
                wrapper.parent.holder.activity.finish();

            } else {
                Toast.makeText(wrapper.parent.holder.activity.context, wrapper.parent.holder.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

                String msg = "Topic sampleschool fail to subscribe";
                AppLogger.d(OTPVerifyAct.logTag, "msg *== " + msg);
            }

        } catch (Exception ex) {
            Toast.makeText(wrapper.parent.holder.activity.context, wrapper.parent.holder.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            AppLogger.d(OTPVerifyAct.logTag, " O/P onComplete onComplete catch ex *== " + ex);
        }

    }
}
