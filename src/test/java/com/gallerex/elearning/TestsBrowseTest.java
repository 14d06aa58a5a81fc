/*
 * Checks what a course's Tests tab lists and what a tap on each kind of row does. The first test
 * compares the tab's rows with the expected open tests and folders. It then goes into a folder and
 * a nested folder through TestListAct and opens test details from both the folder and the tab. The
 * second test covers the gates that stop a tap: a test not yet open shows a dialog quoting the
 * row's dates, and a test already given shows a toast. The third, as a user without the course,
 * checks the purchase popup for paid tests, inside and outside a folder, and that a free test
 * opens.
 */
package com.gallerex.elearning;

import static com.gallerex.elearning.ExamTestSupport.TESTS_TAB;
import static com.gallerex.elearning.ExamTestSupport.openCourseTab;
import static com.gallerex.elearning.ExamTestSupport.row;
import static com.gallerex.elearning.ExamTestSupport.rowTexts;
import static com.gallerex.elearning.ExamTestSupport.tabList;
import static com.gallerex.elearning.ExamTestSupport.tap;
import static com.gallerex.elearning.ExamTestSupport.textsOf;
import static com.gallerex.elearning.ExamTestSupport.waitForDialog;
import static com.gallerex.elearning.ExamTestSupport.waitForRow;
import static com.gallerex.elearning.ExamTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.activities.TestDetailsAct;
import com.gallerex.elearning.activities.TestListAct;
import com.gallerex.elearning.fragments.TestsListFragment;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.parse.ParseObject;

import org.junit.Test;

import java.util.List;

/** Job 1: the course's Tests tab and its folders, and the gates a tap on a test passes before its details. */
public class TestsBrowseTest extends AppTestBase {

    /**
     * String.matches anchors the whole text, so a row passes only with exactly two zero-padded
     * day/month/year hour:minute AM-or-PM times joined by " to ".
     */
    private static final String DATES = "\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M to \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M";

    @Test
    public void testsTabListsOpenTestsAndFoldersAndOpensThem() throws Exception {
        Activity dashboard = launchLoggedInAs("9876543210");
        CourseDetailsAct details = openCourseTab(dashboard, "MPSC Test Series", TESTS_TAB);
        RecyclerView tests = tabList(details, TestsListFragment.class);
        // Waiting for one known row makes sure the tab's query has answered before rowTexts reads
        // all the rows.
        waitForRow(tests, "Prelims Mock Test 1");

        List<String> shown = rowTexts(tests);
        // The shown list is the failure message, so a miss prints what the tab held; order is not
        // checked, and "A test every week" is the folder row's second text.
        assertTrue(shown.toString(), shown.containsAll(List.of("Prelims Mock Test 1", "Practice Set 1", "Mixed Mode Test",
                "Answer Writing Workshop", "Mains Mock Test", "Weekly Test 1", "Weekly Tests", "A test every week")));
        // closed (past) and unpublished tests, and the tests inside the folder, are not on the tab
        assertFalse(shown.contains("Prelims Mock Test 0"));
        assertFalse(shown.contains("Prelims Mock Test 2"));
        assertFalse(shown.contains("Weekly Test 2"));
        List<String> testRow = textsOf(row(tests, "Prelims Mock Test 1"));
        // A test row's third text, index 2, is its date range.
        assertTrue(testRow.toString(), testRow.get(2).matches(DATES));
        // The lock icon shows on Prelims Mock Test 1 and is hidden on Practice Set 1; the third
        // test shows the first one behind the purchase popup and the second one open.
        assertEquals(View.VISIBLE, row(tests, "Prelims Mock Test 1").findViewById(R.id.ivLocked).getVisibility());
        assertEquals(View.GONE, row(tests, "Practice Set 1").findViewById(R.id.ivLocked).getVisibility());
        // A folder row has exactly two texts, its name and its description, and no date range.
        assertEquals(List.of("Weekly Tests", "A test every week"), textsOf(row(tests, "Weekly Tests")));

        tap(row(tests, "Weekly Tests"));
        TestListAct folder = (TestListAct) waitForNext();
        // ParentFolder carries the tapped folder's objectId, which chooses the tests the folder
        // screen lists.
        assertEquals("tst-folder1", folder.getIntent().getStringExtra("ParentFolder"));
        RecyclerView folderTests = folder.findViewById(R.id.rvTests);
        waitForRow(folderTests, "Weekly Test 2");
        List<String> inFolder = rowTexts(folderTests);
        assertEquals("Tests", texts(folder).get(0));
        assertTrue(inFolder.toString(), inFolder.containsAll(List.of("Weekly Test 2", "Weekly Test 3", "Archive")));
        // Weekly Test 0 is left out of the folder list while its siblings show.
        assertFalse(inFolder.contains("Weekly Test 0"));
        assertEquals(View.VISIBLE, row(folderTests, "Weekly Test 3").findViewById(R.id.ivLocked).getVisibility());
        assertEquals(List.of("Archive", "Older weekly tests"), textsOf(row(folderTests, "Archive")));

        // a folder in the folder, with nothing open in it
        tap(row(folderTests, "Archive"));
        TestListAct archive = (TestListAct) waitForNext();
        assertEquals("tst-folder2", archive.getIntent().getStringExtra("ParentFolder"));
        // The nested folder has nothing open, so its empty list is reported with this toast.
        waitForToast("No data found.");

        // The tap goes straight to the first folder's list, which is still there behind the
        // archive screen; no back navigation is needed.
        tap(row(folderTests, "Weekly Test 2"));
        Activity testDetails = waitForNext();
        assertEquals(TestDetailsAct.class, testDetails.getClass());
        ParseObject test = testDetails.getIntent().getParcelableExtra("testInfoObj");
        assertEquals("tst-info-week2", test.getObjectId());
        assertTrue(texts(testDetails).containsAll(List.of("MPSC Test Series", "Weekly Test 2", "History and polity")));

        tap(row(tests, "Prelims Mock Test 1"));
        testDetails = waitForNext();
        assertEquals(TestDetailsAct.class, testDetails.getClass());
        // Index 1 is the test name because the course title comes first on the details screen.
        assertEquals("Prelims Mock Test 1", texts(testDetails).get(1));
    }

