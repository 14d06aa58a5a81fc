/*
 * Handles one further page of videos for VideosListAct. It drops the list's last entry, then
 * appends the returned objects to the shared items list and refreshes the adapter. The activity's
 * loading flag is cleared once a page arrives or on error, so the next page can be requested. An
 * error or an exception shows an error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class AllFreeVideosMoreCallback implements FindCallback<ParseObject> {

    final VideosListAct videosList;

    AllFreeVideosMoreCallback(VideosListAct videosList) {
        this.videosList = videosList;
    }

    @Override
    public void done(List<ParseObject> objects, ParseException e) {
        try {
            AppLogger.debug(VideosListAct.TAG, "O/P getMoreAllFreeVideos e *==" + e);
            // The removed slot's index equals the new size: with 11 entries, index 10 is removed
            // and notifyItemRemoved(10) is sent.
            videosList.items.remove(videosList.items.size() - 1);
            videosList.adapter.notifyItemRemoved(videosList.items.size());

            if (e == null) {
                com.google.gson.Gson serializer = new com.google.gson.Gson();
                String listData = serializer.toJson(videosList.items);
                AppLogger.debug(VideosListAct.TAG, "O/P getMoreAllFreeVideos listData*==" + listData);

                // An empty page leaves loading true, so the scroll listeners request no further
                // pages.
                if (objects.size() > 0) {
                    for (int i = 0; i < objects.size(); i++) {
                        videosList.items.add(objects.get(i));
                    }
                    videosList.adapter.notifyDataSetChanged();
                    videosList.loading = false;
                }
            } else {
                videosList.loading = false;
                AppLogger.debug(VideosListAct.TAG, " e *== " + e);
                Toast.makeText(videosList.context, videosList.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            AppLogger.debug(VideosListAct.TAG, "getMoreAllFreeVideos catch exc *== " + ex);
            Toast.makeText(videosList.context, videosList.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
