/*
 * Base for the app's activities that fills shared public fields on creation: a Gson serializer,
 * the Firebase Analytics instance, an empty reusable Bundle and the private "app_session"
 * preferences. It then marks the window secure and preloads the Razorpay checkout. Subclasses must
 * call super.onCreate before reading these fields, which stay null until then.
 */
package com.gallerex.elearning;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gallerex.elearning.utils.AdapterCallback;
import com.google.gson.Gson;
import com.razorpay.Checkout;

public abstract class BaseActivity extends AppCompatActivity implements AdapterCallback {

    /**
     * Activity Context
     */
    public Context appContext;

    /**
     *  Shared serializer instance
     */
    public Gson gson;

    /**
     * Firebase Analytics
     */
    public FirebaseAnalytics analytics;

    /**
     *  Reusable Bundle
     */
    public Bundle extras;

    /**
     * SharedPreference
     */
    public SharedPreferences sessionPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = this;
        gson = new Gson();
        analytics = FirebaseAnalytics.getInstance(this);
        extras = new Bundle();

        // A preferences object already assigned is kept; the file is only opened when the field is
        // still null.
        if (sessionPrefs == null) {
            sessionPrefs = getSharedPreferences("app_session", MODE_PRIVATE);
        }

        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE
                , WindowManager.LayoutParams.FLAG_SECURE);
        // Preload the Razorpay checkout
        Checkout.preload(getApplicationContext());
    }

}
