/*
 * Click handler that forwards to the owning ScoreCardPractModeAct's onBackPressed, so the click
 * takes the same path as the system back key.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class ScoreCardBackButtonListener implements View.OnClickListener {

    final ScoreCardPractModeAct activity;

    ScoreCardBackButtonListener(ScoreCardPractModeAct outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
