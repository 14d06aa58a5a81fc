/*
 * Plays one video through the YouTube player fragment and lists other upcoming free sessions of
 * the same course and subject. onCreate reads the course, subject and video details from the
 * extras and takes the YouTube API key from JSON stored under SoftConfigSavedData. Only when a key
 * is found does it initialise the player, wire the seek bar and play button, create the handler
 * and call loadVideos. Pausing records the playback position and resuming reloads the video from
 * it. onDestroy releases the player and stops the progress runnable. Back presses first step out
 * of the full-screen layout before leaving the screen.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.OverlayHelper;
import com.gallerex.elearning.utils.PreferenceStore;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Date;

public class LiveVideoPlayAct extends BaseActivity implements AdapterCallback {
    static final String logTag = LiveVideoPlayAct.class.getName();
    Context context;
    RecyclerView videosList;
    NetworkUtils networkHelper;
    PreferenceStore prefStore;
    TextView videoNameText, moreText, playTimeText;
    ReadMoreTextView descText;
    YouTubePlayerFragment playerFragment;
    ImageView fullScreenButton, smallScreenButton, extraLargeButton,playButton;
    LinearLayout controlLayout, videoListInfoLayout;
    String subjectName;
    String subjectId;
    String courseId;
    String videoUrl;
    String videoName;
    String videoDesc;
    SeekBar seekBar;
    Handler handler = null;
    int playState = 0;
    /**
     * Playback position in milliseconds. onPause saves it only while the video is playing, and
     * onResume restarts the video from it.
     */
    int savedPosition = 0;
    /**
     * True while the full-screen layout is applied. onBackPressed reads it to choose between
     * restoring the portrait layout and leaving the screen.
     */
    boolean isFullScreen = false;
    int seekPosition, seekProgress;
    YouTubePlayer youTubePlayer;
    OverlayHelper overlayHelper;
    /**
     * Cleared whenever the activity receives a result for request code 5 or 6.
     */
    public boolean permissionRequested = false;

    /**
     * Turns milliseconds into mm:ss text and adds an hours field only when there is at least one
     * full hour. For example, 65,000 gives "01:05", and 3,725,000 gives 3725 s, 62 min and 1 h, so
     * "1:02:05". Integer division drops leftover milliseconds.
     */
    private String formatTime(int millis) {
        try {
            int seconds = millis / 1000;
            int minutes = seconds / 60;
            int hours = minutes / 60;
            return ((hours == 0) ? "" : hours + ":") + String.format("%02d:%02d", minutes % 60, seconds % 60);
        } catch (Exception e) {
            AppLogger.error(logTag, "formatTime e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            return "";
            }
    }

    final void displayCurrentTime() {
        try {
            // There is nothing to show before the player exists or after releasePlayer has cleared
            // it.
            if (null == youTubePlayer)
                return;
            // Shows the time left, not the time played. A 600,000 ms video at 150,000 ms displays
            // 450,000 ms as "07:30".
            String formattedTime = formatTime(youTubePlayer.getDurationMillis() - youTubePlayer.getCurrentTimeMillis());
            playTimeText.setText(formattedTime);
        } catch (Exception e) {
            AppLogger.error(logTag, "displayCurrentTime e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Created along with the activity object, before onCreate runs. releasePlayer removes it from
     * the handler and sets it to null.
     */
    Runnable progressRunnable = new ProgressUpdater(this);

    private void loadVideos() {
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                // Both pointers come from the courseId and SubjectId extras, which keeps the list
                // within the current course and subject.
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                query.whereEqualTo("SubjectsPtr", ParseObject.createWithoutData("elearning_Subjects", subjectId));
                // The one-item list excludes the video now playing, matched by its name.
                query.whereNotContainedIn("VideoName", Arrays.asList(videoName));
                query.orderByDescending("updatedAt");
                query.whereEqualTo("VideoPaidType","Free");
                query.whereEqualTo("Type","Session");
                // new Date() is taken when the query is built, so sessions that have already
                // started are left out.
                query.whereGreaterThanOrEqualTo("StartDateTime", new Date());
                query.include("CoursePtr");
                query.include("SubjectsPtr");
                AppLogger.debug(logTag, "I/P getVideos =*==");
                // No progress indicator is shown here. The rows go to LiveVideosLoadCallback when
                // the background search completes.
                query.findInBackground(new LiveVideosLoadCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "getVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5:
                try {
                    permissionRequested = false;
                    // the overlay is shown whether or not the overlay permission was granted
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(this)) {
                            overlayHelper.showOverlay();
                        } else {
                            overlayHelper.showOverlay();
                        }
                    } else {
                        overlayHelper.showOverlay();
                    }
                } catch (Exception e) {
                    AppLogger.error(logTag, "onActivityResult requestCode=5 e *==" + e);
                    Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                try {
                    // A result for request code 6 only clears the pending-permission flag.
                    permissionRequested = false;
                } catch (Exception e) {
                    AppLogger.error(logTag, "onActivityResult requestCode=6 e *==" + e);
                    Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        AppLogger.debug(logTag, " onBackPressed *==");
        try {
            // Full screen is left in two steps. A press while the controls are hidden only brings
            // them and the status bar back, and the next press restores the portrait layout.
            if (isFullScreen) {
                if (controlLayout.getVisibility() == View.GONE) {
                    controlLayout.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    // This replaces the NOSENSOR orientation requested in onCreate with a fixed
                    // portrait one.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // The cast requires the player view to sit in a RelativeLayout. The player
                    // gets full width and its natural height back.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerFragment.getView()
                            .getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    playerFragment.getView().setLayoutParams(layoutParams);
                    layoutParams = (RelativeLayout.LayoutParams) controlLayout.getLayoutParams();
                    // The control bar is detached from the screen bottom and placed under the
                    // player again. The player's ABOVE rule is then dropped so the two views no
                    // longer point at each other.
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.BELOW, playerFragment.getView().getId());
                    controlLayout.setLayoutParams(layoutParams);
                    // The player's params are fetched again because the same variable was reused
                    // for the control bar.
                    layoutParams = (RelativeLayout.LayoutParams) playerFragment.getView().getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.ABOVE);
                    playerFragment.getView().setLayoutParams(layoutParams);
                    fullScreenButton.setVisibility(View.VISIBLE);
                    smallScreenButton.setVisibility(View.GONE);
                    extraLargeButton.setVisibility(View.GONE);
                    // The list and info section come back into view, and the flag is reset so the
                    // next back press leaves the screen.
                    videoListInfoLayout.setVisibility(View.VISIBLE);
                    isFullScreen = false;
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "onBackPressed e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // Only logs and rebuilds nothing. Android calls this only for configuration changes
            // the activity declares it handles itself.
            super.onConfigurationChanged(newConfig);
            AppLogger.debug(logTag, " onConfigurationChanged *==");
        } catch (Exception ex) {
            AppLogger.error(logTag, "onConfigurationChanged ex *==" + ex);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stays empty unless the saved configuration holds a non-null YoutubeAPIKey.
        String apiKey = "";
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_live_video_play);
            // NOSENSOR ignores the orientation sensor, so the screen turns only when the code
            // requests an orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            bindViews();
            context = this;
            networkHelper = new NetworkUtils(this);
            prefStore = new PreferenceStore(context);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            videosList.setLayoutManager(linearLayoutManager);
            Bundle extras = getIntent().getExtras();
            // getExtras returns null when the intent carries no extras. The following call then
            // throws, and the catch below logs it and shows a toast.
            courseId = extras.getString("courseId");
            subjectId = extras.getString("SubjectId");
            subjectName = extras.getString("SubjectName");
            videoUrl = extras.getString("VideoUrl");
            videoName = extras.getString("VideoName");
            videoDesc = extras.getString("VideoDesc");

            // Looked up through the framework fragment manager because YouTubePlayerFragment is a
            // platform Fragment, not an AndroidX one.
            playerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtubePlayerFragment);
            String jsonData = prefStore.getString("SoftConfigSavedData", "");
            if (jsonData != null && !jsonData.isEmpty()) {
                // A malformed stored string makes JSONObject throw, which ends onCreate in the
                // catch before the player is initialised.
                JSONObject softConfigJson = new JSONObject(jsonData);
                if (softConfigJson.has("YoutubeAPIKey")
                        && !softConfigJson.isNull("YoutubeAPIKey")) {
                    apiKey = softConfigJson.getString("YoutubeAPIKey");
                }
            }
            if (apiKey != null && !apiKey.isEmpty()) {
                // initialize connects asynchronously, and PlayerInitListener receives the outcome
                // later.
                playerFragment.initialize(apiKey, new PlayerInitListener(this));
                videoNameText.setText(videoName);
                descText.setText(videoDesc);
                seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
                // Created on the main thread, so runnables posted to it run there. It stays null
                // when no key was found, which releasePlayer checks for.
                handler = new Handler();
                playButton.setOnClickListener(new PlayPauseClickListener2(this));

                loadVideos();
            } else {
                // Without a key, the screen stays up with no player, seek bar listener, play
                // button handler or video list.
                Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        try {
            AppLogger.debug(logTag, "onDestroy *==");
            // Runs before super.onDestroy so the player is released and pending progress updates
            // are removed while the activity still exists.
            releasePlayer();
            super.onDestroy();
        } catch (Exception e) {
            AppLogger.error(logTag, "onDestroy e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            AppLogger.debug(logTag, " onPause *==");
            if (youTubePlayer != null && youTubePlayer.isPlaying()) {
                // Only a playing video records its position; a paused one keeps the last saved
                // value.
                savedPosition = youTubePlayer.getCurrentTimeMillis();
                youTubePlayer.pause();
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "onPause e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            AppLogger.debug(logTag, " onResume *==");
            // Does nothing until youTubePlayer has been assigned. After that, each resume reloads
            // the video at savedPosition, which is 0 if onPause never found it playing.
            if (youTubePlayer != null && videoUrl != null) {
                youTubePlayer.loadVideo(videoUrl, savedPosition);
                youTubePlayer.play();
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "onResume e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        try {
            AppLogger.debug(logTag, " onUserLeaveHint *==");
        } catch (Exception e) {
            AppLogger.error(logTag, "onUserLeaveHint e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void releasePlayer() {
        try {
            if (youTubePlayer != null) {
                youTubePlayer.release();
            }
            // The fields are cleared even when release was skipped, so displayCurrentTime and
            // onPause then treat the player as gone.
            youTubePlayer = null;
            playerFragment = null;

            if (handler != null && progressRunnable != null) {
                handler.removeCallbacks(progressRunnable);
            }
            handler = null;
            // With both fields null, a second call finds nothing to remove and simply sets them to
            // null again.
            progressRunnable = null;

        } catch (Exception e) {
            AppLogger.error(logTag, "releasePlayer e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after setContentView because each lookup searches that layout. onCreate calls it
     * before any of these views are used.
     */
    public void bindViews() {
        moreText = findViewById(R.id.tvVideoMore);
        videoNameText = findViewById(R.id.tvVideoName);
        descText = findViewById(R.id.rmtvVidDesc);
        playTimeText = findViewById(R.id.play_time);
        playButton = findViewById(R.id.play_video);
        fullScreenButton = findViewById(R.id.ivFullScreen);
        controlLayout = findViewById(R.id.video_control);
        smallScreenButton = findViewById(R.id.ivSmallScreen);
        extraLargeButton = findViewById(R.id.ivExtraLarge);
        videoListInfoLayout = findViewById(R.id.llVideoListInfo);
        videosList = findViewById(R.id.rvVideos);
        seekBar = findViewById(R.id.video_seekbar);
    }
}
