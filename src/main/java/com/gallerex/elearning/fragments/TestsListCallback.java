/*
 * Applies the combined test query result to PerformanceTestsFragment's views. It hides the
 * progress bar, then shows the list with a CourseTestAdapter when rows came back, or the no-data
 * message when none did. The courseId it was built with goes to the adapter together with the
 * fragment's context and purchase flag.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.adapters.CourseTestAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class TestsListCallback implements FindCallback<ParseObject> {
    final PerformanceTestsFragment fragment;
    final String courseId;

    TestsListCallback(PerformanceTestsFragment fragment, String courseId) {
        this.fragment = fragment;
        this.courseId = courseId;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try {
            // The result is dropped while the fragment is detached, so no view is touched after it
            // leaves its host.
            if (fragment.isAdded()) {
                fragment.progressBar.setVisibility(View.GONE);

                AppLogger.debug(PerformanceTestsFragment.TAG, "O/P getTestsList e *==" + e);
                if (e == null) {
                    AppLogger.debug(PerformanceTestsFragment.TAG, "O/P getTestsList results*==" + results);
                    // An empty result with no error shows the no-data message instead of an empty
                    // list.
                    if (results.size() > 0) {
                        fragment.testsList.setVisibility(View.VISIBLE);
                        fragment.messageView.setVisibility(View.GONE);

                        CourseTestAdapter adapter = new CourseTestAdapter(results, fragment.context, courseId, fragment.isCoursePurchased);
                        fragment.testsList.setAdapter(adapter);
                    } else {
                        fragment.testsList.setVisibility(View.GONE);

                        fragment.messageView.setVisibility(View.VISIBLE);
                        fragment.messageView.setText(fragment.getString(R.string.msg_no_data_found));
                    }
                } else {
                    // On a query error only a toast appears; the list and message keep their
                    // earlier visibility.
                    AppLogger.debug(PerformanceTestsFragment.TAG, " e *== " + e);
                    Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception ex) {
            // Any exception while applying the result ends in the same error toast, but only while
            // attached.
            if (fragment.isAdded()) {
                AppLogger.debug(PerformanceTestsFragment.TAG, "getTestsList catch exc *== " + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
