/*
 * Robolectric tests of the lesson list screen (VideosListAct), each following a tap from a row to
 * the screen or intent it produces. Every test logs in as a seeded phone number and either reaches
 * the list through the dashboard and course screens or starts it directly with the extras another
 * screen would send. Taps are then checked through the next activity started or through the extras
 * of the next intent, which opened() checks and stores in lastOpened for later assertions. The
 * expected rows and extras are those of the seeded lessons, courses and users.
 */
package com.gallerex.elearning;

import static com.gallerex.elearning.VideoScreens.list;
import static com.gallerex.elearning.VideoScreens.nextIntent;
import static com.gallerex.elearning.VideoScreens.pass;
import static com.gallerex.elearning.VideoScreens.popup;
import static com.gallerex.elearning.VideoScreens.rows;
import static com.gallerex.elearning.VideoScreens.shownRows;
import static com.gallerex.elearning.VideoScreens.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.activities.HLSVideoPlayAct;
import com.gallerex.elearning.activities.VideoPlayAct;
import com.gallerex.elearning.activities.VideosListAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Job 1: browsing video lessons (VideosListAct) and what a tap on one opens. */
public class VideosListTest extends AppTestBase {

    // the seeded free lessons outside folders, newest first
    static final List<String> FREE_LESSONS = asList("Previous year papers", "Elections", "Judiciary", "Parliament",
            "Governor", "Local government", "Federalism", "Amendments", "Emergency provisions", "Citizenship",
            "Fundamental rights", "Preamble");

    /** A course's Subjects tab: subject, then topic -> the topic's lessons A-Z; a paid one of a bought course plays. */
    @Test
    public void topicOfASubjectListsItsLessonsAndOpensTheOneTapped() throws Exception {
        // This user owns the course, so the paid lesson tapped below reaches the player, where the
        // next test's user gets the purchase popup instead.
        Activity dashboard = launchLoggedInAs("9876543210");
        tap(list(dashboard, R.id.rvCourses), "MPSC Polity");
        Activity course = waitForNext();
        assertEquals(CourseDetailsAct.class, course.getClass());
        tap(course, "Subjects");
        ExpandableListView subjects = course.findViewById(R.id.expLVSubjects);
        // The subject list fills asynchronously, and tapping before its adapter is set would find
        // no rows.
        waitFor("the subjects", () -> subjects.getExpandableListAdapter() != null);
        tap(subjects, "Constitution");
        // The topic row only exists once the subject group above has been expanded by the first
        // tap.
        tap(subjects, "Rights");

        Activity lessons = waitForNext();
        RecyclerView list = list(lessons, R.id.rvVideos);
        assertTrue(texts(lessons).contains("Constitution"));
        // A-Z by title: "Directive" sorts before "Fundamental", which sorts before "Preamble".
        assertEquals(asList("Directive principles", "Fundamental rights", "Preamble"), shownRows(list));

        tap(list, "Directive principles");
        Activity player = waitForNext();
        assertEquals(VideoPlayAct.class, player.getClass());
        // The extra holds a bare video id, not a full address, despite its key.
        assertEquals("dp03AbCdEfG", player.getIntent().getStringExtra("VideoUrl"));
        assertTrue(texts(player).contains("Directive principles"));
    }

    /** The course's Subjects tab opens the list so (SubjectChildClickListener); a user without the course. */
    static Intent topicLessons(String phone) throws Exception {
        // Logging in first means the screen started from this intent sees this user, not whoever
        // the previous test left signed in.
        logInAs(phone);
        // The null is cast to String so putExtra resolves to one overload; an uncast null would
        // match several and fail to compile.
        return new Intent(RuntimeEnvironment.getApplication(), VideosListAct.class)
                .putExtra("SubjectName", "Constitution").putExtra("SubjectId", "vid-subject1")
                .putExtra("courseId", "vid-course1").putExtra("topic", "Rights").putExtra("ParentFolder", (String) null);
    }

