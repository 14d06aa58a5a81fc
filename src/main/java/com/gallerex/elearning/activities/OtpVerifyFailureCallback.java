package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.AppLogger;

class OtpVerifyFailureCallback implements d.a.a.c.i.d_2 {
    final OTPVerifyAct activity;

    OtpVerifyFailureCallback(OTPVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void a(Exception e) {
        AppLogger.debug(OTPVerifyAct.logTag, "onFailure Error *==" + e);
    }
}
