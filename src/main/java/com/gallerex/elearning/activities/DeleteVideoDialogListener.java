/*
 * Answers the delete-confirmation dialog on the downloaded-videos screen. On the positive button
 * it deletes the video file named after the video id from app-private storage. It then looks up
 * the matching elearning_Videos record in the local datastore and hands it to DeleteVideoCallback,
 * which removes the list row at the stored position. The negative button just closes the dialog.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;

class DeleteVideoDialogListener implements DialogInterface.OnClickListener {

    final VideosDownloadedAct activity;
    final String videoId;
    final int position;
    /**
     * videoId names both the file (videoId + ".mp4" in getFilesDir) and the VideoUrl value to
     * match; position is the adapter row removed later.
     */
    DeleteVideoDialogListener(VideosDownloadedAct activity, String videoId, int position) {
        this.activity = activity;
        this.videoId = videoId;
        this.position = position;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        Toast toast = null;
        try {
            switch (whichButton) {
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    // With no local videos, nothing is deleted and no toast is shown.
                    if (activity.localVideos != null && activity.localVideos.size() > 0) {
                        if (activity.adapter != null) {
                            File videoFile = new File(activity.context.getFilesDir(), "" + videoId + ".mp4");
                            // A missing file ends with an error toast and no datastore lookup, so
                            // the row remains in the list.
                            if (videoFile.exists()) {
                                videoFile.delete();
                                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
                                // The query is limited to pinned local records, matching the unpin
                                // done in DeleteVideoCallback.
                                query.fromLocalDatastore();
                                query.whereEqualTo("VideoUrl", videoId);
                                AppLogger.debug(VideosDownloadedAct.TAG, "I/P deletVideo videoId =*==" + videoId);
                                query.getFirstInBackground(new DeleteVideoCallback(this));
                                // The return skips toast.show; the result toast comes from
                                // DeleteVideoCallback.
                                return;
                            } else {
                                // video file not found
                                toast = Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);

                            }
                        } else {
                            toast = Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
                        }
                        toast.show();
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        } catch (Exception e) {
            AppLogger.error(VideosDownloadedAct.TAG, " showDialog deletVideo onClick e *== " + e);
            toast = Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
