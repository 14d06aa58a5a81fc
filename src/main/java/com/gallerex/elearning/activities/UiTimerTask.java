/*
 * Runs on the Timer's background thread and posts OtpVerifyEnableRunnable to the OTP activity's UI
 * thread, where views may be changed.
 */
package com.gallerex.elearning.activities;

import java.util.TimerTask;

class UiTimerTask extends TimerTask
{
    final OTPVerifyAct activity;

    UiTimerTask(OTPVerifyAct act) {
        this.activity = act;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        this.activity.runOnUiThread(new OtpVerifyEnableRunnable(this));
    }
}
