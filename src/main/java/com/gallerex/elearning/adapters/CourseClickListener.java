/*
 * Handles a tap on a video row in VideoListAdapter, after a two-second debounce shared through the
 * adapter's lastClickTime. If the course exists and its session has started, a free video is
 * played directly and a paid one goes through the adapter's purchase check. Otherwise a dialog
 * shows either the session start time or a missing-course message. Any exception is logged and
 * shown as a generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class CourseClickListener implements View.OnClickListener {

	final VideoListAdapter adapter;
	final ParseObject course;
	final Date sessionStart;
	final String paidType;
	final ParseObject video;


	CourseClickListener(VideoListAdapter adapter, ParseObject course, Date sessionStart, String paidType, ParseObject video) {
		this.adapter = adapter;
		this.course = course;
		this.sessionStart = sessionStart;
		this.paidType = paidType;
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		try {
			// Only an accepted tap updates lastClickTime, so a stream of rapid taps is measured
			// from the last one that went through.
			if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 2000) {
				return;
			}
			adapter.lastClickTime = SystemClock.elapsedRealtime();
			if (course != null) {
				// "hh" with "aaa" gives a 12-hour time followed by an AM/PM marker.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aaa");
				Date currentDate = new Date();
				if (currentDate.after(sessionStart)) {
					// paidType is compared with the localized free and paid labels. A value
					// matching neither does nothing.
					if (paidType.equals(adapter.context.getString(R.string.lbl_free))) {
						adapter.playVideo(video, course);
					} else if (paidType.equals(adapter.context.getString(R.string.lbl_paid))) {
						adapter.checkPurchased(video, course);
					}
				} else {
					String msg = adapter.context.getString(R.string.msg_session_start_time) + " " + dateFormat.format(sessionStart);
					adapter.showMessageDialog(msg);
				}
			} else
				adapter.showMessageDialog(adapter.context.getString(R.string.msg_course_not_exist));
		} catch (Exception e) {
			AppLogger.error(VideoListAdapter.logTag, "holder.layoutMain.setOnClickListener e *==" + e);
			Toast toast = Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}
