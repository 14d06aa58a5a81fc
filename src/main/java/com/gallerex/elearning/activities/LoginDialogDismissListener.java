/*
 * Handles the negative button of a LoginAct dialog by dismissing the dialog. If dismissal fails,
 * the error is logged and a toast is shown using the application context.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class LoginDialogDismissListener implements DialogInterface.OnClickListener {
    final LoginAct activity;

    LoginDialogDismissListener(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception ex) {
            AppLogger.error(LoginAct.TAG, "setNegativeButton onClick e *==" + ex);

            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_something_went),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
