package com.gallerex.elearning.activities;

import com.gallerex.elearning.sadhanaacadmeympsc.R;

/**
 * Given its UiTimerTask, re-enables the resend row on that task's activity and sets the resend
 * text to the primary-dark colour. Because it changes views, it must run on the UI thread.
 */
class OtpVerifyEnableRunnable implements Runnable {
    final UiTimerTask timer;

    OtpVerifyEnableRunnable(UiTimerTask timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.activity.resendLayout.setEnabled(true);
        timer.activity.resendText.setTextColor(timer.activity.getResources().getColor(R.color.colorPrimaryDark));
    }
}
