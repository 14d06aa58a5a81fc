/*
 * Fills the related-videos list on the live video screen from a query result. With results, it
 * makes the "more" label visible and binds a VideoAdapter. An empty result changes nothing and
 * shows no message. A query error or any exception shows the generic error toast. No loader is
 * dismissed here.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.adapters.VideoAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class LiveVideosLoadCallback implements FindCallback<ParseObject> {

    final LiveVideoPlayAct liveVideoPlayActivity;

    LiveVideosLoadCallback(LiveVideoPlayAct liveVideoPlayActivity) {
        this.liveVideoPlayActivity = liveVideoPlayActivity;
    }

    @Override
    public void done(List<ParseObject> videos, ParseException e) {
        try {
            AppLogger.info(LiveVideoPlayAct.logTag, "O/P getVideos e *==" + e);
            if (e == null) {
                AppLogger.info(LiveVideoPlayAct.logTag, "O/P getVideos results*==" + new com.google.gson.Gson().toJson(videos));
                // Only a non-empty result touches the views, so the label and list keep their
                // previous state otherwise.
                if (videos.size() > 0) {
                    liveVideoPlayActivity.moreText.setVisibility(View.VISIBLE);
                    VideoAdapter videoAdapter = new VideoAdapter(videos,
                            liveVideoPlayActivity.context, true);
                    liveVideoPlayActivity.videosList.setAdapter(videoAdapter);
                }
            } else {
                // The exception is logged before the generic toast; the user sees no detail of the
                // failure.
                AppLogger.info(LiveVideoPlayAct.logTag, " e *== " + e);
                Toast.makeText(liveVideoPlayActivity.context,
                        liveVideoPlayActivity.getString(R.string.msg_error),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            AppLogger.info(LiveVideoPlayAct.logTag, "getVideos catch exc *== " + e1);
            Toast.makeText(liveVideoPlayActivity.context,
                    liveVideoPlayActivity.getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
