/*
 * Fills the more-videos list on the video playing screen from a Parse query result. A non-empty
 * result shows the more-videos section and sets a VideoListAdapter2 built from the rows, the
 * context, a fixed true flag and the activity's videoPaidType. An empty result changes nothing and
 * shows no message. Query errors and exceptions raised here show a generic error toast. Unlike the
 * other query callbacks shown, it dismisses no progress dialog or loader.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.adapters.VideoListAdapter2;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class VideosFindCallback implements FindCallback<ParseObject> {
    final VideoPlayAct activity;
    VideosFindCallback(VideoPlayAct activity) { this.activity = activity; }

    @Override
    public void done(List<ParseObject> results, ParseException e) {

        try {

            AppLogger.info(VideoPlayAct.TAG, "O/P getVideos e *==" + e);
            if(e == null){

                AppLogger.info(VideoPlayAct.TAG, "O/P getVideos results*==" + new com.google.gson.Gson().toJson(results));

                if (results.size() > 0) {
                    activity.videoMoreView.setVisibility(View.VISIBLE);
                    VideoListAdapter2 adapter = new VideoListAdapter2(results, activity.context, true, activity.videoPaidType);
                    activity.videosList.setAdapter(adapter);
                }
            }
            else {

                AppLogger.info(VideoPlayAct.TAG, " e *== " + e);
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex){
            AppLogger.info(VideoPlayAct.TAG, "getVideos catch exc *== " + ex);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
