/*
 * Finishes VideosListAct when its back view is tapped, returning to the screen beneath it.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class VideosListBackClickListener implements View.OnClickListener{

    final VideosListAct activity;
    VideosListBackClickListener(VideosListAct activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
