/*
 * Turns an SMS Retriever broadcast into a call on the set listener: success gives the message's
 * first standalone four-digit number, timeout gives onTimeout, and any other status does nothing.
 */
package com.gallerex.elearning.otpread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever broadcast and passes the 4-digit OTP of the SMS (or the timeout) to the listener.
 */
public class MySMSBroadCastReceiver extends BroadcastReceiver {

    private OtpReadListener otpListener;

    public void setListener(OtpReadListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                // The \b on both sides means only a run of exactly four digits counts: in "Code
                // 1234" it matches 1234, but 12345678 gives no match, since there is no word
                // boundary inside the digits.
                Matcher matcher = Pattern.compile("\\b\\d{4}\\b").matcher(message);
                // With no listener set, or no four-digit number in the message, the result is
                // dropped.
                if (matcher.find() && otpListener != null) {
                    otpListener.onOtpReceived(matcher.group());
                }
                break;
            case CommonStatusCodes.TIMEOUT:
                if (otpListener != null) {
                    otpListener.onTimeout();
                }
                break;
        }
    }
}
