/*
 * Runs phone verification by a four-character one-time code. onCreate reads the phone and CallFrom
 * extras, binds views, reads the saved soft config to pick keyboard behaviour, requests a code
 * through SendOTPv2/, and registers an SMS receiver plus the SMS Retriever so an arriving code can
 * fill the input. Proceed calls verifyOtp, which posts phone, code and Parse installation id to
 * Authentication/. onResponse tells both replies apart by API name: the send reply records a
 * result, and the auth reply gives a session token and user id that link the Parse installation
 * (SignUp) or make the user current (Login). Resend is locked for 30 seconds on opening and after
 * each resend.
 */
package com.gallerex.elearning.activities;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.otpread.MySMSBroadCastReceiver;
import com.gallerex.elearning.otpread.OtpReadListener;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.gallerex.elearning.utils.ProgressHelper;
import com.gallerex.elearning.webservice.ResponseCallback;
import com.gallerex.elearning.webservice.WebServiceCaller;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

/**
 * Acts as its own click handler, web-service callback, Google API client callbacks and OTP
 * listener, so every asynchronous reply comes back to methods of this one instance.
 */
public class OTPVerifyAct extends BaseActivity implements View.OnClickListener,
        ResponseCallback,
        GoogleApiClient.ConnectionCallbacks, OtpReadListener, GoogleApiClient.OnConnectionFailedListener {
    static final String logTag = OTPVerifyAct.class.getName();

    ImageView backArrow;
    TextView titleText;
    Button proceedButton;
    EditText otpEdit;
    TextView otpDigit1, otpDigit2, otpDigit3, otpDigit4,
            otpBox1, otpBox2, otpBox3, otpBox4, resendCounterText;
    NetworkUtils networkHelper;
    ProgressHelper progressHelper;
    Context context;
    TextView resendText;
    LinearLayout otpContainer;
    String senderId;
    /**
     * enteredOtp starts empty, so pressing proceed before any input shows the empty-code message;
     * it must be exactly 4 characters for verifyOtp to call authenticate.
     */
    String enteredOtp = "", expectedOtp = "", pendingText = "";
    RelativeLayout resendLayout;
    private int maxRetries = 2;
    PreferenceStore prefs;
    MySMSBroadCastReceiver smsReceiver;
    /**
     * Uptime in milliseconds of the last accepted click, used by onClick to drop repeats within
     * one second; it starts at 0, so the first click always passes.
     */
    public long lastClickTime = 0;
    /**
     * otpSendResult stays empty until a SendOTPv2/ reply parses, and verifyOtp refuses while it is
     * empty; callFrom must be "SignUp" or "Login" for onResponse to finish sign-in, and sendOtp
     * does nothing useful when it is empty.
     */
    String otpSendResult = "", phone = "", callFrom = "", sessionToken = "", softConfigData = "";

    org.json.JSONObject softConfig = null;
    /**
     * Set from the EnableCompulsoryAutoReadOTP soft-config flag; true makes hideSoftKeyboard hide
     * the keyboard, false makes it focus the code field instead.
     */
    boolean autoReadOtp = false;

    /**
     * Google API client, auto-managed by this activity.
     */
    GoogleApiClient apiClient;

    /**
     * Holds only the SMS Retriever broadcast action and is used once, when smsReceiver is
     * registered in onCreate.
     */
    IntentFilter smsFilter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (smsReceiver != null)
                getApplicationContext().unregisterReceiver(smsReceiver);
        } catch (Exception e) {
            AppLogger.error(logTag, "onDestroy e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Initializes the views and their listeners.
     */
    private void initViews() {
        backArrow = (ImageView) findViewById(R.id.ivBackArrow);
        titleText = (TextView) findViewById(R.id.tvTitle);
        proceedButton = (Button) findViewById(R.id.btn_proceed);
        proceedButton.setOnClickListener(this);
        resendText = (TextView) findViewById(R.id.txt_resend);
        otpDigit1 = (TextView) findViewById(R.id.otp_1);
        otpDigit2 = (TextView) findViewById(R.id.otp_2);
        otpDigit3 = (TextView) findViewById(R.id.otp_3);
        otpDigit4 = (TextView) findViewById(R.id.otp_4);
        progressHelper = new ProgressHelper();
        progressHelper.init(context);

        otpBox1 = (TextView) findViewById(R.id.otp_view1);
        otpBox2 = (TextView) findViewById(R.id.otp_view2);
        otpBox3 = (TextView) findViewById(R.id.otp_view3);
        otpBox4 = (TextView) findViewById(R.id.otp_view4);

        otpContainer = (LinearLayout) findViewById(R.id.linearLayout);
        otpContainer.setOnClickListener(this);

        otpEdit = (EditText) findViewById(R.id.edtOtp);


        Bundle extras = getIntent().getExtras();

        networkHelper = new NetworkUtils(context);

        otpEdit.setCursorVisible(false);
        prefs = new PreferenceStore(context);
        senderId = prefs.getString("key_sender_id", "");

        resendLayout = (RelativeLayout) findViewById(R.id.layout_resend);
        // Resend starts disabled and greyed. The java.util.Timer runs UiTimerTask on its own
        // background thread after 30000 ms, not on the UI thread.
        resendLayout.setEnabled(false);
        resendText.setTextColor(getResources().getColor(R.color.colorGray));
        new java.util.Timer().schedule(
                new UiTimerTask(this),
                30000
        );
        titleText.setTextSize(20);
        titleText.setText(getString(R.string.lbl_otp));
        titleText.setTypeface(null, Typeface.BOLD);
        backArrow.setOnClickListener(new BackClickListener2(this));
        resendLayout.setOnClickListener(this);
        if (expectedOtp != null) {
            resendCounterText = (TextView) findViewById(R.id.resendOtpCounter);
            resendCounterText.setVisibility(View.INVISIBLE);
            resendCounterText.setText("" + expectedOtp);
        }

        // onOtpReceived fills otpEdit with setText, so automatically read codes pass through this
        // same watcher as typed ones.
        otpEdit.addTextChangedListener(new PinTextWatcher(this));

    }

    /**
     * Left empty but required, because onCreate passes this activity as the failure listener to
     * enableAutoManage.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /*
    * Start the sms retriever client
    */
    public void startSmsListener() {
        try {
            // Get an instance of SmsRetrieverClient, used to start listening for a matching
            // SMS message.
            com.google.android.gms.tasks.Task<Void> task =
                    com.google.android.gms.auth.api.phone.SmsRetriever.getClient(this).startSmsRetriever();
            // Listen for success/failure of the start task.
            task.addOnSuccessListener(new SmsRetrieverStartListener(this));
            task.addOnFailureListener(new OtpVerifyFailureCallback(this));
        } catch (Exception e) {
            AppLogger.error(logTag, "smsListener e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /*Have the backend check the entered OTP: it authenticates only when it matches
     *
     */
    final void verifyOtp() {
        try {

            if (!phone.isEmpty() && !otpSendResult.isEmpty()) {
                if (enteredOtp.isEmpty())
                    networkHelper.showMessage(getResources().getString(R.string.error_otp_empty));
                else if (enteredOtp.length() == 4) {

                    authenticate();

                } else {
                    networkHelper.showMessage(getResources().getString(R.string.error_otp_six_digit));
                }
            } else {
                Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            if (progressHelper != null)
                progressHelper.dismiss();
            Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }
    }

    /*Call the backend to send OTP
     *
     */
    private void sendOtp() {
        try {
            if (!callFrom.isEmpty()) {
                if (!phone.isEmpty()) {
                    if (NetworkUtils.isNetworkAvailable(context)) {

                        progressHelper.show();

                        com.google.gson.JsonObject requestData = new com.google.gson.JsonObject();
                        requestData.addProperty("phone", phone);
                        requestData.addProperty("packageName", "sampleinstitute");

                        com.gallerex.elearning.webservice.WebServiceCaller webService = new com.gallerex.elearning.webservice.WebServiceCaller(context, this);
                        webService.callApi("SendOTPv2/", requestData, "");
                    } else {
                        networkHelper.showMessage(getResources().getString(R.string.error_network));
                    }
                } else {
                    Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(OTPVerifyAct.this, getString(R.string.msg_error), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            if (progressHelper != null)
                progressHelper.dismiss();
            Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }
    }

    /*Call the backend to authenticate user
     *
     */
    private void authenticate() {
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                progressHelper.show();

                com.google.gson.JsonObject requestData = new com.google.gson.JsonObject();
                requestData.addProperty("phone", phone);
                requestData.addProperty("otp", enteredOtp);
                requestData.addProperty("installationid", ParseInstallation.getCurrentInstallation().getInstallationId());
                AppLogger.debug(logTag, "I/P Auth/ requestData*==" + requestData);

                WebServiceCaller webService = new WebServiceCaller(context, this);
                String currentSessionToken = ParseUser.getCurrentUser() != null ? ParseUser.getCurrentUser().getSessionToken() : null;
                webService.callApi("Authentication/", requestData, currentSessionToken == null ? "" : currentSessionToken);

            } else {
                networkHelper.showMessage(getResources().getString(R.string.error_network));
            }
        } catch (Exception ex) {
            if (progressHelper != null)
                progressHelper.dismiss();
            Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onOtpReceived(String otp) {
        try {
            AppLogger.debug(logTag, "Otp Received  *==");
            otpEdit.setText(otp);
        } catch (Exception e) {
            AppLogger.error(logTag, "onOtpReceived e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(String apiName, String apiResponse) {
        try {
            if (apiName.equals("SendOTPv2/")) {

                AppLogger.debug(logTag, "O/P SendOTP/  response *==");
                progressHelper.dismiss();

                if (apiResponse != null && !apiResponse.isEmpty()) {
                    org.json.JSONObject responseJson = new org.json.JSONObject(apiResponse);
                    // Reads "result" as an int and stores it as text: a reply of {"result":1}
                    // gives "1". A missing or non-numeric value throws a JSONException, handled by
                    // the catch below.
                    otpSendResult = String.valueOf(responseJson.getInt("result"));
                } else {
                    Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
                }
            } else if (apiName.equals("Authentication/")) {
                AppLogger.debug(logTag, "O/P Auth/ response *==");
                progressHelper.dismiss();

                if (apiResponse != null && !apiResponse.isEmpty()) {
                    org.json.JSONObject responseJson = new org.json.JSONObject(apiResponse);
                    // Expects {"result":[{"sessionToken":...,"objectId":...}]} and reads only the
                    // first element. A missing key or an empty array throws and ends in the
                    // generic error toast.
                    org.json.JSONObject result = responseJson.getJSONArray("result").getJSONObject(0);
                    sessionToken = result.getString("sessionToken");
                    String userId = result.getString("objectId");

                    AppLogger.debug(logTag, "sessionToken  *==");
                    AppLogger.debug(logTag, "UserId  *==" + userId);

                    if (!sessionToken.isEmpty()) {
                        if (callFrom.equals("SignUp")) {
                            ParseInstallation installation = ParseInstallation.getCurrentInstallation();

                            AppLogger.debug(logTag, "Installation ObjectId*==" + installation.getObjectId());
                            AppLogger.debug(logTag, "InstallationId*==" + installation.getInstallationId());
                            // Points the installation's UserId field at the authenticated user
                            // without fetching that user. The progress dialog is shown again
                            // because the save is asynchronous, and ParseInstallationListener
                            // takes over from here.
                            installation.put("UserId", ParseObject.createWithoutData(ParseUser.class, userId));

                            progressHelper.show();
                            installation.saveInBackground(new ParseInstallationListener(this));

                        } else if (callFrom.equals("Login")) {
                            progressHelper.show();
                            // becomeInBackground makes the token's user current asynchronously.
                            // The user id goes along to ParseLoginCallback for the next step.
                            ParseUser.becomeInBackground(sessionToken, new ParseLoginCallback(this, userId));

                        } else {
                            Toast.makeText(OTPVerifyAct.this, getString(R.string.msg_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(OTPVerifyAct.this, getString(R.string.msg_error), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // An empty auth reply counts as a wrong code, not as a network failure.
                    networkHelper.showMessage(getResources().getString(R.string.invalid_otp));
                }
            }

        } catch (Exception ex) {
            // Picks the log label by API name, so a failure in either branch is logged under its
            // own request.
            AppLogger.error(logTag, (apiName.equals("SendOTPv2/") ? "O/P SendOTP/  e *==" : "O/P Auth/  e *==") + ex);
            if (progressHelper != null)
                progressHelper.dismiss();
            Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finds the first elearning_Customer row whose UserId and AppId pointers both match. The
     * result goes to CustomerInfoCallback, which also receives the user id. The progress shown
     * here is dismissed by this method only on an exception.
     */
    public void getCustomerInfo(String userId) {
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                progressHelper.show();

                ParseQuery<ParseObject> queryCustomer = ParseQuery.getQuery("elearning_Customer");
                queryCustomer.whereEqualTo("UserId", ParseObject.createWithoutData(ParseUser.class, userId));
                queryCustomer.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));

                AppLogger.debug(logTag, "I/P getCustomerInfo userId *==" + userId + ", appId=YOUR_APP_ID");
                queryCustomer.getFirstInBackground(new CustomerInfoCallback(this, userId));
            } else {
                networkHelper.showMessage(getResources().getString(R.string.error_network));
            }
        } catch (Exception ex) {
            progressHelper.dismiss();
            AppLogger.error(logTag, "getCustomerInfo e *==" + ex);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    /**
     * Only logs. Resend availability is still driven by the 30-second timers, not by this timeout.
     */
    @Override
    public void onTimeout() {
        AppLogger.debug(logTag, "Time out, please resend *==");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {

            case R.id.btn_proceed:
                verifyOtp();
                break;

            case R.id.layout_resend:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // Resend is locked before sending so a second tap cannot start another
                    // request. ResendTimerTask posts OtpResendEnabler to the UI thread after 30000
                    // ms. With an empty phone the lock and timer still run, but nothing is sent.
                    resendLayout.setEnabled(false);
                    resendText.setTextColor(getResources().getColor(R.color.colorGray));
                    new java.util.Timer().schedule(
                            new ResendTimerTask(this),
                            30000
                    );
                    if (!phone.isEmpty()) {
                        sendOtp();
                    }
                } else {
                    networkHelper.showMessage(getResources().getString(R.string.error_network));
                }
                break;
            // Tapping the code container runs hideSoftKeyboard, which either hides the keyboard or
            // refocuses the field, depending on autoReadOtp.
            case R.id.linearLayout:
                try {
                    hideSoftKeyboard();
                } catch (Exception e) {
                    networkHelper.showMessage(getResources().getString(R.string.error_something_went));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_otpverify);
            context = OTPVerifyAct.this;

            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!bundle.containsKey("phone")) {
                Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                return;
            }
            phone = bundle.getString("phone", "");
            callFrom = bundle.getString("CallFrom", "");

            initViews();

            softConfigData = prefs.getString("SoftConfigSavedData", "");
            AppLogger.debug(logTag, "softConfigData =*==" + softConfigData);

            // An absent, null or empty config leaves autoReadOtp false. It must be read before the
            // hideSoftKeyboard call below, because that call branches on it.
            if (softConfigData != null && !softConfigData.isEmpty()) {
                softConfig = new org.json.JSONObject(softConfigData);

                if (softConfig != null) {
                    if (softConfig.has("EnableCompulsoryAutoReadOTP")) {
                        if (!softConfig.isNull("EnableCompulsoryAutoReadOTP")) {
                            autoReadOtp = softConfig.getBoolean("EnableCompulsoryAutoReadOTP");
                        }
                    }
                }
            }

            hideSoftKeyboard();
            sendOtp();

            smsReceiver = new MySMSBroadCastReceiver();

            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
            builder.addConnectionCallbacks(this);
            // enableAutoManage ties the client's connect and disconnect to this activity's
            // lifecycle and sends unresolved failures to onConnectionFailed.
            builder.enableAutoManage(this, this);
            builder.addApi(com.google.android.gms.auth.api.Auth.CREDENTIALS_API);
            apiClient = builder.build();

            //Set the listener back to the activity
            smsReceiver.setListener(this);
            //Filter to broadcast intent
            smsFilter = new IntentFilter();
            // This action string is the SMS Retriever's broadcast action. It must match exactly,
            // or smsReceiver never fires.
            smsFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");

            //Register the receiver with the context and the filter
            getApplicationContext().registerReceiver(smsReceiver, smsFilter);
            startSmsListener();
        } catch (Exception e) {
            AppLogger.error(logTag, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When autoReadOtp is true and no view has focus, nothing happens. When it is false, otpEdit
     * takes focus and ShowKeyboardTask is posted 200 ms later on the main looper.
     */
    public void hideSoftKeyboard() {

        try {
            if (autoReadOtp) {
                if (getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            } else {
                otpEdit.requestFocus();
                new android.os.Handler().postDelayed(new ShowKeyboardTask(this), 200);
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "hideSoftKeyboard e *==" + e);
            Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }
    }
}
