/*
 * Download button handler for the video player. With a network connection it chooses the download
 * path from the activity's video type; without one it only shows a network error toast.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;

class HlsDownloadClickListener implements View.OnClickListener {
    final HLSVideoPlayAct activity;

    HlsDownloadClickListener(HLSVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {

            if (NetworkUtils.isNetworkAvailable(activity.context)) {
                // "Hlss3" opens the quality dialog, "Vim" the resolution dialog, and "Original"
                // downloads directly. Any other type does nothing, and a null type throws into the
                // error toast.
                if (activity.videoType.equals("Hlss3")) {
                    activity.showQualityDialog();
                } else if (activity.videoType.equals("Vim")) {
                    activity.showResolutionDialog();
                } else if (activity.videoType.equals("Original")) {
                    activity.downloadVideo();
                }
            } else {
                Toast.makeText(activity.context, activity.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(HLSVideoPlayAct.TAG, "ivDownloadVideo onClick e *==" + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
