/*
 * Opens NotificationsListAct from the dashboard with an explicit intent on click; the dashboard is
 * not finished and stays beneath it.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.view.View;

class NotificationsClickListener implements View.OnClickListener{

    final DashboardAct dashboard;

    NotificationsClickListener(DashboardAct dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(dashboard.context,NotificationsListAct.class);
        dashboard.startActivity(intent);
    }
}
