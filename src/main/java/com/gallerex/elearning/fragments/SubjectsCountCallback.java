/*
 * Shows the course's subject count as "N Subject(s)" on CourseOverviewFrag, or an error toast when
 * the count fails, and then asks the fragment for the download count. With a count of 4 the text
 * reads "4 Subject(s)". While the fragment is detached nothing is updated and no further count is
 * requested.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.CountCallback;
import com.parse.ParseException;

class SubjectsCountCallback implements CountCallback {
    final CourseOverviewFrag fragment;

    SubjectsCountCallback(CourseOverviewFrag courseOverviewFrag) {
        this.fragment = courseOverviewFrag;
    }

    @Override
    public void done(int count, ParseException parseException) {
        try {
            if (this.fragment.isAdded()) {
                AppLogger.debug(CourseOverviewFrag.TAG, "O/P getSubjectsCount e *==" + parseException);
                if (parseException == null) {
                    AppLogger.debug(CourseOverviewFrag.TAG, "O/P getSubjectsCount count *==" + count);
                    this.fragment.subjectsCountText.setText(count + " Subject(s)");
                } else {
                    Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
                // Runs on success and failure alike, so the download count is still requested
                // after an error.
                this.fragment.fetchDownloadCount();
            }
        } catch (Exception e) {
            if (this.fragment.isAdded()) {
                AppLogger.debug(CourseOverviewFrag.TAG, "getSubjectsCount exc *== " + e);
                Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
