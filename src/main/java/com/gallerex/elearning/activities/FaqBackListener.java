/*
 * Closes FAQAct by finishing it when its back control is clicked.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class FaqBackListener implements View.OnClickListener {
    final FAQAct activity;

    FaqBackListener(FAQAct act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
