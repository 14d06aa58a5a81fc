package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.AppLogger;

import external.lib.platform.services.callbacks.SuccessListener;

/**
 * SmsRetrieverStartListener is the success callback for starting
 * the automatic SMS retrieval
 *
 */
class SmsRetrieverStartListener implements SuccessListener<Void> {

    private final OTPVerifyAct activity;

    SmsRetrieverStartListener(OTPVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void unused) {
        AppLogger.info(OTPVerifyAct.logTag, "SMS Retriever Started *==");
    }
}
