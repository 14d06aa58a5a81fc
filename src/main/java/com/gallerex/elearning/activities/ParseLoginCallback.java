/*
 * Receives the outcome of a Parse login for the OTP activity. On success it logs the user as JSON
 * and continues with getCustomerInfo for the stored user id; on failure it logs and shows a
 * generic error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class ParseLoginCallback implements LogInCallback {
    final OTPVerifyAct activity;
    final String userId;

    ParseLoginCallback(OTPVerifyAct activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void done(ParseUser user, ParseException exception) {
        try {
            activity.progressHelper.dismiss();
            if (exception == null) {
                com.google.gson.Gson ser = new com.google.gson.Gson();
                String serializedUser = ser.toJson(user);
                AppLogger.info(OTPVerifyAct.logTag, "O/P becomeInBackground user *==" + serializedUser);
                // userId comes from the constructor, not from the returned ParseUser, so the
                // caller decides which id is looked up.
                activity.getCustomerInfo(userId);
            } else {
                AppLogger.info(OTPVerifyAct.logTag, "O/P becomeInBackground e *==" + exception);
                Toast.makeText(activity.context, activity.getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            AppLogger.error(OTPVerifyAct.logTag, "becomeInBackground  ex *==" + ex);
            // A null progressHelper would already have thrown at the first dismiss; this check
            // keeps the handler from throwing a second time.
            if (activity.progressHelper != null) {
                activity.progressHelper.dismiss();
            }
            Toast.makeText(activity.context, activity.getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }
    }
}
