/*
 * Startup screen. onCreate prepares the helpers, builds the store link from the package name, and
 * on an emulator shows a blocking info dialog. onResume then posts SplashCheckRunnable unless a
 * dialog flag is set. checkVersion queries elearning_CheckVersion for this build's version code
 * and passes the result to VersionCheckCallback. getSoftConfig skips its query when the
 * SoftConfigSavedDate preference equals today's date, and callNextScreen routes by step code to
 * login, the dashboard or the store listing.
 */
package com.gallerex.elearning.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashAct extends BaseActivity {

	static final String TAG = SplashAct.class.getName();
	Context context;
	AlertDialog.Builder alertBuilder;
	AlertDialog alertDialog;

	NetworkUtils deviceHelper;
	/**
	 * Set when the emulator info dialog is shown, and it blocks the resume-time check.
	 */
	private boolean isDialogShown = false;
	boolean isVersionChecking = false;
	String playStoreUrl;
	/**
	 * Set by the network, prompt and confirm dialogs, so resuming while one of them is open does
	 * not post another check.
	 */
	boolean isDialogOpen = false;
	public long lastClickTime = 0;
	RelativeLayout poweredByLayout;

	PackageInfo packageInfo;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the checks repeat after returning from
		// another screen, such as the store, unless a flag is set.
		if (!isDialogShown && !isDialogOpen) {
			Handler handler = new Handler();
			Runnable runnable = new SplashCheckRunnable(this);
			// Even a delay of 0 ms defers the runnable to a later pass of the main loop, after
			// onResume has returned.
			handler.postDelayed(runnable, 0);
		}
	}

	PreferenceStore prefsHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.act_splash);
			bindViews();
			context = this;
			deviceHelper = new NetworkUtils(this);

			prefsHelper = new PreferenceStore(this);

			playStoreUrl = getString(R.string.url_playstore);
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// The package name is appended to the url_playstore string to form the listing link
			// used by callNextScreen step "2".
			playStoreUrl = playStoreUrl + getApplicationContext().getPackageName();
			AppLogger.debug(TAG, "playStoreurl *==" + playStoreUrl);
			// isDialogShown is set before showInfoDialog, so the first onResume, which follows
			// onCreate, skips the checks.
			if (isEmulator()) {
				isDialogShown = true;
				showInfoDialog();
			}
			// The installation ids are only written to the log.
			String installObjectId = ParseInstallation.getCurrentInstallation().getObjectId();
			AppLogger.debug(TAG, "installationId installObjectId*==" + installObjectId);
			String installationId = ParseInstallation.getCurrentInstallation().getInstallationId();
			AppLogger.debug(TAG, "installationId *==" + installationId);
		} catch (Exception e) {
			AppLogger.error(TAG, "onCreate e *==" + e);
			Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}

	}

    public void bindViews(){
        poweredByLayout = findViewById(R.id.rlPoweredBy);
    }






	final void checkVersion() {
		try {
			int versionCode = packageInfo.versionCode;
			AppLogger.info(TAG,
					"versionCode *==" + versionCode + ", versionName=" + packageInfo.versionName + ", PackageName="
							+ context.getPackageName());
			// Matches on the exact version code, the Android device type and this app's build
			// config record. getFirstInBackground delivers only the first match.
			ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_CheckVersion");
			query.whereEqualTo("VCode", versionCode);
			query.whereEqualTo("DeviceType", "Android");
			query.whereEqualTo("AppId",
					ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
			AppLogger.debug(TAG,
					"I/P checkVersion versionCode *==" + versionCode + ", DEVICE_TYPE=Android");
			// Marks a version check as in progress before the asynchronous call is made.
			isVersionChecking = true;
			query.getFirstInBackground(new VersionCheckCallback(this));
		} catch (Exception e) {
			AppLogger.error(TAG, " exc *== " + e);
			Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Step "0" opens login and "1" opens the dashboard, and both finish the splash. Step "2" opens
	 * the store but keeps the splash running. Any other value does nothing, and a null value makes
	 * the switch throw, which the catch handles.
	 */
	void callNextScreen(String nextStep) {
		try {
			switch (nextStep) {
				case "0":
					startActivity(new Intent(context, LoginAct.class));
					finish();
					break;
				case "1":
					startActivity(new Intent(context, DashboardAct.class));
					finish();
					break;
				case "2":
					// open the store listing; the soft config is fetched again next time
					prefsHelper.putString("SoftConfigSavedDate", "");
					// ACTION_VIEW on the store URL throws ActivityNotFoundException if nothing can
					// handle it, and the catch below reports that as an error toast.
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
					startActivity(marketIntent);
					break;
			}
		} catch (Exception e) {
			AppLogger.error(TAG, " callNextScreen *== " + e);
			Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Compares the stored date string with today's date formatted as dd-MM-yyyy, and equal strings
	 * skip the network. A value from an earlier day, or the empty value left by step "2", starts a
	 * fresh query whose callback receives todayText and nextStep. The default time zone decides
	 * where the day boundary falls.
	 */
	final void getSoftConfig(String nextStep) {
		try {
			String softConfigSavedDate = prefsHelper.getString("SoftConfigSavedDate", "");
			Date today = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
			String todayText = formatter.format(today);
			AppLogger.debug(TAG, "softConfigSavedDate *==" + softConfigSavedDate + ", cDateStr=" + todayText);
			if (softConfigSavedDate.equals(todayText)) {
				callNextScreen(nextStep);
			} else {
				ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_SoftConfig");
				query.whereEqualTo("AppId",
						ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
				AppLogger.debug(TAG, "I/P SoftConfig *==");
				query.getFirstInBackground(new SoftConfigCallback(this, todayText, nextStep));
			}
		} catch (Exception e) {
			AppLogger.error(TAG, " getSoftConfig *== " + e);
			Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true if any one of these build-property markers matches. For example, a fingerprint
	 * starting with "generic" is enough on its own, while the BRAND and DEVICE markers count only
	 * together.
	 */
	public static boolean isEmulator() {
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for x86")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT);

	}

	/**
	 * Reuses the shared builder and shows a non-cancellable dialog whose OK button is handled by
	 * LogoutDialogListener. The catch only logs.
	 */
	final void showSessionClosedDialog() {
		try {
			if (alertBuilder == null) {
				alertBuilder = new AlertDialog.Builder(context);
			}
			alertBuilder.setTitle(getResources().getString(R.string.navigation_logout));
			alertBuilder.setMessage(getResources().getString(R.string.session_closed)).setCancelable(false)
					.setPositiveButton(R.string.lbl_ok,
							new LogoutDialogListener(this));
			alertDialog = alertBuilder.create();
			if (null != alertDialog) {
				if (!alertDialog.isShowing()) {
					alertDialog.show();
				}
			}

		} catch (Exception e) {
			AppLogger.error(TAG, "sessionClosedDialog e *==" + e);
		}
	}

	/**
	 * isDialogOpen is set after show, so a resume while this dialog is up does not post another
	 * check. OK is handled by SplashUpdateDialogListener.
	 */
	public void showNetworkErrorDialog() {
		androidx.appcompat.app.AlertDialog.Builder builder;
		builder = new androidx.appcompat.app.AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.error_network));
		builder.setCancelable(false);
		builder.setPositiveButton("OK",new SplashUpdateDialogListener(this));
		androidx.appcompat.app.AlertDialog alert = builder.create();
		alert.show();
		isDialogOpen = true;

	}

	/**
	 * Yes and No both go to the same SplashExitDialogListener instance, and the dialog cannot be
	 * dismissed by tapping outside it.
	 */
	public void showPromptDialog(String message) {
		SplashExitDialogListener exitDialogListener = new SplashExitDialogListener(this);

		androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(context);
		dialog.setMessage(message);
		dialog.setPositiveButton("Yes", exitDialogListener);
		dialog.setCancelable(false);
		dialog.setNegativeButton("No", exitDialogListener);
		dialog.show();
		isDialogOpen = true;
	}

	/**
	 * Yes and No both go to the same SplashSessionDialogListener instance. As with the other
	 * prompts, isDialogOpen is set once the dialog is shown.
	 */
	public void showConfirmDialog(String message) {
		SplashSessionDialogListener sessionDialogListener = new SplashSessionDialogListener(this);

		androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(context);
		dialog.setMessage(message);
		dialog.setPositiveButton("Yes", sessionDialogListener);
		dialog.setCancelable(false);
		dialog.setNegativeButton("No", sessionDialogListener);
		dialog.show();
		isDialogOpen = true;
	}

	/**
	 * A plain Dialog with no title and no cancel, so only the Done button, which is wired to
	 * SplashExitClickListener along with the dialog, can close it.
	 */
	private void showInfoDialog() {
		final Dialog dialog = new Dialog(SplashAct.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_layout_for_info);
		dialog.setCancelable(false);
		TextView done = dialog.findViewById(R.id.txtDone);

		done.setOnClickListener(new SplashExitClickListener(this, dialog));
		dialog.show();
	}
}
