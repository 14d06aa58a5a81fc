/*
 * Handles a tap on a video session card and decides the next step from the video's course pointer,
 * its start time and its paid type. Without a course it shows a not-found message; before the
 * start time it shows a message naming that time; after it, paid videos go through the adapter's
 * subscription check and free ones play at once. Paid and free are matched against the lbl_paid
 * and lbl_free strings, and any other value shows the error toast.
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

class VideoClickListener implements View.OnClickListener {
    final VideoSessionsAdapter adapter;
    final ParseObject video;
    final String paidType;

    VideoClickListener(VideoSessionsAdapter nAdapter,
                       ParseObject video,
                       String nPaidType){

        adapter = nAdapter;
        this.video = video;
        paidType = nPaidType;
    }

    @Override
    public void onClick(View view) {
        try
        {
            // Taps within 2000 ms of the adapter's last accepted tap return here, e.g. one 1.5 s
            // after it, which keeps a quick double tap from starting two purchase checks.
            if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 2000) {
                return;
            }

            adapter.lastClickTime = SystemClock.elapsedRealtime();

            ParseObject courseObj = video.getParseObject("CoursePtr");

            if (courseObj != null)
            {
                // A missing StartDateTime makes the format call below throw, which ends in the
                // generic error toast.
                Date startDateTime = video.getDate("StartDateTime");
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aaa");
                String dateStr = sdf.format(startDateTime);
                Date currentDate = new Date();

                // check session start date and time
                if (currentDate.after(startDateTime))
                {
                    if (paidType.equals(adapter.context.getString(R.string.lbl_paid))) {
                        adapter.checkCoursePurchased(video,courseObj);
                    } else if (paidType.equals(adapter.context.getString(R.string.lbl_free))) {
                        adapter.playVideo(video, courseObj);
                    } else {
                        Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    String message = adapter.context.getString(R.string.msg_session_start_time)+" "+dateStr;
                    VideoSessionsAdapter.requestMessageDialog(adapter, message);
                }
            } else {
                String message = adapter.context.getString(R.string.msg_course_not_exist);
                VideoSessionsAdapter.requestMessageDialog(adapter, message);
            }

        } catch (Exception e) {
            AppLogger.info(VideoSessionsAdapter.TAG, " holder.cvVideo.setOnClickListener catch exc *== " + e);

            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
