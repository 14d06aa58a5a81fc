/*
 * Runs login when the keyboard's Done action is pressed in a login field. It hides the keyboard
 * and then validates and logs in. Presses within one second of the previous click are ignored,
 * using the lastClickTime that the settings dialog listener also shares.
 */
package com.gallerex.elearning.activities;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.gallerex.elearning.utils.NetworkUtils;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

    final LoginAct loginActivity;

    LoginEditorActionListener(LoginAct loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only IME_ACTION_DONE is handled; other actions return false so the system handles them.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Within 1000 ms of the last click it returns false, reporting the action as not
            // handled.
            if ((elapsedRealtime - loginActivity.lastClickTime) < 1000) {
                return false;
            }
            loginActivity.lastClickTime = SystemClock.elapsedRealtime();
            // The cast requires the stored context to be an Activity, or it throws.
            NetworkUtils.hideKeyboard((Activity) loginActivity.context);
            loginActivity.validateAndLogin();
            handled = true;
        }
        return handled;
    }
}
