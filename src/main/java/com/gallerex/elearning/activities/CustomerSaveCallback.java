/*
 * Completes sign-up once the customer record has been saved to Parse. On success it stores the
 * saved object's id and the form's email, mobile number and first name in preferences, and marks
 * the customer as unpaid. It then opens OTP verification with the phone number. On failure it
 * compares the error message with the user-exists string to choose between the existing-user
 * dialog and a generic error toast.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

class CustomerSaveCallback implements SaveCallback {
    final SignUpAct signUpActivity;
    final ParseObject customerObject;
    CustomerSaveCallback(SignUpAct act, ParseObject obj) { signUpActivity = act; customerObject = obj; }

    @Override
    public void done(ParseException e)
    {
        try {
            AppLogger.info(SignUpAct.TAG, "O/P addCustomer  ParseException *==" + e);
            // Dismissed before branching, so the progress dialog closes whether the save succeeded
            // or failed.
            signUpActivity.progressHelper.dismiss();

            if (e == null)
            {
                AppLogger.info(SignUpAct.TAG, "CUSTOMER_ID *==" + customerObject.getObjectId());

                // update the pref_store
                signUpActivity.prefsHelper.putString("CustomerId", customerObject.getObjectId());
                signUpActivity.prefsHelper.putString("Email_id", signUpActivity.email);
                signUpActivity.prefsHelper.putString("Mob_no", signUpActivity.mobileNo);
                signUpActivity.prefsHelper.putBoolean("CustomerIsPaid", false);
                signUpActivity.prefsHelper.putString("First_name", signUpActivity.firstName);

                Intent i = new Intent(signUpActivity.appContext, OTPVerifyAct.class);

                Bundle bundle = new Bundle();
                bundle.putString("phone", signUpActivity.mobileNo);
                // The CallFrom extra marks this OTP launch as coming from the sign-up flow.
                bundle.putString("CallFrom", "SignUp");
                i.putExtras(bundle);
                signUpActivity.startActivity(i);

            }
            else
            {
                // Failed
                if (e.getMessage().equals(signUpActivity.getString(R.string.cmp_user_already_exist)))
                {
                    signUpActivity.showUserExistsDialog();
                } else {
                    Toast.makeText(signUpActivity.appContext, signUpActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch(Exception ex)
        {
            // Any exception thrown while handling the result ends here with the same generic
            // toast. That includes one from writing preferences or from reading the error message.
            Toast.makeText(signUpActivity.appContext, signUpActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            AppLogger.info(SignUpAct.TAG, " O/P addCustomer  catch ex *== " + ex);
        }

    }
}
