/*
 * Handles the negative button of a dialog shown by SignUpAct by dismissing that dialog.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class SignUpNegativeButtonListener implements DialogInterface.OnClickListener {

    final SignUpAct activity;


    SignUpNegativeButtonListener(SignUpAct outer) {
        activity = outer;
    }

    @Override
    public void onClick(final DialogInterface dialog, int id) {
        try {

            // If dismissing throws, the error is logged and a generic error toast is shown using
            // the application context rather than the activity.
            dialog.dismiss();
        } catch (Exception e) {
            AppLogger.error(SignUpAct.TAG, "setNegativeButton onClick e *==" + e);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }

    }
}
