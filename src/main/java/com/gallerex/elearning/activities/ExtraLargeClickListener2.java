/*
 * Hides the player's control bar and sets the window to fullscreen when the extra-large button is
 * tapped, but only while the controls are visible; a tap with the controls hidden does nothing.
 * Errors are logged, not shown.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gallerex.elearning.utils.AppLogger;

class ExtraLargeClickListener2 implements View.OnClickListener {

    final PlayerInitListener holder;

    ExtraLargeClickListener2(PlayerInitListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try{
            if(holder.liveVideo.controlLayout.getVisibility()== View.VISIBLE){
                holder.liveVideo.controlLayout.setVisibility(View.GONE);
                Window window = holder.liveVideo.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }catch(Exception e){
            AppLogger.error(LiveVideoPlayAct.logTag,"ivExtraLarge onClick e *=="+e);
        }
    }
}
