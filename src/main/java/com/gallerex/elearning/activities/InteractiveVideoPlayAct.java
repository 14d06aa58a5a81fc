/*
 * Joins a live interactive session inside a WebView. onCreate reads the video extras and posts a
 * join-meeting request; onResponse takes the JSON "result" field as the meeting URL and calls
 * setupWebView. setupWebView may first ask for runtime permissions, and then resumes from
 * onRequestPermissionsResult or onActivityResult. Once configured, it starts the interactive-hours
 * query and loads the page. Session usage is stored as Parse objects through callback classes such
 * as SessionSaveCallback and InteractiveSessionCallback. Usage updates are sent only while the
 * static actIsRunning flag is set, between onStart and onStop.
 */
package com.gallerex.elearning.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.gallerex.elearning.utils.ProgressHelper;
import com.gallerex.elearning.webservice.ResponseCallback;
import com.gallerex.elearning.webservice.WebServiceCaller;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InteractiveVideoPlayAct extends BaseActivity
    implements ResponseCallback
{

  /**
   * Holds the fully qualified class name, assigned in the static block at the end of the class,
   * and used as the log tag.
   */
  static final String LOG_TAG;
  /**
   * Static, so it is shared by every instance. onStart sets it and onStop clears it, and
   * updateInteractiveSessionUses only runs its task while it is true.
   */
  static boolean actIsRunning;
  WebView webView;
  NetworkUtils networkUtils;
  PreferenceStore prefManager;
  ProgressHelper progressHelper;
  Handler handler;
  String sessionUseId;
  WebChromeClient.CustomViewCallback customViewCallback;
  FrameLayout customViewContainer;
  View customView;
  ParseObject sessionUse;
  Dialog popupDialog;
  String videoId;
  String videoName;
  String meetingUrl;
  List<Date> startTimes;
  double hoursConsumed;
  Runnable repeatingTask;

  public InteractiveVideoPlayAct() {
    videoId = "";
    videoName = "";
    meetingUrl = "";
    startTimes = null;
    hoursConsumed = 0.0D;
    repeatingTask = new SessionTickRunnable(this);
  }

  /**
   * Shows a single-button message dialog. Any popup already showing is dismissed first, so at most
   * one popup from this method is on screen. Touching outside does not close it; the OK button
   * uses PopupDismissListener. A failure while building it is logged and falls back to an error
   * toast.
   */
  void showPopupMessage(String message) {
    try {
      if (popupDialog != null && popupDialog.isShowing())
        popupDialog.dismiss();
      popupDialog = new Dialog(appContext);
      popupDialog.setContentView(R.layout.popup_purchase_course);
      popupDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      popupDialog.setCanceledOnTouchOutside(false);
      popupDialog.show();
      TextView textview = (TextView) popupDialog.findViewById(R.id.tvTitle);
      Button button = (Button) popupDialog.findViewById(R.id.btnViewCourse);
      textview.setText(message);
      button.setText(appContext.getString(R.string.lbl_ok));
      button.setOnClickListener(new PopupDismissListener(this));
    } catch (Exception exception) {
      AppLogger.error(LOG_TAG, " popUpMoveBackScreen catch e *== " + exception);
      Toast.makeText(appContext, appContext.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
    }
  }

  private void setupWebView() {
    try {
      // Runtime permissions must be granted before the session page is opened
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !networkUtils.hasPermissions()) {
        networkUtils.requestPermissions(this);
        return;
      }
      // Reached only when permissions are already granted or the SDK is below M, so a repeated
      // call after the grant goes straight to configuration.
      WebSettings webSettings = webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.97 Safari/537.36");
      webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
      webView.setWebViewClient(new VideoWebViewClient(this));
      webSettings.setSaveFormData(true);
      webSettings.setSupportZoom(false);
      webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      webSettings.setPluginState(WebSettings.PluginState.ON);
      webView.setWebChromeClient(new VideoChromeClient(this));
      // getInteractiveHours starts an asynchronous Parse query before the page load begins. With
      // an empty or null URL, nothing loads and only a toast is shown.
      if (meetingUrl != null && !meetingUrl.isEmpty()) {
        getInteractiveHours();
        webView.loadUrl(meetingUrl);
      } else {
        Toast.makeText(appContext, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
      }
    } catch (Exception exception) {
      AppLogger.error(LOG_TAG, "O/P setWebView  e *==" + exception);
      Toast.makeText(appContext, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Asks whether to leave the session. A single ExitDialogListener instance handles both Yes and
   * No. Because the dialog is not cancelable, the user must pick one of the buttons.
   */
  private void showExitDialog() {
    try {
      ExitDialogListener listener = new ExitDialogListener(this);
      androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(appContext);
      builder.setMessage(getString(R.string.msg_want_leave_inter_session));
      builder.setPositiveButton(getString(R.string.btn_Yes), listener);
      builder.setCancelable(false);
      builder.setNegativeButton(getString(R.string.btn_No), listener);
      builder.show();
    } catch (Exception exception) {
      AppLogger.error(LOG_TAG, " showDialogExit e *== " + exception);
    }
  }

  @Override
  public void onResponse(String wsName, String result) {
    // Responses for any other web service name are ignored.
    if (!wsName.equals(getString(R.string.ws_join_meeting))) {
      return;
    }
    try {
      AppLogger.debug(LOG_TAG, "O/P JoinMeeting *==" + result);
      progressHelper.dismiss();
      // A body such as {"result":""} ends in the toast at 280. A body without a "result" key makes
      // getString throw a JSONException, which ends in the catch block.
      if (result != null && !result.isEmpty()) {
        org.json.JSONObject response = new org.json.JSONObject(result);
        AppLogger.debug(LOG_TAG, "result *==" + response);
        meetingUrl = response.getString("result");
        if (meetingUrl != null && !meetingUrl.isEmpty()) {
          setupWebView();
          return;
        }
        Toast.makeText(appContext, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        return;
      }
      Toast.makeText(appContext, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
    } catch (Exception exception) {
      AppLogger.error(LOG_TAG, "O/P JoinMeeting  e *==" + exception);
      if (progressHelper != null)
        progressHelper.dismiss();
      Toast.makeText(appContext, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Returns false on the first PERMISSION_DENIED entry; an empty array returns true because the
   * loop never runs.
   */
  public boolean allPermissionsGranted(int[] grantResults) {
    for (int result : grantResults) {
      if (result == PackageManager.PERMISSION_DENIED) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    AppLogger.debug(LOG_TAG, "onActivityResult: requestCode *==" + requestCode);
    // Only request code 106 retries setupWebView; other results are just logged.
    if (requestCode == 106) {
      try {
        setupWebView();
      } catch (Exception exception) {
        AppLogger.error(LOG_TAG, "onActivityResult requestCode=5 e *==" + exception);
        Toast.makeText(appContext, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void onBackPressed() {
    // WebView history is walked back first. The exit dialog appears only when there is no page
    // left to go back to.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      showExitDialog();
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    try {
      super.onCreate(bundle);
      setContentView(R.layout.act_interactive_video_play);
      // Must run right after setContentView, because webView and customViewContainer are looked up
      // from that layout and setupWebView uses webView.
      initViews();
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      prefManager = new PreferenceStore(appContext);
      progressHelper = new ProgressHelper();
      progressHelper.init(appContext);
      networkUtils = new NetworkUtils(appContext);
      Bundle extras = getIntent().getExtras();
      // "VideoName" is read only when "videoId" is present, and the two keys differ in case.
      if (extras != null && extras.containsKey("videoId")) {
        videoId = extras.getString("videoId");
        videoName = extras.getString("VideoName");
      }
      AppLogger.debug(LOG_TAG, " videoId *==" + videoId);
      AppLogger.debug(LOG_TAG, " videoName *==" + videoName);
      // If either value is missing or empty, a toast is shown and the activity stays open without
      // joining any meeting.
      if (videoId == null || videoId.isEmpty() || videoName == null || videoName.isEmpty()) {
        Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        return;
      }
      if (NetworkUtils.isNetworkAvailable(appContext)) {
        progressHelper.show();
        com.google.gson.JsonObject request = new com.google.gson.JsonObject();
        request.addProperty("meetingID", videoId);
        // The join request sends the stored "Email_id" preference as the participant name, or an
        // empty string when it is not stored.
        request.addProperty("fullName", prefManager.getString("Email_id", ""));
        AppLogger.debug(LOG_TAG, " I/P JoinMeeting *==" + request);
        new WebServiceCaller(appContext, this).callWebService(getString(R.string.ws_join_meeting), request);
      } else {
        networkUtils.showMessage(getResources().getString(R.string.error_network));
      }
    } catch (Exception exception) {
      AppLogger.error(LOG_TAG, "onCreate e *==" + exception);
      // progressHelper can still be null here if the failure came before it was created.
      if (progressHelper != null)
        progressHelper.dismiss();
      Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    AppLogger.debug(LOG_TAG, " onDestroy call*== ");
    // Called after super.onDestroy so that queued ticks of repeatingTask are removed from the
    // handler.
    stopRepeatingTask();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    try {
      AppLogger.debug(LOG_TAG, "onRequestPermissionsResult: requestCode *==" + requestCode);
      if (requestCode == NetworkUtils.PERMISSION_REQUEST_CODE) {
        // Stops at the first permission that is not granted. If the system will no longer show a
        // rationale for it, a non-cancelable dialog offers an Allow button that runs
        // AppSettingsClickListener. In every denied case the method returns without loading the
        // page.
        for (int i = 0; i < grantResults.length; i++) {
          if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale(permissions[i])) {
              new AlertDialog.Builder(this).setMessage(getString(R.string.allow_permissions))
                  .setCancelable(false).setPositiveButton(getString(R.string.allow), new AppSettingsClickListener(this))
                  .show();
            }
            return;
          }
        }
        if (allPermissionsGranted(grantResults)) {
          setupWebView();
        }
      }
    } catch (Exception exception) {
      Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    actIsRunning = true;
    AppLogger.debug(LOG_TAG, " onStart call*== ");
  }

  @Override
  protected void onStop() {
    super.onStop();
    actIsRunning = false;
    AppLogger.debug(LOG_TAG, " onStop call*== ");
  }

  public void addInteractiveSessionUse() {
    try {
      // Creates a fresh usage row each time it is called. The row points at the app config, the
      // current Parse user, the stored "CustomerId" preference and the video. Its StartTime list
      // holds one Date for now, and HoursConsume starts at 0.25. The save runs in the background
      // and reports to SessionSaveCallback.
      sessionUse = new ParseObject("elearning_InteractiveSessionUses");
      sessionUse.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
      ParseObject currentUser = ParseUser.getCurrentUser();
      // With no logged-in Parse user getCurrentUser returns null, so getObjectId throws; the catch
      // then shows the error popup.
      sessionUse.put("UserId", ParseObject.createWithoutData(ParseUser.class, currentUser.getObjectId()));
      sessionUse.put("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefManager.getString("CustomerId", "")));
      List<Date> startTimeArray = new ArrayList<>();
      startTimeArray.add(new Date());
      sessionUse.put("StartTime", startTimeArray);
      sessionUse.put("HoursConsume", 0.25);
      sessionUse.put("VideosPtr", ParseObject.createWithoutData("elearning_Videos", videoId));
      sessionUse.put("VideoName", videoName);
      AppLogger.debug(LOG_TAG,
          "*****#* I/P addInteractiveSessionUses appId*==YOUR_APP_ID, UserId=" + currentUser.getObjectId()
          + ", CustomerPtr=" + prefManager.getString("CustomerId", "") + ", startTimeArray=" + new com.google.gson.Gson().toJson(startTimeArray));
      sessionUse.saveInBackground(new SessionSaveCallback(this));
    } catch (Exception exception) {
      AppLogger.error(LOG_TAG, " addInteractiveSessionUses e *== " + exception);
      showPopupMessage(getString(R.string.msg_error));
    }
  }

  /**
   * Fetches the first elearning_InteractiveHours row for this app in the background.
   * InteractiveHoursCallback receives the result.
   */
  public void getInteractiveHours() {
    try {
      ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_InteractiveHours");
      query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
      AppLogger.debug(LOG_TAG, "I/P getInteractiveHours =*==");
      query.getFirstInBackground(new InteractiveHoursCallback(this));
    } catch (Exception exception) {
      AppLogger.error(LOG_TAG, " getInteractiveHours e *== " + exception);
      showPopupMessage(getString(R.string.msg_error));
    }
  }

  /**
   * Looks up an existing usage row using the same four pointers that addInteractiveSessionUse
   * writes: app, user, customer and video. InteractiveSessionCallback receives the first match or
   * the query error.
   */
  public void checkSessionUses() {
    try {
      ParseObject currentUser = ParseUser.getCurrentUser();
      ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_InteractiveSessionUses");
      query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
      query.whereEqualTo("UserId", ParseObject.createWithoutData(ParseUser.class, currentUser.getObjectId()));
      query.whereEqualTo("CustomerPtr",
          ParseObject.createWithoutData("elearning_Customer", prefManager.getString("CustomerId", "")));
      query.whereEqualTo("VideosPtr", ParseObject.createWithoutData("elearning_Videos", videoId));
      AppLogger.debug(LOG_TAG,
          "I/P getInteractiveSessionUses appId *==YOUR_APP_ID, UserId =" + currentUser.getObjectId()
          + ", CustomerPtr=" + prefManager.getString("CustomerId", ""));
      query.getFirstInBackground(new InteractiveSessionCallback(this));
    } catch (Exception exception) {
      AppLogger.error(LOG_TAG, " getInteractiveSessionUses e *== " + exception);
      showPopupMessage(getString(R.string.msg_error));
    }
  }

  void startRepeatingTask() {
    try {
      // Runs the task once, synchronously, on the calling thread. Any later repetition depends on
      // what SessionTickRunnable does.
      repeatingTask.run();
    } catch (Exception exception) {
      AppLogger.error(LOG_TAG, " startRepeatingTask e *== " + exception);
      showPopupMessage(getString(R.string.msg_error));
    }
  }

  /**
   * After this, repeatingTask is null, so a later startRepeatingTask call fails into its catch and
   * shows the error popup. Failures here are only logged.
   */
  void stopRepeatingTask() {
    try {
      handler.removeCallbacks(repeatingTask);
      handler = null;
      repeatingTask = null;
    } catch (Exception exception) {
      AppLogger.error(LOG_TAG, " stopRepeatingTask e *== " + exception);
    }
  }

  public void updateInteractiveSessionUses() {
    try {
      AppLogger.debug(LOG_TAG, "ws call updateInteractiveSessionUses*== ");
      AppLogger.debug(LOG_TAG, "actIsRunning*== " + actIsRunning);
      // Skips the update while the activity is stopped, because actIsRunning is false between
      // onStop and the next onStart.
      if (actIsRunning) {
        // The AsyncTask is started with an empty parameter array.
        new UpdateSessionUsageTask(this).execute(new String[0]);
      }
    } catch (Exception exception) {
      AppLogger.error(LOG_TAG, " updateInteractiveSessionUses e *== " + exception);
      showPopupMessage(getString(R.string.msg_error));
    }
  }

  public void initViews() {
    webView = (WebView) findViewById(R.id.wv);
    customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
  }

  static {
    LOG_TAG = com.gallerex.elearning.activities.InteractiveVideoPlayAct.class.getName();
  }
}
