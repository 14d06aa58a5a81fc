/*
 * Returns the video screen from full-screen layout to portrait layout. It forces portrait
 * orientation, sizes the player view to full width and content height, and moves the controls from
 * the bottom of the parent to just below the player. It then drops the player's ABOVE rule, shows
 * the full-screen button and video list, hides the small and extra-large buttons, and clears the
 * fullScreen flag.
 */
package com.gallerex.elearning.activities;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;

import com.gallerex.elearning.utils.AppLogger;

class SmallScreenClickListener implements View.OnClickListener {

    final VideoPlayInitListener host;

    SmallScreenClickListener(VideoPlayInitListener outer) {
        host = outer;
    }

    @Override
    public void onClick(View v) {
        try {
            host.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The casts require the player view and the controls to sit in a RelativeLayout.
            // Otherwise the ClassCastException lands in the catch and is only logged.
            RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) host.activity.playerFragment.getView().getLayoutParams();
            playerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            playerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            host.activity.playerFragment.getView().setLayoutParams(playerParams);

            RelativeLayout.LayoutParams controlsParams = (RelativeLayout.LayoutParams) host.activity.videoControl.getLayoutParams();
            controlsParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // BELOW needs the player view to have an id. ALIGN_PARENT_BOTTOM is removed first so
            // the two rules don't pull the controls to different places.
            controlsParams.addRule(RelativeLayout.BELOW, host.activity.playerFragment.getView().getId());
            host.activity.videoControl.setLayoutParams(controlsParams);

            RelativeLayout.LayoutParams fragmentParams = (RelativeLayout.LayoutParams) host.activity.playerFragment.getView().getLayoutParams();
            // With the controls now BELOW the player, keeping the player ABOVE the controls would
            // make a circular RelativeLayout dependency.
            fragmentParams.removeRule(RelativeLayout.ABOVE);
            host.activity.playerFragment.getView().setLayoutParams(fragmentParams);

            host.activity.fullScreenButton.setVisibility(View.VISIBLE);
            host.activity.smallScreenButton.setVisibility(View.GONE);
            host.activity.extraLargeButton.setVisibility(View.GONE);
            host.activity.videoListInfo.setVisibility(View.VISIBLE);
            host.activity.fullScreen = false;
        } catch (Exception e) {
            AppLogger.error(VideoPlayAct.TAG, "ivSmallScreen onClick e *=="+e);
        }

    }
}
