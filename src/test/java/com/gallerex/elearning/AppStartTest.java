/*
 * End-to-end start-up checks against the local Parse server. The first test checks that the
 * process comes up with the App Application and Firebase. It then checks that the Parse
 * installation saves, getting back an object id with no error. The second test drives the launcher
 * screen with no saved session and expects the login screen, with the soft config saved to the
 * preferences.
 */
package com.gallerex.elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.gallerex.elearning.activities.LoginAct;
import com.gallerex.elearning.activities.SplashAct;
import com.gallerex.elearning.utils.PreferenceStore;
import com.google.firebase.FirebaseApp;
import com.parse.ParseException;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

public class AppStartTest extends AppTestBase {

    @Test
    public void processStartsAndSavesItsInstallationOnTheLocalServer() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertNotNull(FirebaseApp.getInstance());

        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // The save callback runs on the main looper, so the lambda records its result in these
        // holders and waitFor idles that looper.
        AtomicReference<ParseException> saved = new AtomicReference<>();
        boolean[] done = {false};
        installation.saveInBackground(e -> {
            saved.set(e);
            done[0] = true;
        });
        waitFor("the installation to save", () -> done[0]);
        // A null ParseException means the save succeeded.
        assertEquals(null, saved.get());
        // The object id is assigned by the server, so its presence shows the save reached it.
        assertNotNull(installation.getObjectId());
    }

    @Test
    public void launcherWithoutSessionShowsLoginAfterVersionCheckAndSoftConfig() {
        Activity splash = start(SplashAct.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Activity next = waitForNext();
        assertTrue(splash.isFinishing());
        assertEquals(LoginAct.class, next.getClass());
        // "SoftConfigSavedData" is read with an empty default, so a missing value fails the
        // contains check.
        assertTrue(new PreferenceStore(next).getString("SoftConfigSavedData", "").contains("Welcome to Sadhana Academy"));
    }
}
