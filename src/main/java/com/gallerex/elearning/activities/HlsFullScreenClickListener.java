/*
 * Fullscreen button handler that switches the video player to sensor landscape and its fullscreen
 * layout. Errors are logged and reported with a toast.
 */
package com.gallerex.elearning.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class HlsFullScreenClickListener implements View.OnClickListener {
    final HLSVideoPlayAct activity;

    HlsFullScreenClickListener(HLSVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // Acts only when the player is not yet fullscreen, so repeated taps do nothing. The
            // orientation is requested first, then openFullscreen changes the layout.
            if (!activity.inFullscreen) {
                ((Activity) activity.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                activity.openFullscreen();
            }
        } catch (Exception e) {
            AppLogger.error(HLSVideoPlayAct.TAG, "ivFullScreen onClick e *==" + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
