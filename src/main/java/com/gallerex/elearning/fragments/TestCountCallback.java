/*
 * Shows the course's test count with its localized label on CourseOverviewFrag, or an error toast
 * when the count fails. Unlike the video, subject and download count callbacks, it requests no
 * further count. Nothing is updated while the fragment is detached.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.CountCallback;
import com.parse.ParseException;

class TestCountCallback implements CountCallback {
    final CourseOverviewFrag fragment;

    TestCountCallback(CourseOverviewFrag courseOverviewFrag) {
        this.fragment = courseOverviewFrag;
    }

    @Override
    public void done(int count, ParseException parseException) {
        try {
            if (this.fragment.isAdded()) {
                AppLogger.debug(CourseOverviewFrag.TAG, "O/P getTestCount e *==" + parseException);
                if (parseException == null) {
                    AppLogger.debug(CourseOverviewFrag.TAG, "O/P getTestCount count *==" + count);
                    // A count of 3 reads "3 " followed by the localized test label.
                    this.fragment.testCountText.setText(count + " " + this.fragment.getString(R.string.lbl_test));
                } else {
                    Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            if (this.fragment.isAdded()) {
                AppLogger.debug(CourseOverviewFrag.TAG, "getTestCount exc *== " + e);
                Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
