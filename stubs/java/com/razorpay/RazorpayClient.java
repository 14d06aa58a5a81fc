// Stand-in for razorpay-java's client (a billing service that can't be had here): orders are made locally, no key is checked.
package com.razorpay;

public class RazorpayClient {

    public OrderClient Orders;

    public RazorpayClient(String key, String secret) {
        Orders = new OrderClient();
    }
}
