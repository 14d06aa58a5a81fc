/*
 * Plays lessons in the ExoPlayer screen and checks which stream or file the player is given, the
 * speed controls, full screen, downloads and the downloaded-videos list. Lessons are reached
 * either by tapping through the dashboard or by starting the player screen directly with the
 * extras a lesson list would give. The player screen keeps its player in a static field that these
 * tests read and reset. loadsOfThePlayer waits for that field to be set and then hooks an
 * analytics listener to it. Media and playlist files come from a local server and are compared
 * byte for byte with what the app saves.
 */
package com.gallerex.elearning;

import static com.gallerex.elearning.VideoScreens.list;
import static com.gallerex.elearning.VideoScreens.pass;
import static com.gallerex.elearning.VideoScreens.rows;
import static com.gallerex.elearning.VideoScreens.server;
import static com.gallerex.elearning.VideoScreens.serverFile;
import static com.gallerex.elearning.VideoScreens.tap;
import static com.gallerex.elearning.VideoScreens.waitPlaying;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.core.content.FileProvider;

import com.gallerex.elearning.activities.DashboardAct;
import com.gallerex.elearning.activities.HLSVideoPlayAct;
import com.gallerex.elearning.activities.VideosDownloadedAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Jobs 3 and 4: HLS, Vimeo and direct lessons in HLSVideoPlayAct (ExoPlayer), downloads and VideosDownloadedAct. */
public class HlsVideoPlayTest extends AppTestBase {

