/*
 * Receives the folder-wise list of tests fetched from Parse for PerformanceListAct and shows it.
 * The loader is dismissed first. A non-empty list makes the recycler view visible and binds a
 * PerformanceAdapter built with the activity's course id and purchase flag. An empty list, or a
 * failure whose message matches the no-result string, shows a no-data toast. Any other failure or
 * exception shows the generic error toast.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.adapters.PerformanceAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class PerformanceFindCallback implements FindCallback<ParseObject> {

    final PerformanceListAct activity;

    PerformanceFindCallback(PerformanceListAct outer) {
        activity = outer;
    }

    @Override
    public void done(List<ParseObject> folderList, ParseException e) {
        try {
            activity.loader.dismiss();
            AppLogger.info(PerformanceListAct.TAG, "O/P getTestsListFolderWise e *==" + e);

            if (e == null) {
                AppLogger.info(PerformanceListAct.TAG, "O/P getTestsListFolderWise results*==" + new com.google.gson.Gson().toJson(folderList));

                // An empty list leaves the recycler view's visibility and adapter untouched and
                // only shows a toast.
                if (folderList.size() > 0) {
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    PerformanceAdapter adapter = new PerformanceAdapter(folderList, activity.context, activity.courseId, activity.isCoursePurchased);
                    activity.recyclerView.setAdapter(adapter);
                }else
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();

            }else{
                // The no-result case is recognised by comparing the exception message with a
                // string resource, so that resource text must match the server's message exactly.
                if (e.getMessage().equals(activity.getString(R.string.no_result_found)))
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            AppLogger.info(PerformanceListAct.TAG, "getTestsListFolderWise catch exc *== " + ex);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
