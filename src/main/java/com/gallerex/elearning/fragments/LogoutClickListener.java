/*
 * Dialog click handler that logs the user out. It starts a background local-datastore query for
 * videos, and LocalVideosCallback cleans up the result. It then unsubscribes every push channel
 * stored on the current installation, clears the saved session token and config date, logs out of
 * Parse, opens SplashAct and finishes the host activity. On any exception it dismisses the dialog
 * and shows a generic toast.
 */
package com.gallerex.elearning.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.gallerex.elearning.activities.SplashAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    LogoutClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            ParseQuery<ParseObject> videoQuery = ParseQuery.getQuery("elearning_Videos");
            videoQuery.fromLocalDatastore();
            // The progress indicator is shown before the async query starts; LocalVideosCallback
            // dismisses it when the query returns.
            fragment.progressHelper.show();
            videoQuery.findInBackground(new LocalVideosCallback(this));

            ParseInstallation channelInstallation = ParseInstallation.getCurrentInstallation();
            List<String> channels = channelInstallation.getList("channels");
            if (channels != null && channels.size() > 0) {
                for (int i = 0; i < channels.size(); i++) {
                    ParsePush.unsubscribeInBackground(channels.get(i));
                }
            }

            fragment.preferences.putString("sessionToken", "");
            fragment.preferences.putString("SoftConfigSavedDate", "");
            // Logout and the switch to SplashAct happen right away; they do not wait for the local
            // video query to return.
            ParseUser.logOut();

            dialog.dismiss();
            Intent getStartedIntent = new Intent(fragment.context, SplashAct.class);
            fragment.startActivity(getStartedIntent);
            fragment.getActivity().finish();

        } catch (Exception e) {
            dialog.dismiss();
            AppLogger.error(HomeFragment.TAG, " logout onClick e *== " + e);
            Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
