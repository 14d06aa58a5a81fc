/*
 * Closes the purchase dialog and sends the user toward the course screen, depending on which
 * activity hosts the list. In CourseDetailsAct it switches to the first tab. In
 * CMDownloadsVListAct it finishes with RESULT_OK, so the activity that started it for a result can
 * react. Any other host sees only the dialog close.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class PurchaseDialogClickListener implements View.OnClickListener {
    final DownloadsListAdapter adapter;
    final Dialog dialog;

    PurchaseDialogClickListener(DownloadsListAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            Activity activity = (Activity) adapter.context;
            // Matching the simple class name first keeps the casts below from failing; the
            // adapter's context itself must be an Activity, or the cast throws and the error toast
            // is shown.
            String className = activity.getClass().getSimpleName();

            AppLogger.debug(DownloadsListAdapter.TAG, "className*== " + className);

            if (className.equals("CourseDetailsAct")) {
                CourseDetailsAct act = (CourseDetailsAct) activity;
                act.selectTab(0);
            } else if (className.equals("CMDownloadsVListAct")) {
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            }
        } catch (Exception e) {
            AppLogger.error(DownloadsListAdapter.TAG, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