    @Test
    public void paidLessonOfACourseNotBoughtShowsThePurchasePopupWhoseButtonGoesBackToTheCourse() throws Exception {
        Activity lessons = start(VideosListAct.class, topicLessons("8765432109"));
        tap(list(lessons, R.id.rvVideos), "Directive principles");
        // popup() fails with an AssertionError while no popup exists, so catching it turns each
        // early poll into "not yet" rather than a failed test.
        waitFor("the purchase popup", () -> {
            try {
                return popup() != null;
            } catch (AssertionError e) {
                return false;
            }
        });
        // No screen was started: the popup takes the place of the player.
        assertNull(nextIntent());
        assertTrue(texts(lessons).contains(ONLY_FOR_BUYERS));

        // The popup's button returns to the course screen by finishing the list with RESULT_OK
        // rather than starting a new screen.
        tap(lessons, "View Course");
        assertTrue(lessons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lessons).getResultCode());
    }

    /** Home "See More" free videos: ten newest, then ten more each time the last row shows. */
    @Test
    public void freeLessonsComeTenAtATimeNewestFirst() throws Exception {
        Activity dashboard = launchLoggedInAs("8765432109");
        list(dashboard, R.id.rvVideos);
        click(dashboard, R.id.tvSeeMoreVideos);
        Activity lessons = waitForNext();
        RecyclerView list = list(lessons, R.id.rvVideos);
        List<String> firstPage = rows(list);
        assertEquals(10, firstPage.size());

        // Each pass scrolls to the last row to load the next page, then waits for the "loading"
        // row to go. The loop ends when a pass adds no rows; with only the twelve seeded free
        // lessons the count would go 10, then 12, and the third pass would stop.
        int shown;
        do {
            shown = list.getAdapter().getItemCount();
            list.scrollToPosition(shown - 1);
            // The short pause lets the scroll settle and the page load begin before the wait for
            // "loading" to clear.
            pass(Duration.ofMillis(50));
            waitFor("the next page", () -> !rows(list).contains("loading"));
        } while (list.getAdapter().getItemCount() > shown);

        List<String> all = rows(list);
        // Later pages are appended, so the first ten rows must keep their place.
        assertEquals(firstPage, all.subList(0, 10));
        // Other rows are filtered out so only the order of the seeded free lessons is compared.
        assertEquals(FREE_LESSONS, all.stream().filter(FREE_LESSONS::contains).collect(Collectors.toList()));
    }

    /** A tap opens what the lesson's Type names: the folder's list, the YouTube player or the ExoPlayer one. */
    @Test
    public void eachTypeOpensItsScreen() throws Exception {
        logInAs("8765432109");
        // An intent without extras opens the plain free list, with no subject, topic or folder.
        Activity lessons = start(VideosListAct.class, new Intent(RuntimeEnvironment.getApplication(), VideosListAct.class));
        RecyclerView list = list(lessons, R.id.rvVideos);

        tap(list, "Governor");
        Bundle video = opened(VideoPlayAct.class);
        assertEquals("go09AbCdEfG", video.getString("VideoUrl"));
        assertEquals("Free", video.getString("VideoPaidType"));
        assertEquals("Constitution", video.getString("SubjectName"));

        // Each entry holds a title, the expected "type" extra and the expected object id; all
        // three types go to the same player.
        for (String[] lesson : new String[][]{{"Parliament", "Hlss3", "vid-hls1"}, {"Judiciary", "Vim", "vid-vim1"},
                {"Elections", "Original", "vid-orig1"}}) {
            tap(list, lesson[0]);
            Bundle stream = opened(HLSVideoPlayAct.class);
            assertEquals(lesson[1], stream.getString("type"));
            assertEquals(lesson[2], stream.getString("vObjectId"));
        }
        // After the loop, lastOpened holds the extras of the last lesson, Elections.
        assertTrue(lastOpened.getString("OriginalFileURL").endsWith("/videos/elections.mp4"));

        tap(list, "Previous year papers");
        // The folder's intent is checked and then started here, so its rows can be read on a
        // screen of their own.
        Intent folder = nextIntent();
        assertEquals(VideosListAct.class.getName(), folder.getComponent().getClassName());
        assertEquals("vid-folder1", folder.getStringExtra("ParentFolder"));
        Activity folderLessons = start(VideosListAct.class, folder);
        assertEquals(asList("Paper 2019 discussion", "Paper 2020 discussion"), shownRows(list(folderLessons, R.id.rvVideos)));
    }

    /**
     * Extras of the intent most recently checked by opened(), kept so a test can inspect them
     * after the call.
     */
    private Bundle lastOpened;

    /**
     * Fails unless the next intent targets the given screen, then stores and returns that intent's
     * extras.
     */
    private Bundle opened(Class<? extends Activity> screen) {
        Intent intent = nextIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return lastOpened = intent.getExtras();
    }

    /** The soft config's DefaultVideoListSort orders a subject's lessons (alphadec: Z-A). */
    @Test
    public void subjectLessonsFollowTheSoftConfigSort() throws Exception {
        logInAs("8765432109");
        // The soft config is stored before the screen starts, so the list reads this sort when it
        // first orders its rows.
        new PreferenceStore(RuntimeEnvironment.getApplication()).putString("SoftConfigSavedData", "{\"DefaultVideoListSort\":\"alphadec\"}");
        Intent subject = new Intent(RuntimeEnvironment.getApplication(), VideosListAct.class)
                .putExtra("SubjectName", "Constitution").putExtra("SubjectId", "vid-subject1")
                .putExtra("courseId", "vid-course1").putExtra("ParentFolder", (String) null);
        Activity lessons = start(VideosListAct.class, subject);
        // Descending by title: "Previous" comes before "Preamble" because 'v' follows 'a', and
        // "Preamble" before "Parliament" because 'r' follows 'a'.
        assertEquals(asList("Previous year papers", "Preamble", "Parliament", "Local government", "Judiciary", "Governor",
                "Fundamental rights", "Federalism", "Emergency provisions", "Elections"), rows(list(lessons, R.id.rvVideos)));
    }
}
