/*
 * Checks the live session screens against seeded sessions moved to start times around now. It
 * covers the sessions list order and its start-time message, and playing a started free or bought
 * session in LiveVideoPlayAct. It also covers the purchase popup for a course not bought, and
 * InteractiveVideoPlayAct loading the meeting page, counting use in quarter hours and refusing
 * unknown meetings or too few hours. The before method writes the start times and keeps the Live
 * revision start for the message check. usesOf, useOf and hoursUsed read the use rows the
 * interactive session writes, and meeting builds its start intent.
 */
package com.gallerex.elearning;

import static com.gallerex.elearning.VideoScreens.image;
import static com.gallerex.elearning.VideoScreens.list;
import static com.gallerex.elearning.VideoScreens.nextIntent;
import static com.gallerex.elearning.VideoScreens.pass;
import static com.gallerex.elearning.VideoScreens.rows;
import static com.gallerex.elearning.VideoScreens.server;
import static com.gallerex.elearning.VideoScreens.serverFile;
import static com.gallerex.elearning.VideoScreens.serverRows;
import static com.gallerex.elearning.VideoScreens.shownRows;
import static com.gallerex.elearning.VideoScreens.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.activities.InteractiveVideoPlayAct;
import com.gallerex.elearning.activities.LiveSessionsVListAct;
import com.gallerex.elearning.activities.LiveVideoPlayAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/** Jobs 5 and 6: live sessions (LiveSessionsVListAct, the home strip, LiveVideoPlayAct) and InteractiveVideoPlayAct. */
public class LiveSessionsTest extends AppTestBase {

    // the seeded sessions by start, and the minutes from now each starts at
    static final List<String> SESSIONS = asList("Live doubt session", "Interactive Q and A", "Live test discussion",
            "Live revision", "Interactive mock interview");
    /**
     * SESSION_IDS and STARTS are parallel to SESSIONS: index i gives the row's name, id and offset
     * in minutes. The first three began one to three minutes ago, while Live revision starts 180
     * minutes ahead, which is why it shows a start-time message.
     */
    static final String[] SESSION_IDS = {"vid-live1", "vid-meet1", "vid-live3", "vid-live2", "vid-meet2"};
    static final int[] STARTS = {-3, -2, -1, 180, 1440};

    /**
     * Set in the before method from the saved Live revision row, so the expected message formats
     * the exact Date that was written.
     */
    Date liveRevisionStart;

    /** The lists show sessions from an hour ago on: the seeded ones start at fixed times from now. */
    @Before
    public void sessionsStartAroundNow() throws Exception {
        List<ParseObject> sessions = new ArrayList<>();
        for (int i = 0; i < SESSION_IDS.length; i++) {
            ParseObject session = ParseObject.createWithoutData("elearning_Videos", SESSION_IDS[i]);
            // Minutes become milliseconds with a long factor: 1440 * 60_000L is 86,400,000 ms, one
            // day ahead.
            session.put("StartDateTime", new Date(System.currentTimeMillis() + STARTS[i] * 60_000L));
            sessions.add(session);
        }
        // createWithoutData refers to the existing rows by id, so saveAll sends only the changed
        // StartDateTime for each of them.
        ParseObject.saveAll(sessions);
        liveRevisionStart = sessions.get(3).getDate("StartDateTime");
    }

