/*
 * Shows the course's download count with its localized label on CourseOverviewFrag, or an error
 * toast when the count fails, and then asks the fragment for the test count. While the fragment is
 * detached nothing is updated and no further count is requested.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.CountCallback;
import com.parse.ParseException;

class DownloadCountCallback implements CountCallback {
    final CourseOverviewFrag fragment;

    DownloadCountCallback(CourseOverviewFrag courseOverviewFrag) {
        this.fragment = courseOverviewFrag;
    }

    @Override
    public void done(int count, ParseException parseException) {
        try {
            if (this.fragment.isAdded()) {
                AppLogger.debug(CourseOverviewFrag.TAG, "O/P getDownloadCount e *==" + parseException);
                if (parseException == null) {
                    AppLogger.debug(CourseOverviewFrag.TAG, "O/P getDownloadCount count *==" + count);
                    this.fragment.downloadCountText.setText(count + " " + this.fragment.getString(R.string.lbl_download));
                } else {
                    Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
                // Runs after both success and failure, so the test count is still requested after
                // this count fails. With a count of 7, the text reads "7 " followed by the
                // download label.
                this.fragment.fetchTestCount();
            }
        } catch (Exception e) {
            if (this.fragment.isAdded()) {
                AppLogger.debug(CourseOverviewFrag.TAG, "getDownloadCount exc *== " + e);
                Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
