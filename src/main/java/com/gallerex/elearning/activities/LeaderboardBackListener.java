/*
 * Click handler that sends a tap to the leaderboard activity's back handling rather than finishing
 * it directly.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class LeaderboardBackListener implements View.OnClickListener {
    final LeaderboardAct activity;
    LeaderboardBackListener(LeaderboardAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
