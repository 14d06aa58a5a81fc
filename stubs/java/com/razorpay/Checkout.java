// Stand-in for Razorpay's checkout (a billing service that can't be had here).
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.function.Function;

public class Checkout {

    private static String nextPaymentId;
    private static String nextSignature;
    private static Function<String, String> nextSigner;

    public static void preload(Context context) {
    }

    // For tests only: the next open() succeeds with the payment id and signature the test made.
    public static void succeedNextPayment(String paymentId, String signature) {
        nextPaymentId = paymentId;
        nextSignature = signature;
    }

    // For tests only: as above, the test's signer making the signature for the order the app opens the checkout for.
    public static void succeedNextPayment(String paymentId, Function<String, String> signer) {
        nextPaymentId = paymentId;
        nextSigner = signer;
    }

    public void setImage(int image) {
    }

    // Answers unpaid (onPaymentError) unless a test set the next payment to succeed.
    public void open(Activity activity, JSONObject options) {
        String orderId = options.optString("order_id", null);
        String paymentId = nextPaymentId;
        String signature = nextSigner != null ? nextSigner.apply(orderId) : nextSignature;
        nextPaymentId = null;
        nextSignature = null;
        nextSigner = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!(activity instanceof PaymentResultWithDataListener)) return;
            PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
            if (paymentId != null) {
                listener.onPaymentSuccess(paymentId, new PaymentData(orderId, paymentId, signature));
            } else {
                listener.onPaymentError(0, "Payment not made: no payment service here", new PaymentData(orderId, null, null));
            }
        });
    }
}
