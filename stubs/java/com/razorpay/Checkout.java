// Stand-in for Razorpay's checkout (a billing service that can't be had here).
package com.razorpay;

import android.content.Context;

public class Checkout {

    public static void preload(Context context) {
    }
}
