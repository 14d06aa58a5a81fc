// Stand-in for razorpay-java's order API (a billing service that can't be had here): makes a new order id for the request, as a local order book would.
package com.razorpay;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class OrderClient {

    public Order create(JSONObject request) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", "order_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14));
        order.put("amount", request.opt("amount"));
        order.put("currency", request.opt("currency"));
        order.put("receipt", request.opt("receipt"));
        return new Order(new JSONObject(order));
    }
}
