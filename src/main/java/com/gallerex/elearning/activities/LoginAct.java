/*
 * Login screen that checks a typed mobile number, makes sure the needed permissions and a network
 * connection are present, and then asks the Parse backend whether a user with that number as
 * username exists. onCreate requests permissions and calls initViews, which wires the login
 * button, the sign-up link and the number field to listeners. A tap on login runs
 * validateAndLogin, which either shows an error or calls checkUserRegistered, whose query result
 * goes to LoginCheckCallback. showUserNotExistDialog offers sign-up through SignUpDialogListener.
 * The preference key "tempMob" carries a number into the field: onResume copies a non-empty value
 * in and then clears it.
 */
package com.gallerex.elearning.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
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
import com.parse.ParseQuery;
import com.parse.ParseUser;

public class LoginAct extends BaseActivity implements View.OnClickListener {

    static final String TAG = LoginAct.class.getName();
    /**
     * Elapsed-realtime milliseconds of the last accepted click; onClick drops any click that comes
     * less than 1000 ms after it.
     */
    public long lastClickTime = 0;// milli seconds
    Button loginButton;
    TextView signUpText;
    NetworkUtils deviceHelper;
    String phone;
    EditText mobileEdit;
    Context context;
    AlertDialog dialog;
    String tempMobile = "";
    PreferenceStore prefs;
    AlertDialog.Builder dialogBuilder;
    ProgressHelper progressHelper;
    /**
     * While true, checkUserRegistered sends no new query, so repeated taps cannot start a second
     * lookup.
     */
    private boolean isCheckingUser = false;
    /**
     * Filled on each checkUserRegistered call; an empty value stops the lookup and shows a generic
     * error instead.
     */
    String imei = "";

    private void initViews() {

        loginButton = (Button) findViewById(R.id.btn_login);
        signUpText = (TextView) findViewById(R.id.tvSignUp);

        loginButton.setOnClickListener(this);
        signUpText.setOnClickListener(this);

        // onResume reads prefs, so this must run in onCreate before the first onResume; if
        // onCreate fails earlier, onResume's access throws and lands in its catch.
        prefs = new PreferenceStore(LoginAct.this);

        mobileEdit = (EditText) findViewById(R.id.edt_mobile_no);
        progressHelper = new ProgressHelper();
        // onCreate assigns context before it calls initViews, so init receives the activity itself
        // rather than null.
        progressHelper.init(context);

        mobileEdit.setOnClickListener(new LoginFieldClickListener(LoginAct.this));
        mobileEdit.setOnEditorActionListener(new LoginEditorActionListener(LoginAct.this));
    }

    /**
     * Method to Check whether the user is registered or not
     */

