/*
 * Switches the live-video screen to a landscape fullscreen layout. The control bar is pinned to
 * the bottom and the player view is placed above it. The full-screen button is hidden, the small
 * and extra-large buttons are shown, the list info is hidden, and isFullScreen is set.
 * SmallScreenClickListener2 undoes each of these steps.
 */
package com.gallerex.elearning.activities;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class FullScreenClickListener2 implements View.OnClickListener {

    final PlayerInitListener holder;

    FullScreenClickListener2(PlayerInitListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try{
            holder.liveVideo.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Controls Bar Layout
            RelativeLayout.LayoutParams controls = (RelativeLayout.LayoutParams) holder.liveVideo.controlLayout.getLayoutParams();
            // Dropping BELOW before adding ALIGN_PARENT_BOTTOM detaches the controls from the
            // player; keeping it alongside the ABOVE rule added below would form a circular
            // dependency, which RelativeLayout rejects.
            controls.removeRule(RelativeLayout.BELOW);
            controls.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            holder.liveVideo.controlLayout.setLayoutParams(controls);

            // Video Layout
            RelativeLayout.LayoutParams videoLayout = (RelativeLayout.LayoutParams) holder.liveVideo.playerFragment.getView().getLayoutParams();
            videoLayout.addRule(RelativeLayout.ABOVE,R.id.video_control);
            holder.liveVideo.playerFragment.getView().setLayoutParams(videoLayout);

            holder.liveVideo.fullScreenButton.setVisibility(View.GONE);
            holder.liveVideo.smallScreenButton.setVisibility(View.VISIBLE);
            holder.liveVideo.extraLargeButton.setVisibility(View.VISIBLE);
            holder.liveVideo.videoListInfoLayout.setVisibility(View.GONE);

            holder.liveVideo.isFullScreen=true;
        }catch (Exception e){
            AppLogger.error(LiveVideoPlayAct.logTag,"ivFullScreen onClick e *=="+e);
        }



    }
}
