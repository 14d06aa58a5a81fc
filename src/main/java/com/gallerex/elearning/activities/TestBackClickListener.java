/*
 * Routes the test screen's back button through the activity's own back handling.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class TestBackClickListener implements View.OnClickListener {

    final TestAct testActivity;

    TestBackClickListener(TestAct testActivity) {
        this.testActivity = testActivity;
    }

    @Override
    public void onClick(View v) {
        testActivity.onBackPressed();
    }
}
