/*
 * Dialog button handler on the splash screen that closes the dialog and sends the user to the home
 * screen.
 */
package com.gallerex.elearning.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

class SplashExitClickListener implements View.OnClickListener {
    final SplashAct splashActivity;
    final Dialog dialog;
    SplashExitClickListener(SplashAct splashActivity, Dialog dialog) { this.splashActivity =
            splashActivity; this.dialog = dialog; }
    @Override
    public void onClick(View v) {

        long currentClickTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - splashActivity.lastClickTime;
        // ignore repeated taps within one second
        if (elapsedTime < 1000L)
            return;
        // Debounce example: with lastClickTime at 2000 ms, a tap at 2500 ms is ignored and one at
        // 3100 ms proceeds.
        splashActivity.lastClickTime = SystemClock.elapsedRealtime();
        dialog.dismiss();
        // A MAIN intent with the HOME category opens the launcher. The splash activity itself is
        // not finished here.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        splashActivity.startActivity(intent);
    }
}
