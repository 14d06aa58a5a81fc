/*
 * Ends a session from the splash screen by clearing the stored session token and soft-config date
 * and logging the Parse user out, then restarts SplashAct and finishes the current instance so the
 * flow begins again signed out.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.parse.ParseUser;

class LogoutDialogListener implements DialogInterface.OnClickListener {

    final SplashAct splash;

    LogoutDialogListener(SplashAct splash) {
        this.splash = splash;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        splash.prefsHelper.putString("sessionToken", "");
        splash.prefsHelper.putString("SoftConfigSavedDate", "");
        ParseUser.logOut();
        Intent i = new Intent(splash.context, SplashAct.class);
        splash.startActivity(i);
        splash.finish();
    }
}
