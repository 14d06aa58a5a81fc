package com.gallerex.elearning.activities;

import java.util.TimerTask;

/** A timer task that runs the resend enabler on the UI thread. */
class ResendTimerTask extends TimerTask {
    final OTPVerifyAct activity;
    ResendTimerTask(OTPVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // TimerTask runs on the Timer's own background thread, so view changes are posted to the
        // UI thread.
        activity.runOnUiThread(new OtpResendEnabler(this));
    }
}
