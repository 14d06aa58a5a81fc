/*
 * Click handler that closes the downloaded videos screen by finishing the activity passed to its
 * constructor.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class VideosDownloadedCloseListener implements View.OnClickListener {
    final VideosDownloadedAct activity;
    VideosDownloadedCloseListener(VideosDownloadedAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
