/*
 * Answers the exit dialog: the positive button opens the home screen with FLAG_ACTIVITY_CLEAR_TASK
 * and finishes the dashboard, and the negative button only dismisses the dialog.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.gallerex.elearning.utils.AppLogger;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final DashboardAct dashboard;

    ExitDialogClickListener(DashboardAct dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive case has no break after its try, so on success control continues into the
        // negative case; if starting home fails, the break skips the dismiss. Other button codes
        // match neither case and do nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    dashboard.startActivity(intent);
                    dashboard.finish();
                } catch (Exception e) {
                    AppLogger.error(DashboardAct.CLASS_TAG, " showDialogExit onClick e *== " + e);
                    break;
                }
                // after leaving, the dialog is dismissed as well
            case DialogInterface.BUTTON_NEGATIVE:
                // No button clicked
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    AppLogger.error(DashboardAct.CLASS_TAG, " showDialogExit onClick e *== " + e);
                }
                break;
        }
    }
}
