/*
 * Drives the dashboard's navigation drawer and back button under Robolectric, checking the header
 * each kind of customer sees and the screen, share sheet or dialog each drawer entry opens. Each
 * step taps through DashboardTestSupport, which waits past the app's 2 s double-tap guard and runs
 * the drawer's slide frame by frame. Started screens are read as intents and are not launched.
 * Each intent is taken off the application's queue once, so every check reads only the screen its
 * own tap asked for.
 */
package com.gallerex.elearning;

import static com.gallerex.elearning.DashboardTestSupport.openDrawer;
import static com.gallerex.elearning.DashboardTestSupport.settle;
import static com.gallerex.elearning.DashboardTestSupport.tap;
import static com.gallerex.elearning.DashboardTestSupport.tapMenuItem;
import static com.gallerex.elearning.DashboardTestSupport.waitForIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.gallerex.elearning.activities.AboutUsAct;
import com.gallerex.elearning.activities.AppInfoAct;
import com.gallerex.elearning.activities.AskQueryAct;
import com.gallerex.elearning.activities.CoursesListAct;
import com.gallerex.elearning.activities.DashboardAct;
import com.gallerex.elearning.activities.FAQAct;
import com.gallerex.elearning.activities.NotificationsListAct;
import com.gallerex.elearning.activities.TermsAndCondiAct;
import com.gallerex.elearning.activities.TransactionsAct;
import com.gallerex.elearning.activities.VideosDownloadedAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class DashboardDrawerTest extends AppTestBase {

    @Test
    public void drawerShowsTheUserAndOpensEachScreen() throws Exception {
        // Logs in as a paid customer, so the header is expected to read "Subscribed User"; the
        // drawer must be open for the header texts to count.
        Activity dashboard = launchLoggedInAs("9876543210");
        openDrawer(dashboard);
        assertTrue(texts(dashboard).containsAll(List.of("Asha", "+91 9876543210", "Subscribed User")));

        // assertOpens takes one started intent off the queue per item, so the checks must stay one
        // tap per call in this order.
        assertOpens(dashboard, "Subscribe Now", CoursesListAct.class);
        assertOpens(dashboard, "App Info", AppInfoAct.class);
        assertOpens(dashboard, "About Us", AboutUsAct.class);
        assertOpens(dashboard, "Terms and Conditions", TermsAndCondiAct.class);
        assertOpens(dashboard, "Downloaded Videos", VideosDownloadedAct.class);
        assertOpens(dashboard, "FAQ", FAQAct.class);
        assertOpens(dashboard, "Ask a Query", AskQueryAct.class);
        assertOpens(dashboard, "My Transactions", TransactionsAct.class);

        // The share goes through a chooser, so the ACTION_SEND intent with subject and text is
        // read from the chooser's EXTRA_INTENT extra.
        tapMenuItem(dashboard, "Refer a Friend");
        Intent chooser = waitForIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Sadhana Academy MPSC", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The link ends with the running package name, so the expected text is built from it and
        // not written out.
        assertEquals("Download the app from the Play Store: https://play.google.com/store/apps/details?id="
                + dashboard.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // Logout only shows a confirmation; the negative button must close it and leave the
        // dashboard running.
        tapMenuItem(dashboard, "Logout");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(texts(dashboard).containsAll(List.of("Logout", "Do you want to log out?")));
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(confirm.isShowing());
        assertFalse(dashboard.isFinishing());

        // The notification bell sits outside the drawer and is checked last, after the dialog is
        // gone.
        tap(dashboard.findViewById(R.id.ivNotific));
        assertEquals(NotificationsListAct.class.getName(), waitForIntent().getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() throws Exception {
        Activity dashboard = launchLoggedInAs("9876543210");
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        openDrawer(dashboard);

        // The first back press only closes the open drawer; settle runs the slide's frames because
        // Robolectric draws none, and no dialog may show yet.
        dashboard.onBackPressed();
        settle(dashboard);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // With the drawer shut, each back press asks before leaving: No keeps the dashboard, Yes
        // sends the user to the home screen and finishes it.
        dashboard.onBackPressed();
        assertTrue(texts(dashboard).contains("Do you want to exit?"));
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(dashboard.isFinishing());

        dashboard.onBackPressed();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void freeUserHeaderAndNoDownloadsWhenTheSoftConfigDisablesThem() throws Exception {
        // The soft config is stored before the dashboard starts, so the dashboard sees downloads
        // switched off while it builds the drawer.
        logInAs("8765432109");
        new PreferenceStore(RuntimeEnvironment.getApplication())
                .putString("SoftConfigSavedData", "{\"Msg\":\"Welcome\",\"EnableVideoDownloads\":false}");
        Activity dashboard = start(DashboardAct.class, new Intent());
        openDrawer(dashboard);
        assertTrue(texts(dashboard).containsAll(List.of("Ravi", "+91 8765432109", "Free User")));
        // Both checks are needed: the entry's text must not show, and its menu item itself must be
        // hidden.
        assertFalse(texts(dashboard).contains("Downloaded Videos"));
        assertFalse(((DashboardAct) dashboard).navigationView.getMenu().findItem(R.id.nav_downloaded_videos).isVisible());
    }

    /**
     * Taps the entry and checks that the next started intent targets that activity class.
     */
    private static void assertOpens(Activity dashboard, String item, Class<? extends Activity> screen) {
        tapMenuItem(dashboard, item);
        assertEquals(screen.getName(), waitForIntent().getComponent().getClassName());
    }
}
