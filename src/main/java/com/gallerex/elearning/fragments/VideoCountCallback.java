/*
 * Shows the course's video lesson count with its localized label on CourseOverviewFrag, then calls
 * fetchSubjectsCount. SubjectsCountCallback and DownloadCountCallback continue the same way with
 * the download and test counts. A failed count shows an error toast but still moves on, and a
 * detached fragment gets neither an update nor a further request.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.CountCallback;
import com.parse.ParseException;

class VideoCountCallback implements CountCallback {
    final CourseOverviewFrag fragment;

    VideoCountCallback(CourseOverviewFrag courseOverviewFrag) {
        this.fragment = courseOverviewFrag;
    }

    @Override
    public void done(int count, ParseException parseException) {
        try {
            if (this.fragment.isAdded()) {
                AppLogger.debug(CourseOverviewFrag.TAG, "O/P getVideoCount e *==" + parseException);
                if (parseException == null) {
                    AppLogger.debug(CourseOverviewFrag.TAG, "O/P getVideoCount count *==" + count);
                    this.fragment.videoCountText.setText(count + " " + this.fragment.getString(R.string.lbl_video_lessons));
                } else {
                    Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
                // Called after both outcomes, so the later counts still load when this one fails.
                this.fragment.fetchSubjectsCount();
            }
        } catch (Exception e) {
            if (this.fragment.isAdded()) {
                AppLogger.debug(CourseOverviewFrag.TAG, "getVideoCount exc *== " + e);
                Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
