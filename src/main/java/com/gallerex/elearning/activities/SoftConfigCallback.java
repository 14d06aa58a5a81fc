/*
 * Handles the fetched soft-configuration object for the splash screen. On success it stores the
 * date it was given and a JSON string of config values, each with a default when the object lacks
 * it, then moves on with callNextScreen(nextStep). A no-result error also moves on, with empty
 * saved data. An invalid session token opens the session-closed dialog, and any other error or
 * exception shows a toast and does not move on.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class SoftConfigCallback implements GetCallback<ParseObject> {

    /**
     * Stored as SoftConfigSavedDate when the fetch succeeds or finds no result.
     */
    final String savedDate;
    /**
     * Passed unchanged to splash.callNextScreen once the config is handled.
     */
    final String nextStep;
    final SplashAct splash;

    SoftConfigCallback(SplashAct splash, String savedDate, String nextStep) {
        this.splash = splash;
        this.savedDate = savedDate;
        this.nextStep = nextStep;
    }

    @Override
    public void done(ParseObject object, ParseException e) {
        try {
            AppLogger.debug(SplashAct.TAG, "O/P SoftConfig ParseException *==" + e);
            if (e == null) {
                splash.prefsHelper.putString("SoftConfigSavedDate", savedDate);
                org.json.JSONObject softConfigData = new org.json.JSONObject();
                // Text fields missing from the object, or with a null value, are stored as empty
                // strings, so readers of the saved JSON find each of these keys.
                String message = object.has("Msg") ? object.getString("Msg") : null;
                if (message != null) {
                    softConfigData.put("Msg", message);
                } else {
                    softConfigData.put("Msg", "");
                }
                String contactNo = object.has("ContactNo") ? object.getString("ContactNo") : null;
                if (contactNo != null) {
                    softConfigData.put("ContactNo", contactNo);
                } else {
                    softConfigData.put("ContactNo", "");
                }
                String defaultVideoListSort = object.has("DefaultVideoListSort") ? object.getString("DefaultVideoListSort") : null;
                if (defaultVideoListSort != null) {
                    softConfigData.put("DefaultVideoListSort", defaultVideoListSort);
                } else {
                    softConfigData.put("DefaultVideoListSort", "");
                }
                String syllabusListSort = object.has("SyllabusListSort") ? object.getString("SyllabusListSort") : null;
                if (syllabusListSort != null) {
                    softConfigData.put("SyllabusListSort", syllabusListSort);
                } else {
                    softConfigData.put("SyllabusListSort", "");
                }
                // A missing flag defaults to true for OnlinePaymentEnable and to false for the
                // other three.
                softConfigData.put("OnlinePaymentEnable", object.has("OnlinePaymentEnable") ? object.getBoolean("OnlinePaymentEnable") : true);
                softConfigData.put("OfflinePaymentEnable", object.has("OfflinePaymentEnable") ? object.getBoolean("OfflinePaymentEnable") : false);
                softConfigData.put("EnableVideoDownloads", object.has("EnableVideoDownloads") ? object.getBoolean("EnableVideoDownloads") : false);
                softConfigData.put("EnableCompulsoryAutoReadOTP", object.has("EnableCompulsoryAutoReadOTP") ? object.getBoolean("EnableCompulsoryAutoReadOTP") : false);

                // logged before the API key is added so the key stays out of the log
                AppLogger.debug(SplashAct.TAG, "O/P softConfigData*==" + softConfigData);

                String youtubeAPIKey = object.has("YoutubeAPIKey") ? object.getString("YoutubeAPIKey") : null;
                if (youtubeAPIKey != null) {
                    softConfigData.put("YoutubeAPIKey", youtubeAPIKey);
                } else {
                    softConfigData.put("YoutubeAPIKey", "");
                }

                // The whole object, now including the API key, is saved as one JSON string under
                // SoftConfigSavedData before the next screen opens.
                splash.prefsHelper.putString("SoftConfigSavedData", softConfigData.toString());
                splash.callNextScreen(nextStep);
            } else {
                // Errors are told apart by comparing the exception message with string resources,
                // so a message matching neither falls through to the generic toast.
                if (e.getMessage().equals(splash.getString(R.string.no_result_found))) {
                    // No result counts as a valid empty config: the date is saved with empty data
                    // and the flow continues without settings.
                    splash.prefsHelper.putString("SoftConfigSavedDate", savedDate);
                    splash.prefsHelper.putString("SoftConfigSavedData", "");
                    splash.callNextScreen(nextStep);
                } else {
                    if (e.getMessage().equals(splash.context.getString(R.string.invalid_session_token))) {
                        splash.showSessionClosedDialog();
                    } else {
                        Toast.makeText(splash.context, splash.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception ex) {
            AppLogger.error(SplashAct.TAG, "SoftConfig exc *== " + ex);
            Toast.makeText(splash.context, splash.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
