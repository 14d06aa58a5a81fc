/*
 * Completion handler for a subscription task started by the course overview fragment. It dismisses
 * the loading dialog, and on success it hands the topic, course name and course id to
 * updateSubscriptionStatus. A failed task or any exception shows the generic error toast.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class TopicSubscribeCallback implements OnCompleteListener<Void> {

    final String topic;
    final String courseName;
    final String courseId;
    final CourseOverviewFrag frag;

    @Override
    public void onComplete(Task<Void> task) {
        try {
            frag.loadingDialog.dismiss();
            // An unsuccessful task gets only the toast and the log, and updateSubscriptionStatus
            // runs on success alone.
            if (!task.isSuccessful()) {
                Toast.makeText(frag.context, frag.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                AppLogger.info(CourseOverviewFrag.TAG, "msg *== " + "Topic subscription fails..!");
            } else {
                frag.updateSubscriptionStatus(topic, courseName, courseId);
            }
        }  catch (Exception e) {
            if(frag.isAdded()) {
                frag.loadingDialog.dismiss();
                Toast.makeText(frag.context, frag.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                AppLogger.info(CourseOverviewFrag.TAG, " O/P onComplete catch ex *== " + e);
            }

        }
    }

    /**
     * Argument order matters: s becomes the topic, s1 the course name and s2 the course id.
     */
    TopicSubscribeCallback(CourseOverviewFrag courseoverviewfrag, String s, String s1, String s2) {
        frag = courseoverviewfrag;
        topic = s;
        courseName = s1;
        courseId = s2;
    }
}
