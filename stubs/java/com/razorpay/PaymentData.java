// Stand-in for Razorpay's checkout (a billing service that can't be had here): the ids and signature of a payment.
package com.razorpay;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentData {

    private final String orderId;
    private final String paymentId;
    private final String signature;

    PaymentData(String orderId, String paymentId, String signature) {
        this.orderId = orderId;
        this.paymentId = paymentId;
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getSignature() {
        return signature;
    }

    public JSONObject getData() {
        try {
            return new JSONObject()
                    .put("razorpay_order_id", orderId)
                    .put("razorpay_payment_id", paymentId)
                    .put("razorpay_signature", signature);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
