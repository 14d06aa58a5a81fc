/*
 * Drives login in Robolectric against a running backend, from the launcher through the permission
 * request, the mobile number and the OTP screen to the dashboard. It then checks what login stored
 * in the preferences and in the server's installation row. Other tests cover the number checks, an
 * unknown number, denied permissions, a refused OTP and the resend timer. The static helpers
 * (logInWithOtp, otpAskedBy, otpScreenFor, serverRow, serverChannels, serverLogCount) hold the
 * shared steps, and LogoutTest reuses logInWithOtp to reach a logged-in dashboard the way a user
 * would.
 */
package com.gallerex.elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.gallerex.elearning.activities.DashboardAct;
import com.gallerex.elearning.activities.LoginAct;
import com.gallerex.elearning.activities.OTPVerifyAct;
import com.gallerex.elearning.activities.SignUpAct;
import com.gallerex.elearning.activities.SplashAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.PreferenceStore;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

public class LoginTest extends AppTestBase {

    /**
     * Mimics a tap on the home-screen icon: ACTION_MAIN with CATEGORY_LAUNCHER, as the splash
     * receives it on a real device.
     */
    static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    /** The OTP the OTP screen asked for, once its request is answered (its progress dialog gone). */
    static String otpAskedBy(Activity otpScreen, String phone) throws Exception {
        // The latest dialog is taken to be the screen's progress dialog, so the OTP is read only
        // after the request that sends it has been answered.
        waitFor("the OTP to be sent", () -> !ShadowDialog.getLatestDialog().isShowing());
        return otpSentTo(phone);
    }

    /** From the launcher: allow the permissions, type the number, Login, then the OTP it was sent: the dashboard. */
    static Activity logInWithOtp(String phone) throws Exception {
        // The splash is not the screen the test types into; it forwards to the login screen, which
        // waitForNext picks up.
        start(SplashAct.class, LAUNCHER);
        Activity login = waitForNext();
        // Permissions are granted first, since LoginAct asks for them on creation and a denial
        // opens a settings dialog instead (see deniedPermissionsAskTheUserToAllowThemInSettings).
        allowPermissions(login);
        userPause();
        type(login, R.id.edt_mobile_no, phone);
        click(login, R.id.btn_login);
        Activity otpScreen = waitForNext();
        assertEquals(OTPVerifyAct.class, otpScreen.getClass());
        // No proceed click follows: once a full OTP is typed, the screen submits it by itself, as
        // the wrong-OTP test also shows.
        type(otpScreen, R.id.edtOtp, otpAskedBy(otpScreen, phone));
        return waitForNext();
    }

    /** A row as the server holds it (read with the master key, e.g. "installations/<id>"). */
    static JSONObject serverRow(String path) throws Exception {
        return new JSONObject(backend("GET", path, null));
    }

    /**
     * Reads the current installation's row from the server, not the local copy, so it sees only
     * what was actually saved.
     */
    static HashSet<String> serverChannels() throws Exception {
        JSONObject installation = serverRow("installations/" + ParseInstallation.getCurrentInstallation().getObjectId());
        HashSet<String> channels = new HashSet<>();
        // The has() check sits in the loop condition, so a row without "channels" yields an empty
        // set instead of a JSONException.
        for (int i = 0; installation.has("channels") && i < installation.getJSONArray("channels").length(); i++) {
            channels.add(installation.getJSONArray("channels").getString(i));
        }
        return channels;
    }

