/*
 * Drawer toggle for DashboardAct that refreshes the drawer header each time the drawer finishes
 * opening. It hides the keyboard, then fills in name, phone and plan label from the dashboard's
 * stored preferences, and caches the paid flag on the dashboard. Closing does nothing. Because
 * preferences are read at open time, values saved elsewhere show on the next open.
 */
package com.gallerex.elearning.activities;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;

class DashboardDrawerToggle extends ActionBarDrawerToggle {

    final DashboardAct dashboard;
    /**
     * The dashboard is passed apart from the Activity because the listener reads its fields; the
     * other arguments go straight to ActionBarDrawerToggle.
     */
    DashboardDrawerToggle(DashboardAct dashboard, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.dashboard = dashboard;
    }

    /** Called when a drawer has settled in a completely closed state. */
    @Override
    public void onDrawerClosed(View view) {

    }

    /** Called when a drawer has settled in a completely open state. */
    @Override
    public void onDrawerOpened(View drawerView) {
        try{
            NetworkUtils.hideKeyboard((Activity)dashboard.context);

            // Falls back to the stored email when no first name was saved; both default to empty,
            // so the header can show an empty name.
            String userName=dashboard.preferences.getString("First_name","");
            if(userName.isEmpty())
                userName=dashboard.preferences.getString("Email_id","");
            dashboard.fullNameView.setText(userName);
            // The number is shown after a fixed "+91 " prefix; an unset number leaves only the
            // prefix.
            dashboard.mobileView.setText("+91 "+dashboard.preferences.getString("Mob_no",""));

            // Refreshes dashboard.isPaidUser as a side effect, so from this point the field holds
            // the stored value, not an older one.
            dashboard.isPaidUser = dashboard.preferences.getBoolean("CustomerIsPaid",false);

            if(dashboard.isPaidUser) {
                dashboard.subscriptionTypeView.setText(dashboard.getResources().getString(R.string.user_type_subscribe));

            } else {
                dashboard.subscriptionTypeView.setText(dashboard.getResources().getString(R.string.user_type_free));

            }


        }catch (Exception e){
            Toast.makeText(dashboard.context,dashboard.getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
            AppLogger.debug(DashboardAct.CLASS_TAG,"onDrawerOpened catch  e *== "+e);
        }
    }

}
