package com.gallerex.elearning.activities;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

/**
 * FullScreenClickListener is the listener for the fullscreen
 * button in the video player screen. Upon click makes the
 * app screen landscape & video full screen.
 *
 */
class FullScreenClickListener implements View.OnClickListener {

    final VideoPlayInitListener host;

    FullScreenClickListener(VideoPlayInitListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {

        try {
            host.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // Playing the video full screen, so parent container
            // adjusted in height accordingly
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) host.activity.videoControl.getLayoutParams();

            // The control container moves from below the player to the parent's bottom. The player
            // view is then placed above it, so the video fills the height that remains.
            containerParams.removeRule(RelativeLayout.BELOW);
            containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            host.activity.videoControl.setLayoutParams(containerParams);

            //Playing the video full screen, so player fragment adjusted
            //in height accordingly
            RelativeLayout.LayoutParams fragParams = (RelativeLayout.LayoutParams) host.activity.playerFragment.getView().getLayoutParams();
            fragParams.addRule(RelativeLayout.ABOVE, R.id.video_control);
            host.activity.playerFragment.getView().setLayoutParams(fragParams);

            // fullScreen is set last. An exception in any earlier step leaves the flag unchanged,
            // although some layout changes may already be applied.
            host.activity.fullScreenButton.setVisibility(View.GONE);
            host.activity.smallScreenButton.setVisibility(View.VISIBLE);
            host.activity.extraLargeButton.setVisibility(View.VISIBLE);

            host.activity.videoListInfo.setVisibility(View.GONE);
            host.activity.fullScreen = true;

        } catch (Exception e) {
            AppLogger.error(VideoPlayAct.TAG, "ivFullScreen onClick e *==" + e);
        }
    }
}
