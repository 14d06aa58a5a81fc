/*
 * Launches the app the way a device launcher would and reports where it ends up. It resolves the
 * launcher activity for the app's own package, starts it, and then keeps following any activity
 * that the current screen starts. Once no new screen appears for a quiet window, it prints the
 * last screen's texts.
 */
package com.gallerex.elearning;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program as a user does: the app process, then its launcher activity, following each
 * screen it opens; prints which screen it reached and what that screen shows. README: ./start.sh
 */
public class RunApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("app process started: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first launcher match. The call fails if the package declares no launcher
        // activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity screen = start(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch);
        System.out.println("screen: " + screen.getClass().getSimpleName());
        // The quiet window comes from the system property settle.ms, defaulting to 5000 ms. With
        // the default, the loop ends 5 s after the last new screen appeared.
        long quietUntil = System.currentTimeMillis() + Long.getLong("settle.ms", 5000);
        while (System.currentTimeMillis() < quietUntil) {
            waitFor("a moment", () -> true);
            Thread.sleep(50);
            // startNext returns null when nothing new was started, so the current screen stays as
            // it is.
            Activity next = startNext();
            if (next != null) {
                screen = next;
                System.out.println("screen: " + screen.getClass().getSimpleName());
                // Each new screen restarts the quiet window, so a chain of quick hand-offs is
                // followed all the way to its end.
                quietUntil = System.currentTimeMillis() + Long.getLong("settle.ms", 5000);
            }
        }
        System.out.println("reached " + screen.getClass().getSimpleName() + ", showing: " + texts(screen));
    }
}
