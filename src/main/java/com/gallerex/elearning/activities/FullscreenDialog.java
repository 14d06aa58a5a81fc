package com.gallerex.elearning.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

class FullscreenDialog extends Dialog
{
    final HLSVideoPlayAct activity;

    FullscreenDialog(HLSVideoPlayAct act, Context context, int i) {
        super(context, i);
        this.activity = act;
    }

    @Override // android.app.Dialog
    public void onBackPressed() {
        if (this.activity.inFullscreen) {
            ((Activity) this.activity.context).setRequestedOrientation(7);
            this.activity.closeFullscreen();
        }
        super.onBackPressed();
    }
}
