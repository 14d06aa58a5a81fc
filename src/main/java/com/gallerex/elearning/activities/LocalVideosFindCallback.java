/*
 * Receives a video query result for the downloaded videos screen and shows the rows in its list.
 * The progress dialog is dismissed first. A non-empty result is stored on the activity as
 * localVideos and wrapped in a DownloadedVideosAdapter that also receives the activity itself. An
 * empty result only shows a no-data toast and leaves any earlier adapter in place. Query errors
 * and exceptions raised here show a generic error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.adapters.DownloadedVideosAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class LocalVideosFindCallback implements FindCallback<ParseObject>{
    final VideosDownloadedAct activity;
    LocalVideosFindCallback(VideosDownloadedAct activity) { this.activity = activity; }

    @Override
    public void done(List<ParseObject> results, ParseException e) {

        try {
            activity.progressHelper.dismiss();

            AppLogger.info(VideosDownloadedAct.TAG, "O/P getVideosFromLocalDB e *==" + e);
            if(e == null){

                AppLogger.info(VideosDownloadedAct.TAG, "O/P getVideosFromLocalDB results*==" + new com.google.gson.Gson().toJson(results));
                if (results.size() > 0) {
                    // Storing the rows on the activity and passing that same field to the adapter
                    // gives both one shared list reference.
                    activity.localVideos = results;
                    activity.adapter = new DownloadedVideosAdapter(activity.localVideos, activity.context, activity);
                    activity.videosList.setAdapter(activity.adapter);
                } else {

                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }
            }
            else {

                AppLogger.info(VideosDownloadedAct.TAG, "getVideosFromLocalDB e *== " + e);
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex){
            AppLogger.info(VideosDownloadedAct.TAG, "getVideosFromLocalDB catch exc *== " + ex);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