    @Test
    public void sessionsListSaysWhenOneStartsAndPlaysAStartedFreeOne() throws Exception {
        Activity dashboard = launchLoggedInAs("8765432109");
        list(dashboard, R.id.rvLiveSessions);
        click(dashboard, R.id.tvSeeMoreLiveSessions);
        Activity sessions = waitForNext();
        RecyclerView list = list(sessions, R.id.rvSessions);
        // Filtering to the seeded names keeps other rows out of the comparison while still
        // requiring these five in start order.
        assertEquals(SESSIONS, rows(list).stream().filter(SESSIONS::contains).collect(Collectors.toList()));

        tap(list, "Live revision");
        // The message is the resource text, a space, then the start in dd/MM/yyyy hh:mm aaa. For a
        // session three hours ahead, tapping OK afterwards starts nothing.
        assertTrue(texts(sessions).contains(sessions.getString(R.string.msg_session_start_time) + " "
                + new SimpleDateFormat("dd/MM/yyyy hh:mm aaa").format(liveRevisionStart)));
        tap(sessions, "OK");
        assertNull(nextIntent());

        tap(list, "Live doubt session");
        Activity live = waitForNext();
        assertEquals(LiveVideoPlayAct.class, live.getClass());
        assertEquals("lv01AbCdEfG", live.getIntent().getStringExtra("VideoUrl"));
        assertEquals(asList("Live revision"), shownRows(list(live, R.id.rvVideos)));
        click(live, R.id.play_video);
        assertEquals(R.drawable.ic_pause, image(live, R.id.play_video));
        pass(Duration.ofSeconds(30));
        // After 30 s of the 600 s length the progress reads 5, that is 30 / 600 = 5 %.
        assertEquals(5, ((SeekBar) live.findViewById(R.id.video_seekbar)).getProgress());
        // the time left of the stand-in's 10 minutes, as of the last 100 ms update
        assertTrue(((TextView) live.findViewById(R.id.play_time)).getText().toString().matches("09:(29|30)"));
        click(live, R.id.play_video);
        assertEquals(R.drawable.ic_play, image(live, R.id.play_video));
    }

    @Test
    public void paidSessionOfACourseNotBoughtOffersTheCourse() throws Exception {
        Activity dashboard = launchLoggedInAs("8765432109");
        tap(list(dashboard, R.id.rvLiveSessions), "Live test discussion");
        waitFor("the purchase popup", () -> texts(dashboard).contains("View Course"));
        assertTrue(texts(dashboard).contains(ONLY_FOR_BUYERS));
        // No screen is started before View Course is tapped; the course screen opens only from the
        // popup.
        assertNull(nextIntent());
        tap(dashboard, "View Course");
        Intent course = nextIntent();
        assertEquals(CourseDetailsAct.class.getName(), course.getComponent().getClassName());
        assertEquals("vid-course1", course.getStringExtra("courseId"));
    }

    @Test
    public void paidSessionOfABoughtCoursePlays() throws Exception {
        logInAs("9876543210");
        // 9876543210 has bought the course, so the paid row that gave 8765432109 the popup plays
        // here, opened from the full sessions list.
        Activity sessions = start(LiveSessionsVListAct.class, new Intent(RuntimeEnvironment.getApplication(), LiveSessionsVListAct.class));
        tap(list(sessions, R.id.rvSessions), "Live test discussion");
        Activity live = waitForNext();
        assertEquals(LiveVideoPlayAct.class, live.getClass());
        assertEquals("lv03AbCdEfG", live.getIntent().getStringExtra("VideoUrl"));
    }

    static ParseQuery<ParseObject> usesOf(String customerId) {
        // A Parse query for one customer's use rows, used to delete them before counting.
        return ParseQuery.getQuery("elearning_InteractiveSessionUses")
                .whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", customerId));
    }

