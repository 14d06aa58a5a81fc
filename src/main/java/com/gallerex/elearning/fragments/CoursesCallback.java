/*
 * Handles the course query result. While the fragment is attached, it stops and hides the courses
 * shimmer placeholder, then puts a CourseListAdapter on the course list if any objects came back.
 * A failure whose message exactly matches the invalid-session string opens the session-closed
 * dialog; any other failure shows a generic toast.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.adapters.CourseListAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;


import java.util.List;

class CoursesCallback implements FindCallback<ParseObject> {
    final HomeFragment fragment;

    CoursesCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> objectList, ParseException e) {
        try {
            if (fragment.isAdded()) {
                // The shimmer is hidden on success and on error alike, so the loading state ends
                // even when nothing is shown.
                fragment.coursesShimmer.stopShimmer();
                fragment.coursesShimmer.setVisibility(View.GONE);
                if (e == null) {
                    AppLogger.debug(HomeFragment.TAG, "O/P getCourses *==" + objectList);
                    // An empty result sets no adapter, so the list keeps whatever adapter it
                    // already had.
                    if (objectList.size() > 0) {
                        CourseListAdapter adapter = new CourseListAdapter(objectList, fragment.context);
                        fragment.coursesList.setAdapter(adapter);
                    }
                } else {
                    AppLogger.debug(HomeFragment.TAG, "getCourse e *== " + e);
                    if (e.getMessage().equals(fragment.context.getString(R.string.invalid_session_token))) {
                        fragment.showSessionClosedDialog();
                    } else {
                        Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception ex) {
            AppLogger.debug(HomeFragment.TAG, "getCourse exc *== " + ex);
            Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
