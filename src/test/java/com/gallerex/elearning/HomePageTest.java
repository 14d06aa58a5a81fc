/*
 * Drives the logged-in dashboard against the seeded backend and checks several things: what its
 * four home lists show and hide, and which screen and extras each tap starts. It also checks how a
 * live session behaves for a buyer, for a non-buyer and before it starts, how the banner pager
 * falls back when no banner is active, and how a revoked session token is reported. Each test gets
 * a fresh dashboard, either from launchLoggedInAs or from logInAs followed by start. Tests that
 * change shared backend rows put them back in a finally block, because later tests read the same
 * rows.
 */
package com.gallerex.elearning;

import static com.gallerex.elearning.AppTestBase.backend;
import static com.gallerex.elearning.DashboardTestSupport.row;
import static com.gallerex.elearning.DashboardTestSupport.tap;
import static com.gallerex.elearning.DashboardTestSupport.tapRow;
import static com.gallerex.elearning.DashboardTestSupport.waitForIntent;
import static com.gallerex.elearning.DashboardTestSupport.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.activities.CoursesListAct;
import com.gallerex.elearning.activities.DashboardAct;
import com.gallerex.elearning.activities.HLSVideoPlayAct;
import com.gallerex.elearning.activities.InteractiveVideoPlayAct;
import com.gallerex.elearning.activities.LiveSessionsVListAct;
import com.gallerex.elearning.activities.LiveVideoPlayAct;
import com.gallerex.elearning.activities.MiscellListAct;
import com.gallerex.elearning.activities.VideoPlayAct;
import com.gallerex.elearning.activities.VideosListAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.Instant;

public class HomePageTest extends AppTestBase {

    /** The home strip shows sessions from an hour ago on: the seeded ones start at fixed times from now. */
    @Before
    public void sessionsStartAroundNow() throws Exception {
        // The ids and minutes are parallel arrays: index i moves session ids[i] to now plus
        // minutes[i]. So one session began three hours ago, outside the hour-long window, one
        // starts in two hours, and two began five minutes ago. Writing the times relative to now
        // keeps each session in the same case however much real time passes.
        String[] ids = {"home-live-old", "home-live-upcoming", "home-live-interactive", "home-live-session"};
        int[] minutes = {-180, 120, -5, -5};
        for (int i = 0; i < ids.length; i++) {
            // Each PUT writes only StartDateTime, in the Parse REST date form, where
            // Instant.toString supplies the ISO-8601 UTC text that the iso field takes.
            backend("PUT", "classes/elearning_Videos/" + ids[i], "{\"StartDateTime\":{\"__type\":\"Date\",\"iso\":\""
                    + Instant.now().plus(Duration.ofMinutes(minutes[i])) + "\"}}");
        }
    }

