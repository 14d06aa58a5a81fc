/*
 * Click handler for a popup on the interactive video screen: it dismisses the popup and then
 * closes the activity. If either step throws, it logs the error and shows a toast through the
 * activity's app context.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class PopupDismissListener implements View.OnClickListener {
    final InteractiveVideoPlayAct activity;
    PopupDismissListener(InteractiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // Dismissing before finish avoids leaving the dialog's window attached to a finishing
            // activity.
            activity.popupDialog.dismiss();
            activity.finish();

        } catch (Exception ex) {
            AppLogger.error(InteractiveVideoPlayAct.LOG_TAG, " popUpMoveBackScreen e *== " + ex);
            Context appContext = activity.appContext;
            Toast.makeText(appContext, appContext.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
