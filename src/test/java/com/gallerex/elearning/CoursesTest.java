/*
 * Tests the course list reached through the drawer's subscribe-now entry. The list loads ten
 * courses a page, asks for the next page when its last row comes into view, and shows a loading
 * row while a page is fetched. One test walks every page, checks the order of the seeded titles,
 * and checks that a tap starts the details with the course's id. The other cuts the network and
 * checks that a failed page load leaves the list as it was.
 */
package com.gallerex.elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.activities.CoursesListAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Browsing all courses: the drawer's "subscribe now" list, ten at a time, newest first. */
public class CoursesTest extends AppTestBase {

    // the seeded courses, newest first (crs-c00, the oldest, is deleted)
    static final List<String> SEEDED = Arrays.asList("MPSC Rajyaseva Complete Course", "PSI STI ASO Combined",
            "Talathi Bharti Crash Course", "Current Affairs Monthly", "Combined Prelims Test Series",
            "Science and Technology", "Economy Essentials", "Maharashtra Geography", "Indian Polity Crash Course",
            "English for MPSC", "Marathi Grammar", "MPSC Mathematics Basics");

    @Test
    public void drawerListsCoursesTenAtATimeNewestFirstAndOpensOne() throws Exception {
        Activity dashboard = launchLoggedInAs("9876543210");
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_subscribe_now, 0);
        Activity list = waitForNext();
        assertEquals(CoursesListAct.class, list.getClass());
        assertTrue(texts(list).contains("Courses"));
        RecyclerView courses = list.findViewById(R.id.rvCourses);

        // the first page: ten rows, each a course's title and duration
        assertEquals(2, CourseScreens.rowTexts(courses, 0).size());
        waitFor("the first page", () -> courses.getAdapter().getItemCount() >= 10);
        assertEquals(10, courses.getAdapter().getItemCount());

        // the last row shown brings the next page, and so on to the end
        List<String> titles = new ArrayList<>();
        // Walks row by row, scrolling to the clamped index so the last row shows and may start a
        // page. Once loading ends, an index equal to the count means no page came. For example,
        // with 10 rows, i = 10 scrolls to row 9, and the loop stops only if the count is still 10.
        for (int i = 0; ; i++) {
            courses.scrollToPosition(Math.min(i, courses.getAdapter().getItemCount() - 1));
            waitFor("no page loading", () -> !loading(courses));
            if (i >= courses.getAdapter().getItemCount()) {
                break;
            }
            titles.add(CourseScreens.rowTexts(courses, i).get(0));
        }
        assertTrue(titles.size() > 10);
        List<String> seededShown = new ArrayList<>(titles);
        // Keeps only the seeded titles, in the order shown. Comparing them with SEEDED checks the
        // newest-first order while allowing other courses in between.
        seededShown.retainAll(SEEDED);
        assertEquals(SEEDED, seededShown);
        assertFalse(titles.contains("Old Batch 2019"));
        assertEquals(Arrays.asList("MPSC Rajyaseva Complete Course", "6 Month"),
                CourseScreens.rowTexts(courses, titles.indexOf("MPSC Rajyaseva Complete Course")));

        // a tap opens the course's details
        CourseScreens.tapRow(courses, "Talathi Bharti Crash Course");
        Intent details = CourseScreens.nextStarted(list).intent;
        assertEquals(CourseDetailsAct.class.getName(), details.getComponent().getClassName());
        assertEquals("crs-c10", details.getStringExtra("courseId"));
    }

    @Test
    public void anOfflineNextPageSaysSoAndTheNextScrollAsksAgain() throws Exception {
        Activity dashboard = launchLoggedInAs("9876543210");
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_subscribe_now, 0);
        RecyclerView courses = waitForNext().findViewById(R.id.rvCourses);
        waitFor("the first page", () -> courses.getAdapter().getItemCount() >= 10);

        ConnectivityManager connectivity = dashboard.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the next page request is expected to fail with the toast below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String noNetwork = "No internet connection. Please check your network.";
        // Scrolls down one row at a time, at most ten, and stops as soon as the no-network toast
        // appears.
        for (int i = 0; i < 10 && !noNetwork.equals(latestToast()); i++) {
            courses.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(noNetwork, latestToast());
        // The failed load adds no rows and leaves no loading row behind.
        assertEquals(10, courses.getAdapter().getItemCount());
        assertFalse(loading(courses));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Scrolling to the top and back to row 9 brings the last row into view again, which must
        // start a fresh request now that the network is back.
        courses.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        courses.scrollToPosition(9);
        waitFor("the next page", () -> courses.getAdapter().getItemCount() > 10 && !loading(courses));
    }

    // the list's last row is the loading row while a page loads
    private static boolean loading(RecyclerView courses) {
        // On an empty list last is -1 and the list counts as not loading. View type 0 is a course
        // row; any other type is the loading row.
        int last = courses.getAdapter().getItemCount() - 1;
        return last >= 0 && courses.getAdapter().getItemViewType(last) != 0;
    }
}
