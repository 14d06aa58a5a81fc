/*
 * Handles the result of the first course query for CoursesListAct. It stores the returned list on
 * the activity and closes the progress indicator. A non-empty result gets a CourseListAdapter2 and
 * a paging scroll listener; an empty result or a query error ends in a toast. Later pages are
 * appended by MoreCoursesCallback, which edits the same activity.courses list the adapter was
 * built on.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.gson.Gson;
import com.gallerex.elearning.adapters.CourseListAdapter2;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class CoursesFindCallback implements FindCallback<ParseObject> {

    final CoursesListAct activity;

    CoursesFindCallback(CoursesListAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> courses, ParseException e) {
        Toast toast = null;
        try {
            // The list is stored before the error check, so activity.courses is replaced on every
            // result, including a failed one.
            activity.courses = courses;
            activity.progressHelper.dismiss();
            AppLogger.debug(CoursesListAct.TAG,"O/P getAllCourses e *=="+e);
            if (e == null) {
                Gson gson = new Gson();
                AppLogger.debug(CoursesListAct.TAG, "O/P getAllCourses listData*==" + gson.toJson(activity.courses));
                // Only a non-empty result gets an adapter and scroll listener; the return skips
                // the shared toast.show below, which only the empty and error branches reach.
                if (activity.courses.size() > 0) {
                    activity.adapter = new CourseListAdapter2(activity.courses, activity.context);
                    activity.coursesList.setAdapter(activity.adapter);
                    // Pagination
                    activity.coursesList.addOnScrollListener(new PagingScrollListener(this));
                    return;
                } else {
                    toast = Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT);
                }

            } else {
                AppLogger.debug(CoursesListAct.TAG, " e *== " + e);
                toast = Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception exc) {

            // The null check matters because a null progressHelper at the first dismiss is itself
            // one way to land in this catch.
            if(activity.progressHelper != null) {
                activity.progressHelper.dismiss();
            }
            AppLogger.debug(CoursesListAct.TAG, "getAllCourses catch exc *== " + exc);
            toast = Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            toast.show();

        }
    }
}