    @Test
    public void testNotOpenYetOrAlreadyGivenOpensNothing() throws Exception {
        CourseDetailsAct details = openCourseTab(launchLoggedInAs("9876543210"), "MPSC Test Series", TESTS_TAB);
        RecyclerView tests = tabList(details, TestsListFragment.class);

        tap(waitForRow(tests, "Mains Mock Test"));
        Dialog message = waitForDialog();
        List<String> dates = textsOf(row(tests, "Mains Mock Test"));
        // The dialog quotes the row's own date range after the fixed prefix, so the two must
        // agree.
        assertEquals("This test is available only from " + dates.get(2),
                ((android.widget.TextView) message.findViewById(R.id.tvTitle)).getText().toString());
        // The dialog's button only closes it here; no screen starts and the test stays unopened.
        tap(message.findViewById(R.id.btnViewCourse));
        assertFalse(message.isShowing());
        assertNull(startNext());

        tap(row(tests, "Weekly Test 1"));
        // A test already given shows only a toast, starts nothing and leaves the pager on the
        // Tests tab.
        waitForToast("You have already given this test.");
        assertNull(startNext());
        assertEquals(TESTS_TAB, ((ViewPager) details.findViewById(R.id.vPager)).getCurrentItem());
    }

    @Test
    public void paidTestOfCourseNotBoughtShowsThePurchasePopup() throws Exception {
        // This user has not bought the course, so paid tests lead to the purchase popup.
        CourseDetailsAct details = openCourseTab(launchLoggedInAs("8765432109"), "MPSC Test Series", TESTS_TAB);
        RecyclerView tests = tabList(details, TestsListFragment.class);
        ViewPager pages = details.findViewById(R.id.vPager);

        tap(waitForRow(tests, "Prelims Mock Test 1"));
        Dialog popup = waitForDialog();
        assertEquals("View Course", ((android.widget.TextView) popup.findViewById(R.id.btnViewCourse)).getText().toString());
        // ONLY_FOR_BUYERS is inherited, not imported, and must match the popup title exactly.
        assertEquals(ONLY_FOR_BUYERS, ((android.widget.TextView) popup.findViewById(R.id.tvTitle)).getText().toString());
        // View Course closes the popup and moves the pager to page 0 in place, with no new
        // activity.
        tap(popup.findViewById(R.id.btnViewCourse));
        assertFalse(popup.isShowing());
        assertNull(startNext());
        assertEquals(0, pages.getCurrentItem());

        // a free test of the same course opens for the user who has not bought it
        ExamTestSupport.selectTab(details, TESTS_TAB);
        tests = tabList(details, TestsListFragment.class);
        tap(waitForRow(tests, "Practice Set 1"));
        assertEquals(TestDetailsAct.class, waitForNext().getClass());

        // in a folder: the popup closes the folder, reporting the course not bought, and the course shows its overview
        ExamTestSupport.selectTab(details, TESTS_TAB);
        tests = tabList(details, TestsListFragment.class);
        tap(waitForRow(tests, "Weekly Tests"));
        TestListAct folder = (TestListAct) waitForNext();
        tap(waitForRow(folder.findViewById(R.id.rvTests), "Weekly Test 3"));
        tap(waitForDialog().findViewById(R.id.btnViewCourse));
        // Inside a folder, the popup finishes the folder screen with RESULT_CANCELED and
        // TestStatus "CourseNotPurchased" instead of moving a pager.
        assertTrue(folder.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(folder).getResultCode());
        assertEquals("CourseNotPurchased", shadowOf(folder).getResultIntent().getStringExtra("TestStatus"));
        // receiveResult hands the folder's result to the course screen as the system would when
        // the folder finishes, and the course screen then shows page 0.
        shadowOf(details).receiveResult(folder.getIntent(), shadowOf(folder).getResultCode(), shadowOf(folder).getResultIntent());
        assertEquals(0, pages.getCurrentItem());
    }
}
