/*
 * Appends a further page of courses to CoursesListAct after a paging query. It first removes the
 * last row of activity.courses, then adds every returned row and refreshes the shared adapter.
 * Clearing activity.loading lets the scroll listener ask for another page. On error it clears
 * loading and toasts.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.gson.Gson;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class MoreCoursesCallback implements FindCallback<ParseObject> {

    final CoursesListAct activity;

    MoreCoursesCallback(CoursesListAct activity) {
        this.activity = activity;
    }

    // Get new data
    @Override
    public void done(List<ParseObject> listData, ParseException e) {
        Toast toast = null;
        try {
            AppLogger.debug(CoursesListAct.TAG, "O/P getMoreCourses e *==" + e);
            // Remove the last item
            activity.courses.remove(activity.courses.size() - 1);
            // Get Position
            int scrollPosition = activity.courses.size();
            // After the removal, size equals the removed index: for example, 11 rows become 10 and
            // row 10 is reported removed.
            activity.adapter.notifyItemRemoved(scrollPosition);
            if (e == null) {
                Gson gson = new Gson();
                AppLogger.debug(CoursesListAct.TAG, "O/P getMoreCourses listData*==" + gson.toJson(activity.courses));
                // With no new rows, loading is left true here, so the scroll listener does not
                // request another page.
                if (listData.size() > 0) {
                    for (int i = 0; i < listData.size(); i++)
                        activity.courses.add(listData.get(i));
                    activity.adapter.notifyDataSetChanged();
                    activity.loading = false;
                }
            } else {
                // Cleared on error too, so a later scroll to the end can retry.
                activity.loading = false;
                AppLogger.debug(CoursesListAct.TAG, " e *== " + e);
                toast = Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception exc) {
            AppLogger.debug(CoursesListAct.TAG, "getMoreCourses catch exc *== " + exc);
            toast = Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            toast.show();

        }
    }
}
