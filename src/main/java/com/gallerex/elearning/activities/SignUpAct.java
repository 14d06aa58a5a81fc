/*
 * Registers a new user. onClick validates the name, email and mobile fields in a fixed order and
 * shows the first failing message, then checks network and permissions before calling
 * registerUser. registerUser reads the device IMEI, stores it in preferences, and signs up a Parse
 * user whose username is the mobile number and whose password is a random UUID.
 * SignUpResultCallback receives the outcome. saveCustomer, given a user id, writes an
 * elearning_Customer record from the same field values and the stored IMEI, so it depends on
 * onClick having filled those fields and on registerUser having saved the IMEI.
 */
package com.gallerex.elearning.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseUser;

import com.google.gson.Gson;

import java.util.regex.Pattern;

public class SignUpAct extends BaseActivity implements View.OnClickListener {

    static final String TAG = SignUpAct.class.getName();

    NetworkUtils deviceHelper;

    /**
     * Sent as Sign_up_type by saveCustomer, and the shown code never changes it from "1".
     */
    String signUpType = "1";
    String referredBy = "";
    String firstName;
    String email;
    String mobileNo;
    String referralCode;

    EditText firstNameField;
    EditText emailField;
    EditText mobileField;
    EditText referralField;


    Button signInButton;
    TextView signInText;

