/*
 * Handles the button in the purchase popup that CourseTestAdapter shows. It closes the popup and
 * asks the host CourseDetailsAct to switch to its first tab.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class  CourseDialogListener implements View.OnClickListener {
    final CourseTestAdapter adapter;
    final Dialog dialog;

    CourseDialogListener(CourseTestAdapter nAdapter, Dialog dlg) {
        this.adapter = nAdapter;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        try {
            // The popup is dismissed before the cast, so it still closes when the host is not a
            // CourseDetailsAct and the cast below throws into the error toast.
            dialog.dismiss();
            CourseDetailsAct act = (CourseDetailsAct) adapter.context;
            act.selectTab(0);
        } catch (Exception e) {
            AppLogger.error(CourseTestAdapter.TAG, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