    @Before
    public void forgetTheLastTestsPlayerAndFiles() throws Exception {
        // Without this reset, waitFor in loadsOfThePlayer could take the previous test's player,
        // and lessonsWhoseLinksAreNotThereSayWhy could not expect null.
        HLSVideoPlayAct.player = null;
        // FileProvider keeps each authority's folders in a static map, and each test has a files folder of its own
        Field folders = FileProvider.class.getDeclaredField("sCache");
        // Clearing the cache makes content URIs resolve to this test's own files folder, not an
        // earlier test's.
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    /** The app's player once it has one, and what its media source loads: "manifest <url>" or "media <url>". */
    static List<String> loadsOfThePlayer() {
        waitFor("the player", () -> HLSVideoPlayAct.player != null);
        // The wait conditions read this list while the listener adds to it; a copy-on-write list
        // can be iterated during those additions.
        List<String> loads = new CopyOnWriteArrayList<>();
        // The listener is added only once the player exists, so loads started before that are not
        // recorded.
        HLSVideoPlayAct.player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onLoadStarted(EventTime time, LoadEventInfo load, MediaLoadData data) {
                loads.add((data.dataType == C.DATA_TYPE_MANIFEST ? "manifest " : data.dataType == C.DATA_TYPE_MEDIA
                        ? "media " : data.dataType + " ") + load.uri);
            }

            @Override
            public void onLoadError(EventTime time, LoadEventInfo load, MediaLoadData data, IOException error, boolean cancelled) {
                // A failed load is recorded the same way as a started one, so a wait for a URI
                // also succeeds when that load ends in an error.
                onLoadStarted(time, load, data);
            }
        });
        return loads;
    }

    static String playing() {
        return HLSVideoPlayAct.player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    static float speed() {
        return HLSVideoPlayAct.player.getPlaybackParameters().speed;
    }

    /**
     * Opens the dashboard's "see more" lessons screen, taps the named lesson and returns the
     * player screen that opens from it.
     */
    static Activity openFreeLesson(Activity dashboard, String name) {
        list(dashboard, R.id.rvVideos);
        click(dashboard, R.id.tvSeeMoreVideos);
        Activity lessons = waitForNext();
        tap(list(lessons, R.id.rvVideos), name);
        return waitForNext();
    }

    @Test
    public void hlsLessonPlaysItsStreamAtTheChosenSpeedAndFullScreen() throws Exception {
        // The free customer is used because "Parliament" is reached through the free lessons list.
        Activity lesson = openFreeLesson(launchLoggedInAs("8765432109"), "Parliament");
        List<String> loads = loadsOfThePlayer();
        String stream = server() + "/videos/parliament/index.m3u8";
        assertEquals(stream, playing());
        waitPlaying("the stream's playlist to load", () -> loads.contains("manifest " + stream));
        assertTrue(HLSVideoPlayAct.player.getPlayWhenReady());
        assertTrue(texts(lesson).containsAll(asList("Parliament", "Parliament explained")));

        // Two steps up show "1.1x" in the toast while the player's speed reads 1.04, and two steps
        // down come back to 1.0; the test checks both values.
        click(lesson, R.id.llIncreaseSpeed);
        click(lesson, R.id.llIncreaseSpeed);
        assertEquals("Video speed set to 1.1x", latestToast());
        assertEquals(1.04f, speed(), 0.001f);
        click(lesson, R.id.llDecreaseSpeed);
        click(lesson, R.id.llDecreaseSpeed);
        assertEquals("Video speed set to 1.0x", latestToast());
        assertEquals(1.0f, speed(), 0.001f);

        click(lesson, R.id.ivFullScreen);
        Dialog fullScreen = ShadowDialog.getLatestDialog();
        assertTrue(fullScreen.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, lesson.getRequestedOrientation());
        assertEquals(View.VISIBLE, fullScreen.findViewById(R.id.llSpeedSetting).getVisibility());
        ((Spinner) fullScreen.findViewById(R.id.spSpeedSetting)).setSelection(5);
        pass(Duration.ofMillis(50));
        assertEquals(1.2f, speed(), 0.001f);

        // Leaving full screen must restore portrait, move the video view back into videoContainer
        // and hide the speed row again.
        fullScreen.onBackPressed();
        assertFalse(fullScreen.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, lesson.getRequestedOrientation());
        assertEquals(lesson.findViewById(R.id.videoContainer), lesson.findViewById(R.id.rlVideoPlayer).getParent());
        assertEquals(View.GONE, lesson.findViewById(R.id.llSpeedSetting).getVisibility());

        click(lesson, R.id.ivBackArrow);
        assertTrue(lesson.isFinishing());
    }

    /** The extras VideosAdapter gives a lesson of that Type. */
    static Intent lesson(String type, String name, String videoUrl, String objectId) throws Exception {
        // Logs in here because these intents start the player screen directly, without the
        // dashboard's login.
        logInAs("8765432109");
        return new Intent(RuntimeEnvironment.getApplication(), HLSVideoPlayAct.class)
                .putExtra("courseId", "vid-course1").putExtra("CourseTitle", "MPSC Polity")
                .putExtra("SubjectId", "vid-subject1").putExtra("SubjectName", "Constitution")
                .putExtra("VideoUrl", videoUrl).putExtra("VideoName", name).putExtra("VideoDesc", name + " explained")
                .putExtra("type", type).putExtra("vObjectId", objectId);
    }

    /** The lessons pinned in the local datastore. */
    static List<ParseObject> pinned() {
        try {
            return ParseQuery.getQuery("elearning_Videos").fromLocalDatastore().find();
        } catch (Exception e) {
            // The backend's checked exception becomes an AssertionError, so this can be used
            // inside waitFor lambdas.
            throw new AssertionError(e);
        }
    }

    static List<String> choices() {
        // Expects the latest dialog to be an AlertDialog showing a list, and returns its items as
        // text.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            texts.add(choices.getAdapter().getItem(i).toString());
        }
        return texts;
    }

    @Test
    public void speedUpWorksWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale before = Locale.getDefault();
        // Under a German locale the decimal separator is a comma; two steps up must still reach
        // 1.04, and the finally block restores the old locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity lesson = openFreeLesson(launchLoggedInAs("8765432109"), "Parliament");
            click(lesson, R.id.llIncreaseSpeed);
            click(lesson, R.id.llIncreaseSpeed);
            assertEquals(1.04f, speed(), 0.001f);
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Vim: its VideoUrl played as HLS, and its "sd" files offered for download; Original: its file played as is. */
    @Test
    public void vimeoAndDirectLessonsGetTheirSources() throws Exception {
        // A "Vim" lesson plays its VideoUrl as HLS; its download choices here are 640x360 and
        // 960x540.
        String vimeo = "http://localhost:1337/videos/judiciary/index.m3u8";
        Activity lesson = start(HLSVideoPlayAct.class, lesson("Vim", "Judiciary", vimeo, "vid-vim1"));
        List<String> loads = loadsOfThePlayer();
        assertEquals(vimeo, playing());
        waitPlaying("the stream's playlist to load", () -> loads.contains("manifest " + vimeo));

        click(lesson, R.id.ivDownloadVideo);
        assertEquals(asList("640x360", "960x540"), choices());
        tap(lesson, "960x540");
        waitFor("the download", () -> lesson.findViewById(R.id.ivDownloadedVideo).getVisibility() == View.VISIBLE);
        // The download is saved in the files folder under the lesson's object id plus ".mp4".
        assertArrayEquals(serverFile("/videos/judiciary-960x540.mp4"),
                Files.readAllBytes(new File(lesson.getFilesDir(), "vid-vim1.mp4").toPath()));

        String file = "http://localhost:1337/videos/elections.mp4";
        // Cleared so that the next wait binds to the second screen's player, not the first's.
        HLSVideoPlayAct.player = null;
        start(HLSVideoPlayAct.class, lesson("Original", "Elections", "", "vid-orig1").putExtra("OriginalFileURL", file));
        List<String> fileLoads = loadsOfThePlayer();
        assertEquals(file, playing());
        // the local file may be loaded whole before the listener is on: then its end shows as the progressive
        // source's own error (the small test file holds no tracks), not as a playlist parser's
        waitPlaying("the file to load", () -> fileLoads.contains("media " + file) || HLSVideoPlayAct.player.getPlayerError() != null);
        if (!fileLoads.contains("media " + file)) {
            // Accepted instead of a media load only when the player's error cause carries this
            // exact message.
            assertEquals("Loading finished before preparation is complete.", HLSVideoPlayAct.player.getPlayerError().getCause().getMessage());
        }
    }

    @Test
    public void lessonsWhoseLinksAreNotThereSayWhy() throws Exception {
        // A "Vim" VideoUrl that is not a link ends in the encoding-in-progress toast.
        start(HLSVideoPlayAct.class, lesson("Vim", "Judiciary", "judiciary-upload-42", "vid-vim1"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_vid_encode_in_progress), latestToast());

        start(HLSVideoPlayAct.class, lesson("Hlss3", "Parliament", "no-such-stream", "vid-hls1"));
        waitFor("the answer", () -> RuntimeEnvironment.getApplication().getString(R.string.msg_error).equals(latestToast()));
        // A missing HLS stream ends in the error toast and the screen never gets a player.
        assertNull(HLSVideoPlayAct.player);
    }

    @Test
    public void downloadedLessonIsKeptPlaysOfflineAndIsDeleted() throws Exception {
        Activity dashboard = launchLoggedInAs("8765432109");
        Activity lesson = openFreeLesson(dashboard, "Parliament");
        loadsOfThePlayer();
        click(lesson, R.id.ivDownloadVideo);
        // The HLS lesson offers 640x320 and 960x480, unlike the Vimeo lesson's sizes.
        assertEquals(asList("640x320", "960x480"), choices());
        tap(lesson, "640x320");
        waitFor("the download", () -> lesson.findViewById(R.id.ivDownloadedVideo).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lesson.findViewById(R.id.ivDownloadVideo).getVisibility());
        File saved = new File(lesson.getFilesDir(), "vid-hls1.mp4");
        assertArrayEquals(serverFile("/videos/parliament-640x320.mp4"), Files.readAllBytes(saved.toPath()));
        String offline = "content://com.gallerex.elearning.sadhanaacadmeympsc.provider/files/vid-hls1.mp4";
        // Once saved, the screen switches to the local copy through the app's FileProvider
        // authority.
        waitFor("the offline copy to play", () -> offline.equals(playing()));
        // The lesson is pinned in the local datastore with its name and type, so the downloads
        // list can show it offline.
        waitFor("the pin", () -> pinned().size() == 1);
        List<ParseObject> pinned = pinned();
        assertEquals("Parliament", pinned.get(0).getString("VideoName"));
        assertEquals("Hlss3", pinned.get(0).getString("type"));
        click(lesson, R.id.ivBackArrow);

        // The drawer entry is visible here, unlike under the soft config that turns downloads off.
        assertTrue(((DashboardAct) dashboard).navigationView.getMenu().findItem(R.id.nav_downloaded_videos).isVisible());
        ((DashboardAct) dashboard).navigationView.getMenu().performIdentifierAction(R.id.nav_downloaded_videos, 0);
        Activity downloads = waitForNext();
        assertEquals(VideosDownloadedAct.class, downloads.getClass());
        assertEquals(asList("Parliament"), rows(list(downloads, R.id.rvVideos)));
        assertTrue(texts(downloads).contains("Constitution"));

        tap(downloads, "Parliament");
        Activity offlineLesson = waitForNext();
        loadsOfThePlayer();
        // Played from the downloads list, the lesson uses the local copy and shows the downloaded
        // icon.
        waitFor("the offline copy to play", () -> offline.equals(playing()));
        assertEquals(View.VISIBLE, offlineLesson.findViewById(R.id.ivDownloadedVideo).getVisibility());
        click(offlineLesson, R.id.ivBackArrow);

        // Deleting asks first; confirming removes the file, empties the list and unpins the
        // lesson.
        downloads.findViewById(R.id.ivDelete).performClick();
        assertTrue(texts(downloads).contains(downloads.getString(R.string.msg_want_delete)));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("the deletion", () -> downloads.getString(R.string.msg_vid_deleted).equals(latestToast()));
        assertFalse(saved.exists());
        assertEquals(0, rows(list(downloads, R.id.rvVideos)).size());
        waitFor("the unpin", () -> pinned().isEmpty());
    }
}