    /**
     * Uptime in milliseconds of the last accepted click, read from elapsedRealtime. Taps within
     * one second of it are ignored.
     */
    public long lastClickTime = 0;
    /**
     * Uses Android's built-in EMAIL_ADDRESS pattern. onClick later also applies the stricter
     * matchesEmailPattern, so an address must pass both.
     */
    public static boolean isValidEmail(CharSequence target) {
        return target != null && ! TextUtils.isEmpty (target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    public static boolean matchesEmailPattern(String emailaddress) {
        Pattern emailPattern = Pattern.compile("^[a-zA-Z0-9_+&*-]+(?:\\."+"[a-zA-Z0-9_+&*-]+)*@" + "(?:[a-zA-Z0-9-]+\\.)+[a-z"+"A-Z]{2,7}$");
        if (emailaddress == null) {
            return false;
        } else {
            return emailPattern.matcher(emailaddress).matches();
        }
    }
    /**
     * An empty name passes here, but onClick rejects empty names before this check. "Al" (2
     * characters) fails and "Ali" passes. A null name throws NullPointerException.
     */
    public static boolean isValidNameLength(String name) {
        return name.isEmpty() || name.length() >= 3;
    }

    /**
     * Cleared in registerUser before each sign-up request.
     */
    boolean emailTaken = false;
    ProgressHelper progressHelper;
    PreferenceStore prefsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_signup);
            // appContext comes from BaseActivity. It is assigned before bindViews because
            // bindViews builds PreferenceStore and ProgressHelper from it.
            appContext = this;
            deviceHelper = new NetworkUtils(this);
            // Runtime permissions exist only from Android M onward. Earlier versions grant
            // permissions at install, so the check is skipped there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!deviceHelper.hasPermissions()) {
                    deviceHelper.requestPermissions(this);
                }
            }
            bindViews();
        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void bindViews() {
        prefsHelper = new PreferenceStore(appContext);
        progressHelper = new ProgressHelper();
        progressHelper.init(appContext);

        signInButton = (Button) findViewById(R.id.btn_sign_in);
        signInButton.setOnClickListener(this);

        firstNameField = (EditText) findViewById(R.id.edt_firstname);
        mobileField = (EditText) findViewById(R.id.edt_mobileno);
        emailField = (EditText) findViewById(R.id.edt_emailId);
        referralField = (EditText) findViewById(R.id.edt_refral_code);

        signInText = (TextView) findViewById(R.id.tvSignIn);
        signInText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores taps within 1000 ms of the last accepted one, so a double tap cannot start two
        // registrations. The time is recorded only when a tap gets past this check.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.btn_sign_in:
                firstName = firstNameField.getText().toString().trim();
                email = emailField.getText().toString().trim();
                mobileNo = mobileField.getText().toString().trim();
                referralCode = referralField.getText().toString().trim();

                // The checks run in this order and stop at the first failure. For example, a valid
                // name and email with mobile "12345" fails on length before the first-digit check
                // is reached. Only the mobile errors move focus to the mobile field.
                if (firstName.isEmpty()) {
                    deviceHelper.showMessage(getResources().getString(R.string.error_enter_firstname));
                } else if (!isValidNameLength(firstName)) {
                    deviceHelper.showMessage(getResources().getString(R.string.error_enter_first_name_length));
                } else if (email.isEmpty()) {
                    deviceHelper.showMessage(getResources().getString(R.string.error_enter_emailId));
                } else if (!isValidEmail(email)) {
                    deviceHelper.showMessage(getResources().getString(R.string.error_enter_valid_emailId));
                } else if (isEmpty(mobileNo)) {
                    deviceHelper.showMessage(getString(R.string.error_enter_mobile_no));
                    mobileField.requestFocus();
                } else if (isShorterThan(10, mobileNo)) {
                    deviceHelper.showMessage(getString(R.string.error_mobile_length));
                    mobileField.requestFocus();
                } else if (isInvalidFirstDigit(String.valueOf(mobileNo.charAt(0)))) {
                    // the mobile number has to start with 7, 8 or 9
                    deviceHelper.showMessage(getString(R.string.error_mobile_no));
                    mobileField.requestFocus();
                } else if (!matchesEmailPattern(email)) {
                    deviceHelper.showMessage(getResources().getString(R.string.error_valid_email_id));
                } else if (NetworkUtils.isNetworkAvailable(appContext)) {
                    // Permissions are checked again here because the user may have denied them at
                    // onCreate. The request is reissued, and registration waits for another tap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!deviceHelper.hasPermissions()) {
                            deviceHelper.requestPermissions(this);
                            return;
                        }
                    }
                    registerUser();

                } else {
                    deviceHelper.showMessage(getResources().getString(R.string.error_network));
                }
                break;
            case R.id.tvSignIn:
                onBackPressed();
                break;
        }
    }

    /**
     * Expects a one-character string and returns false only when it is 7, 8 or 9. Because contains
     * is used, a longer string holding any of those digits would also count as valid.
     */
    public boolean isInvalidFirstDigit(String digit) {
        if (digit.contains("9") || digit.contains("8") || digit.contains("7")) {
            return false;
        }
        return true;

    }
    /**
     * True when str has fewer than min characters. For example, min 10 with "98765" gives true.
     */
    public boolean isShorterThan(int min, String str) {
        return (str.length() < min);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. Whitespace-only input has already been
     * trimmed to "" in onClick.
     */
    public boolean isEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        return false;
    }

    /**
     * Built anew for each registration attempt in registerUser.
     */
    ParseUser parseUser;


    /**
     * The lint suppression covers reading the device identifier, which needs a runtime permission
     * that onClick checks before calling this method.
     */
    @SuppressLint("MissingPermission")
    private void registerUser() {
        try {
            // An empty IMEI stops registration with a generic error. Otherwise the IMEI is stored
            // under "imei_no" for saveCustomer to read.
            String imeiNo = NetworkUtils.getImei(this);
            if (!imeiNo.isEmpty()) {
                prefsHelper.putString("imei_no", imeiNo);

                parseUser = new ParseUser();
                parseUser.put("email", email);
                parseUser.put("phone", mobileNo);
                parseUser.put("password", java.util.UUID.randomUUID().toString());
                // Parse requires usernames to be unique, so a second sign-up with the same mobile
                // number is rejected by the server.
                parseUser.put("username", mobileNo);
                Gson serializer = new Gson();
                // The Gson output is used only for the debug log line.
                String jsonDataStr = serializer.toJson(parseUser);
                AppLogger.debug(TAG, "I/P ParseUser register *==" + jsonDataStr);
                // The catch below dismisses this progress indicator only if an exception is thrown
                // before the background request is sent.
                progressHelper.show();
                emailTaken = false;
                parseUser.signUpInBackground(new SignUpResultCallback(this));
            } else {
                AppLogger.debug(TAG, " SignUpScreen imei number not found *== ");
                Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            if (null != progressHelper)
                progressHelper.dismiss();
            System.out.println("********** SignUpScreen Exception imei number not found");
            Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public void onClickFb(View v) {
    }

    public void onClickGmail(View v) {
    }

    /**
     * Links the customer to the Parse user through a pointer built from userId without fetching
     * it, and to the elearning_BuildConfig record in the same way. The values come from the fields
     * set in onClick and the IMEI stored by registerUser. Device_id is the fixed "Temp" and IsPaid
     * starts as false.
     */
    public void saveCustomer(final String userId) {
        try {
            ParseObject customer = new ParseObject("elearning_Customer");
            customer.put("First_name", firstName);
            customer.put("Email_id", email);
            customer.put("Mob_no", mobileNo);
            customer.put("Referred_by_code", referralCode);
            customer.put("Social_id", "");
            customer.put("Device_id", "Temp");
            customer.put("Sign_up_type", signUpType);
            customer.put("Imei_no", prefsHelper.getString("imei_no", ""));
            customer.put("UserId", ParseObject.createWithoutData(ParseUser.class, userId));
            customer.put("AppId",
                    ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
            customer.put("IsPaid", false);
            AppLogger.debug(TAG, "I/P addCustomer userId *==" + userId);
            Gson serializer = new Gson();
            String jsonDataStr = serializer.toJson(customer);
            AppLogger.debug(TAG, "I/P addCustomer *==" + jsonDataStr);
            progressHelper.show();
            // The save runs in the background, and CustomerSaveCallback receives this activity
            // together with the customer object.
            customer.saveInBackground(new CustomerSaveCallback(this, customer));
        } catch (Exception e) {
            if (null != progressHelper)
                progressHelper.dismiss();
            AppLogger.error(TAG, "addCustomer e *==" + e);
            Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Reacts only to NetworkUtils' own request code and stops at the first denied permission. If
     * that permission will no longer show a rationale, a non-cancellable dialog offers an Allow
     * button handled by SignUpSettingsClickListener. When everything is granted nothing happens,
     * and the user has to tap sign in again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (requestCode == NetworkUtils.PERMISSION_REQUEST_CODE) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (!shouldShowRequestPermissionRationale(permissions[i])) {
                            new AlertDialog.Builder(this).setMessage(getString(R.string.allow_permissions))
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.allow), new SignUpSettingsClickListener(this))
                                    .show();
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_something_went),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The builder is reused across calls, so each showUserExistsDialog call sets the title,
     * message and buttons on the same builder again.
     */
    AlertDialog.Builder alertBuilder;
    AlertDialog alertDialog;

    /**
     * Shows a non-cancellable dialog offering to log in with the entered number. The positive
     * button goes to SignUpBackClickListener and the negative button to
     * SignUpNegativeButtonListener. Failures are logged and shown as a generic toast.
     */
    final void showUserExistsDialog() {
        try {
            if (alertBuilder == null) {
                alertBuilder = new AlertDialog.Builder(appContext);
            }
            alertBuilder.setTitle(getResources().getString(R.string.lbl_user_already_exist));
            alertBuilder.setMessage(getResources().getString(R.string.lbl_do_you_want_login_with_given_no))
                    .setCancelable(false)
                    .setPositiveButton(R.string.lbl_login,
                            new SignUpBackClickListener(this))
                    .setNegativeButton(R.string.lbl_cancel, new SignUpNegativeButtonListener(this));
            alertDialog = alertBuilder.create();
            if (null != alertDialog) {
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "userAlreadyExist e *==" + e);
            Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
