/*
 * Handles a further page of folder videos for endless scrolling. It first drops the last entry of
 * the shared list and notifies the adapter of that removal. Then it appends the new videos and
 * refreshes. The loading flag is cleared after a non-empty page or an error.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class MoreVideosLoadCallback implements FindCallback<ParseObject> {

    final VideosListAct videosListActivity;

    MoreVideosLoadCallback(VideosListAct videosListActivity) {
        this.videosListActivity = videosListActivity;
    }

    @Override
    public void done(List<ParseObject> videos, ParseException e) {

        try {
            AppLogger.info(VideosListAct.TAG, "O/P getMoreFolderWiseVideos e *==" + e);

            // The last entry is removed for both success and failure. For example, with 20 items
            // it removes index 19 and notifies removal at position 19.
            videosListActivity.items
                    .remove(videosListActivity.items.size() - 1);
            // After the removal, the new size equals the removed item's old index.
            int scrollPosition = videosListActivity.items.size();
            videosListActivity.adapter.notifyItemRemoved(scrollPosition);

            if (e == null) {
                AppLogger.info(VideosListAct.TAG, "O/P getMoreFolderWiseVideos listData*==" + new com.google.gson.Gson().toJson(videosListActivity.items));

                // An empty page appends nothing and leaves loading unchanged.
                if (videos.size() > 0) {
                    for (int i = 0; i < videos.size(); i++) {
                        videosListActivity.items.add(videos.get(i));
                    }
                    // A full refresh is sent after all items are appended, rather than one
                    // notification per item.
                    videosListActivity.adapter.notifyDataSetChanged();
                    videosListActivity.loading = false;
                }
            } else {
                videosListActivity.loading = false;
                AppLogger.info(VideosListAct.TAG, " e *== " + e);
                Toast.makeText(videosListActivity.context, videosListActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            AppLogger.info(VideosListAct.TAG, "getMoreFolderWiseVideos catch exc *== " + ex);
            Toast.makeText(videosListActivity.context, videosListActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
