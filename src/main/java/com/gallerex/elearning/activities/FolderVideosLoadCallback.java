/*
 * Handles the first page of videos for a folder on the videos list screen. It stores the returned
 * list on the activity and dismisses the progress dialog. With results, it builds the adapter over
 * that same list and adds a scroll listener for loading more. A query error or an empty list only
 * shows a toast, and any exception also dismisses the progress dialog and shows the generic error.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.adapters.VideosAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class FolderVideosLoadCallback implements FindCallback<ParseObject> {

    final VideosListAct videosListActivity;

    FolderVideosLoadCallback(VideosListAct videosListActivity) {
        this.videosListActivity = videosListActivity;
    }

    @Override
    public void done(List<ParseObject> videos, ParseException e) {
        Toast msgToast;
        try {
            // The activity's list is replaced before the error check, so it is overwritten on
            // every completion, failed or not.
            videosListActivity.items = videos;
            videosListActivity.progress.dismiss();
            AppLogger.info(VideosListAct.TAG, "O/P getFolderWiseVideos e *==" + e);
            if (e == null) {
                // The whole list is serialized to JSON only for logging, so the cost grows with
                // the number of videos.
                AppLogger.info(VideosListAct.TAG, "O/P getFolderWiseVideos listData*==" + new com.google.gson.Gson().toJson(videosListActivity.items));
                if (videosListActivity.items.size() > 0) {
                    // The adapter is kept on the activity because the "load more" callback appends
                    // to the same items list and notifies this adapter.
                    videosListActivity.adapter = new VideosAdapter(videosListActivity.items, videosListActivity.context,
                            false, videosListActivity.topic, videosListActivity.videoPaidType);
                    videosListActivity.videoList.setAdapter(videosListActivity.adapter);
                    // The scroll listener is added only after a non-empty first page, and each
                    // such completion adds another one.
                    videosListActivity.videoList.addOnScrollListener(new AllFreeVideosScrollListener(this));
                } else {
                    msgToast = Toast.makeText(videosListActivity.context, videosListActivity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT);
                    msgToast.show();

                }
            } else {
                AppLogger.info(VideosListAct.TAG, "getFolderWiseVideos e *== " + e);
                msgToast = Toast.makeText(videosListActivity.context, videosListActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
                msgToast.show();
            }
        } catch (Exception ex) {
            // The progress dialog may be null here, or its earlier dismiss may be what threw.
            if (videosListActivity.progress != null) {
                videosListActivity.progress.dismiss();
            }
            AppLogger.info(VideosListAct.TAG, "getFolderWiseVideos catch exc *== " + ex);
            Toast.makeText(videosListActivity.context, videosListActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
