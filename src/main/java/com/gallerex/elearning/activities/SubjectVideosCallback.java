/*
 * Handles the first page of subject-wise videos for VideosListAct. It makes the result the
 * activity's items list and dismisses the progress dialog. For a non-empty page it builds a
 * VideosAdapter over that same list and adds a SubjectVideosScrollListener that loads later pages.
 * An empty page shows a no-data toast, and an error shows an error toast.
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

class SubjectVideosCallback implements FindCallback<ParseObject> {

    final VideosListAct videosList;

    SubjectVideosCallback(VideosListAct videosList) {
        this.videosList = videosList;
    }

    @Override
    public void done(List<ParseObject> objects, ParseException e) {
        try {
            // The returned list becomes the activity's items before e is checked; the adapter
            // built below shares this list, so later pages appended to items appear in it.
            videosList.items = objects;
            videosList.progress.dismiss();
            AppLogger.debug(VideosListAct.TAG, "O/P getSubjectWiseVideos e *==" + e);
            if (e == null) {
                com.google.gson.Gson serializer = new com.google.gson.Gson();
                String listData = serializer.toJson(videosList.items);
                AppLogger.debug(VideosListAct.TAG, "O/P getSubjectWiseVideos listData*==" + listData);
                if (videosList.items.size() > 0) {
                    videosList.adapter = new VideosAdapter(videosList.items, videosList.context, false, videosList.topic, videosList.videoPaidType);
                    videosList.videoList.setAdapter(videosList.adapter);
                    videosList.videoList.addOnScrollListener(new SubjectVideosScrollListener(this));
                } else {
                    Toast.makeText(videosList.context, videosList.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                AppLogger.debug(VideosListAct.TAG, "getSubjectWiseVideos e *== " + e);
                Toast.makeText(videosList.context, videosList.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // The null check lets the catch run even when the exception came from a missing
            // progress dialog.
            if (videosList.progress != null) {
                videosList.progress.dismiss();
            }
            AppLogger.debug(VideosListAct.TAG, "getSubjectWiseVideos catch exc *== " + ex);
            Toast.makeText(videosList.context, videosList.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
