/*
 * Handles a tap on a video row of VideosAdapter. After a two-second throttle it sends paid videos
 * to a purchase check, plays free ones at once, or reports an error, depending on the video's
 * course and paid type.
 */
package com.gallerex.elearning.adapters;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

class CourseVideoClickListener implements View.OnClickListener {
    final VideosAdapter controller;
    final ParseObject video;
    final String paidType;

    CourseVideoClickListener(VideosAdapter adapter, ParseObject video, String paidType) {
        controller = adapter;
        this.video = video;
        this.paidType = paidType;
    }

    @Override
    public void onClick(View v) {
        try {

            // Uses the lastTapTime shared by all rows of the adapter; a tap within 2000 ms of the
            // last accepted one is dropped.
            if (SystemClock.elapsedRealtime() - controller.lastTapTime < 2000)
                return;
            controller.lastTapTime = SystemClock.elapsedRealtime();
            // A video with no CoursePtr can be neither bought nor played, so the adapter's
            // course-not-exist dialog is shown instead.
            ParseObject course = video.getParseObject("CoursePtr");
            if (course != null) {


                // Any paidType other than Paid or Free shows the error toast. A null paidType
                // throws here and ends in the catch toast.
                if (paidType.equals("Paid")) {
                    controller.checkCoursePurchased(video, course);
                } else if (paidType.equals("Free")) {
                    controller.playVideo(video, course);
                } else {
                    Toast.makeText(controller.context, controller.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            } else {
                controller.showCourseNotExistDialog();
            }
        } catch (Exception e) {
            AppLogger.debug(VideosAdapter.TAG, " holder.cvVideo.setOnClickListener catch exc *== " + e);
            Toast.makeText(controller.context, controller.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
