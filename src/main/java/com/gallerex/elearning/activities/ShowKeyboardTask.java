/*
 * Runnable that opens the soft keyboard for the OTP field of OTPVerifyAct, doing nothing when the
 * activity has no focused view.
 */
package com.gallerex.elearning.activities;

import android.app.Service;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
    private final OTPVerifyAct activity;

    ShowKeyboardTask(OTPVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getCurrentFocus() != null) {

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.showSoftInput(activity.otpEdit, 0);
        }
    }
}
