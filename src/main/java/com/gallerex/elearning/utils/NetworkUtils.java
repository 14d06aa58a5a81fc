/*
 * Helpers for the screens: a connectivity check, a device id with two fallbacks, a check and
 * request for the three runtime permissions, toasts, hiding the keyboard, and date shifting by
 * days, months or years. The static methods take their own Context or Activity. The instance
 * methods use the Context given to the constructor, so a screen builds one NetworkUtils and reuses
 * it.
 */
package com.gallerex.elearning.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;

/**
 * Network check, device id, runtime permissions, messages and date arithmetic for the screens.
 */
public class NetworkUtils {

    /**
     * Request code of the permission request (the screens handle it in onRequestPermissionsResult)
     */
    public static final int PERMISSION_REQUEST_CODE = 105;

    /**
     * READ_PHONE_STATE for the device id; CAMERA and RECORD_AUDIO for the interactive session page
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Used by hasPermissions and showMessage; the date methods do not need it.
     */
    private final Context context;

    public NetworkUtils(Context context) {
        this.context = context;
    }

    public static boolean isNetworkAvailable(Context context) {
        // No active network, or one that is not yet connected, both give false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The device id: the IMEI where apps may read it, else (Android 10 and later) Settings.Secure.ANDROID_ID,
     * else the Parse installation id
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String deviceId = null;
        // Only below Android 10 is the telephony id tried; from Q on the code goes straight to the
        // fallbacks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        }
        // A null or empty id falls through to ANDROID_ID, and an id that is still null or empty
        // falls through to the Parse installation id.
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = com.parse.ParseInstallation.getCurrentInstallation().getInstallationId();
        }
        return deviceId;
    }

    public boolean hasPermissions() {
        // Stops at the first permission not granted, so true means all three are granted.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(Activity activity) {
        // The result comes back to the activity's onRequestPermissionsResult under request code
        // 105.
        ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide from, so nothing happens.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Negative amounts go back in time. Calendar.add carries into larger fields, so 30 Jan plus 3
     * days gives 2 Feb.
     */
    public Date addDays(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public Date addMonths(Date date, int months) {
        // Calendar.add clamps the day to the target month, so 31 Jan plus one month gives the last
        // day of February.
        return add(date, Calendar.MONTH, months);
    }

    public Date addYears(Date date, int years) {
        return add(date, Calendar.YEAR, years);
    }

    private Date add(Date date, int field, int amount) {
        // Uses the default time zone and locale. The Date passed in is not changed, and a new Date
        // is returned.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
