package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.AppLogger;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * SmsRetrieverStartListener is the success callback for starting
 * the automatic SMS retrieval
 *
 */
class SmsRetrieverStartListener implements OnSuccessListener<Void> {

    private final OTPVerifyAct activity;

    SmsRetrieverStartListener(OTPVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void unused) {
        // Success here only means retrieval has started. The Void argument carries no message
        // content.
        AppLogger.info(OTPVerifyAct.logTag, "SMS Retriever Started *==");
    }
}
