/*
 * Drives CourseDetailsAct against the seeded courses. It checks the Overview text for bought,
 * expired, pending, abandoned and free purchases, and the five tabs in pager order: Overview,
 * Subjects, Downloads, Tests, Performance. It also checks the intents and request codes each tab's
 * rows start. Tabs are reached by setting the ViewPager item and then finding the fragment of that
 * class with tab(). Taps go through CourseScreens helpers and nextStarted. The paid-item gates are
 * checked for the free seeded user, and the test time window and single attempt for the paid one.
 */
package com.gallerex.elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallerex.elearning.activities.CMDownloadsVListAct;
import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.activities.LeaderboardAct;
import com.gallerex.elearning.activities.PDFViwerAct;
import com.gallerex.elearning.activities.PerformanceListAct;
import com.gallerex.elearning.activities.TestDetailsAct;
import com.gallerex.elearning.activities.TestListAct;
import com.gallerex.elearning.activities.VideosListAct;
import com.gallerex.elearning.fragments.DownloadsFrag;
import com.gallerex.elearning.fragments.PerformanceTestsFragment;
import com.gallerex.elearning.fragments.SubjectsListFragment;
import com.gallerex.elearning.fragments.TestsListFragment;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.parse.ParseObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** A course's details: its purchase state, the overview and the four other tabs, and the paid-item gates. */
public class CourseDetailsTest extends AppTestBase {

