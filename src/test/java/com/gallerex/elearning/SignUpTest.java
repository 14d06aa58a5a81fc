/*
 * Drives sign-up from the screens a user sees and checks the results on the server, in preferences
 * and in the Parse session. The main test signs up a fresh random number through splash, login,
 * sign-up and OTP, and ends on the dashboard. It then checks the stored customer and user rows,
 * the saved preferences, the push channels, and that the session survives a relaunch. The other
 * tests cover each field-validation toast, and the offer to log in when the number already has an
 * account.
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
import android.widget.EditText;

import com.gallerex.elearning.activities.DashboardAct;
import com.gallerex.elearning.activities.LoginAct;
import com.gallerex.elearning.activities.OTPVerifyAct;
import com.gallerex.elearning.activities.SignUpAct;
import com.gallerex.elearning.activities.SplashAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.PreferenceStore;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

public class SignUpTest extends AppTestBase {

    /**
     * Types only the three fields that every case needs. The referral code and any other field
     * keep whatever they already hold.
     */
    static void fillIn(Activity signUp, String firstName, String email, String mobile) {
        type(signUp, R.id.edt_firstname, firstName);
        type(signUp, R.id.edt_emailId, email);
        type(signUp, R.id.edt_mobileno, mobile);
    }

    @Test
    public void newNumberSignsUpWithTheOtpItWasSentAndOpensTheDashboard() throws Exception {
        // Builds a 10-digit number that starts with 9. The nine digits after the 9 lie in
        // 100000000..999999999. For example, nextInt returning 23 gives "9100000023". The random
        // part gives each run a number that is unlikely to exist on the server.
        String phone = "9" + (100_000_000 + new Random().nextInt(900_000_000));
        start(SplashAct.class, LoginTest.LAUNCHER);
        Activity login = waitForNext();
        allowPermissions(login);
        userPause();
        click(login, R.id.tvSignUp);
        Activity signUp = startNext();
        assertEquals(SignUpAct.class, signUp.getClass());
        // The email embeds the phone number so it is as unique as the number itself.
        fillIn(signUp, "Meera", "meera" + phone + "@example.com", phone);
        type(signUp, R.id.edt_refral_code, "ASHA10");
        click(signUp, R.id.btn_sign_in);
        Activity otpScreen = waitForNext();
        assertEquals(OTPVerifyAct.class, otpScreen.getClass());

        // Queries the customer class for rows whose Mob_no equals the new number, with the
        // where-JSON URL-encoded. Exactly one row proves the sign-up created a single customer.
        JSONObject customers = LoginTest.serverRow("classes/elearning_Customer?where="
                + URLEncoder.encode("{\"Mob_no\":\"" + phone + "\"}", "UTF-8"));
        assertEquals(1, customers.getJSONArray("results").length());
        JSONObject customer = customers.getJSONArray("results").getJSONObject(0);
        assertEquals("Meera", customer.getString("First_name"));
        assertEquals("meera" + phone + "@example.com", customer.getString("Email_id"));
        assertFalse(customer.getBoolean("IsPaid"));
        assertEquals("ASHA10", customer.getString("Referred_by_code"));
        assertEquals("YOUR_APP_ID", customer.getJSONObject("AppId").getString("objectId"));
        // The customer's UserId pointer must lead to a user whose username is the mobile number.
        String userId = customer.getJSONObject("UserId").getString("objectId");
        assertEquals(phone, LoginTest.serverRow("users/" + userId).getString("username"));

        // Entering the code that LoginTest.otpAskedBy returns for this screen and number is what
        // moves the flow on to the dashboard.
        type(otpScreen, R.id.edtOtp, LoginTest.otpAskedBy(otpScreen, phone));
        Activity dashboard = waitForNext();
        assertEquals(DashboardAct.class, dashboard.getClass());
        // These preference keys are the ones the dashboard reads back. Defaults that differ from
        // the expected values, such as true for CustomerIsPaid, make a missing key fail the
        // assertion.
        PreferenceStore prefs = new PreferenceStore(dashboard);
        assertEquals(customer.getString("objectId"), prefs.getString("CustomerId", ""));
        assertEquals("Meera", prefs.getString("First_name", ""));
        assertEquals(phone, prefs.getString("Mob_no", ""));
        assertFalse(prefs.getBoolean("CustomerIsPaid", true));
        assertFalse(prefs.getString("sessionToken", "").isEmpty());
        assertEquals(userId, ParseUser.getCurrentUser().getObjectId());
        // Channels are saved asynchronously, so the set is polled until it equals exactly these
        // two. Server-call failures are rethrown as AssertionError so the condition lambda throws
        // no checked exception.
        waitFor("the channels to be saved", () -> {
            try {
                return LoginTest.serverChannels().equals(new HashSet<>(Arrays.asList("Elearning", "sadhanaacadmeympsc_Free")));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // later (past the server's 5 s session cache) the user opens the app again: the session still holds
        Thread.sleep(6000);
        start(SplashAct.class, LoginTest.LAUNCHER);
        Activity home = waitForNext();
        assertEquals(DashboardAct.class, home.getClass());
        // Seeing the course row, with no expired-session text, shows the server accepted the
        // stored session after the wait.
        DashboardTestSupport.waitForRow(home.findViewById(R.id.rvCourses), "MPSC Mains Complete");
        assertFalse(texts(home).contains("Your session has expired. Please log in again."));
    }

    @Test
    public void fieldChecksShowTheirMessages() {
        // Opens sign-up directly with an empty intent, so no login screen sits behind it.
        Activity signUp = start(SignUpAct.class, new Intent());
        allowPermissions(signUp);
        // Each row holds first name, email, mobile and the expected toast. Each row breaks exactly
        // one check, so the toast names that check. Examples: a 10-digit number starting with 5,
        // and an email whose ending contains a digit, are both rejected.
        String[][] cases = {
                {"", "a@example.com", "9123456780", "Please enter your first name"},
                {"Al", "a@example.com", "9123456780", "First name must have at least 3 characters"},
                {"Alka", "", "9123456780", "Please enter your email id"},
                {"Alka", "alka@", "9123456780", "Please enter a valid email id"},
                {"Alka", "a@example.com", "", "Please enter your mobile number"},
                {"Alka", "a@example.com", "912345", "Mobile number must have 10 digits"},
                {"Alka", "a@example.com", "5123456780", "Please enter a valid mobile number"},
                {"Alka", "a@example.c0m", "9123456780", "Please enter a valid email id"},
        };
        // The same screen is reused. fillIn overwrites all three fields each round, so no earlier
        // value carries over.
        for (String[] c : cases) {
            userPause();
            fillIn(signUp, c[0], c[1], c[2]);
            click(signUp, R.id.btn_sign_in);
            assertEquals(c[3], latestToast());
        }
        // After every failed check, no activity was started and nobody is logged in.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void existingNumberOffersToLogInWithIt() {
        // A controller is used here instead of start so the test can stop the login screen and
        // later bring it back, as the back stack would.
        ActivityController<LoginAct> login = Robolectric.buildActivity(LoginAct.class).setup();
        allowPermissions(login.get());
        userPause();
        click(login.get(), R.id.tvSignUp);
        Activity signUp = startNext();
        // Login goes to the background while sign-up is in front.
        login.pause().stop();
        fillIn(signUp, "Ravi", "ravi.again@example.com", "8765432109");
        click(signUp, R.id.btn_sign_in);
        waitFor("the log-in offer", () -> texts(signUp).contains("User already exists"));
        assertTrue(texts(signUp).contains(
                "An account with this mobile number already exists. Do you want to log in with it?"));
        // The positive button accepts logging in, which closes sign-up.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(signUp.isFinishing());
        // Restarting login brings it back to the front. The number typed on sign-up must now fill
        // its mobile field.
        login.restart().start().resume();
        assertEquals("8765432109", ((EditText) login.get().findViewById(R.id.edt_mobile_no)).getText().toString());
    }
}
