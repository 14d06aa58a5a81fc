/*
 * Checks each way the dashboard logs out: the drawer item on an installation with push channels,
 * the same on one without channels, and a session closed on the server. Every test first plants a
 * downloaded video, as a pinned local record plus a file. assertLoggedOut then checks that both
 * are removed, the session preferences are emptied, no user remains, the dashboard finishes, the
 * splash leads back to login, and the installation's channels end up empty.
 */
package com.gallerex.elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.gallerex.elearning.activities.DashboardAct;
import com.gallerex.elearning.activities.LoginAct;
import com.gallerex.elearning.activities.SplashAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.PreferenceStore;
import com.google.android.material.navigation.NavigationView;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class LogoutTest extends AppTestBase {

    /** A video the app downloaded: its record pinned in the local datastore, its file in the files dir. */
    static File downloadedVideo(Activity activity) throws Exception {
        // pin() stores the record in Parse's local datastore, where localVideos counts it.
        ParseObject video = ParseObject.create("elearning_Videos");
        video.put("VideoUrl", "lesson-one");
        video.pin();
        File file = new File(activity.getFilesDir(), "lesson-one.mp4");
        // Three bytes are enough; only the file's existence is checked.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    static void assertLoggedOut(Activity dashboard, File video) throws Exception {
        // Removal happens asynchronously, and both the file and the pinned record must be gone.
        waitFor("the downloaded video to be removed",
                () -> !video.exists() && localVideos() == 0);
        PreferenceStore prefs = new PreferenceStore(dashboard);
        // With "x" as the default, the assertion passes only if the store returns an empty value
        // rather than the default.
        assertEquals("", prefs.getString("sessionToken", "x"));
        assertEquals("", prefs.getString("SoftConfigSavedDate", "x"));
        assertNull(ParseUser.getCurrentUser());
        assertTrue(dashboard.isFinishing());
        // The splash is the screen the logout started; it forwards to login in turn.
        Activity splash = startNext();
        assertEquals(SplashAct.class, splash.getClass());
        assertEquals(LoginAct.class, waitForNext().getClass());
        // unsubscribed in the background (a save that loses to the log-out beside it reaches the server later)
        waitFor("the channels to be unsubscribed", () -> {
            // Reads the local installation's channels; null or empty both count as unsubscribed.
            List<Object> channels = ParseInstallation.getCurrentInstallation().getList("channels");
            return channels == null || channels.isEmpty();
        });
    }

    static int localVideos() {
        try {
            // count() can throw a checked ParseException, which is rethrown unchecked so the
            // method can be used inside a waitFor condition.
            return ParseQuery.getQuery("elearning_Videos").fromLocalDatastore().count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void drawerLogoutRemovesDownloadsAndSessionAndGoesBackToLogin() throws Exception {
        // Logs in through the full OTP flow, so the installation carries the channels subscribed
        // at login.
        Activity dashboard = LoginTest.logInWithOtp("8765432109");
        assertEquals(DashboardAct.class, dashboard.getClass());
        File video = downloadedVideo(dashboard);
        ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // The drawer action asks for confirmation before doing anything.
        assertTrue(texts(dashboard).contains("Do you want to log out?"));
        userPause();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertLoggedOut(dashboard, video);
    }

    @Test
    public void drawerLogoutOnAnInstallationWithoutPushChannels() throws Exception {
        Activity dashboard = launchLoggedInAs("8765432109");
        // launchLoggedInAs leaves the installation with no channels list at all, which this test
        // requires.
        assertNull(ParseInstallation.getCurrentInstallation().getList("channels"));
        File video = downloadedVideo(dashboard);
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        userPause();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertLoggedOut(dashboard, video);
    }

    @Test
    public void sessionClosedOnHomeLogsOut() throws Exception {
        logInAs("9876543210");   // no push channels on this installation
        // The session is closed before the dashboard starts, so the dashboard's own session check
        // is what finds it.
        closeSessionOnServer();
        // the dashboard as the system brings it back (e.g. after the process was ended), without the splash
        Activity dashboard = start(DashboardAct.class, new Intent());
        File video = downloadedVideo(dashboard);
        waitFor("the session closed dialog", () -> texts(dashboard).contains("Your session has expired. Please log in again."));
        // The dashboard stays open until the user acknowledges the dialog.
        assertFalse(dashboard.isFinishing());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertLoggedOut(dashboard, video);
    }
}
