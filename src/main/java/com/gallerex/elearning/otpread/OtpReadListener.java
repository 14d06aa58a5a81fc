package com.gallerex.elearning.otpread;

/**
 * Told the OTP read from the verification SMS, or that the SMS Retriever timed out.
 */
public interface OtpReadListener {

    void onOtpReceived(String otp);

    void onTimeout();
}
