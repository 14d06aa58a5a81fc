/*
 * Receives the downloads query result for the downloads list screen and either fills or hides its
 * list. The loader is dismissed first. A non-empty result makes the list visible and sets a new
 * DownloadsListAdapter built from the rows. An empty result hides the list and shows a no-data
 * toast. Query errors and exceptions raised in this handling both end in a generic error toast.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.adapters.DownloadsListAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class DownloadsFindCallback implements FindCallback<ParseObject> {
    final CMDownloadsVListAct activity;
    DownloadsFindCallback(CMDownloadsVListAct activity) { this.activity = activity; }

    @Override
    public void done(List<ParseObject> results, ParseException e) {

        try {
            activity.loader.dismiss();
            AppLogger.info(CMDownloadsVListAct.TAG, "O/P getDownloads e *==" + e);

            if(e == null){

                AppLogger.info(CMDownloadsVListAct.TAG, "O/P getDownloads results*==" + new com.google.gson.Gson().toJson(results));
                if (results.size() > 0) {
                    activity.downloadsList.setVisibility(View.VISIBLE);
                    // The purchase flag goes in as text, so the adapter receives "true" or "false"
                    // rather than a boolean.
                    DownloadsListAdapter adapter = new DownloadsListAdapter(results, activity.context, String.valueOf(activity.isCoursePurchased));
                    activity.downloadsList.setAdapter(adapter);
                } else {
                    // Hiding the list on an empty result means a list shown by an earlier call is
                    // not left visible.
                    activity.downloadsList.setVisibility(View.GONE);
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found),Toast.LENGTH_SHORT).show();
                }
            }
            else {

                AppLogger.info(CMDownloadsVListAct.TAG, " e *== " + e);
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex){
            AppLogger.info(CMDownloadsVListAct.TAG, "getDownloads catch exc *== " + ex);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
