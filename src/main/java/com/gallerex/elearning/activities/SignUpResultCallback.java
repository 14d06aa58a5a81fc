/*
 * Handles the outcome of a Parse sign-up started by SignUpAct. On success the new user's object id
 * is passed to saveCustomer. When the server reports that the account or its email already exists,
 * it records whether the email caused the conflict. It then looks up the existing user by mobile
 * number and lets SignUpUserLookupCallback finish the customer save. Other errors and exceptions
 * show the generic error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

class SignUpResultCallback implements SignUpCallback {

    final SignUpAct activity;


    SignUpResultCallback(SignUpAct outer) {
        activity = outer;
    }

    @Override
    public void done(ParseException e) {
        try {
            AppLogger.info(SignUpAct.TAG, "O/P ParseUser signUpInBackground e *==" + e);
            activity.progressHelper.dismiss();
            if (e == null) {
                // log only whether a session exists, never the token itself
                AppLogger.info(SignUpAct.TAG, "O/P ParseUser session *==" + (ParseUser.getCurrentUser().getSessionToken() != null));

                activity.saveCustomer(activity.parseUser.getObjectId());

            } else {
                // A duplicate is detected by exact comparison of the server message with two
                // string resources. Any other message text falls through to the generic error.
                if (e.getMessage().equals(activity.getString(R.string.msg_already_ac_exist)) || e.getMessage().equals(activity.getString(R.string.msg_already_ac_exist_email_address))) {

                    AppLogger.info(SignUpAct.TAG, "ParseUser Account already exists user ObjectId *==" + activity.parseUser.getObjectId());

                    if (e.getMessage().equals(activity.getString(R.string.msg_already_ac_exist_email_address)))
                        activity.emailTaken = true;

                    // The lookup queries the _User class, matching username against the mobile
                    // number entered on sign-up.
                    ParseQuery<ParseObject> userQuery = ParseQuery.getQuery("_User");
                    userQuery.whereEqualTo("username", activity.mobileNo);

                    // The progress dialog is shown again here, and SignUpUserLookupCallback
                    // dismisses it.
                    activity.progressHelper.show();
                    AppLogger.info(SignUpAct.TAG, "I/P Get ParseUser email= *==" + activity.email + ", phone=" + activity.mobileNo + ", username=" + activity.mobileNo);

                    userQuery.getFirstInBackground(new SignUpUserLookupCallback(this));
                } else
                    Toast.makeText(activity.appContext, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            AppLogger.error(SignUpAct.TAG, "O/P ParseUser signUpInBackground exc *==" + ex);

            // The error toast appears only when progressHelper is non-null.
            if (activity.progressHelper != null) {
                activity.progressHelper.dismiss();
                Toast.makeText(activity.appContext, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
