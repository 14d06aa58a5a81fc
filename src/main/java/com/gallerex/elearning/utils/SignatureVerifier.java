/*
 * Takes the checkout's JSON with its three razorpay_ keys and the secret, and returns whether the
 * signature matches; a missing key throws JSONException rather than returning false.
 */
package com.gallerex.elearning.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Razorpay payment signature check: HMAC-SHA256(secret, order_id + "|" + payment_id) as hex equals the signature.
 */
public class SignatureVerifier {

    public static boolean verify(JSONObject data, String secret) throws JSONException, GeneralSecurityException {
        String payload = data.getString("razorpay_order_id") + "|" + data.getString("razorpay_payment_id");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] hash = mac.doFinal(payload.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // %02x keeps leading zeros and writes lowercase, so byte 0x0a becomes "0a"; equals is
            // case-sensitive, so a signature in uppercase hex would not match.
            hex.append(String.format("%02x", b));
        }
        return hex.toString().equals(data.getString("razorpay_signature"));
    }
}
