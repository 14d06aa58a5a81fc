/*
 * Plays one course video, either from a copy saved in app-private storage or from a network
 * stream. loadVideoFromIntent reads the launching extras and checks private files for "<id>.mp4".
 * It then marks the video Offline, or by type asks a web service for stream links, or marks it for
 * direct Online play. onStart builds a player through playOnlineVideo or playOfflineVideo, and
 * onStop releases it after saving the position so the next start resumes there. The player is held
 * in a static field, which lets the static broadcast receiver toggle it. Downloads run in an
 * AsyncTask that writes a temporary file and renames it when complete, and the downloading flag
 * blocks a second download or resolution dialog meanwhile.
 */
package com.gallerex.elearning.activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.b.VideoInfoResponse;
import com.gallerex.elearning.b.VideoInfoResponse.VideoInfoItem;
import com.gallerex.elearning.webservice.WebServiceCaller;
import com.gallerex.elearning.webservice.WebServiceListener;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class HLSVideoPlayAct extends BaseActivity implements AdapterCallback, WebServiceListener, AdapterView.OnItemSelectedListener {
    /**
     * Static so the static PIPModeReceiver can reach it. It is null before the first play and
     * after releasePlayer, onNewIntent or playOfflineVideo release it, and each play method
     * replaces it with a fresh instance.
     */
    public static com.google.android.exoplayer2.SimpleExoPlayer player;
    static final String TAG = HLSVideoPlayAct.class.getCanonicalName();
    /**
     * Play/pause state shared with PIPModeReceiver, which flips it on each broadcast and pushes
     * the new value to the player. It starts true, and the play methods do not read it.
     */
    static boolean playWhenReady = true;
    /**
     * Downloads a file over HTTP into app-private storage for offline playback and reports percent
     * progress to the activity's progress bar. The constructor runs on the caller's thread, so the
     * bar and the downloading flag are already set before the background work begins.
     */
    public class DownloadVideoTask extends AsyncTask<String, Integer, Boolean>
    {
        final HLSVideoPlayAct outer = HLSVideoPlayAct.this;
        File outputFile = null;
        String downloadUrl;
        public DownloadVideoTask(String downloadUrl) {
            this.downloadUrl = downloadUrl;

            progressBar.setVisibility(View.VISIBLE);
            downloading = true;
            AppLogger.info(TAG, "download fullPath*=="+downloadUrl);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Any exception while connecting, redirecting, reading or writing lands in the catch
            // and returns false. onPostExecute then deletes the temporary file and shows an error.
            try {

                // create url
                URL url = new URL(downloadUrl);

                // create urlconnection
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // connect
                urlConnection.connect();


                // Only 302, 301 and 303 count as redirects here. Any other non-200 code is just
                // logged, and the body is still read below.
                int status = urlConnection.getResponseCode();
                boolean redirect = false;
                // normally, 3xx is redirect
                if (status != HttpURLConnection.HTTP_OK) {
                    AppLogger.info(TAG, "*== Server returned HTTP " + urlConnection.getResponseCode()
                            + " " + urlConnection.getResponseMessage());

                    if (status == HttpURLConnection.HTTP_MOVED_TEMP
                            || status == HttpURLConnection.HTTP_MOVED_PERM
                            || status == HttpURLConnection.HTTP_SEE_OTHER)
                        redirect = true;
                }


                // One redirect is handled here: a new connection is opened to the Location value,
                // with the Set-Cookie value sent back as a Cookie header plus fixed headers. The
                // code does not examine a further redirect from that connection.
                if (redirect) {

                    // get redirect url from "location" header field
                    String newUrl = urlConnection.getHeaderField("Location");

                    // get the cookie if needed
                    String cookies = urlConnection.getHeaderField("Set-Cookie");

                    // open the new connection again
                    urlConnection = (HttpURLConnection) new URL(newUrl).openConnection();
                    urlConnection.setRequestProperty("Cookie", cookies);
                    urlConnection.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
                    urlConnection.addRequestProperty("User-Agent", "Mozilla");
                    urlConnection.addRequestProperty("Referer", "google.com");

                    AppLogger.info(TAG, "*== Redirect to URL : " + newUrl);

                }


                // The temp name "<videoObjectId>.mp4-Temp" keeps a partial download from matching
                // the "<id>.mp4" name that loadVideoFromIntent treats as a finished offline copy.
                // MODE_PRIVATE without append replaces any earlier temp file.
                FileOutputStream fileOutput = context.openFileOutput(videoObjectId + ".mp4-Temp", Context.MODE_PRIVATE);
                InputStream inputStream = urlConnection.getInputStream();
                byte[] buffer = new byte[1024];
                // The total size, taken from the Content-Length header, is the divisor for the
                // progress percentage below.
                final int fileLength = urlConnection.getContentLength();

                int bufferLength = 0;

                long total = 0;
                // Copies in 1024-byte chunks and publishes the running percentage after each read.
                // For example, 512000 of 1024000 bytes gives 512000 * 100 / 1024000 = 50. Because
                // total is a long, total * 100 does not overflow int for files over about 21 MB.
                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    total += bufferLength;
                    // update the progress bar
                    publishProgress((int) (total * 100 / fileLength));
                    fileOutput.write(buffer, 0, bufferLength);
                }
                fileOutput.close();
                inputStream.close();
                return true;
            }

            catch (Exception e) {

                AppLogger.error(TAG, "doInBackground *=="+e.getMessage());
                return false;
            }
        }


        /**
         * Runs on the main thread after doInBackground returns. On success it renames the temp
         * file to "<videoObjectId>.mp4", keeps that File in offlineFile, and queries the local
         * Parse datastore for elearning_Videos rows whose VideoUrl equals the object id, passing
         * the results to PinVideosCallback with this task. On failure it deletes the temp file and
         * shows an error toast.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            try {
                AppLogger.info(TAG, "download complete *==");
                progressBar.setVisibility(View.GONE);
                if(result){

                    File file = new File(context.getFilesDir(),videoObjectId+".mp4-Temp");
                    if(file.exists()){
                        offlineFile = new File(context.getFilesDir(),videoObjectId+".mp4");
                        file.renameTo(offlineFile);

                        // renameTo reports failure only through a false return value, not an
                        // exception. Checking for the file under its final name is what confirms
                        // the rename took effect.
                        file = new File(context.getFilesDir(),videoObjectId+".mp4");

                        if(file.exists()) {

                            ParseQuery query = ParseQuery.getQuery("elearning_Videos");
                            query.fromLocalDatastore();
                            query.whereEqualTo("VideoUrl", videoObjectId);
                            query.findInBackground(new PinVideosCallback(this));
                        }

                    }
                } else {
                    new File(context.getFilesDir(), videoObjectId + ".mp4-Temp").delete();
                    Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }

                // downloading is cleared here and again in finally, so even an exception in this
                // method lets downloadVideo and the dialogs run again.
                downloading = false;
            }
            catch (Exception e)
            {
                AppLogger.error(TAG, "onPostExecute *=="+e.getMessage());
                Toast.makeText(context, getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
            }finally {
                AppLogger.info(TAG, "finally *==");
                downloading = false;

            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar.setProgress(progress[0]);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    Context context;
    NetworkUtils networkUtil;

    ImageView backArrow;
    TextView titleView;


    RelativeLayout parentLayout;
    ImageView downloadedIcon;
    ImageView downloadButton;
    PlayerView playerView;
    LinearLayout decreaseSpeedLayout;
    LinearLayout speedSettingLayout;
    LinearLayout increaseSpeedLayout;

    ProgressBar progressBar;

    ImageView fullScreenButton;
    Toolbar toolbar;
    RelativeLayout videoDataLayout;
    ReadMoreTextView descriptionView;
    RelativeLayout playerLayout;
    RelativeLayout videoContainer;
    Spinner speedSpinner;

    /**
     * Filled from the launching intent extras by loadVideoFromIntent. videoUrl and videoType start
     * as "" and are set back to "" when an extra is null, so the equals and isEmpty calls on them
     * do not throw. For Hlss3, videoUrl is sent as an id; for Vim, it is played as a URL.
     */
    String courseId, subjectId, videoUrl = "", videoName, videoType = "",videoDesc = "";
    String  subjectName;
    ProgressHelper loader;

    /**
     * Saved by releasePlayer and playOfflineVideo before a player is released, and used by the
     * play methods to seek the next player. onNewIntent zeroes both so a new video starts from its
     * beginning.
     */
    private long playbackPosition;
    private int currentWindow;
    private boolean autoPlay = true;
    /**
     * True whenever currentWindow is not -1. Since currentWindow starts at 0 and is reset to 0,
     * the play methods seek even on first start, to window 0 at position 0. The flag also decides
     * whether prepare resets the position.
     */
    boolean haveStartPosition = false;

    /**
     * Holds "Online", "Offline" or "", and onStart starts playback only for the first two. An
     * Hlss3 video therefore waits until onResponse calls playOnlineVideo, which sets this field to
     * Online.
     */
    String playingFrom = "";
    /**
     * Base name of the downloaded file "<videoObjectId>.mp4", and the value matched against
     * VideoUrl in the local datastore query after a download.
     */
    String videoObjectId = "";

    /**
     * The real speed passed to the player, not the spinner label. onItemSelected maps the labels
     * to values from 1.0 to 1.4.
     */
    float playbackSpeed = 1;

    /**
     * The local file played when playingFrom is "Offline". loadVideoFromIntent sets it when a
     * saved copy exists, and onPostExecute sets it after a download.
     */
    File offlineFile;

    PictureInPictureParams.Builder pipParamsBuilder;
    org.json.JSONArray videoLinks;
    /**
     * Registered on the application context in initViews on API 26 and above, and unregistered in
     * onDestroy. Below API 26 it stays null, so onDestroy checks it before unregistering.
     */
    PIPModeReceiver pipReceiver;
    Dialog fullscreenDialog;
    boolean firstDecreaseClick = true;
    boolean firstIncreaseClick = true;
    boolean returnToLauncher = false;
    /**
     * True while playerLayout sits inside fullscreenDialog. onPictureInPictureModeChanged reads it
     * to decide whether to show the speed controls again.
     */
    boolean inFullscreen;

    /**
     * Stream URLs taken from the first three items of the GetVideoInfo reply. playOnlineVideo
     * plays playUrl, replacing it first for the Vim and Original types.
     */
    String playUrl = "";
    String alternateUrl = "";
    String tertiaryUrl = "";

    /**
     * Direct file URL, set only for the Original type. It is both the progressive online source
     * and the download source.
     */
    String originalFileUrl = "";

    /**
     * Labels for the speed spinner. onItemSelected switches on this exact text, so a changed label
     * needs its matching case changed too.
     */
    String[] speedOptions = {"1.0x", "1.1x", "1.2x", "1.3x", "1.4x", "1.5x", "1.6x", "1.7x", "1.8x", "1.9x", "2.0x"};

    /**
     * Set when a DownloadVideoTask is constructed and cleared when it finishes. While it is true,
     * downloadVideo, showQualityDialog and showResolutionDialog do nothing.
     */
    boolean downloading = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Moves playerLayout out of the dialog back into videoContainer, then dismisses the dialog and
     * hides the speed controls. The view must leave its current parent first, because addView
     * throws for a view that already has a parent.
     */
    final void closeFullscreen() {


        try {

            //Taking Parent layout here For removing it
            ((ViewGroup)playerLayout.getParent()).removeView(playerLayout);
            videoContainer.addView(playerLayout);


            inFullscreen = false;

            fullscreenDialog.dismiss();
            speedSettingLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            AppLogger.error(TAG, "closeFullscreenDialog e *=="+e);
            Toast.makeText(this, getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Detaches playerLayout from the page, wraps it in a new full-size RelativeLayout added to
     * fullscreenDialog, shows the speed controls and then shows the dialog.
     */
    final void openFullscreen(){
        try {
            //Taking Parent layout here for removing it
            ((ViewGroup)playerLayout.getParent()).removeView(playerLayout);
            playerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            RelativeLayout fullscreenContainer = new RelativeLayout(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            fullscreenContainer.setLayoutParams(params);
            fullscreenContainer.addView(playerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fullscreenDialog.addContentView(fullscreenContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                speedSettingLayout.setVisibility(View.VISIBLE);
            inFullscreen = true;

            fullscreenDialog.show();

        } catch (Exception e) {
            AppLogger.error(TAG, "openFullscreenDialog e *=="+e);
            Toast.makeText(this, getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts one download of originalFileUrl unless a download is running. The flag is set in the
     * task's constructor, so a call right after this one already sees it true.
     */
    final void downloadVideo() {
        try {
            if(!downloading) {
               new DownloadVideoTask(originalFileUrl).execute();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "showDialogue2 e *=="+e);
            Toast.makeText(this, getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers two fixed resolution labels and passes the choice to a VideoQualityDialogListener
     * built with this activity.
     */
    final void showQualityDialog() {
        try {
            if(!downloading) {
                final CharSequence qualities[] = new CharSequence[2];
                qualities[0] = "640x320";
                qualities[1] = "960x480";
                AlertDialog.Builder builder = new AlertDialog.Builder(HLSVideoPlayAct.this);
                builder.setTitle(context.getString(R.string.lbl_choose_vid_res));
                builder.setItems(qualities, new VideoQualityDialogListener(this));
                AlertDialog dialogue = builder.create();
                dialogue.show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "showDialogue e *=="+e);
            Toast.makeText(this, getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one "widthxheight" label per entry of videoLinks and passes the choice to
     * VideoLinkDialogListener. For example, {"width":640,"height":360} gives "640x360". A null or
     * empty array shows a toast instead, and a missing key throws JSONException, which ends in the
     * error toast.
     */
    final void showResolutionDialog() {
        try {
            if(!downloading) {
                if(videoLinks != null && videoLinks.length()>0) {
                    CharSequence qualities[] = new CharSequence[videoLinks.length()];

                    for(int i=0; i<videoLinks.length(); i++)
                    {
                        org.json.JSONObject res = videoLinks.getJSONObject(i);

                        qualities[i] = res.getInt("width")+"x"+res.getInt("height");
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(HLSVideoPlayAct.this);
                    builder.setTitle(context.getString(R.string.lbl_choose_vid_res));
                    builder.setItems(qualities, new VideoLinkDialogListener(this));

                    AlertDialog dialogue = builder.create();
                    dialogue.show();
                }else {

                    Toast.makeText(this, getString(R.string.msg_down_link_available),Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "showDialogue1 e *=="+e);
            Toast.makeText(this, getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets both speed and pitch of the player to playbackSpeed, so pitch rises with speed. If no
     * player exists, only the message step runs. With showMessage, the float is turned back into
     * its label for the toast.
     */
    public void applyPlaybackSpeed(boolean showMessage)
    {
        try {

            AppLogger.info(TAG, "defaultSpeed *=="+playbackSpeed);

            if(player != null){
                com.google.android.exoplayer2.PlaybackParameters playbackParams = new com.google.android.exoplayer2.PlaybackParameters(playbackSpeed,playbackSpeed);
                player.setPlaybackParameters(playbackParams);
            }

            Toast message=null;
            if(showMessage)
            {
                // String.valueOf of a float gives its shortest decimal form, so 1.04f becomes
                // "1.04" and 1.2f becomes "1.2", which shows "1.5x". These cases must match the
                // values assigned in onItemSelected; any other value falls to the default "1.0x"
                // text.
                switch (String.valueOf(playbackSpeed))
                {
                    case "1.0":
                        message = Toast.makeText(this, getString(R.string.msg_video_speed_setto)+"1.0x",Toast.LENGTH_SHORT);
                        break;
                    case "1.04":
                        message = Toast.makeText(this, getString(R.string.msg_video_speed_setto)+"1.1x",Toast.LENGTH_SHORT);
                        break;
                    case "1.08":
                        message = Toast.makeText(this, getString(R.string.msg_video_speed_setto)+"1.2x",Toast.LENGTH_SHORT);
                        break;
                    case "1.12":
                        message = Toast.makeText(this, getString(R.string.msg_video_speed_setto)+"1.3x",Toast.LENGTH_SHORT);
                        break;
                    case "1.16":
                        message = Toast.makeText(this, getString(R.string.msg_video_speed_setto)+"1.4x",Toast.LENGTH_SHORT);
                        break;
                    case "1.2":
                        message = Toast.makeText(this, getString(R.string.msg_video_speed_setto)+"1.5x",Toast.LENGTH_SHORT);
                        break;
                    case "1.24":
                        message = Toast.makeText(this, getString(R.string.msg_video_speed_setto)+"1.6x",Toast.LENGTH_SHORT);
                        break;
                    case "1.28":
                        message = Toast.makeText(this, getString(R.string.msg_video_speed_setto)+" 1.7x",Toast.LENGTH_SHORT);
                        break;
                    case "1.32":
                        message = Toast.makeText(this, getString(R.string.msg_video_speed_setto)+" 1.8x",Toast.LENGTH_SHORT);
                        break;
                    case "1.36":
                        message = Toast.makeText(this, getString(R.string.msg_video_speed_setto)+" 1.9x",Toast.LENGTH_SHORT);
                        break;
                    case "1.4":
                        message = Toast.makeText(this, getString(R.string.msg_video_speed_setto)+" 2.0x",Toast.LENGTH_SHORT);
                        break;
                        default:
                            message = Toast.makeText(this, getString(R.string.msg_video_speed_setto)+" 1.0x",Toast.LENGTH_SHORT);

                }

                message.show();
            }
        }
        catch (Exception e) {
            AppLogger.error(TAG, "setSpeed e *=="+e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Logs the call and nothing else; pipParamsBuilder is not used here. A failure is reported
     * with the error toast.
     */
    private void startPictureInPicture() {
        try {
            AppLogger.info(TAG, "startPictureInPictureFeature Called allowFloatingVideo*=="+false);

        } catch (Exception e) {
            AppLogger.error(TAG, "startPictureInPictureFeature e *=="+e);
            Toast.makeText(context, getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With returnToLauncher false the activity just finishes. Otherwise it brings the launcher
     * task to the front through navigateToLauncherTask without finishing this activity.
     */
    @Override
    public void onBackPressed() {
        if (!returnToLauncher)
            super.finish();
        else
            navigateToLauncherTask(context);
    }
    /**
     * While in picture-in-picture, hides the toolbar, details, fullscreen button and speed
     * controls and lets the player fill the window. On leaving that mode, the speed controls come
     * back only if the player is in the fullscreen dialog.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        try {
            AppLogger.info(TAG, "onPictureInPictureModeChanged Called isInPictureInPictureMode*=="+isInPictureInPictureMode);
            if (isInPictureInPictureMode) {
                fullScreenButton.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                playerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoDataLayout.setVisibility(View.GONE);
                speedSettingLayout.setVisibility(View.GONE);
            } else {
                fullScreenButton.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                videoDataLayout.setVisibility(View.VISIBLE);
                if(inFullscreen)
                    speedSettingLayout.setVisibility(View.VISIBLE);
            }
        }catch (Exception e) {
            AppLogger.error(TAG, "onPictureInPictureModeChanged e *=="+e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs when the user navigates away from the activity, for example by pressing Home. It hides
     * the playback controls and then calls startPictureInPicture.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        try {

            AppLogger.info(TAG, " onUserLeaveHint BuildConfig.allowFloatingVideo*=="+false);
            playerView.hideController();
            startPictureInPicture();
        }
        catch (Exception e) {
            AppLogger.error(TAG, "onUserLeaveHint e *=="+e);
            Toast.makeText(this, getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Walks this app's tasks and moves the first one whose base intent has the LAUNCHER category
     * to the front. A task with no categories returns null and is skipped, and if no task matches,
     * nothing happens.
     */
    public static void navigateToLauncherTask(Context context)
    {
        AppLogger.info(TAG, "navToLauncherTask  *==");
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.AppTask> taskList = activityManager.getAppTasks();
        for(ActivityManager.AppTask task: taskList){
            Set<String> categories = task.getTaskInfo().baseIntent.getCategories();
            if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)){
                task.moveToFront();
                break;
            }
        }
    }

    /**
     * Used for Hlss3 videos. It sends videoUrl as the id of a GetVideoInfo call with this activity
     * as listener, so the reply arrives in onResponse, which dismisses the loader and starts
     * playback. Without a network it shows a toast and never shows the loader.
     */
    private void fetchVideoInfo() {

        try {


                if(NetworkUtils.isNetworkAvailable(context)) {
                    loader.show();
                    AppLogger.info(TAG, "I/P GetVideoInfo videoId *==" + videoUrl);
                    new WebServiceCaller(this, this).callWithId("GetVideoInfo", videoUrl);
                }

                else
                    Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();

        }catch (Exception e)
        {
            loader.dismiss();
            AppLogger.error(TAG, "getVideoInfo e *=="+e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used for Vim videos. It posts {"playurl": videoUrl} to the service named by ws_getVimInfo,
     * and a VideoInfoCallback for this activity handles the reply. A value without "http" is
     * reported as still encoding, and an empty one as an error, without any call.
     */
    private void fetchVimInfo() {

        try {


                if(!videoUrl.isEmpty())
                {
                    if(videoUrl.contains("http")) {
                        if(NetworkUtils.isNetworkAvailable(context)) {
                            loader.show();

                            com.google.gson.JsonObject json = new com.google.gson.JsonObject();
                            json.addProperty("playurl",videoUrl);
                            AppLogger.info(TAG, " I/P getVimInfo *=="+json);


                            new WebServiceCaller(context, new VideoInfoCallback(this)).callWebService(getString(R.string.ws_getVimInfo),json);

                        }

                        else
                            Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                    }else
                    {
                        Toast.makeText(context, getString(R.string.msg_vid_encode_in_progress), Toast.LENGTH_SHORT).show();
                    }

                }
                else
                {
                    Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        catch (Exception e) {
                loader.dismiss();
            AppLogger.error(TAG, "getVimInfo e *=="+e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
    }


    /**
     * Reads the extras into fields, fills the title and description, then chooses the source. A
     * file named "<vObjectId>.mp4" or "<VideoUrl>.mp4" in private storage marks the video Offline
     * and swaps the download button for the downloaded icon. Otherwise Hlss3 and Vim fetch links
     * from a service, and Original is marked Online. Playback itself starts in onStart, or in
     * onResponse for Hlss3. A null bundle throws and ends here with the error toast.
     */
    public void loadVideoFromIntent(Intent intent) {

        try {
            Bundle bundle = intent.getExtras();

            courseId = bundle.getString("courseId");
            subjectId = bundle.getString("SubjectId");
            subjectName = bundle.getString("SubjectName");
            videoUrl = bundle.getString("VideoUrl");
            if(videoUrl == null)
                videoUrl = "";

            videoName = bundle.getString("VideoName");

            if(bundle.containsKey("type")) {
                videoType = bundle.getString("type");
                if(videoType == null)
                    videoType = "";
            }
            // OriginalFileURL is read only for the Original type, so for other types
            // originalFileUrl keeps whatever value it already had.
            if(videoType != null && !videoType.isEmpty() && videoType.equals("Original")) {
                originalFileUrl = bundle.getString("OriginalFileURL");
            }

            if(bundle.containsKey("vObjectId")) {
                videoObjectId = bundle.getString("vObjectId");
                if(videoObjectId == null)
                    videoObjectId = "";
            }

            AppLogger.info(TAG, "videoId *==" + videoUrl);
            AppLogger.info(TAG, "type *==" + videoType);
            AppLogger.info(TAG, "vObjectId *==" + videoObjectId);
            AppLogger.info(TAG, "originalFileURL *==" + originalFileUrl);

            videoDesc = bundle.getString("VideoDesc");
            AppLogger.info(TAG, "videoId *==" + videoUrl);
            AppLogger.info(TAG, "videoDesc *==" + videoDesc);

            titleView.setText(videoName);

            descriptionView.setText(videoDesc);

            String files[] = context.fileList();

            // Either name counts as a saved copy. When no vObjectId was given, the file is taken
            // by VideoUrl; for example, VideoUrl "abc" with no vObjectId plays "abc.mp4".
            if (Arrays.asList(files).contains(videoObjectId+".mp4") || Arrays.asList(files).contains(videoUrl+".mp4")) {

                downloadButton.setVisibility(View.GONE);
                downloadedIcon.setVisibility(View.VISIBLE);
                if(videoObjectId.isEmpty()) {
                offlineFile = new File(context.getFilesDir(),videoUrl+".mp4");
                }else {
                    offlineFile = new File(context.getFilesDir(),videoObjectId+".mp4");
                }
                AppLogger.info(TAG, "offlineVideoPlay will from onStart()*==");
            playingFrom = "Offline";
        } else {
            // A video of any other type, or with no type, is neither fetched nor marked.
            // playingFrom stays "" (its start value, and onNewIntent resets it), so onStart plays
            // nothing.
            if (videoType.equals("Hlss3")) {
                fetchVideoInfo();
            }else if(videoType.equals("Vim")) {
                fetchVimInfo();
            }
            else if(videoType.equals("Original")) {
                    AppLogger.info(TAG, "onlineVideoPlay called from startVideo*==");
                AppLogger.info(TAG, "onlineVideoPlay will from onStart()*==");
                playingFrom = "Online";
                }
            }
        }catch (Exception e) {
            AppLogger.error(TAG, "startVideo e *=="+e);
            Toast.makeText(this, getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Views must be bound before loadVideoFromIntent writes the title and description. The loader
     * must also exist before that call, because the Hlss3 and Vim paths show it. The click
     * listeners, fullscreen dialog and speed adapter are set up after the video is loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_hls_video_play);
            initViews();

            context = this;
            networkUtil = new NetworkUtils(this);
            loader = new ProgressHelper();
            loader.init(this);

            AppLogger.info(TAG, "onCreate called *==");
            loadVideoFromIntent(getIntent());

            downloadButton.setOnClickListener(new HlsDownloadClickListener(this));
            fullScreenButton.setOnClickListener(new HlsFullScreenClickListener(this));
            decreaseSpeedLayout.setOnClickListener(new HlsSpeedDecreaseClickListener(this));
            increaseSpeedLayout.setOnClickListener(new SpeedIncreaseListener(this));

            fullscreenDialog = new FullscreenDialog(this, context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) ;

            ArrayAdapter<String> speedAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,speedOptions);
            speedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            speedSpinner.setAdapter(speedAdapter);
        }catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *=="+e);
            Toast.makeText(this, getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the views and the back and spinner listeners. On API 26 and above it also registers
     * PIPModeReceiver for the "pauseorplayvideo" action on the application context.
     */
    public void initViews() {

       backArrow = findViewById(R.id.ivBackArrow);
       titleView = findViewById(R.id.tvTitle);

       parentLayout = findViewById(R.id.rlParent);
       downloadButton = findViewById(R.id.ivDownloadVideo);
       downloadedIcon = findViewById(R.id.ivDownloadedVideo);
       playerView = findViewById(R.id.simpleExoPlayerView);
       decreaseSpeedLayout = findViewById(R.id.llDecreaseSpeed);
       increaseSpeedLayout = findViewById(R.id.llIncreaseSpeed);
       speedSettingLayout = findViewById(R.id.llSpeedSetting);
       progressBar = findViewById(R.id.pgBar);

       fullScreenButton = findViewById(R.id.ivFullScreen);
       toolbar = findViewById(R.id.toolbar);
       videoDataLayout = findViewById(R.id.rlVideoData);
       descriptionView = findViewById(R.id.rmtvVidDesc);
       playerLayout = findViewById(R.id.rlVideoPlayer);
       videoContainer = findViewById(R.id.videoContainer);
       speedSpinner = findViewById(R.id.spSpeedSetting);
       backArrow.setOnClickListener(new BackClickListener(this));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pipParamsBuilder = new PictureInPictureParams.Builder();

                pipReceiver = new PIPModeReceiver();
                IntentFilter actionFilter = new IntentFilter();
                actionFilter.addAction("pauseorplayvideo");
                getApplicationContext().registerReceiver(pipReceiver, actionFilter);
            }

    speedSpinner.setOnItemSelectedListener(this);

    }

    /**
     * The receiver is unregistered through the same application context it was registered on,
     * since unregistering through a different context fails.
     */
    @Override
    protected void onDestroy() {
        if (pipReceiver != null) {
            getApplicationContext().unregisterReceiver(pipReceiver);
        }
        super.onDestroy();
    }

    /**
     * Maps the chosen label to a real speed: each 0.1 step in the label adds 0.04, so "1.5x" gives
     * 1.2 and "2.0x" gives 1.4, while "1.0x" and any unknown label give 1. It shows the controller
     * and applies the speed without a toast.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            playerView.showController();
            switch (speedOptions[position])
            {

                case "1.1x":
                    playbackSpeed = 1.04f;
                    break;
                case "1.2x":
                    playbackSpeed = 1.08f;
                    break;
                case "1.3x":
                    playbackSpeed = 1.12f;
                    break;
                case "1.4x":
                    playbackSpeed = 1.16f;
                    break;
                case "1.5x":
                    playbackSpeed = 1.2f;
                    break;
                case "1.6x":
                    playbackSpeed = 1.24f;
                    break;
                case "1.7x":
                    playbackSpeed = 1.28f;
                    break;
                case "1.8x":
                    playbackSpeed = 1.32f;
                    break;
                case "1.9x":
                    playbackSpeed = 1.36f;
                    break;
                case "2.0x":
                    playbackSpeed = 1.4f;
                    break;
                case "1.0x":
                default:
                    playbackSpeed = 1;
                    break;

            }
            applyPlaybackSpeed(false);
        }
        catch (Exception e) {
            AppLogger.error(TAG, "onItemSelected e *=="+e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Toggles the static player between playing and paused on each "pauseorplayvideo" broadcast,
     * keeping the static playWhenReady in step. With no player, the broadcast is ignored. Being a
     * static class, it holds no activity reference and reaches the player only through the static
     * field.
     */
    public static class PIPModeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                AppLogger.info("PIPModeReceiver", "PIPModeReceiver: onReceive*==");
                if(player!=null)
                {

                    if(playWhenReady)
                    {
                        playWhenReady = false;
                        player.setPlayWhenReady(playWhenReady);
                    }else
                    {
                        playWhenReady = true;
                        player.setPlayWhenReady(playWhenReady);
                    }
                    player.getPlaybackState();
                }
            }
            catch (Exception e) {
                AppLogger.error("PIPModeReceiver", "onReceived e *=="+e);
            }
        }
    }

    /**
     * Handles only GetVideoInfo replies. The first data entry must hold at least three items,
     * whose values become playUrl, alternateUrl and tertiaryUrl, and playOnlineVideo then starts
     * at once. Fewer items or an empty data list throw into the catch, which dismisses the loader
     * and shows a toast.
     */
    @Override
    public void onResponse(String commandName, VideoInfoResponse res) {
        if (commandName.equals("GetVideoInfo")) {
            try {
                loader.dismiss();
                AppLogger.info(TAG, "O/P GetVideoInfo response *==" + res);

                if (res != null) {

                    com.google.gson.Gson jsonSerializer = new com.google.gson.Gson();
                    String jsonRes = jsonSerializer.toJson(res);
                    AppLogger.info(TAG, "O/P GetVideoInfo *==" + jsonRes);

                    List<VideoInfoItem> videoQualityList = res.getData().get(0).getItems();
                    playUrl = videoQualityList.get(0).getValue();
                    alternateUrl = videoQualityList.get(1).getValue();
                    tertiaryUrl = videoQualityList.get(2).getValue();
                    AppLogger.info(TAG, "onlineVideoPlay called from GetVideoInfo*==");
                    playOnlineVideo();
                } else {
                    Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                AppLogger.error(TAG, "O/P GetVideoInfo  e *==" + e);
                if (loader != null) {
                    loader.dismiss();
                }
                Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Rebuilds the player each time the activity becomes visible, with playingFrom choosing the
     * source. Paired with onStop, which releases the player, the seek in the play methods resumes
     * from the saved position.
     */
    @Override
    protected void onStart() {
        super.onStart();

        try {
            AppLogger.info(TAG, "onStart called *==");

            AppLogger.info(TAG, "videoPlayingFrom *==" + playingFrom);

                if (playingFrom.equals("Online")) {
                    AppLogger.info(TAG, "onlineVideoPlay called from onStart*==");
                    playOnlineVideo();
                } else if (playingFrom.equals("Offline")) {
                    playOfflineVideo();
                }


        } catch (Exception e) {
            AppLogger.error(TAG, "onStart e *=="+e);
            Toast.makeText(this, getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Frees the player while the activity is hidden. releasePlayer stores position and window
     * first, for use in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AppLogger.info(TAG, "onStop called *==");

            releasePlayer();

    }

    /**
     * Reuses this activity for another video. It clears playingFrom and the saved position,
     * releases the current player without saving its position, and reloads from the new intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            AppLogger.info(TAG, "onNewIntent Called *==");

            playingFrom = "";
            playbackPosition = 0;
            currentWindow = 0;

            if (player != null) {
                AppLogger.info(TAG, "playbackPosition *==" + playbackPosition);
                AppLogger.info(TAG, "currentWindow *==" + currentWindow);
                player.release();
                player = null;
            }


            loadVideoFromIntent(intent);


        } catch (Exception e) {
            AppLogger.error(TAG, "onNewIntent e *=="+e);
            Toast.makeText(context, getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Stores position and window from the current player, then releases it and nulls the static
     * field. With no player it does nothing, so values saved by an earlier release remain.
     */
    private void releasePlayer() {
        try {
            AppLogger.info(TAG, "releasePlayer called *==");
            if (player != null) {
                playbackPosition = player.getCurrentPosition();
                currentWindow = player.getCurrentWindowIndex();
                AppLogger.info(TAG, "playbackPosition *==" + playbackPosition);
                AppLogger.info(TAG, "currentWindow *==" + currentWindow);
                player.release();
                player = null;
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "releasePlayer e *=="+e);
            Toast.makeText(this, getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds a new player with adaptive track selection and picks the URL by type: Vim plays
     * videoUrl, Original plays originalFileUrl, and Hlss3 keeps playUrl from onResponse. Original
     * files load as a progressive stream; every other type is treated as HLS.
     */
    void playOnlineVideo() {
        try{
        AppLogger.info(TAG, "onlineVideoPlay called *==");


            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(videoTrackSelectionFactory);

            player = new com.google.android.exoplayer2.SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();

        playerView.setPlayer(player);

        // Produces DataSource instances through which media data is loaded.
        com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory mediaDataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(com.google.android.exoplayer2.util.Util.getUserAgent(context, "app-name"));

        playingFrom = "Online";

        // seekTo before prepare sets where playback starts, and passing !haveStartPosition as
        // resetPosition keeps that seek. For example, after onStop at 90 s in window 0, onStart
        // seeks to (0, 90000) and prepare(source, false, false) starts there.
        haveStartPosition = (currentWindow != -1);
        AppLogger.info(TAG, "haveStartPosition *==" + haveStartPosition);
        AppLogger.info(TAG, "currentWindow *==" + currentWindow);
        AppLogger.info(TAG, "playbackPosition *==" + playbackPosition);
        if (haveStartPosition) {
            player.seekTo(currentWindow, playbackPosition);
        }

        if(videoType.equals("Vim")) {
            playUrl = videoUrl;
        }else if(videoType.equals("Original")) {
            playUrl = originalFileUrl;
        }
         AppLogger.info(TAG, "video play url *=="+playUrl);
        // This is the MediaSource representing the media to be played.
            com.google.android.exoplayer2.source.MediaSource videoSource;
        if(videoType.equals("Original")){
                com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context, com.google.android.exoplayer2.util.Util.getUserAgent(context, getString(R.string.app_name)), new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter());
                videoSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(playUrl)));
            }else {
                 videoSource = new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(playUrl)));
            }

        player.prepare(videoSource, !haveStartPosition, false);

player.setPlayWhenReady(true);
        }
        catch (Exception e) {
            AppLogger.error(TAG, "initializePlayer e *=="+e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays offlineFile through a content URI from the app's FileProvider on API 24 and above, or
     * through a file URI below that. Any existing player's position is saved and the player is
     * released first. A new player is then built, seeks to the saved position and is prepared with
     * the same resetPosition rule as playOnlineVideo; autoPlay is true, so playback begins once
     * ready.
     */
    void playOfflineVideo() {
        try {
            AppLogger.info(TAG, "offlineVideoPlay called *==");
            AppLogger.info(TAG, "The file path internal storage =  *==" + offlineFile.getAbsolutePath());

            Uri fileUri;

            if (offlineFile != null) {

                // getUriForFile throws IllegalArgumentException unless this authority matches a
                // FileProvider declared for the app and the file lies in a path it shares.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(this, "com.gallerex.elearning.sadhanaacadmeympsc.provider", offlineFile);
                } else {
                    fileUri = Uri.fromFile(offlineFile);
                }

                if (player != null) {
                    playbackPosition = player.getCurrentPosition();
                    currentWindow = player.getCurrentWindowIndex();
                    AppLogger.info(TAG, "playbackPosition *==" + playbackPosition);
                    AppLogger.info(TAG, "currentWindow *==" + currentWindow);
                    player.release();
                    player = null;
                }

                player = new com.google.android.exoplayer2.SimpleExoPlayer.Builder(this).setTrackSelector(new com.google.android.exoplayer2.trackselection.DefaultTrackSelector()).build();

                com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this, com.google.android.exoplayer2.util.Util.getUserAgent(this, "app-name"));
                player.setPlayWhenReady(autoPlay);
                com.google.android.exoplayer2.source.ProgressiveMediaSource videoSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(fileUri));


                haveStartPosition = (currentWindow != -1);
                if (haveStartPosition) {
                    player.seekTo(currentWindow, playbackPosition);
                }
                playingFrom = "Offline";

                player.prepare(videoSource, haveStartPosition ? false : true, false);
                playerView.setPlayer(player);

            } else {

                AppLogger.error(TAG, "offLineVideoFile *== null");

                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

            AppLogger.error(TAG, "offlineVideoPlay *==" + e.getMessage());
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }

}
