/*
 * Tests each outcome of the splash screen on launch. A saved session leads to the dashboard, with
 * the soft config fetched and stamped with today's date. Without a session, splash goes to login,
 * and the soft config is not fetched again on the same day. The installed version code selects the
 * update behaviour: optional-update yes and no, and a mandatory-update refusal that closes the
 * app. The last two tests cover a missing network and a session closed on the server.
 */
package com.gallerex.elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.gallerex.elearning.activities.DashboardAct;
import com.gallerex.elearning.activities.LoginAct;
import com.gallerex.elearning.activities.SplashAct;
import com.gallerex.elearning.utils.PreferenceStore;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashTest extends AppTestBase {

    /**
     * Reuses the launcher intent from LoginTest, so splash starts exactly as in the login tests.
     */
    static final Intent LAUNCHER = LoginTest.LAUNCHER;

    /**
     * Formats the current date as day-month-year with two-digit day and month. This is compared
     * with SoftConfigSavedDate, so the app is expected to store the date in this same form.
     */
    static String today() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    /** The installed build's version code (elearning_CheckVersion rows: 0 mandatory update, 1 none, 2 optional). */
    static void installedVersionCode(int versionCode) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Changes the package info Robolectric keeps for the app, so later package-manager lookups
        // report this version code.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    @Test
    public void launcherWithSavedSessionFetchesTheSoftConfigAndOpensTheDashboard() throws Exception {
        // Leaves a saved session behind, which makes splash skip login.
        logInAs("9876543210");
        Activity splash = start(SplashAct.class, LAUNCHER);
        Activity next = waitForNext();
        assertTrue(splash.isFinishing());
        assertEquals(DashboardAct.class, next.getClass());
        PreferenceStore prefs = new PreferenceStore(next);
        // The fetch stamps today's date and stores the raw config JSON, checked here through one
        // known key.
        assertEquals(today(), prefs.getString("SoftConfigSavedDate", ""));
        assertTrue(prefs.getString("SoftConfigSavedData", "").contains("\"YoutubeAPIKey\":\"local-youtube-key\""));
    }

    @Test
    public void noVersionRowGoesOnAndTheSoftConfigIsFetchedOnlyOnceADay() {
        // Version code 99 has no version row, so splash shows no prompt and goes on.
        installedVersionCode(99);
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // Pre-seeding today's date with marker data lets the final assertion show that splash kept
        // the data instead of fetching again.
        prefs.putString("SoftConfigSavedDate", today());
        prefs.putString("SoftConfigSavedData", "{\"Msg\":\"saved earlier today\"}");
        start(SplashAct.class, LAUNCHER);
        assertEquals(LoginAct.class, waitForNext().getClass());
        assertEquals("{\"Msg\":\"saved earlier today\"}", prefs.getString("SoftConfigSavedData", ""));
    }

    @Test
    public void optionalUpdateYesOpensTheStoreAndNoGoesOn() {
        installedVersionCode(2);
        Activity splash = start(SplashAct.class, LAUNCHER);
        String question = "A new version of the app is available. Do you want to update now?";
        waitFor("the update question", () -> texts(splash).contains(question));
        userPause();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // A one-element array lets the lambda store the intent it found.
        Intent[] store = {null};
        waitFor("the store", () -> (store[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, store[0].getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + splash.getPackageName(), store[0].getDataString());
        // Choosing to update leaves SoftConfigSavedDate stored as an empty string. The "x" default
        // would show up if the key were missing.
        assertEquals("", new PreferenceStore(splash).getString("SoftConfigSavedDate", "x"));

        // A second launch with the same version asks again. Declining lets splash carry on to
        // login.
        Activity again = start(SplashAct.class, LAUNCHER);
        waitFor("the update question", () -> texts(again).contains(question));
        userPause();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(LoginAct.class, waitForNext().getClass());
    }

    @Test
    public void mandatoryUpdateNoClosesTheApp() {
        // Version code 0 makes the update mandatory. Refusing finishes splash and starts nothing.
        installedVersionCode(0);
        Activity splash = start(SplashAct.class, LAUNCHER);
        waitFor("the update prompt",
                () -> texts(splash).contains("A new version of the app is available. Please update to continue."));
        userPause();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsTheNetworkDialog() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Clearing the active network makes the device look offline. The dialog is checked without
        // waiting, so it appears while splash is starting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = start(SplashAct.class, LAUNCHER);
        assertTrue(texts(splash).contains("No internet connection. Please check your network."));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void invalidSessionShowsSessionClosedWhichLogsOutToLogin() throws Exception {
        logInAs("8765432109");
        // The token stays stored locally while the server no longer accepts it.
        closeSessionOnServer();
        Activity splash = start(SplashAct.class, LAUNCHER);
        waitFor("the session closed dialog", () -> texts(splash).contains("Your session has expired. Please log in again."));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The token is overwritten with an empty string rather than removed, as the "x" default
        // shows.
        assertEquals("", new PreferenceStore(splash).getString("sessionToken", "x"));
        assertNull(ParseUser.getCurrentUser());
        // Confirming restarts splash, which now has no session and so moves on to login.
        Activity restarted = startNext();
        assertEquals(SplashAct.class, restarted.getClass());
        assertEquals(LoginAct.class, waitForNext().getClass());
    }
}
