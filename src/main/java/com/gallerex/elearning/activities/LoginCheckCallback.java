/*
 * Receives the result of a background Parse lookup of a ParseUser started by LoginAct. On success
 * it stores the IMEI in preferences and opens OTPVerifyAct with the phone number and CallFrom
 * "Login". On failure it separates the not-found case from other errors.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class LoginCheckCallback implements GetCallback<ParseUser> {
    final LoginAct activity;

    LoginCheckCallback(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseUser result, ParseException e) {
        try {
            AppLogger.debug(LoginAct.TAG, "O/P Check User is registered ? ParseException *==" + e);

            // The progress dialog is dismissed first, so it closes on both the success and the
            // failure path.
            activity.progressHelper.dismiss();
            if (e == null) {

                activity.prefs.putString("imei_no", activity.imei);


                Intent in = new Intent(activity.context, OTPVerifyAct.class);
                Bundle bundleOtp = new Bundle();
                bundleOtp.putString("phone", activity.phone);
                bundleOtp.putString("CallFrom", "Login");
                in.putExtras(bundleOtp);
                activity.startActivity(in);
            } else {
                // The not-found case is detected by comparing the exception message with a string
                // resource, so the two texts must match exactly. A null message throws and lands
                // in the catch.
                if (e.getMessage().equals(activity.getString(R.string.no_result_found))) {

                    activity.showUserNotExistDialog();

                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e1) {
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

            AppLogger.debug(LoginAct.TAG, " O/P Check User is registered ? catch ex *== " + e1);
        }
    }
}
