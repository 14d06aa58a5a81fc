// Stand-in for razorpay-java's order (a billing service that can't be had here): the order as JSON.
package com.razorpay;

import org.json.JSONObject;

public class Order {

    private final JSONObject order;

    Order(JSONObject order) {
        this.order = order;
    }

    @Override
    public String toString() {
        return order.toString();
    }
}
