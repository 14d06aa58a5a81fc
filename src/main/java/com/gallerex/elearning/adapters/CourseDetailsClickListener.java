/*
 * Opens the course details screen for one course row of CourseListAdapter2 and passes the course's
 * object id as the "courseId" extra. Taps are debounced against the adapter's shared
 * lastClickTime.
 */
package com.gallerex.elearning.adapters;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

class CourseDetailsClickListener implements View.OnClickListener {
    final CourseListAdapter2 adapter;
    final ParseObject course;

    CourseDetailsClickListener(CourseListAdapter2 adapter, ParseObject course) {
        this.adapter = adapter;
        this.course = course;
    }

    @Override
    public void onClick(View view) {
        try {
            // Ignore repeated clicks within one second
            if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000L) {
                return;
            }
            // The stamp is taken only after the check passes. A burst of taps therefore keeps the
            // first one and drops the rest until a full second has passed since it.
            adapter.lastClickTime = SystemClock.elapsedRealtime();

            Intent intent = new Intent(adapter.context, CourseDetailsAct.class);
            intent.putExtra("courseId", course.getObjectId());
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.error(CourseListAdapter2.TAG, "holder.cvCourse.setOnClickListener e *==" + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
