/*
 * Dialog button handler on the sign-up screen that dismisses the dialog and leaves the screen
 * through back navigation.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class SignUpBackClickListener implements DialogInterface.OnClickListener {
    final SignUpAct activity;
    SignUpBackClickListener(SignUpAct activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        try{
            dialog.dismiss();
            // A non-empty mobile number is saved under tempMob before leaving, so the typed number
            // outlives this screen. A null or empty number is not stored.
            if(activity.mobileNo != null && !activity.mobileNo.isEmpty()) {

                activity.prefsHelper.putString("tempMob", activity.mobileNo);
            }
            activity.onBackPressed();
        }
        catch (Exception e){
            AppLogger.error(SignUpAct.TAG, "setPositiveButton onClick e *==" + e);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }
    }
}
