/*
 * Closes TestListAct when the back arrow is tapped, without setting any result.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class TestListBackListener implements View.OnClickListener {
    final TestListAct activity;

    TestListBackListener(TestListAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