    @Test
    public void homePageListsOpenTheirScreens() throws Exception {
        Activity dashboard = launchLoggedInAs("9876543210");
        assertEquals(DashboardAct.class, dashboard.getClass());
        RecyclerView courses = dashboard.findViewById(R.id.rvCourses);
        RecyclerView videos = dashboard.findViewById(R.id.rvVideos);
        RecyclerView sessions = dashboard.findViewById(R.id.rvLiveSessions);
        RecyclerView categories = dashboard.findViewById(R.id.rvMiscell);
        // Every expected row is awaited before any absence check, because row returns null both
        // for a hidden row and for one not loaded yet. The null checks below only mean something
        // once the lists have filled.
        waitForRow(courses, "MPSC Prelims Foundation");
        waitForRow(courses, "MPSC Mains Complete");
        waitForRow(videos, "Bhakti movement in Maharashtra");
        waitForRow(videos, "Preamble explained");
        waitForRow(videos, "Shivaji Maharaj: notes and clips");
        waitForRow(sessions, "History revision live");
        waitForRow(sessions, "Polity live Q&A");
        waitForRow(sessions, "Current affairs weekly live");
        waitForRow(categories, "Previous Year Papers");
        waitForRow(categories, "Government Resolutions");
        // deleted course, paid video, video inside a folder, session over an hour ago: not on the home page
        assertNull(row(courses, "Old Syllabus Crash Course"));
        assertNull(row(videos, "Fundamental Rights in depth"));
        assertNull(row(videos, "Forts of the Maratha Empire"));
        assertNull(row(sessions, "Yesterday's doubt session"));
        // Two pages are expected while the seeded banners are active. With both banners switched
        // off the pager shows three placeholder pages instead, as the banner test below checks.
        assertEquals(2, ((ViewPager) dashboard.findViewById(R.id.viewPager)).getAdapter().getCount());

        // Each tap is followed by waitForIntent before the next tap, so every block of assertions
        // reads the intent of the row just tapped.
        tapRow(courses, "MPSC Mains Complete");
        Intent intent = waitForIntent();
        assertEquals(CourseDetailsAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("home-course-paid", intent.getStringExtra("courseId"));

        // A free video row carries its course and subject ids and names, along with its url, name
        // and paid type.
        tapRow(videos, "Bhakti movement in Maharashtra");
        intent = waitForIntent();
        assertEquals(VideoPlayAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("home-course-free", intent.getStringExtra("courseId"));
        assertEquals("MPSC Prelims Foundation", intent.getStringExtra("CourseTitle"));
        assertEquals("home-subject-history", intent.getStringExtra("SubjectId"));
        assertEquals("History of Maharashtra", intent.getStringExtra("SubjectName"));
        assertEquals("yt-bhakti-01", intent.getStringExtra("VideoUrl"));
        assertEquals("Bhakti movement in Maharashtra", intent.getStringExtra("VideoName"));
        assertEquals("Free", intent.getStringExtra("VideoPaidType"));

        tapRow(sessions, "History revision live");
        intent = waitForIntent();
        assertEquals(LiveVideoPlayAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("home-course-free", intent.getStringExtra("courseId"));
        assertEquals("home-subject-history", intent.getStringExtra("SubjectId"));
        assertEquals("live-history-01", intent.getStringExtra("VideoUrl"));

        tapRow(categories, "Previous Year Papers");
        intent = waitForIntent();
        assertEquals(MiscellListAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("home-misc-papers", intent.getStringExtra("CatObjId"));
        assertEquals("Previous Year Papers", intent.getStringExtra("CatName"));

        tap(dashboard.findViewById(R.id.tvSeeMoreCourses));
        assertEquals(CoursesListAct.class.getName(), waitForIntent().getComponent().getClassName());
        tap(dashboard.findViewById(R.id.tvSeeMoreVideos));
        intent = waitForIntent();
        assertEquals(VideosListAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("Free", intent.getStringExtra("VideoPaidType"));
        // The See more list must receive ParentFolder as a key that is present with a null value.
        // That null is what sets the top-level listing apart from the folder case in the next
        // test, where the extra holds the folder's id.
        assertTrue(intent.getExtras().containsKey("ParentFolder"));
        assertNull(intent.getStringExtra("ParentFolder"));
        tap(dashboard.findViewById(R.id.tvSeeMoreLiveSessions));
        assertEquals(LiveSessionsVListAct.class.getName(), waitForIntent().getComponent().getClassName());
    }

    @Test
    public void eachFreeVideoTypeOpensItsPlayerOrFolder() throws Exception {
        Activity dashboard = launchLoggedInAs("9876543210");
        RecyclerView videos = dashboard.findViewById(R.id.rvVideos);

        // Each free video type picks its own target. The HLS row opens HLSVideoPlayAct with its
        // object id and stream path, while the folder row opens another VideosListAct scoped to
        // that folder.
        tapRow(videos, "Preamble explained");
        Intent intent = waitForIntent();
        assertEquals(HLSVideoPlayAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("Hlss3", intent.getStringExtra("type"));
        assertEquals("home-vid-hls", intent.getStringExtra("vObjectId"));
        assertEquals("home-course-paid", intent.getStringExtra("courseId"));
        assertEquals("Indian Polity", intent.getStringExtra("SubjectName"));
        assertEquals("hls/preamble.m3u8", intent.getStringExtra("VideoUrl"));

        tapRow(videos, "Shivaji Maharaj: notes and clips");
        intent = waitForIntent();
        assertEquals(VideosListAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("home-course-free", intent.getStringExtra("courseId"));
        assertEquals("home-subject-history", intent.getStringExtra("SubjectId"));
        assertEquals("home-vid-folder", intent.getStringExtra("ParentFolder"));
        assertEquals("Free", intent.getStringExtra("VideoPaidType"));
    }

    @Test
    public void paidLiveSessionPlaysForItsSubscriber() throws Exception {
        Activity dashboard = launchLoggedInAs("9876543210");
        // 9876543210 is the buyer here; the same paid row gives 8765432109 the purchase popup in
        // the next test.
        tapRow(dashboard.findViewById(R.id.rvLiveSessions), "Polity live Q&A");
        Intent intent = waitForIntent();
        assertEquals(InteractiveVideoPlayAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("meeting-polity-01", intent.getStringExtra("videoId"));
        assertEquals("Polity live Q&A", intent.getStringExtra("VideoName"));
    }

    @Test
    public void liveSessionNotBoughtOrNotStartedOpensNoPlayer() throws Exception {
        Activity dashboard = launchLoggedInAs("8765432109");
        RecyclerView sessions = dashboard.findViewById(R.id.rvLiveSessions);

        tapRow(sessions, "Polity live Q&A");
        // The latest dialog is checked both for showing and for having the button, so the test
        // does not act on a dialog that is not the purchase popup.
        waitFor("the purchase popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnViewCourse) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("View Course", ((TextView) popup.findViewById(R.id.btnViewCourse)).getText().toString());
        assertEquals(ONLY_FOR_BUYERS, ((TextView) popup.findViewById(R.id.tvTitle)).getText().toString());
        tap(popup.findViewById(R.id.btnViewCourse));
        // Tapping View Course has to dismiss the popup and also start the course screen for the
        // session's paid course.
        assertFalse(popup.isShowing());
        Intent intent = waitForIntent();
        assertEquals(CourseDetailsAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("home-course-paid", intent.getStringExtra("courseId"));

        // The start-time message is read through the same btnViewCourse id. Here that tap only
        // closes the dialog, and a null from getNextStartedActivity shows that no screen was
        // started.
        tapRow(sessions, "Current affairs weekly live");
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertTrue(((TextView) message.findViewById(R.id.tvTitle)).getText().toString().startsWith("This session starts at "));
        tap(message.findViewById(R.id.btnViewCourse));
        assertFalse(message.isShowing());
        assertNull(org.robolectric.Shadows.shadowOf(dashboard.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutActiveBannersThePagerShowsPlaceholdersAndAdvancesByItself() throws Exception {
        // Both seeded banners are switched off for this test only. The finally block turns them
        // back on even when an assertion fails, since other tests expect the two banner pages.
        String inactive = "{\"IsActive\":false}";
        backend("PUT", "classes/elearning_Banners/home-banner-1", inactive);
        backend("PUT", "classes/elearning_Banners/home-banner-2", inactive);
        try {
            Activity dashboard = launchLoggedInAs("9876543210");
            ViewPager pager = dashboard.findViewById(R.id.viewPager);
            waitFor("the banner pages", () -> pager.getAdapter() != null);
            // Three pages are shown with no banner active, starting at page 0. The wait for page 1
            // checks that the pager moves on without any swipe.
            assertEquals(3, pager.getAdapter().getCount());
            assertEquals(0, pager.getCurrentItem());
            waitFor("the pager to advance (every 6 s)", () -> pager.getCurrentItem() == 1);
        } finally {
            String active = "{\"IsActive\":true}";
            backend("PUT", "classes/elearning_Banners/home-banner-1", active);
            backend("PUT", "classes/elearning_Banners/home-banner-2", active);
        }
    }

    @Test
    public void anInvalidSessionTokenShowsTheSessionClosedDialog() throws Exception {
        // Logs in, then deletes the server session holding the current user's token. A sessions
        // query filtered on sessionToken, with its JSON filter URL-encoded, returns results, and
        // the first entry's objectId is passed to DELETE.
        logInAs("9876543210");
        // the session ends on the server (e.g. revoked) while the app still holds its token
        backend("DELETE", "sessions/" + new org.json.JSONObject(backend("GET",
                "sessions?where=" + java.net.URLEncoder.encode("{\"sessionToken\":\"" + ParseUser.getCurrentUser().getSessionToken() + "\"}", "UTF-8"),
                null)).getJSONArray("results").getJSONObject(0).getString("objectId"), null);
        // The dashboard starts only after the deletion, so its requests carry a token the server
        // no longer has. The wait passes once the expired-session text is on screen.
        Activity dashboard = start(DashboardAct.class, new Intent());
        waitFor("the session-closed dialog", () -> texts(dashboard).contains("Your session has expired. Please log in again."));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
