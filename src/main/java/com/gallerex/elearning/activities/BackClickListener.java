/*
 * Click handler holding its activity that turns every click on its view into that activity's back
 * press.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener{
    final HLSVideoPlayAct activity;

    BackClickListener(HLSVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
