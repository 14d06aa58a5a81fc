package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.AppLogger;

/**
 * Task failure listener for the OTP screen. It only logs the exception under the screen's tag; it
 * shows nothing to the user and changes no state.
 */
class OtpVerifyFailureCallback implements com.google.android.gms.tasks.OnFailureListener {
    final OTPVerifyAct activity;

    OtpVerifyFailureCallback(OTPVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        AppLogger.debug(OTPVerifyAct.logTag, "onFailure Error *==" + e);
    }
}
