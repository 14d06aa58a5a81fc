/*
 * Dialog for the HLS player whose back key first leaves fullscreen mode. It requests sensor
 * portrait orientation and calls closeFullscreen, then lets the default back handling cancel the
 * dialog.
 */
package com.gallerex.elearning.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;

class FullscreenDialog extends Dialog
{
    final HLSVideoPlayAct activity;

    FullscreenDialog(HLSVideoPlayAct act, Context context, int themeResId) {
        super(context, themeResId);
        this.activity = act;
    }

    @Override // android.app.Dialog
    public void onBackPressed() {
        if (this.activity.inFullscreen) {
            ((Activity) this.activity.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            this.activity.closeFullscreen();
        }
        super.onBackPressed();
    }
}
