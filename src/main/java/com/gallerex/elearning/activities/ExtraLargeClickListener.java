/*
 * Click handler for the extra-large video mode, reaching the VideoPlayAct through the
 * VideoPlayInitListener that installed it.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.view.WindowManager;

import com.gallerex.elearning.utils.AppLogger;

class ExtraLargeClickListener implements View.OnClickListener {

    final VideoPlayInitListener host;

    ExtraLargeClickListener(VideoPlayInitListener outer) {
        host = outer;
    }

    @Override
    public void onClick(View v) {
        try {
            // Acts only while the controls are showing: it hides them and makes the window
            // fullscreen. A click when the controls are already gone does nothing.
            if (host.activity.videoControl.getVisibility() == View.VISIBLE) {
                host.activity.videoControl.setVisibility(View.GONE);
                // hide the status bar in extra large screen mode
                host.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        } catch (Exception e) {
            AppLogger.error(VideoPlayAct.TAG, "ivExtraLarge onClick e *=="+e);
        }
    }
}
