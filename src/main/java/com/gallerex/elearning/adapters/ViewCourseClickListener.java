/*
 * Handles the "view course" button of a VideoListAdapter dialog. It closes the dialog and opens
 * CourseDetailsAct for the held course. Failures are logged and shown as a generic error toast.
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

class ViewCourseClickListener implements View.OnClickListener {

	final VideoListAdapter adapter;
	final Dialog dialog;
	final ParseObject course;

	ViewCourseClickListener(VideoListAdapter adapter, Dialog dialog, ParseObject course) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.course = course;
	}

	@Override
	public void onClick(View v) {
		try {
			// The dialog is dismissed before the new activity starts, so it does not stay on
			// screen behind it.
			dialog.dismiss();
			Intent intent = new Intent(adapter.context, CourseDetailsAct.class);
			// Only the object id is passed, under "courseId", so CourseDetailsAct has to load the
			// course again from that id.
			intent.putExtra("courseId", course.getObjectId());
			adapter.context.startActivity(intent);
		} catch (Exception e) {
			AppLogger.error(VideoListAdapter.logTag, " btnViewCourse.setOnClickListener e *== " + e);
			Toast toast = Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}
