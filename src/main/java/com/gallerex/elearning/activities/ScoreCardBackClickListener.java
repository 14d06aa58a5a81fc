/*
 * Click handler that calls onBackPressed on the owning ScoreCardPractModeAct, so the click behaves
 * like the system back key.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class ScoreCardBackClickListener implements View.OnClickListener {

    final ScoreCardPractModeAct activity;

    ScoreCardBackClickListener(ScoreCardPractModeAct outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
