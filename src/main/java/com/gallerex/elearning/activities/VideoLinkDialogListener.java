/*
 * Handles a click in a list dialog of video links: the chosen position picks the entry in the
 * activity's videoLinks and starts a DownloadVideoTask for its "link" URL.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class VideoLinkDialogListener implements DialogInterface.OnClickListener {
    private final HLSVideoPlayAct activity;

    VideoLinkDialogListener(HLSVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        try {
            // which is the item position, so the dialog's items must be in the same order as
            // videoLinks; a position out of range throws and is caught below.
            org.json.JSONObject res = activity.videoLinks.getJSONObject(which);

            activity.new DownloadVideoTask(res.getString("link")).execute();

        } catch (Exception e) {
            AppLogger.error(HLSVideoPlayAct.TAG, "showDialogue1 onClick e *==" + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
