/*
 * Handles a two-item quality dialog: item 0 starts a DownloadVideoTask for alternateUrl and item 1
 * one for tertiaryUrl, each created as an inner instance of the activity.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class VideoQualityDialogListener implements DialogInterface.OnClickListener {
    private final HLSVideoPlayAct activity;

    VideoQualityDialogListener(HLSVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            switch (which) {
                case 0:
                    activity.new DownloadVideoTask(activity.alternateUrl).execute();
                    break;
                case 1:
                    activity.new DownloadVideoTask(activity.tertiaryUrl).execute();
                    break;
                default:
                    // Any other value returns without dismissing the dialog.
                    return;
            }
            // Reached only after a download has been started.
            dialog.dismiss();
        } catch (Exception e) {
            AppLogger.error(HLSVideoPlayAct.TAG, "showDialogue onClick e *==" + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
