package com.gallerex.elearning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gallerex.elearning.activities.SplashAct;
import com.gallerex.elearning.utils.PreferenceStore;
import com.google.firebase.FirebaseApp;
import com.parse.ParseCloud;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as its users do: the Application and activities come from the manifest, and Parse
 * talks to the local parse-server (server/start.sh). Parse delivers its callbacks on the main
 * looper, so waiting means idling that looper until the condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        // A short first retry delay keeps retried Parse requests well inside waitFor's 20 s limit.
        ParseTestAccess.setInitialRetryDelayMillis(50);
        // Run with -Dapp.log=true to print the app's log to stdout.
        if (Boolean.getBoolean("app.log")) {
            ShadowLog.stream = System.out;
        }
    }

    /**
     * Parse and Firebase keep static state across tests in one JVM. Clearing it lets each test's
     * App start initialise them afresh.
     */
    @After
    public void resetStaticState() {
        ParseTestAccess.destroy();
        FirebaseApp.clearInstancesForTest();
    }

    /** The message of the purchase popup (popup_purchase_course), above its "View Course" button. */
    public static final String ONLY_FOR_BUYERS = "This is available only to those who have bought the course.";

    /** Idles the main looper until the condition holds (20 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Uses the wall clock, not the looper's clock, because the local server answers in real
        // time.
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            // Runs everything queued on the main looper before each check, including Parse and
            // WebServiceCaller callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // Reports the last toast and the logged lines with the "e *==" or "exc *=="
                // markers. Lines with "e *==null" are left out because they carry no exception.
                throw new AssertionError("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast()
                        + "; app errors: " + ShadowLog.getLogs().stream().filter(log -> (log.msg.contains("e *==") || log.msg.contains("exc *=="))
                        && !log.msg.contains("e *==null")).map(log -> log.msg).collect(java.util.stream.Collectors.toList()) + ")");
            }
            try {
                // The short sleep lets the network threads progress between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Starts an activity as the system does, up to resumed and visible. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app asked to start, started as the system would (null: none asked). */
    public static Activity startNext() {
        // getNextStartedActivity consumes the intent, so each requested screen is returned once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An intent without a component is consumed here, yet still counts as none.
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the app asks for the next screen and starts it. */
    public static Activity waitForNext() {
        Activity[] next = {null};
        // Assigning inside the condition keeps the activity started on the successful check, since
        // startNext cannot be called again for it.
        waitFor("the next screen", () -> (next[0] = startNext()) != null);
        return next[0];
    }

    /** The texts a user sees on the screen, and on the dialog shown over it. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // Only the latest dialog is read, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped with all their children, as a user cannot see them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field counts by its hint, which is what a user sees then.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Types into a text field as a user does. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the tap posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog on the screen. */
    public static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // AppCompat's AlertDialog is not a subclass of android.app.AlertDialog, so both kinds are
        // handled.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The OTP the SendOTPv2 stand-in "sent" to the phone: the last one it wrote to the server log. */
    public static String otpSentTo(String phone) throws Exception {
        // Reads server/server.log relative to the working directory. The last match wins, so a
        // resent OTP is the one returned; null when none is found.
        Matcher matcher = Pattern.compile("OTP for " + phone + ": (\\d{4})")
                .matcher(new String(Files.readAllBytes(Paths.get("server/server.log"))));
        String otp = null;
        while (matcher.find()) {
            otp = matcher.group(1);
        }
        return otp;
    }

    /**
     * The state a login with OTP leaves (OTPVerifyAct): the user's session, and its customer in the prefs.
     * Seeded users: 9876543210 (customer1, paid), 8765432109 (customer2, free).
     */
    public static void logInAs(String phone) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Must run first: the OTP is read from the log line this call makes the server write.
        ParseCloud.callFunction("SendOTPv2", params);
        params.put("otp", otpSentTo(phone));
        List<Map<String, String>> result = ParseCloud.callFunction("Authentication", params);
        // become() makes this session the current Parse user, as a login does.
        ParseUser user = ParseUser.become(result.get(0).get("sessionToken"));
        ParseObject customer = ParseQuery.getQuery("elearning_Customer").whereEqualTo("UserId", user).getFirst();
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // The same keys the app reads. CustomerIsPaid comes from the customer's IsPaid field.
        prefs.putString("CustomerId", customer.getObjectId());
        prefs.putString("Email_id", customer.getString("Email_id"));
        prefs.putString("Mob_no", customer.getString("Mob_no"));
        prefs.putBoolean("CustomerIsPaid", customer.getBoolean("IsPaid"));
        prefs.putString("First_name", customer.getString("First_name"));
        prefs.putString("sessionToken", user.getSessionToken());
    }

    /** Starts the app as the logged-in user with that phone: the launcher screen leads to the dashboard. */
    public static Activity launchLoggedInAs(String phone) throws Exception {
        logInAs(phone);
        start(SplashAct.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return waitForNext();
    }

    /**
     * Lets a second pass, as a user takes to read and tap: the screens ignore a tap within a second of the last
     * one, and the test clock starts near zero.
     */
    public static void userPause() {
        // idleFor advances the looper's clock and runs delayed work due within it. No wall time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The user taps Allow on the permissions the screen asked for: granted, and the result delivered to it. */
    public static void allowPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // If the request appears as a started REQUEST_PERMISSIONS activity, it is consumed so that
        // startNext does not return the system dialog.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (shown != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(shown.getAction())) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();   // the system's permission dialog
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission is
        // reported as granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the current user's session on the server (as when it expires), leaving the app holding its token. */
    public static void closeSessionOnServer() throws Exception {
        // Blocking call to REST logout with the current token; close() releases the response.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(RuntimeEnvironment.getApplication().getString(
                        com.gallerex.elearning.sadhanaacadmeympsc.R.string.parse_server_url) + "logout")
                .header("X-Parse-Application-Id", "YOUR_PARSE_APP_ID")
                .header("X-Parse-Session-Token", ParseUser.getCurrentUser().getSessionToken())
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{}"))
                .build()).execute().close();
    }

    /** A master-key REST call to the app's backend (to set up a case the seed does not hold); returns the body. */
    public static String backend(String method, String path, String json) throws Exception {
        String base = RuntimeEnvironment.getApplication().getString(
                com.gallerex.elearning.sadhanaacadmeympsc.R.string.parse_server_url);
        // path is appended as is. parse_server_url ends with a slash, as WebServiceCaller's
        // "functions/" suffix shows.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "YOUR_PARSE_APP_ID");
        // The master key lets the call pass class and object permissions when setting up data.
        connection.setRequestProperty("X-Parse-Master-Key", "local-master-key");
        connection.setRequestProperty("Content-Type", "application/json");
        if (json != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        // For status 400 and above the body is on the error stream, because getInputStream would
        // throw. The \A delimiter reads the whole stream as one token.
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // An empty body gives "".
            String body = scanner.hasNext() ? scanner.next() : "";
            if (status >= 400) {
                throw new AssertionError(method + " " + path + " -> " + status + " " + body);
            }
            return body;
        }
    }
}
