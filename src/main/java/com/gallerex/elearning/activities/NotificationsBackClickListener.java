package com.gallerex.elearning.activities;

import android.view.View;

/**
 * Back arrow handler for the notifications list; it simply finishes the activity and returns to
 * the previous screen.
 */
class NotificationsBackClickListener implements View.OnClickListener {
    final NotificationsListAct activity;

    NotificationsBackClickListener(NotificationsListAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
