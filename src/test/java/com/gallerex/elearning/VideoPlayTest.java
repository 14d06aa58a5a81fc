/*
 * Plays a YouTube lesson in VideoPlayAct on Robolectric's paused main looper, where pass moves the
 * clock that drives the player's position and its countdown text. The first test reaches the
 * player from the dashboard's lessons. It checks play and pause, seeking, the two full-screen
 * modes, and opening another lesson from the list under the player. The other two build the screen
 * from lesson(), which logs in, stores a soft config JSON and supplies the extras. One checks that
 * the position survives stop and restart; the other checks that a config without YoutubeAPIKey
 * leaves the lesson unloaded.
 */
package com.gallerex.elearning;

import static com.gallerex.elearning.VideoScreens.image;
import static com.gallerex.elearning.VideoScreens.list;
import static com.gallerex.elearning.VideoScreens.pass;
import static com.gallerex.elearning.VideoScreens.shownRows;
import static com.gallerex.elearning.VideoScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gallerex.elearning.activities.VideoPlayAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 2: a YouTube lesson in VideoPlayAct (the YouTube player stand-in lasts 10 minutes). */
public class VideoPlayTest extends AppTestBase {

    static String remaining(Activity player) {
        // play_time shows the time left as mm:ss, counting down as the clock passes.
        return ((TextView) player.findViewById(R.id.play_time)).getText().toString();
    }

    /** Drags the seek bar to that fraction of its length, as a finger does. */
    static void seekTo(Activity player, float fraction) {
        SeekBar bar = player.findViewById(R.id.video_seekbar);
        // x lands inside the padded track, so 0.5 on a bar falls at paddingLeft plus half the
        // space between the paddings.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and one point at mid-height, so the bar sees a tap at x;
        // pass(ZERO) then runs the work the seek posted.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        pass(Duration.ZERO);
    }

    @Test
    public void youtubeLessonPlaysSeeksGoesFullScreenAndOpensTheNextLesson() throws Exception {
        Activity dashboard = launchLoggedInAs("8765432109");
        // The lessons list must have its adapter before See more is tapped.
        list(dashboard, R.id.rvVideos);
        click(dashboard, R.id.tvSeeMoreVideos);
        Activity lessons = waitForNext();
        tap(list(lessons, R.id.rvVideos), "Governor");
        Activity player = waitForNext();
        assertEquals(VideoPlayAct.class, player.getClass());
        list(player, R.id.rvVideos);
        assertTrue(texts(player).containsAll(java.util.Arrays.asList("Governor", "Governor explained", "More Videos")));

        // Play starts the countdown and swaps the button icon to pause.
        click(player, R.id.play_video);
        assertEquals(R.drawable.ic_pause, image(player, R.id.play_video));
        pass(Duration.ofMillis(60_500));
        // Of the 600 s, 60.5 s have passed, leaving 539.5 s, which shows as 08:59 because the half
        // second is dropped.
        assertEquals("08:59", remaining(player));
        // 60.5 of 600 s is about 10.08%, which the bar shows as progress 10.
        assertEquals(10, ((SeekBar) player.findViewById(R.id.video_seekbar)).getProgress());

        seekTo(player, 0.5f);
        pass(Duration.ofMillis(500));
        // Half the bar is 300 s left; 500 ms more leaves 299.5 s, shown as 04:59.
        assertEquals("04:59", remaining(player));
        click(player, R.id.play_video);
        assertEquals(R.drawable.ic_play, image(player, R.id.play_video));
        // While paused the countdown does not move, so 30 s later it still reads 04:59.
        pass(Duration.ofSeconds(30));
        assertEquals("04:59", remaining(player));

        // Full screen asks for landscape and hides the lesson info and list below the player.
        click(player, R.id.ivFullScreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(View.GONE, player.findViewById(R.id.llVideoListInfo).getVisibility());
        // Extra-large also hides the controls and sets FLAG_FULLSCREEN on the window.
        click(player, R.id.ivExtraLarge);
        assertEquals(View.GONE, player.findViewById(R.id.video_control).getVisibility());
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Back in extra-large mode brings the controls back instead of leaving the screen.
        player.onBackPressed();
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_control).getVisibility());
        click(player, R.id.ivSmallScreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.VISIBLE, player.findViewById(R.id.llVideoListInfo).getVisibility());

        // the other free lessons of the subject, the latest changed first
        assertEquals("Paper 2020 discussion", shownRows(list(player, R.id.rvVideos)).get(0));
        // Tapping another lesson finishes this player and starts a new one with that lesson's
        // VideoUrl.
        tap(player, "Paper 2020 discussion");
        Activity next = waitForNext();
        assertTrue(player.isFinishing());
        assertEquals("py20AbCdEfG", next.getIntent().getStringExtra("VideoUrl"));
        assertTrue(texts(next).contains("Paper 2020 discussion"));
    }

    /** The extras VideosAdapter gives a free lesson; the soft config the splash saved. */
    static Intent lesson(String softConfig) throws Exception {
        logInAs("8765432109");
        // The soft config is stored under SoftConfigSavedData, where the player looks for its
        // YouTube key.
        new PreferenceStore(RuntimeEnvironment.getApplication()).putString("SoftConfigSavedData", softConfig);
        return new Intent(RuntimeEnvironment.getApplication(), VideoPlayAct.class)
                .putExtra("courseId", "vid-course1").putExtra("CourseTitle", "MPSC Polity")
                .putExtra("SubjectId", "vid-subject1").putExtra("SubjectName", "Constitution")
                .putExtra("VideoUrl", "fe07AbCdEfG").putExtra("VideoName", "Federalism")
                .putExtra("VideoDesc", "Federalism explained").putExtra("VideoPaidType", "Free");
    }

    @Test
    public void leavingAndComingBackPlaysOnFromTheSamePosition() throws Exception {
        // setup() runs create through resume, and pass(ZERO) then lets the posted loading run.
        ActivityController<VideoPlayAct> screen =
                Robolectric.buildActivity(VideoPlayAct.class, lesson("{\"YoutubeAPIKey\":\"local-youtube-key\"}")).setup();
        Activity player = screen.get();
        pass(Duration.ZERO);
        click(player, R.id.play_video);
        // 90.5 s played leaves 509.5 s, shown as 08:29.
        pass(Duration.ofMillis(90_500));
        assertEquals("08:29", remaining(player));

        // Five minutes pass while stopped with no change, then the screen comes back, keeps 08:29
        // and plays on by itself with the pause icon showing.
        screen.pause().stop();
        pass(Duration.ofMinutes(5));
        screen.restart().start().resume();
        pass(Duration.ZERO);
        assertEquals("08:29", remaining(player));
        assertEquals(R.drawable.ic_pause, image(player, R.id.play_video));
        pass(Duration.ofSeconds(30));
        // 30 s more leaves 479.5 s, shown as 07:59, so playback really resumed.
        assertEquals("07:59", remaining(player));
    }

    @Test
    public void withoutAYoutubeKeyTheLessonDoesNotLoad() throws Exception {
        // This config has no YoutubeAPIKey, so after 5 s the screen has shown msg_error, the
        // lesson title and the time left stay empty.
        Activity player = start(VideoPlayAct.class, lesson("{\"DefaultVideoListSort\":\"alphaasc\"}"));
        pass(Duration.ofSeconds(5));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_error), latestToast());
        assertFalse(texts(player).contains("Federalism"));
        assertEquals("", remaining(player));
    }
}
