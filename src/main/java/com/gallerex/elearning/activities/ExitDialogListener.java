/*
 * Handles the buttons of InteractiveVideoPlayAct's exit dialog. The positive button dismisses the
 * dialog and finishes the activity, the negative button only dismisses it, and any other button
 * does nothing. Any exception is logged under the activity's tag, not shown to the user.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;

import com.gallerex.elearning.utils.AppLogger;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final InteractiveVideoPlayAct activity;

    ExitDialogListener(InteractiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The dialog is dismissed before finish so its window closes before the
                    // activity that owns it goes away.
                    dialog.dismiss();
                    activity.finish();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        } catch (Exception e) {
            AppLogger.error(InteractiveVideoPlayAct.LOG_TAG, " showDialogExit onClick e *== " + e);
        }
    }
}
