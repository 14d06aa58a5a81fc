/*
 * Returns the live-video screen to a portrait layout, reversing FullScreenClickListener2. The
 * player view gets full width and wrap-content height, and the control bar moves back below the
 * player. The player's ABOVE rule is dropped, the buttons and list info are switched back, and
 * isFullScreen is cleared.
 */
package com.gallerex.elearning.activities;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;

import com.gallerex.elearning.utils.AppLogger;

class SmallScreenClickListener2 implements View.OnClickListener {


    final PlayerInitListener holder;

    SmallScreenClickListener2(PlayerInitListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try{
            holder.liveVideo.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Video Layout
            RelativeLayout.LayoutParams videoLayout = (RelativeLayout.LayoutParams) holder.liveVideo.playerFragment.getView().getLayoutParams();
            videoLayout.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoLayout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.liveVideo.playerFragment.getView().setLayoutParams(videoLayout);
            // Controls Bar Layout
            RelativeLayout.LayoutParams controls = (RelativeLayout.LayoutParams) holder.liveVideo.controlLayout.getLayoutParams();
            // ALIGN_PARENT_BOTTOM is removed so the controls follow the player rather than the
            // screen edge.
            controls.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // At this moment the player still holds ABOVE the controls; the pair is only tolerated
            // because that rule is cleared below before the next layout pass.
            controls.addRule(RelativeLayout.BELOW, holder.liveVideo.playerFragment.getView().getId());
            holder.liveVideo.controlLayout.setLayoutParams(controls);

            // The params are fetched again and ABOVE is cleared last; if the player kept ABOVE
            // while the controls sit BELOW it, RelativeLayout would reject the circular rules.
            RelativeLayout.LayoutParams videoLayoutFinal = (RelativeLayout.LayoutParams) holder.liveVideo.playerFragment.getView().getLayoutParams();
            videoLayoutFinal.removeRule(RelativeLayout.ABOVE);
            holder.liveVideo.playerFragment.getView().setLayoutParams(videoLayoutFinal);

            holder.liveVideo.fullScreenButton.setVisibility(View.VISIBLE);
            holder.liveVideo.smallScreenButton.setVisibility(View.GONE);
            holder.liveVideo.extraLargeButton.setVisibility(View.GONE);
            holder.liveVideo.videoListInfoLayout.setVisibility(View.VISIBLE);

            holder.liveVideo.isFullScreen=false;
        }catch (Exception e){
            AppLogger.error(LiveVideoPlayAct.logTag,"ivSmallScreen onClick e *=="+e);
        }

    }
}
