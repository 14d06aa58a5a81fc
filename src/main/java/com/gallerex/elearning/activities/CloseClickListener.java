/*
 * Click handler that finishes the MiscellListAct it was built with, closing that screen on one
 * tap.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final MiscellListAct activity;

    CloseClickListener(MiscellListAct miscellListAct) {
        this.activity = miscellListAct;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
