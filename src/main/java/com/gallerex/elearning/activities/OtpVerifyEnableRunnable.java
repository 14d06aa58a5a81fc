package com.gallerex.elearning.activities;

import com.gallerex.elearning.sadhanaacadmeympsc.R;

class OtpVerifyEnableRunnable implements Runnable {
    final UiTimerTask activity;

    OtpVerifyEnableRunnable(UiTimerTask activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.activity.resendLayout.setEnabled(true);
        activity.activity.resendText.setTextColor(activity.activity.getResources().getColor(R.color.colorPrimaryDark));
    }
}
