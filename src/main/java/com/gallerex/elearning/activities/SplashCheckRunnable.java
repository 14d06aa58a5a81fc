/*
 * Start-up step for the splash screen. With a network, it saves the current Parse installation
 * once, guarded by SplashAct.isVersionChecking, and continues in InstallationSaveCallback2.
 * Without a network it shows the network error dialog.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.NetworkUtils;
import com.parse.ParseInstallation;

class SplashCheckRunnable implements Runnable {

    final SplashAct activity;

    SplashCheckRunnable(SplashAct activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        //checking whether network is available or not
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            // The flag blocks a second save while one is in progress; VersionCheckCallback resets
            // it.
            if(!activity.isVersionChecking) {
                activity.isVersionChecking = true;
                //saving the current installation
                ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                installation.saveInBackground(new InstallationSaveCallback2(this));
            }

        } else {
            activity.showNetworkErrorDialog();
        }
    }
}
