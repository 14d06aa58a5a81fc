/*
 * Forwards a click on the dashboard's back view to DashboardAct.onBackPressed, so it acts like the
 * system back key.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class DashboardBackClickListener implements View.OnClickListener{

    final DashboardAct dashboard;

    DashboardBackClickListener(DashboardAct dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        dashboard.onBackPressed();
    }
}
