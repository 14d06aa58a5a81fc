/*
 * Click handler that closes TestSummaryAct by calling finish on the activity it was given.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final TestSummaryAct activity;

    CloseClickListener2(TestSummaryAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
