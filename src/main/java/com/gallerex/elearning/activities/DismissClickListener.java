/*
 * Closes the given dialog when its view is clicked. If dismiss throws, the error is logged and a
 * short error toast is shown using the test activity's context, so the exception never reaches the
 * click dispatcher.
 */
package com.gallerex.elearning.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class DismissClickListener implements View.OnClickListener {
    final TestAct activity;

    final Dialog dialog;

    DismissClickListener(TestAct act, Dialog dialog) {
        this.activity = act;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
            AppLogger.error(TestAct.className, " ivClose.setOnClickListener e *== " + e);
            Toast.makeText(this.activity.context, this.activity.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
