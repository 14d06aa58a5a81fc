/*
 * Closes a TestListAdapter popup and switches the hosting course details screen to its first tab.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class OpenCourseDetailsListener implements View.OnClickListener {
    final TestListAdapter adapter;
    final Dialog dialog;

    OpenCourseDetailsListener(TestListAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

        public void onClick(View view) {
            try {
                dialog.dismiss();
                // Works only when the adapter's context is a CourseDetailsAct; any other host
                // makes this cast throw, which is logged and toasted after the dialog has already
                // closed.
                CourseDetailsAct mCourseDetailsAct = (CourseDetailsAct) adapter.context;
                mCourseDetailsAct.selectTab(0);
            } catch (Exception e) {
                AppLogger.error(TestListAdapter.tag, " btnViewCourse.setOnClickListener e *== " + e);
                Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    };
