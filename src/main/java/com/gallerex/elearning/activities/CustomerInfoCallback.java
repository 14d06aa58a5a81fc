/*
 * Handles the result of a customer lookup made during OTP verification: it closes the progress
 * dialog, then either tells the user why no customer came back or points the device's current
 * Parse installation at the user and saves it in the background. The save result goes to
 * InstallationSaveCallback, which receives this callback and the found customer, and the progress
 * dialog is shown again while that save runs.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;

import com.google.gson.Gson;

/**
 * CustomerInfoCallback is the callback for the async query
 * fetching the customer info. If found, links the current
 * installation to the user and saves it, else handles failure.
 *
 */
class CustomerInfoCallback implements GetCallback<ParseObject> {

    final OTPVerifyAct activity;
    /**
     * Object id of the user that the installation is linked to; only a pointer is built from it,
     * nothing is fetched.
     */
    private final String userId;

    CustomerInfoCallback(OTPVerifyAct activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void done(ParseObject customer, ParseException e) {

        try {
            activity.progressHelper.dismiss();
            if (customer == null) {

                AppLogger.info(OTPVerifyAct.logTag, "O/P getCustomerInfo e *==" + e);
                Toast toast;
                // A no-match lookup is told apart from other failures by comparing the exception
                // message with the no_result_found string, so the customer-not-found toast appears
                // only when they are equal.
                if (e.getMessage().equals(activity.getString(R.string.no_result_found))) {
                    toast = Toast.makeText(activity.context, activity.getString(R.string.msg_cust_not_exist), Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
                }
                toast.show();

            } else {

                AppLogger.info(OTPVerifyAct.logTag, "O/P getCustomerInfo ParseObject  *==" + new Gson().toJson(customer));
                AppLogger.info(OTPVerifyAct.logTag, "O/P getCustomerInfo e *==" + e);

                ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                AppLogger.info(OTPVerifyAct.logTag, "Installation ObjectId*==" + installation.getObjectId());
                AppLogger.info(OTPVerifyAct.logTag, "InstallationId*==" + installation.getInstallationId());

                // createWithoutData builds an unfetched ParseUser pointer, so the UserId column
                // stores a reference to the user rather than the user's data.
                installation.put("UserId", ParseObject.createWithoutData(ParseUser.class, userId));
                activity.progressHelper.show();
                installation.saveInBackground(new InstallationSaveCallback(this, customer));
            }
        } catch (Exception exc) {
            AppLogger.error(OTPVerifyAct.logTag, "getCustomerInfo exc *==" + exc);
            // The error toast is shown only when the progress helper exists, together with its
            // dismiss.
            if (activity.progressHelper != null) {
                activity.progressHelper.dismiss();
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