    /**
     * The paid seeded user opens a course bought by them, then visits every tab in turn.
     */
    @Test
    public void boughtCourseFromHomeShowsOverviewAndTabsThatOpenTheirScreens() throws Exception {
        Activity dashboard = launchLoggedInAs("9876543210");
        CourseScreens.tapRow(dashboard.findViewById(R.id.rvCourses), "MPSC Rajyaseva Complete Course");
        Activity details = waitForNext();
        assertEquals(CourseDetailsAct.class, details.getClass());
        // Tab indices used below: 0 Overview, 1 Subjects, 2 Downloads, 3 Tests, 4 Performance.
        ViewPager pager = details.findViewById(R.id.vPager);

        // Overview: the course, its prices, "already purchased" and the counts
        waitFor("the overview", () -> texts(details).contains("Already Purchased") && texts(details).contains("4 Tests"));
        assertEquals("MPSC Rajyaseva Complete Course", ((TextView) details.findViewById(R.id.tvTitle)).getText().toString());
        List<String> overview = texts(details);
        // The counts come from the course's content: 2 videos, 2 subjects, 3 downloads and the 4
        // tests awaited above.
        assertTrue(overview.containsAll(Arrays.asList("Overview", "Subjects", "Downloads", "Tests", "Performance",
                "Prelims, mains and interview", "MPSC Rajyaseva Complete Course: prelims, mains and interview, with notes, videos and tests.",
                "999", "499", "2 Video Lessons", "2 Subject(s)", "3 Downloads")));

        // each count's row opens its tab
        click(details, R.id.llDownloads);
        // Each count row only moves the pager and starts no screen.
        assertEquals(2, pager.getCurrentItem());
        click(details, R.id.llTests);
        assertEquals(3, pager.getCurrentItem());
        click(details, R.id.llVideos);
        // The videos row goes to the Subjects tab (1), since videos are reached through subjects.
        assertEquals(1, pager.getCurrentItem());
        // Going back to 0 first means the next check sees llSubjects move the pager rather than
        // find it already on 1.
        pager.setCurrentItem(0);
        click(details, R.id.llSubjects);
        assertEquals(1, pager.getCurrentItem());

        // Subjects: a subject without topics opens its videos; a topic opens the subject's videos of that topic
        ExpandableListView subjects = tab(details, SubjectsListFragment.class).findViewById(R.id.expLVSubjects);
        // Two visible rows at first, with both subjects collapsed.
        waitFor("the subjects", () -> subjects.getAdapter() != null && subjects.getChildCount() == 2);
        assertEquals(Arrays.asList("History", "Polity"), Arrays.asList(text(subjects, 0, R.id.tvSubject), text(subjects, 1, R.id.tvSubject)));
        // Position 1 is Polity, which has no topics, so the tap starts its videos instead of
        // expanding.
        tapListItem(subjects, 1);
        ShadowActivity.IntentForResult videos = CourseScreens.nextStarted(details);
        assertEquals(VideosListAct.class.getName(), videos.intent.getComponent().getClassName());
        // Request code 100 is the one VideosListAct is started with from the subjects list.
        assertEquals(100, videos.requestCode);
        assertEquals("Polity", videos.intent.getStringExtra("SubjectName"));
        assertEquals("crs-subj-2", videos.intent.getStringExtra("SubjectId"));
        assertEquals("crs-c12", videos.intent.getStringExtra("courseId"));
        // With no topic, no "topic" extra is sent rather than an empty one.
        assertFalse(videos.intent.hasExtra("topic"));
        tapListItem(subjects, 0);
        // After History expands, the rows are History, its two topics, then Polity, so four
        // children.
        waitFor("History's topics", () -> subjects.getChildCount() == 4);
        assertEquals("Modern India", text(subjects, 2, R.id.tvTopic));
        // Position 2 is History's second topic.
        tapListItem(subjects, 2);
        videos = CourseScreens.nextStarted(details);
        assertEquals(VideosListAct.class.getName(), videos.intent.getComponent().getClassName());
        assertEquals("History", videos.intent.getStringExtra("SubjectName"));
        assertEquals("Modern India", videos.intent.getStringExtra("topic"));

        // Downloads: the course's materials, newest first; a folder opens its list, a file the viewer
        pager.setCurrentItem(2);
        RecyclerView downloads = tab(details, DownloadsFrag.class).findViewById(R.id.rvDownloads);
        // Newest first, so "Model Answers" is row 0 of the 3 materials.
        assertEquals("Model Answers", CourseScreens.rowTexts(downloads, 0).get(0));
        assertEquals(3, downloads.getAdapter().getItemCount());
        CourseScreens.tapRow(downloads, "Previous Year Papers");
        ShadowActivity.IntentForResult folder = CourseScreens.nextStarted(details);
        assertEquals(CMDownloadsVListAct.class.getName(), folder.intent.getComponent().getClassName());
        // A folder is started for a result with code 101, and its object id becomes ParentFolder.
        assertEquals(101, folder.requestCode);
        assertEquals("crs-cm-2", folder.intent.getStringExtra("ParentFolder"));
        // The purchase state reaches the folder screen as a string.
        assertEquals("true", folder.intent.getStringExtra("isCoursePurchased"));
        CourseScreens.tapRow(downloads, "Model Answers");
        // A file row starts the viewer directly, with the same extras as in CMDownloadsTest.
        Intent file = CourseScreens.nextStarted(details).intent;
        assertEquals(PDFViwerAct.class.getName(), file.getComponent().getClassName());
        assertEquals("crs-cm-3", file.getStringExtra("CourMateObjId"));
        assertEquals("pdf", file.getStringExtra("FileType"));
        assertTrue(file.getStringExtra("Link").endsWith("syllabus.pdf"));

        // Tests: the open tests and the folders; a test not yet taken opens its details, a folder its tests
        pager.setCurrentItem(3);
        RecyclerView tests = tab(details, TestsListFragment.class).findViewById(R.id.rvTests);
        // row only looks the row up, so these two lines check that both the open test and the
        // folder are listed.
        CourseScreens.row(tests, "Prelims Mock Test 2");
        CourseScreens.row(tests, "Practice Sets");
        CourseScreens.tapRow(tests, "Prelims Mock Test 1");
        ShadowActivity.IntentForResult test = CourseScreens.nextStarted(details);
        assertEquals(TestDetailsAct.class.getName(), test.intent.getComponent().getClassName());
        // Codes 103 for a test's details and 104 for a test folder.
        assertEquals(103, test.requestCode);
        // The whole ParseObject of the test travels as a Parcelable, not just its id.
        assertEquals("crs-test-1", ((ParseObject) test.intent.getParcelableExtra("testInfoObj")).getObjectId());
        CourseScreens.tapRow(tests, "Practice Sets");
        ShadowActivity.IntentForResult testFolder = CourseScreens.nextStarted(details);
        assertEquals(TestListAct.class.getName(), testFolder.intent.getComponent().getClassName());
        assertEquals(104, testFolder.requestCode);
        assertEquals("crs-test-3", testFolder.intent.getStringExtra("ParentFolder"));

        // Performance: the past tests and the folders; a leaderboard, and a folder's results
        pager.setCurrentItem(4);
        RecyclerView past = tab(details, PerformanceTestsFragment.class).findViewById(R.id.rvTests);
        CourseScreens.row(past, "History Unit Test");
        // 1100 is past the one second within which the screens ignore a repeated tap, so the
        // leaderboard tap below is not dropped.
        CourseScreens.passTime(1100);
        // The leaderboard is opened by its own text view inside the row, not by a tap on the row
        // itself.
        CourseScreens.row(past, "Polity Unit Test").findViewById(R.id.tvViewLeaderBoard).performClick();
        Intent leaderboard = CourseScreens.nextStarted(details).intent;
        assertEquals(LeaderboardAct.class.getName(), leaderboard.getComponent().getClassName());
        assertEquals("crs-test-5", ((ParseObject) leaderboard.getParcelableExtra("testInfoObj")).getObjectId());
        CourseScreens.tapRow(past, "Practice Sets");
        ShadowActivity.IntentForResult results = CourseScreens.nextStarted(details);
        assertEquals(PerformanceListAct.class.getName(), results.intent.getComponent().getClassName());
        // A Performance folder uses request code 104, the same as a Tests folder.
        assertEquals(104, results.requestCode);
    }

