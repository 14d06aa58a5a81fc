/*
 * Handles the end of an asynchronous task started during OTP verification. It reaches the activity
 * through the chain wrapper.parent.parent.activity and reads the customer record from
 * wrapper.parent. On success it saves the customer's id, contact fields, paid flag and session
 * token to the activity's preferences, then opens DashboardAct on a fresh task. On failure, or on
 * any exception, it shows the generic error toast and logs the cause.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class OtpSubscribeCompleteListener implements OnCompleteListener<Void> {
    final TopicSubscribeListener wrapper;

    OtpSubscribeCompleteListener(TopicSubscribeListener wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onComplete(Task<Void> task) {
        try {
            // The progress dialog is dismissed before any branch runs, so it closes whether the
            // task succeeded or failed.
            wrapper.parent.parent.activity.progressHelper.dismiss();
            AppLogger.debug(OTPVerifyAct.logTag, "getCustomerInfo task.isSuccessful 1 *== " + task.isSuccessful());

            if (task.isSuccessful()) {
                // These preference keys are the ones read back elsewhere; TransactionsAct, for
                // example, reads "CustomerId" to find the customer's subscriptions.
                wrapper.parent.parent.activity.prefs.putString("CustomerId", wrapper.parent.customer.getObjectId());
                wrapper.parent.parent.activity.prefs.putString("Email_id", wrapper.parent.customer.getString("Email_id"));
                wrapper.parent.parent.activity.prefs.putString("Mob_no", wrapper.parent.customer.getString("Mob_no"));
                // The paid flag comes from the wrapper, not from the customer record.
                wrapper.parent.parent.activity.prefs.putBoolean("CustomerIsPaid", wrapper.paid);
                wrapper.parent.parent.activity.prefs.putString("First_name", wrapper.parent.customer.getString("First_name"));
                wrapper.parent.parent.activity.prefs.putString("sessionToken", wrapper.parent.parent.activity.sessionToken);

                Intent dashboardIntent = new Intent(wrapper.parent.parent.activity.context, DashboardAct.class);
                // CLEAR_TASK together with NEW_TASK empties the back stack, so pressing Back on
                // the dashboard cannot return to the OTP screens.
                dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                wrapper.parent.parent.activity.startActivity(dashboardIntent);
                wrapper.parent.parent.activity.finish();

            } else {
                Toast.makeText(wrapper.parent.parent.activity.context, wrapper.parent.parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

                String msg = "Topic sampleschool fail to subscribe";
                AppLogger.debug(OTPVerifyAct.logTag, "msg *== " + msg);
            }

        } catch (Exception ex) {
            Toast.makeText(wrapper.parent.parent.activity.context, wrapper.parent.parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            AppLogger.debug(OTPVerifyAct.logTag, " O/P onComplete onComplete catch ex *== " + ex);
        }

    }
}
