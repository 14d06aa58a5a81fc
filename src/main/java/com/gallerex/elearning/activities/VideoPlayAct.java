/*
 * Plays one course video in an embedded YouTube player fragment and lists the other videos of the
 * same course and subject beneath it. onCreate reads the player API key from JSON saved in
 * preferences, initializes the fragment, reads the video details from the intent extras, wires the
 * seek bar and play button, and then starts a Parse query whose results go to VideosFindCallback.
 * onPause saves the playback position and onResume reloads the video at that position.
 * displayCurrentTime shows the remaining time and restarts the video near its end. In full screen,
 * back presses step from hidden controls to the portrait layout before leaving. onDestroy releases
 * the player and removes pending progress updates.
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

import java.util.Arrays;

public class VideoPlayAct extends BaseActivity implements AdapterCallback {

    static final String TAG = VideoPlayAct.class.getName();

    ImageView playButton, fullScreenButton, smallScreenButton, extraLargeButton;
    SeekBar seekBar;
    TextView playTimeView, videoMoreView, videoNameView;
    ReadMoreTextView descriptionView;
    /**
     * Empty means getVideos adds no Topic filter. onCreate replaces it only when the intent has a
     * topic extra, and a null value there is also treated as no filter.
     */
    String topic = "";
    RecyclerView videosList;

    Context context;

    Handler handler = null;
    int playState = 0;
    /**
     * Offset in milliseconds passed to loadVideo in onResume. onPause updates it only while the
     * player is playing, so it stays 0 until then.
     */
    int resumePosition = 0;
    /**
     * True while the full-screen layout is active. onBackPressed reads it to choose between
     * restoring the portrait layout and leaving the screen, and sets it back to false.
     */
    boolean fullScreen = false;
    LinearLayout videoControl;
    NetworkUtils networkUtils;
    PreferenceStore prefs;

    YouTubePlayerFragment playerFragment;
    com.google.android.youtube.player.YouTubePlayer player;

    String courseId, subjectId, subjectName;
    String videoUrl, videoName, videoDesc;
    /**
     * Reset to false whenever a result arrives for request code 5 or 6.
     */
    public boolean awaitingResult = false;
    OverlayHelper overlayHelper;

    /**
     * Empty means getVideos adds no VideoPaidType filter. onCreate turns a null extra into an
     * empty string, so the value is not null after it is read.
     */
    String videoPaidType = "";

    LinearLayout videoListInfo;

    int seekPosition;
    int seekProgress;

    /**
     * Created along with the activity. releasePlayer removes any pending posts of it from handler
     * and then drops both references.
     */
    Runnable progressUpdater = new VideoProgressUpdater(this);

    /**
     * Integer division truncates each unit, so partial seconds are dropped. The hours part appears
     * unpadded, and only when at least one full hour is present.
     */
    private String formatTime(int millis) {
        try {
            int seconds = millis / 1000;
            int minutes = seconds / 60;
            int hours = minutes / 60;

            // For example, 3,725,000 ms gives 3725 s, 62 min and 1 h, so the result is 1:02:05,
            // while 65,000 ms gives 01:05.
            return (hours == 0 ? "" : hours + ":")
                    + String.format("%02d:%02d", minutes % 60, seconds % 60);
        } catch (Exception e) {
            AppLogger.error(TAG, "formatTime e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
        return "";
    }

    /**
     * Shows the time left, computed as duration minus current position, rather than the elapsed
     * time. Returns at once while no player is attached.
     */
    final void displayCurrentTime() {
        try {
            if (player == null)
                return;
            String formattedTime = formatTime(player.getDurationMillis() - player.getCurrentTimeMillis());
            playTimeView.setText(formattedTime);
            // Matching 00:01 as well as 00:00 lets the restart come up to just under two seconds
            // before the real end: 1,999 ms left truncates to 1 s and formats as 00:01.
            if (formattedTime.equals("00:01") || formattedTime.equals("00:00:01") ||
                    formattedTime.equals("00:00") || formattedTime.equals("00:00:00")) {
                // Reload the video from the start when no playback time remains
                if (player != null) {
                    if (videoUrl != null) {
                        player.loadVideo(videoUrl, 0);
                        player.play();
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "displayCurrentTime e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Without a network this only shows a toast. Otherwise the result list is delivered later to
     * VideosFindCallback, not returned here.
     */
    private void getVideos() {
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
                // Each of these filters is a pointer match built with createWithoutData, so only
                // the object ids are compared.
                query.whereEqualTo("AppId",
                        ParseObject.createWithoutData("elearning_BuildConfig",
                                "YOUR_APP_ID"));
                query.whereEqualTo("CoursePtr",
                        ParseObject.createWithoutData("elearning_Course",
                                courseId)
                );
                query.whereEqualTo("SubjectsPtr",
                        ParseObject.createWithoutData("elearning_Subjects",
                                subjectId)
                );
                query.whereEqualTo("Type", "Video");
                // include makes each returned video carry filled-in course and subject objects
                // rather than bare pointers.
                query.include("CoursePtr");
                query.include("SubjectsPtr");
                if (topic != null && !topic.isEmpty()) {
                    query.whereEqualTo("Topic", topic);
                }
                if (videoPaidType != null && !videoPaidType.isEmpty()) {
                    query.whereEqualTo("VideoPaidType", videoPaidType);
                }
                // Excludes the video now playing, matched by name, so it is not listed again; any
                // other video with the same name is excluded too.
                query.whereNotContainedIn("VideoName",
                        Arrays.asList(videoName)
                );
                // Most recently updated videos come first.
                query.orderByDescending("updatedAt");
                AppLogger.debug(TAG, "I/P getVideos =*==");
                // The query runs in the background, and this method returns before results arrive.
                query.findInBackground(new VideosFindCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both request codes clear awaitingResult. Request 5 also shows the overlay whenever an
     * OverlayHelper exists, and other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == 5) {
            try {
                awaitingResult = false;
                if (overlayHelper != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                        overlayHelper.showOverlay();
                    } else {
                        overlayHelper.showOverlay();
                    }
                }
            } catch (Exception e) {
                AppLogger.error(TAG, "onActivityResult requestCode=5 e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 6) {
            try {
                awaitingResult = false;
            } catch (Exception e) {
                AppLogger.error(TAG, "onActivityResult requestCode=6 e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * In full screen, back works in two steps. With the controls hidden, it only brings them back
     * and leaves system full-screen mode. With them visible, it restores the portrait layout. Only
     * outside full screen does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        AppLogger.debug(TAG, " onBackPressed *==");
        try {
            if (fullScreen) {
                if (videoControl.getVisibility() == View.GONE) {
                    videoControl.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    // Restores the portrait layout. The player gets full width and natural height,
                    // the controls are anchored below the player instead of to the bottom edge,
                    // and the player's ABOVE rule is removed.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerFragment.getView().getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    playerFragment.getView().setLayoutParams(params);
                    params = (RelativeLayout.LayoutParams) videoControl.getLayoutParams();
                    params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.BELOW, playerFragment.getView().getId());
                    videoControl.setLayoutParams(params);
                    params = (RelativeLayout.LayoutParams) playerFragment.getView().getLayoutParams();
                    params.removeRule(RelativeLayout.ABOVE);
                    playerFragment.getView().setLayoutParams(params);
                    // Only the full-screen button stays visible in portrait, and the video list
                    // section returns.
                    fullScreenButton.setVisibility(View.VISIBLE);
                    smallScreenButton.setVisibility(View.GONE);
                    extraLargeButton.setVisibility(View.GONE);
                    videoListInfo.setVisibility(View.VISIBLE);
                    // Cleared last, so if any step above throws, the flag stays true and the next
                    // back press runs this branch again.
                    fullScreen = false;
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "onBackPressed e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            AppLogger.debug(TAG, " onConfigurationChanged *==");
        } catch (Exception e) {
            AppLogger.error(TAG, "onConfigurationChanged ex *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Order matters: views are looked up first, and the extras are read before getVideos, whose
     * query uses courseId, subjectId, topic, videoPaidType and videoName.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_video_play);
            AppLogger.debug(TAG, "onCreate *==");
            // NOSENSOR stops the screen rotating with the device, so orientation changes only when
            // code requests it, as onBackPressed does with portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            initViews();

            // context is set only after initViews, so a failure before this line reaches the
            // catch, which uses this instead of context.
            context = this;
            networkUtils = new NetworkUtils(this);
            prefs = new PreferenceStore(context);
            videosList.setLayoutManager(new LinearLayoutManager(context));

            // The player is a framework fragment, so it is looked up through getFragmentManager.
            playerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtubePlayerFragment);

            String apiKey = "";
            // A missing, null or empty YoutubeAPIKey leaves apiKey empty. Malformed saved JSON
            // throws JSONException into the catch below.
            String json = prefs.getString("SoftConfigSavedData", "");
            if (json != null && !json.isEmpty()) {
                org.json.JSONObject savedCfg = new org.json.JSONObject(json);
                if (savedCfg.has("YoutubeAPIKey") && !savedCfg.isNull("YoutubeAPIKey")) {
                    apiKey = savedCfg.getString("YoutubeAPIKey");
                }
            }

            if (apiKey != null && !apiKey.isEmpty()) {
                // initialize reports back asynchronously through VideoPlayInitListener. While
                // player is null, displayCurrentTime, onPause and onResume do nothing with it.
                playerFragment.initialize(apiKey, new VideoPlayInitListener(this));
            } else {
                Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                // Returning here skips reading the extras, wiring the controls and querying
                // videos, so the name, description and list are never filled.
                return;
            }

            // getExtras returns null when the intent has no extras. The next line then throws, and
            // the catch shows the error toast.
            Bundle bundle = getIntent().getExtras();
            courseId = bundle.getString("courseId");
            subjectId = bundle.getString("SubjectId");
            subjectName = bundle.getString("SubjectName");
            videoUrl = bundle.getString("VideoUrl");
            videoName = bundle.getString("VideoName");
            videoDesc = bundle.getString("VideoDesc");
            if (bundle.containsKey("topic")) {
                topic = bundle.getString("topic");
            }
            if (bundle.containsKey("VideoPaidType")) {
                videoPaidType = bundle.getString("VideoPaidType");
                if (videoPaidType == null) {
                    videoPaidType = "";
                }
            }

            videoNameView.setText(videoName);
            descriptionView.setText(videoDesc);

            seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
            // handler is created only after the early return for a missing key, so it can still be
            // null later; releasePlayer checks for that.
            handler = new Handler();

            playButton.setOnClickListener(new PlayPauseClickListener(this));

            // Called last because the query reads the fields set from the extras above.
            getVideos();
        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        try {
            AppLogger.debug(TAG, "onDestroy *==");
            // The player and pending progress updates are released before the superclass tears the
            // activity down.
            releasePlayer();
            super.onDestroy();
        } catch (Exception e) {
            AppLogger.error(TAG, "onDestroy e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            AppLogger.debug(TAG, " onPause *==");
            // The position is recorded only while playing, so a video the user had paused keeps
            // the earlier resumePosition. For example, playing at 42,000 ms stores 42000 and then
            // pauses.
            if (player != null) {
                if (player.isPlaying()) {
                    resumePosition = player.getCurrentTimeMillis();
                    player.pause();
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "onPause e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            AppLogger.debug(TAG, " onResume *==");
            if (player != null) {
                // loadVideo restarts the clip at resumePosition and play starts it, even if the
                // user had paused it before leaving.
                if (videoUrl != null) {
                    player.loadVideo(videoUrl, resumePosition);
                    player.play();
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "onResume e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        try {
            AppLogger.debug(TAG, " onUserLeaveHint *==");
        } catch (Exception e) {
            AppLogger.error(TAG, "onUserLeaveHint e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void releasePlayer() {
        try {
            if (player != null) {
                player.release();
            }
            // After this, player is null, so displayCurrentTime returns early.
            player = null;
            playerFragment = null;
            if (handler != null && progressUpdater != null)
                handler.removeCallbacks(progressUpdater);
            // handler and progressUpdater are dropped only after their pending posts have been
            // removed.
            handler = null;
            progressUpdater = null;
        } catch (Exception e) {
            AppLogger.error(TAG, "releasePlayer e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after setContentView and before any view field is used, since every lookup resolves
     * against the act_video_play layout.
     */
    public void initViews() {
        videoMoreView = findViewById(R.id.tvVideoMore);
        videoNameView = findViewById(R.id.tvVideoName);
        descriptionView = findViewById(R.id.rmtvVidDesc);

        playTimeView = findViewById(R.id.play_time);
        playButton = findViewById(R.id.play_video);
        fullScreenButton = findViewById(R.id.ivFullScreen);
        videoControl = findViewById(R.id.video_control);
        smallScreenButton = findViewById(R.id.ivSmallScreen);
        extraLargeButton = findViewById(R.id.ivExtraLarge);

        videoListInfo = findViewById(R.id.llVideoListInfo);
        videosList = findViewById(R.id.rvVideos);
        seekBar = findViewById(R.id.video_seekbar);
    }
}
