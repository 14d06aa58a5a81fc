/*
 * Click handler for the button of the purchase dialog: it closes the dialog and starts
 * CourseDetailsAct with the course's object id under the "courseId" extra. Any exception is logged
 * and reported with the generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

class OpenCourseListener implements View.OnClickListener {
    final VideoSessionsAdapter adapter;
    final Dialog dialog;
    final ParseObject course;

    OpenCourseListener(VideoSessionsAdapter nAdapter,
                       Dialog dialog,
                       ParseObject course){

        adapter = nAdapter;
        this.dialog = dialog;
        this.course = course;
    }

    @Override
    public void onClick(View view) {
        try
        {
            // Closed first, so the dialog is gone even if starting the activity then fails.
            dialog.dismiss();

            Intent intent = new Intent(adapter.context, CourseDetailsAct.class);
            intent.putExtra("courseId", course.getObjectId());

            adapter.context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.error(VideoSessionsAdapter.TAG, " btnViewCourse.setOnClickListener e *== " + e);

            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
