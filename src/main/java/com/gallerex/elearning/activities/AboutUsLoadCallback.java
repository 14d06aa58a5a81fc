/*
 * Receives the result of an asynchronous Parse fetch for the about-us record and shows it in the
 * owning AboutUsAct. The loader dialog is dismissed first. The record's "About" field is then
 * rendered as HTML into the text view, while a null record or any exception shows an error toast
 * instead.
 */
package com.gallerex.elearning.activities;

import android.text.Html;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class AboutUsLoadCallback implements GetCallback<ParseObject> {

    final AboutUsAct activity;

    AboutUsLoadCallback(AboutUsAct outer) {
        activity = outer;
    }

    @Override
    public void done(ParseObject response, ParseException e) {
        try {
            // Dismissed before anything else so the progress dialog closes whether the fetch
            // succeeded or not.
            activity.loader.dismiss();

            AppLogger.info(AboutUsAct.TAG, "O/P getAboutus e *==" + e);
            // A null record is treated as failure whatever e holds.
            if (response == null) {
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {
                AppLogger.info(AboutUsAct.TAG, "O/P getAboutus object *==" + new com.google.gson.Gson().toJson(response));
                activity.aboutText.setText(Html.fromHtml(response.getString("About")));
            }
        } catch (Exception ex) {
            // Null-checked here because the exception may have come from the dismiss call at the
            // top of the try.
            if (activity.loader != null) {
                activity.loader.dismiss();
            }
            AppLogger.info(AboutUsAct.TAG, "getAboutus catch exc *== " + ex);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
