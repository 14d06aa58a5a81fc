/*
 * Checks the course's Performance tab: which tests and folders it lists, that only tests carry a
 * leaderboard link, and that a folder opens a PerformanceListAct. A leaderboard link opens
 * LeaderboardAct, whose back arrow returns RESULT_OK. For a user who has not bought the course, a
 * paid test's link shows a purchase popup instead. From a folder, that popup finishes the folder
 * with RESULT_CANCELED and TestStatus "CourseNotPurchased", which moves the course screen to its
 * first tab.
 */
package com.gallerex.elearning;

import static com.gallerex.elearning.ExamTestSupport.PERFORMANCE_TAB;
import static com.gallerex.elearning.ExamTestSupport.openCourseTab;
import static com.gallerex.elearning.ExamTestSupport.row;
import static com.gallerex.elearning.ExamTestSupport.rowTexts;
import static com.gallerex.elearning.ExamTestSupport.tabList;
import static com.gallerex.elearning.ExamTestSupport.tap;
import static com.gallerex.elearning.ExamTestSupport.waitForDialog;
import static com.gallerex.elearning.ExamTestSupport.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.activities.LeaderboardAct;
import com.gallerex.elearning.activities.PerformanceListAct;
import com.gallerex.elearning.fragments.PerformanceTestsFragment;
import com.gallerex.elearning.sadhanaacadmeympsc.R;

import org.junit.Test;

import java.util.List;

/** Job 6: the course's Performance tab (closed and declared tests, folders), each test opening its leaderboard. */
public class PerformanceTest extends AppTestBase {

    @Test
    public void performanceTabListsGivenAndDeclaredTestsAndOpensLeaderboards() throws Exception {
        // The paid customer who logs in through LoginTest, so no purchase popup is expected here.
        CourseDetailsAct course = openCourseTab(launchLoggedInAs("9876543210"), "MPSC Test Series", PERFORMANCE_TAB);
        RecyclerView tests = tabList(course, PerformanceTestsFragment.class);
        // The folder row's arrival marks the list as loaded before its texts are read.
        waitForRow(tests, "Weekly Tests");

        // closed tests and declared ones; open tests not declared are not here
        List<String> shown = rowTexts(tests);
        // The list itself is the failure message, to show what was listed instead.
        assertTrue(shown.toString(), shown.containsAll(List.of("Weekly Test 1", "Prelims Mock Test 0", "Weekly Tests")));
        assertFalse(shown.contains("Prelims Mock Test 1"));
        assertFalse(shown.contains("Mains Mock Test"));
        // Test rows show the leaderboard link; folder rows hide it.
        assertEquals(View.VISIBLE, row(tests, "Prelims Mock Test 0").findViewById(R.id.tvViewLeaderBoard).getVisibility());
        assertEquals(View.GONE, row(tests, "Weekly Tests").findViewById(R.id.tvViewLeaderBoard).getVisibility());

        tap(row(tests, "Weekly Tests"));
        PerformanceListAct folder = (PerformanceListAct) waitForNext();
        RecyclerView inFolder = folder.findViewById(R.id.rvTests);
        waitForRow(inFolder, "Weekly Test 0");
        List<String> folderRows = rowTexts(inFolder);
        // Five texts: a test's name, description and link, plus a folder's name and description.
        assertEquals(5, folderRows.size());
        assertTrue(folderRows.toString(), folderRows.containsAll(List.of("Weekly Test 0", "The first weekly test",
                "View Leaderboard", "Archive", "Older weekly tests")));
        assertEquals(View.GONE, row(inFolder, "Archive").findViewById(R.id.tvViewLeaderBoard).getVisibility());
        assertEquals("Tests", texts(folder).get(0));

        tap(row(inFolder, "Weekly Test 0").findViewById(R.id.tvViewLeaderBoard));
        LeaderboardAct leaderboard = (LeaderboardAct) waitForNext();
        RecyclerView results = leaderboard.findViewById(R.id.rvTestResults);
        waitForRow(results, "Ravi");
        // Names and percentages in the exact order shown.
        assertEquals(List.of("Ravi", "37.5%", "Meera", "100.0%"), rowTexts(results));
        // the user has no result in this test: no own card
        assertEquals(View.GONE, leaderboard.findViewById(R.id.cvTestResult).getVisibility());

        tap(leaderboard.findViewById(R.id.ivBackArrow));
        assertTrue(leaderboard.isFinishing());
        // Leaving by the back arrow reports RESULT_OK to the course screen.
        assertEquals(Activity.RESULT_OK, shadowOf(leaderboard).getResultCode());
    }

    @Test
    public void leaderboardOfPaidTestOfCourseNotBoughtShowsThePurchasePopup() throws Exception {
        // This user has not bought the course.
        CourseDetailsAct course = openCourseTab(launchLoggedInAs("8765432109"), "MPSC Test Series", PERFORMANCE_TAB);
        RecyclerView tests = tabList(course, PerformanceTestsFragment.class);

        tap(waitForRow(tests, "Weekly Test 1").findViewById(R.id.tvViewLeaderBoard));
        Dialog popup = waitForDialog();
        assertEquals(ONLY_FOR_BUYERS, ((TextView) popup.findViewById(R.id.tvTitle)).getText().toString());
        tap(popup.findViewById(R.id.btnViewCourse));
        assertFalse(popup.isShowing());
        // The popup's button starts no screen; it moves the course's pager to its first tab
        // instead.
        assertNull(startNext());
        assertEquals(0, ((ViewPager) course.findViewById(R.id.vPager)).getCurrentItem());

        // a free test's leaderboard opens, with the user's own pending result
        ExamTestSupport.selectTab(course, PERFORMANCE_TAB);
        tests = tabList(course, PerformanceTestsFragment.class);
        tap(waitForRow(tests, "Prelims Mock Test 0").findViewById(R.id.tvViewLeaderBoard));
        LeaderboardAct leaderboard = (LeaderboardAct) waitForNext();
        waitForRow(leaderboard.findViewById(R.id.rvTestResults), "Ravi");
        // The user's own card shows the pending state in place of a percentage.
        assertEquals("Result Pending", ((TextView) leaderboard.findViewById(R.id.tvStudPercent)).getText().toString());

        // in a folder: the popup closes the folder, reporting the course not bought, and the course shows its overview
        tap(waitForRow(tests, "Weekly Tests"));
        PerformanceListAct folder = (PerformanceListAct) waitForNext();
        tap(waitForRow(folder.findViewById(R.id.rvTests), "Weekly Test 0").findViewById(R.id.tvViewLeaderBoard));
        tap(waitForDialog().findViewById(R.id.btnViewCourse));
        assertTrue(folder.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(folder).getResultCode());
        assertEquals("CourseNotPurchased", shadowOf(folder).getResultIntent().getStringExtra("TestStatus"));
        // The folder's result is handed to the course by hand, and that result alone moves the
        // pager to the first tab.
        shadowOf(course).receiveResult(folder.getIntent(), shadowOf(folder).getResultCode(), shadowOf(folder).getResultIntent());
        assertEquals(0, ((ViewPager) course.findViewById(R.id.vPager)).getCurrentItem());
    }
}
