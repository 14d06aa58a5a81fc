/*
 * Click handler that finishes the owning AskQueryAct when its bound view is tapped.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class AskQueryCloseListener implements View.OnClickListener {

    final AskQueryAct activity;

    AskQueryCloseListener(AskQueryAct outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
