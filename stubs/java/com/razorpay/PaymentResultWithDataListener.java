// Stand-in for Razorpay's checkout (a billing service that can't be had here): the result callback the paying activity implements.
package com.razorpay;

public interface PaymentResultWithDataListener {

    void onPaymentSuccess(String paymentId, PaymentData paymentData);

    void onPaymentError(int code, String description, PaymentData paymentData);
}