    /**
     * Each case is a different seeded course of the paid user, opened directly by id.
     */
    @Test
    public void purchaseStateComesFromUnexpiredSuccessfulOrPendingOfflineSubscriptions() throws Exception {
        Activity dashboard = launchLoggedInAs("9876543210");

        // a successful subscription that has ended: for sale again
        Activity expired = openCourse(dashboard, "crs-c08");
        waitFor("the buy area", () -> texts(expired).contains("Buy Now >>"));
        // An ended subscription shows the normal sale price again.
        assertTrue(texts(expired).contains("399"));

        // an offline request not yet paid: the contact to pay at
        Activity pending = openCourse(dashboard, "crs-c10");
        // A pending offline request shows the contact to pay at instead of a buy button.
        waitFor("the buy area", () -> texts(pending).contains("Contact to purchase"));
        assertTrue(texts(pending).contains("9876500000"));

        // an online payment left in progress does not count
        Activity abandoned = openCourse(dashboard, "crs-c11");
        // An online payment that never completed leaves the course for sale.
        waitFor("the buy area", () -> texts(abandoned).contains("Buy Now >>"));

        // a free course: "Free", no MRP, no buy button; with no content its tabs say so
        Activity free = openCourse(dashboard, "crs-c09");
        waitFor("the price", () -> texts(free).contains("Free") && texts(free).contains("0 Tests"));
        // With no price to compare, the MRP row is hidden, not just empty.
        assertEquals(View.GONE, free.findViewById(R.id.llMrp).getVisibility());
        assertFalse(texts(free).contains("Buy Now >>"));
        TextView noSubjects = tab(free, SubjectsListFragment.class).findViewById(R.id.tvMsg);
        // An empty course shows the same "No data found." message in its list tabs as when loading
        // finds nothing.
        waitFor("the empty subjects", () -> "No data found.".equals(noSubjects.getText().toString()));
        ((ViewPager) free.findViewById(R.id.vPager)).setCurrentItem(2);
        TextView noDownloads = tab(free, DownloadsFrag.class).findViewById(R.id.tvMsg);
        waitFor("the empty downloads", () -> "No data found.".equals(noDownloads.getText().toString()));
    }

