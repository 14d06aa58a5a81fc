/*
 * Finishes an offline save after a Parse find query for video records. It unpins every record
 * returned, swaps the download button for the downloaded icon, and pins a new elearning_Videos
 * record built from the HLSVideoPlayAct fields reached through the task's outer reference. If the
 * static player exists, it then switches to offline playback.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class PinVideosCallback implements FindCallback<ParseObject> {
    final HLSVideoPlayAct.DownloadVideoTask holder;

    PinVideosCallback(HLSVideoPlayAct.DownloadVideoTask holder) {
        this.holder = holder;
    }

    @Override
    public void done(List<ParseObject> objects, com.parse.ParseException e) {

        try {
            // On a query error the unpinning is skipped, but the new record is still built and
            // pinned.
            if (e == null) {
                if (objects.size() > 0) {
                    for (int i = 0; i < objects.size(); i++) {
                        objects.get(i).unpinInBackground();
                    }
                }
            }

            holder.outer.downloadButton.setVisibility(View.GONE);
            holder.outer.downloadedIcon.setVisibility(View.VISIBLE);

            ParseObject video = new ParseObject("elearning_Videos");
            video.put("courseId", holder.outer.courseId);
            video.put("SubjectId", holder.outer.subjectId);
            video.put("SubjectName", holder.outer.subjectName);
            // Both VideoUrl and vObjectId are filled from videoObjectId.
            video.put("VideoUrl", holder.outer.videoObjectId);
            video.put("VideoName", holder.outer.videoName);
            video.put("type", holder.outer.videoType);
            // OriginalFileURL is stored only when the type is exactly "Original". A null videoType
            // throws and ends in the error toast.
            if (holder.outer.videoType.equals("Original")) {
                video.put("OriginalFileURL", holder.outer.originalFileUrl);
            }
            video.put("vObjectId", holder.outer.videoObjectId);
            video.put("VideoDesc", holder.outer.videoDesc);
            video.pinInBackground();

            if (HLSVideoPlayAct.player != null) {
                holder.outer.playOfflineVideo();
            }

        } catch (Exception ex) {
            AppLogger.debug(HLSVideoPlayAct.TAG, "deletVideo catch exc *== " + ex);
            Toast.makeText(holder.outer.context, holder.outer.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
