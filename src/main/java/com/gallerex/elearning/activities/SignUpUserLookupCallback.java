/*
 * Completes the already-registered branch of sign-up. It receives the first _User found for the
 * mobile number and saves the customer record under that user's object id. The progress dialog
 * reopened by SignUpResultCallback is dismissed first. When no user matches, the toast depends on
 * emailTaken: the email-exists message if the email caused the conflict, otherwise the generic
 * error. Other failures and exceptions show the generic error.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class SignUpUserLookupCallback implements GetCallback<ParseObject> {

    final SignUpResultCallback parent;

    SignUpUserLookupCallback(SignUpResultCallback outer) {
        parent = outer;
    }

    @Override
    public void done(ParseObject result, ParseException e) {
        try {
            AppLogger.info(SignUpAct.TAG, "O/P Get ParseUser ParseException *==" + e);

            parent.activity.progressHelper.dismiss();

            if (e == null) {
                String userId = result.getObjectId();
                AppLogger.info(SignUpAct.TAG, "tempUserId *==" + userId);

                // saveCustomer runs only with a non-empty object id.
                if (!userId.isEmpty())
                    parent.activity.saveCustomer(userId);
                else
                    Toast.makeText(parent.activity.appContext, parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

            } else {
                // A missing user is recognised by comparing the message with the no-result string.
                // For example, if the email belongs to another account but no user has this mobile
                // number as username, the query finds nothing and emailTaken selects the email
                // message.
                if (e.getMessage().equals(parent.activity.getString(R.string.no_result_found))) {

                    if (parent.activity.emailTaken)
                        Toast.makeText(parent.activity.appContext, parent.activity.getString(R.string.msg_email_already_exist), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(parent.activity.appContext, parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(parent.activity.appContext, parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception ex) {
            Toast.makeText(parent.activity.appContext, parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            AppLogger.info(SignUpAct.TAG, " O/P Get ParseUser catch ex *== " + ex);
        }
    }
}