    @SuppressLint("MissingPermission")
    private void checkUserRegistered() {
        // Sends the lookup only when a device identifier is available and no check is already
        // running; the outcome is handled asynchronously by LoginCheckCallback.
        try {

            imei = NetworkUtils.getImei(LoginAct.this);

            if (!imei.isEmpty()) {

                if (!isCheckingUser) {

                    // Queries the built-in Parse user class for the first user whose username
                    // equals the validated phone number.
                    ParseQuery<ParseUser> query = ParseQuery.getQuery("_User");
                    query.whereEqualTo("username", phone);
                    // The progress indicator is shown before the background call; the catch below
                    // dismisses it in case a failure happens after this point.
                    progressHelper.show();

                    AppLogger.debug(TAG, "I/P Check User is registered ? phone= *==" + phone);
                    query.getFirstInBackground(new LoginCheckCallback(LoginAct.this));
                }
            } else {
                AppLogger.debug(TAG, " LoginScreen imei number not found *==");
                Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            if (progressHelper != null) {
                progressHelper.dismiss();
            }
            Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to display dialog for user signUp process.
     */
    final void showUserNotExistDialog() {
        try {

            // The builder is created once and reused, but each call sets title, message and
            // buttons again and creates a fresh dialog from it.
            if (dialogBuilder == null)
                dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setTitle(getResources().getString(R.string.lbl_user_does_not_exist));
            dialogBuilder.setMessage(getResources().getString(R.string.lbl_do_you_want_signup_with_given_no))
                    .setCancelable(false)
                    .setPositiveButton(R.string.lbl_sign_up, new SignUpDialogListener(LoginAct.this))
                    .setNegativeButton(R.string.lbl_cancel, new LoginDialogDismissListener(LoginAct.this));
            dialog = dialogBuilder.create();

            // Showing only when not already visible avoids stacking the same prompt twice.
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        } catch (Exception e) {
            AppLogger.error(TAG, "userAlreadyExist e *==" + e);
            Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when str has fewer characters than length; for example "98765" with length 10
     * gives 5 < 10, so true. A null str throws.
     */
    public boolean isLengthBelow(int length, String str) {

        if (str.length() < length) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isEmpty(String str) {

        if (TextUtils.isEmpty(str)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses contains, so for the single character passed by validateAndLogin the result is false
     * only for "7", "8" or "9"; for example "6" gives true and "9" gives false.
     */
    public boolean isInvalidFirstDigit(String digit) {

        if (digit.contains("7") || digit.contains("8") || digit.contains("9")) {
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing, so this activity stays in
        // its task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {

        // mis-clicking prevention, using threshold of 1000ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }

        // The time is recorded only for accepted clicks, so the 1000 ms window always counts from
        // the last click that did something.
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.btn_login:
                validateAndLogin();
                break;
            case R.id.tvSignUp:
                startActivity(new Intent(context, SignUpAct.class));
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_login);
            // setupViews has an empty body here.
            setupViews();
            this.context = LoginAct.this;
            deviceHelper = new NetworkUtils(LoginAct.this);
            // Runtime permissions exist only from API 23 (M); older devices skip the request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!deviceHelper.hasPermissions()) {
                    deviceHelper.requestPermissions(LoginAct.this);
                }
            }
            initViews();
            // Clearing the key at creation means the onResume that follows finds nothing to
            // restore.
            prefs.putString("tempMob", "");
        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);
            Toast.makeText(LoginAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void setupViews() {
    }

    /**
     * Walks grantResults in step with permissions using permNum as the shared index and stops at
     * the first denial; if the system would no longer show a rationale, a non-cancellable dialog
     * leads to AppSettingsDialogListener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // request code used by NetworkUtils when asking for permissions
            if (requestCode == NetworkUtils.PERMISSION_REQUEST_CODE) {

                int permNum = 0;

                for (int grantResult : grantResults) {

                    if (grantResult != PackageManager.PERMISSION_GRANTED) {

                        if (!shouldShowRequestPermissionRationale(permissions[permNum])) {
                            // user denied flagging NEVER ASK AGAIN

                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(LoginAct.this);
                            builder.setMessage(getString(R.string.allow_permissions));
                            builder.setCancelable(false);
                            builder.setPositiveButton(getString(R.string.allow), new AppSettingsDialogListener(LoginAct.this));
                            builder.show();

                        }
                        // Only the first denied permission is considered, so at most one dialog
                        // appears per result.
                        break;
                    }
                    permNum++;
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            tempMobile = prefs.getString("tempMob", "");

            if (tempMobile != null & !tempMobile.isEmpty()) {
                mobileEdit.setText(tempMobile);
            }
            // Cleared after reading so a carried-over number is restored only once.
            prefs.putString("tempMob", "");
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Checks run in order: empty, fewer than 10 characters, then the first character; for example
     * "6123456789" passes the first two and fails the third with error_mobile_no. Only a lower
     * length bound is checked.
     */
    public void validateAndLogin() {

        // Zero means no error; otherwise it holds the string resource id of the message to show.
        int err = 0;
        phone = mobileEdit.getText().toString();

        if (isEmpty(phone)) {
            err = R.string.error_enter_mobile_no;
        } else if (isLengthBelow(10, phone)) {
            err = R.string.error_mobile_length;
        } else {

            String firstDigit = String.valueOf(phone.charAt(0));
            if (isInvalidFirstDigit(firstDigit))
                err = R.string.error_mobile_no;
        }

        if (err == 0) {
            if (NetworkUtils.isNetworkAvailable(context)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!deviceHelper.hasPermissions()) {
                        deviceHelper.requestPermissions(LoginAct.this);
                        // After requesting permissions the method returns, so the user must tap
                        // login again once they are granted.
                        return;
                    }
                }
                checkUserRegistered();
            } else {
                deviceHelper.showMessage(getResources().getString(R.string.error_network));
            }
        } else {
            deviceHelper.showMessage(getString(err));
            // Focus goes back to the number field so the user can correct it.
            mobileEdit.requestFocus();
        }
    }
}
