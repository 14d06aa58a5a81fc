/*
 * Appends a further page of subject-wise videos to the list built by SubjectVideosCallback. It
 * first removes the list's last entry. On success it adds each returned object to items, refreshes
 * the adapter and clears loading so SubjectVideosScrollListener may ask for the next page. On an
 * error it clears loading and shows a toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class SubjectVideosMoreCallback implements FindCallback<ParseObject> {

    final VideosListAct videosList;

    SubjectVideosMoreCallback(VideosListAct videosList) {
        this.videosList = videosList;
    }

    @Override
    public void done(List<ParseObject> objects, ParseException e) {
        try {
            AppLogger.debug(VideosListAct.TAG, "O/P getMoreSubjectWiseVideos e *==" + e);
            videosList.items.remove(videosList.items.size() - 1);
            // After removal the size equals the removed entry's index: 8 entries become 7, and
            // notifyItemRemoved(7) is sent.
            int scrollPosition = videosList.items.size();
            videosList.adapter.notifyItemRemoved(scrollPosition);

            if (e == null) {
                com.google.gson.Gson serializer = new com.google.gson.Gson();
                String listData = serializer.toJson(videosList.items);
                AppLogger.debug(VideosListAct.TAG, "O/P getMoreSubjectWiseVideos listData*==" + listData);

                // No new objects means no refresh, and loading stays true, so scrolling starts no
                // further request.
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
            AppLogger.debug(VideosListAct.TAG, "getMoreSubjectWiseVideos catch exc *== " + ex);
            Toast.makeText(videosList.context, videosList.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
