/*
 * Positive-button handler for a dialog shown by LoginAct. It first dismisses the dialog and then
 * starts SignUpAct from the login screen's context. Any exception is logged under LoginAct's tag
 * and reported with a short toast built on the application context.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

/*
 * called when user click on sign up alert button
 *
 *
 */
class SignUpDialogListener implements DialogInterface.OnClickListener {

    final LoginAct outer;

    SignUpDialogListener(LoginAct loginAct) {
        this.outer = loginAct;
    }

    @Override
    public void onClick(DialogInterface dialog, int n) {

        try {
            // close the dialog
            dialog.dismiss();

            // open signup activity
            outer.startActivity(new Intent(outer.context, SignUpAct.class));
        } catch (Exception e) {
            AppLogger.error(LoginAct.TAG, "setPositiveButton onClick e *==" + e);
            // The toast uses getApplicationContext() rather than the activity's context field.
            Toast.makeText(outer.getApplicationContext(), outer.getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }

    }
}