    @Test
    public void knownNumberLogsInWithTheOtpItWasSentAndOpensTheDashboard() throws Exception {
        // This number belongs to user1 / customer1 on the backend, a paid customer.
        Activity dashboard = logInWithOtp("9876543210");

        assertEquals(DashboardAct.class, dashboard.getClass());
        ParseUser user = ParseUser.getCurrentUser();
        assertEquals("user1", user.getObjectId());
        PreferenceStore prefs = new PreferenceStore(dashboard);
        assertEquals("customer1", prefs.getString("CustomerId", ""));
        assertEquals("Asha", prefs.getString("First_name", ""));
        assertEquals("asha@example.com", prefs.getString("Email_id", ""));
        assertEquals("9876543210", prefs.getString("Mob_no", ""));
        assertTrue(prefs.getBoolean("CustomerIsPaid", false));
        assertEquals(user.getSessionToken(), prefs.getString("sessionToken", ""));
        // Only checked for being non-empty, not for a particular value.
        assertFalse(prefs.getString("imei_no", "").isEmpty());
        // customer1 is paid: the installation is the user's, on the common and the paid channel
        waitFor("the channels to be saved", () -> {
            // The condition lambda cannot throw checked exceptions, so a failed read is rethrown
            // as an AssertionError.
            try {
                // Set equality ignores order, but an extra or a missing channel both fail it.
                return serverChannels().equals(new HashSet<>(Arrays.asList("Elearning", "sadhanaacadmeympsc_Paid")));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONObject installation = serverRow("installations/" + ParseInstallation.getCurrentInstallation().getObjectId());
        // UserId is a pointer, so the user's id is read from its nested objectId.
        assertEquals("user1", installation.getJSONObject("UserId").getString("objectId"));
    }

    @Test
    public void mobileNumberChecksShowTheirMessages() {
        // Starting LoginAct directly with a bare intent skips the splash, which these checks do
        // not need.
        Activity login = start(LoginAct.class, new Intent());
        allowPermissions(login);
        // Each pair is the typed input and the toast it must raise; "6876543210" has ten digits
        // yet is still refused, so the check goes beyond length.
        String[][] cases = {
                {"", "Please enter your mobile number"},
                {"98765", "Mobile number must have 10 digits"},
                {"6876543210", "Please enter a valid mobile number"},
        };
        for (String[] c : cases) {
            userPause();
            type(login, R.id.edt_mobile_no, c[0]);
            click(login, R.id.btn_login);
            assertEquals(c[1], latestToast());
            // Null means no screen was started for any invalid input; the call also drains the
            // started-activity queue before the next case.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void unknownNumberOffersSignUp() {
        Activity login = start(LoginAct.class, new Intent());
        allowPermissions(login);
        userPause();
        type(login, R.id.edt_mobile_no, "7000000001");
        click(login, R.id.btn_login);
        // The answer depends on the backend lookup, which completes asynchronously, so the dialog
        // is waited for.
        waitFor("the sign-up offer", () -> texts(login).contains("User does not exist"));
        assertTrue(texts(login).contains("No account exists for this mobile number. Do you want to sign up with it?"));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SignUpAct.class, startNext().getClass());
    }

    @Test
    public void deniedPermissionsAskTheUserToAllowThemInSettings() {
        Activity login = start(LoginAct.class, new Intent());
        String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        // Reading the permission intent now leaves the settings intent as the next one read below.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();   // the system's permission dialog: Deny
        int[] denied = new int[asked.length];
        // Each entry is -1, PackageManager.PERMISSION_DENIED, so every requested permission counts
        // as denied.
        Arrays.fill(denied, -1);
        // The result is delivered by hand with request code 105, in place of the system's reply.
        login.onRequestPermissionsResult(105, asked, denied);
        assertTrue(texts(login).contains("This app needs the requested permissions to work. Please allow them in the app settings."));
        userPause();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page must be this app's own details page, addressed by a package: URI.
        assertEquals("package:" + login.getPackageName(), settings.getDataString());
    }

    /** The OTP screen as LoginCheckCallback opens it. */
    static Activity otpScreenFor(String phone) {
        // The extras match what the login path passes: the phone and CallFrom "Login".
        return start(OTPVerifyAct.class, new Intent(RuntimeEnvironment.getApplication(), OTPVerifyAct.class)
                .putExtra("phone", phone).putExtra("CallFrom", "Login"));
    }

    @Test
    public void otpScreenRefusesAMissingShortOrWrongOtp() throws Exception {
        // This number is user2's, as the resend test's final assertion shows.
        Activity otpScreen = otpScreenFor("8765432109");
        String otp = otpAskedBy(otpScreen, "8765432109");
        userPause();
        click(otpScreen, R.id.btn_proceed);
        assertEquals("Please enter the OTP", latestToast());
        userPause();
        // Three digits of the real OTP give the length message rather than a backend check.
        type(otpScreen, R.id.edtOtp, otp.substring(0, 3));
        click(otpScreen, R.id.btn_proceed);
        assertEquals("Please enter the 4 digit OTP", latestToast());
        // Picks a four-digit value that is sure to differ from the real OTP: "4321" if the OTP is
        // "1234", otherwise "1234". Typing it submits it without a click.
        type(otpScreen, R.id.edtOtp, otp.equals("1234") ? "4321" : "1234");
        waitFor("the backend to refuse the OTP", () -> "Invalid OTP".equals(latestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A refused OTP must leave no user logged in.
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void resendComesBackAfterItsTimerAndSendsANewOtp() throws Exception {
        Activity otpScreen = otpScreenFor("8765432109");
        otpAskedBy(otpScreen, "8765432109");
        // Counted before the resend so that exactly one new send can be checked afterwards.
        int sent = serverLogCount("OTP for 8765432109: ");
        assertFalse(otpScreen.findViewById(R.id.layout_resend).isEnabled());
        // the screen's 30 s timer runs on a java.util.Timer thread, in real time
        long timerEnds = System.currentTimeMillis() + 29_000;
        // Spends 29 of the 30 seconds in real time, idling the main looper every 50 ms so the
        // timer's posted UI updates run. waitFor covers the last second.
        while (System.currentTimeMillis() < timerEnds) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        waitFor("the resend link", () -> otpScreen.findViewById(R.id.layout_resend).isEnabled());
        userPause();
        click(otpScreen, R.id.layout_resend);
        // Clicking disables the link again at once, restarting its wait.
        assertFalse(otpScreen.findViewById(R.id.layout_resend).isEnabled());
        String resent = otpAskedBy(otpScreen, "8765432109");
        assertEquals(sent + 1, serverLogCount("OTP for 8765432109: "));
        type(otpScreen, R.id.edtOtp, resent);
        assertEquals(DashboardAct.class, waitForNext().getClass());
        assertEquals("user2", ParseUser.getCurrentUser().getObjectId());
    }

    /**
     * Counts literal occurrences in the server log read from the working directory. Pattern.quote
     * keeps the text literal, and limit -1 keeps trailing empty parts, so "aXbX" split on "X"
     * gives ["a","b",""], length 3, which is 2 occurrences.
     */
    static int serverLogCount(String text) throws Exception {
        String log = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("server/server.log")));
        return log.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }
}
