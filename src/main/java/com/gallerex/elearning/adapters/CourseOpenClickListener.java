/*
 * Opens the course details screen for one CourseListAdapter row, passing only the course's object
 * id under courseId, and drops rapid repeat taps using a timestamp kept on the adapter.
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

class CourseOpenClickListener implements View.OnClickListener {
    final CourseListAdapter adapter;
    final ParseObject courseInfo;

    CourseOpenClickListener(CourseListAdapter adapter, ParseObject courseInfo) {
        this.adapter = adapter;
        this.courseInfo = courseInfo;
    }

        public void onClick(View view) {
            try {
                // Every row of the adapter shares this timestamp, so a tap on any row within 1000
                // ms is dropped; for example, a last accepted tap at 5000 ms and a new tap at 5600
                // ms give a gap of 600, so the tap returns early.
                if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000){
                    return;
                }
                // Only accepted taps move the timestamp, so rejected taps never extend the
                // blocking window.
                adapter.lastClickTime = SystemClock.elapsedRealtime();

                Intent i = new Intent(adapter.context, CourseDetailsAct.class);
                i.putExtra("courseId",	courseInfo.getObjectId());
                adapter.context.startActivity(i);

            } catch (Exception e) {
                AppLogger.error(adapter.tag, "holder.layoutMain.setOnClickListener e *==" + e);
                Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