    /**
     * The free seeded user, on the same course the paid user has bought above, so any paid row
     * here is gated.
     */
    @Test
    public void paidItemsOfACourseNotBoughtShowThePurchasePopupThatLeadsToOverview() throws Exception {
        Activity dashboard = launchLoggedInAs("8765432109");
        Activity details = openCourse(dashboard, "crs-c12");
        waitFor("the buy area", () -> texts(details).contains("Buy Now >>"));
        ViewPager pager = details.findViewById(R.id.vPager);

        // Downloads: the paid file asks to buy; free ones still open
        pager.setCurrentItem(2);
        RecyclerView downloads = tab(details, DownloadsFrag.class).findViewById(R.id.rvDownloads);
        CourseScreens.tapRow(downloads, "Model Answers");
        // buyFromPopup leaves the pager on Overview, so the tab is selected again and its view is
        // looked up again.
        buyFromPopup(pager);
        pager.setCurrentItem(2);
        downloads = tab(details, DownloadsFrag.class).findViewById(R.id.rvDownloads);
        // Free rows of the same unbought course still open the viewer.
        CourseScreens.tapRow(downloads, "Rajyaseva Syllabus");
        assertEquals(PDFViwerAct.class.getName(), CourseScreens.nextStarted(details).intent.getComponent().getClassName());
        CourseScreens.tapRow(downloads, "Previous Year Papers");
        // A folder still opens in an unbought course, with "false" passed on so it gates its own
        // paid files.
        assertEquals("false", CourseScreens.nextStarted(details).intent.getStringExtra("isCoursePurchased"));

        // Tests: the paid test asks to buy; the free one opens
        pager.setCurrentItem(3);
        RecyclerView tests = tab(details, TestsListFragment.class).findViewById(R.id.rvTests);
        // The popup comes before any test-window or already-taken check would apply.
        CourseScreens.tapRow(tests, "Prelims Mock Test 2");
        buyFromPopup(pager);
        pager.setCurrentItem(3);
        tests = tab(details, TestsListFragment.class).findViewById(R.id.rvTests);
        CourseScreens.tapRow(tests, "Prelims Mock Test 1");
        assertEquals(TestDetailsAct.class.getName(), CourseScreens.nextStarted(details).intent.getComponent().getClassName());

        // Performance: the paid test's leaderboard asks to buy
        pager.setCurrentItem(4);
        RecyclerView past = tab(details, PerformanceTestsFragment.class).findViewById(R.id.rvTests);
        // 1100 ms passes the one-second tap guard, as in the first test.
        CourseScreens.passTime(1100);
        CourseScreens.row(past, "Polity Unit Test").findViewById(R.id.tvViewLeaderBoard).performClick();
        buyFromPopup(pager);
        // The leaderboard gate shows only the popup and starts no screen.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    /**
     * The paid user, for whom only the test window and earlier attempts can block a test.
     */
    @Test
    public void aTestOpensOnlyInItsWindowAndOnlyOnce() throws Exception {
        Activity dashboard = launchLoggedInAs("9876543210");
        Activity details = openCourse(dashboard, "crs-c12");
        ViewPager pager = details.findViewById(R.id.vPager);
        pager.setCurrentItem(3);
        RecyclerView tests = tab(details, TestsListFragment.class).findViewById(R.id.rvTests);

        // a test already taken
        CourseScreens.tapRow(tests, "Prelims Mock Test 2");
        // Taking a test twice is refused with a toast, not a dialog.
        waitFor("the answer", () -> "You have already given this test.".equals(latestToast()));

        // a test not open yet: when it opens, and OK closes the message
        CourseScreens.tapRow(tests, "Mains Mock Test");
        Dialog popup = ShadowDialog.getLatestDialog();
        String message = ((TextView) popup.findViewById(R.id.tvTitle)).getText().toString();
        // The message gives the window's start and end as dd/MM/yyyy followed by a time, so only
        // the format is matched.
        assertTrue(message, message.matches("This test is available only from \\d\\d/\\d\\d/\\d{4} .* to \\d\\d/\\d\\d/\\d{4} .*"));
        // The purchase popup's layout is reused here, with its button relabelled OK.
        assertEquals("OK", ((TextView) popup.findViewById(R.id.btnViewCourse)).getText().toString());
        popup.findViewById(R.id.btnViewCourse).performClick();
        // OK only closes the popup, and nothing is started.
        assertFalse(popup.isShowing());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    // the course's details as its list rows open them (the user's way there is the first test's)
    private static Activity openCourse(Activity from, String courseId) {
        // Starts the details screen straight from an intent carrying courseId, as the course rows
        // would.
        Activity details = start(CourseDetailsAct.class, new Intent(from, CourseDetailsAct.class).putExtra("courseId", courseId));
        // The pager's adapter is set once the screen has its tabs, and the callers rely on that
        // before switching pages.
        waitFor("the tabs", () -> ((ViewPager) details.findViewById(R.id.vPager)).getAdapter() != null);
        return details;
    }

    // the purchase popup's button leads to the Overview tab, where the buy button is
    private static void buyFromPopup(ViewPager pager) {
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The message must be the buyers-only text, so the test does not pass on the date-window
        // dialog, which uses the same layout.
        assertEquals(ONLY_FOR_BUYERS, ((TextView) popup.findViewById(R.id.tvTitle)).getText().toString());
        // The button is clicked on the dialog's own view, then the looper is idled so the page
        // change is applied.
        popup.findViewById(R.id.btnViewCourse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        // The button dismisses the popup and moves to the Overview tab, where the buy button is.
        assertEquals(0, pager.getCurrentItem());
    }

    /** The view of the course's tab that the fragment of that class shows. */
    static View tab(Activity details, Class<? extends Fragment> type) {
        Fragment[] found = {null};
        waitFor("the " + type.getSimpleName() + " tab", () -> {
            // A fragment can be attached before its view exists, so only one with a view counts.
            // Otherwise waitFor keeps polling for up to 20 s.
            for (Fragment fragment : ((FragmentActivity) details).getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found[0] = fragment;
                    return true;
                }
            }
            return false;
        });
        return found[0].getView();
    }

    private static String text(ExpandableListView list, int position, int id) {
        // getChildAt counts visible rows, so the position is a row on screen, which includes
        // expanded topics.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static void tapListItem(ExpandableListView list, int position) {
        // Passes the row's item id as the list would on a real tap, so group and child click
        // handlers get the ids they expect.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