    /** The customer's use of the meeting as the server has it (none: null). */
    static JSONObject useOf(String customerId) {
        try {
            // The where JSON matches the CustomerPtr pointer. Checked exceptions become
            // AssertionError so that hoursUsed can call this method without a throws clause.
            JSONArray uses = serverRows("elearning_InteractiveSessionUses", "{\"CustomerPtr\":{\"__type\":\"Pointer\","
                    + "\"className\":\"elearning_Customer\",\"objectId\":\"" + customerId + "\"}}");
            return uses.length() == 0 ? null : uses.getJSONObject(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static double hoursUsed(String customerId) {
        JSONObject use = useOf(customerId);
        // With no use row the result is 0 hours. A row without HoursConsume gives NaN from
        // optDouble, which equals no expected value.
        return use == null ? 0 : use.optDouble("HoursConsume");
    }

    @Test
    public void interactiveSessionJoinsTheMeetingPageAndCountsItsUse() throws Exception {
        Activity dashboard = launchLoggedInAs("8765432109");
        // Deleting customer2's earlier use rows first makes the counts start from zero, so 0.25
        // and then 0.5 mean this session's first two quarter hours.
        ParseObject.deleteAll(usesOf("customer2").find());
        tap(list(dashboard, R.id.rvLiveSessions), "Interactive Q and A");
        Activity session = waitForNext();
        assertEquals(InteractiveVideoPlayAct.class, session.getClass());
        waitFor("the permission request", () -> shadowOf(session).getLastRequestedPermission() != null);
        allowPermissions(session);

        // The page URL carries the meeting id and the URL-encoded full name of the logged-in
        // customer.
        String page = server() + "/meeting.html?meetingID=polity-qa-101&fullName=ravi%40example.com";
        assertEquals(page, shadowOf((WebView) session.findViewById(R.id.wv)).getLastLoadedUrl());
        assertTrue(new String(serverFile(page), StandardCharsets.UTF_8).contains("Interactive session"));

        // the first quarter hour is counted at once, the next 15 minutes after the app has it saved
        waitFor("the first quarter hour", () -> hoursUsed("customer2") == 0.25 && shadowOf(Looper.getMainLooper())
                .getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis() >= Duration.ofMinutes(14).toMillis());
        // The first wait also required the latest main-looper task to be scheduled at least 14
        // minutes ahead, so passing 15 minutes reaches the next count. Each count adds 0.25 hours
        // and one StartTime entry, which gives 0.5 and 2 entries.
        pass(Duration.ofMinutes(15));
        waitFor("the next quarter hour", () -> hoursUsed("customer2") == 0.5);
        JSONObject use = useOf("customer2");
        assertEquals("Interactive Q and A", use.getString("VideoName"));
        assertEquals(2, use.getJSONArray("StartTime").length());

        // Back asks for confirmation first, and the positive button finishes the activity.
        session.onBackPressed();
        assertTrue(texts(session).contains(session.getString(R.string.msg_want_leave_inter_session)));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(session.isFinishing());
    }

    /** The extras the sessions lists give an Interactive session. */
    static Intent meeting(String meetingId) {
        // The three permissions are granted up front, so the tests using this intent do not answer
        // a permission request as the joining test does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        return new Intent(RuntimeEnvironment.getApplication(), InteractiveVideoPlayAct.class)
                .putExtra("videoId", meetingId).putExtra("VideoName", "Interactive Q and A");
    }

    @Test
    public void interactiveSessionIsRefusedForAnUnknownMeetingOrTooFewHours() throws Exception {
        logInAs("8765432109");
        // An unknown meeting id gives the generic error toast, and no page is loaded in the
        // WebView.
        Activity unknown = start(InteractiveVideoPlayAct.class, meeting("no-such-meeting"));
        waitFor("the answer", () -> unknown.getString(R.string.error_something_went).equals(latestToast()));
        assertNull(shadowOf((WebView) unknown.findViewById(R.id.wv)).getLastLoadedUrl());

        ParseObject hours = ParseQuery.getQuery("elearning_InteractiveHours").get("vid-hours1");
        // Lowering vid-hours1 to 0.1 hours leaves too few for the meeting, so the hours popup
        // shows and OK finishes the activity. The finally block puts back 20 hours for the other
        // tests.
        hours.put("Hours", 0.1);
        hours.save();
        try {
            Activity session = start(InteractiveVideoPlayAct.class, meeting("polity-qa-101"));
            waitFor("the hours popup", () -> texts(session).contains(session.getString(R.string.msg_inf_int_hours)));
            tap(session, "OK");
            assertTrue(session.isFinishing());
        } finally {
            hours.put("Hours", 20);
            hours.save();
        }
    }
}
