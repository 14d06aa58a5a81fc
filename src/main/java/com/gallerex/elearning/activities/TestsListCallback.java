/*
 * Receives the result of TestListAct's tests query. It always dismisses the loader first. A
 * non-empty list makes the tests list visible and fills it with a TestInfoAdapter built from the
 * results, the course id and the purchase flag. An empty list, or an error whose message equals
 * the no_result_found string, shows "no data found". Any other error or thrown exception shows the
 * generic error toast.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.adapters.TestInfoAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class TestsListCallback implements FindCallback<ParseObject> {
    final TestListAct activity;

    TestsListCallback(TestListAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try {
            activity.loader.dismiss();
            AppLogger.debug(TestListAct.TAG, "O/P getTestsListFolderWise e *==" + e);
            if (e == null) {
                AppLogger.debug(TestListAct.TAG, "O/P getTestsListFolderWise results*==" + new com.google.gson.Gson().toJson(results));
                // An empty list leaves testsList's visibility unchanged and only shows the toast.
                if (results.size() > 0) {
                    activity.testsList.setVisibility(View.VISIBLE);
                    TestInfoAdapter adapter = new TestInfoAdapter(results, activity.context, activity.courseId, activity.isCoursePurchased);
                    activity.testsList.setAdapter(adapter);
                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Compares the message text with a string resource. If getMessage returns null,
                // equals throws, and the catch shows the generic error instead.
                if (e.getMessage().equals(activity.getString(R.string.no_result_found))) {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            AppLogger.debug(TestListAct.TAG, "getTestsListFolderWise catch exc *== " + ex);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
