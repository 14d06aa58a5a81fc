/*
 * Handles the result of a Parse find for a paid video of VideoListAdapter2. At least one matching
 * record plays the video through the adapter, no records show the purchase popup, and a query
 * error shows the error toast.
 */
package com.gallerex.elearning.adapters;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import com.google.gson.Gson;

class PurchaseCheckCallback3 implements FindCallback<ParseObject> {
    final VideoListAdapter2 adapter;
    final ParseObject video;
    final ParseObject course;

    PurchaseCheckCallback3(VideoListAdapter2 adapter, ParseObject video, ParseObject course) {
        this.adapter = adapter;
        this.video = video;
        this.course = course;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try {
            // The progress indicator is dismissed before anything else, so it closes on success,
            // on an empty result and on an error alike.
            adapter.progress.dismiss();

            AppLogger.debug(VideoListAdapter2.TAG, "O/P isCoursePaid e *==" + e);
            if (e == null) {
                AppLogger.debug(VideoListAdapter2.TAG, "O/P isCoursePurchased results*==" + new Gson().toJson(results));
                // Any count above zero counts as purchased, so a single matching row is enough. A
                // null list with no error throws and ends in the error toast.
                if (results.size() > 0) {
                    AppLogger.debug(VideoListAdapter2.TAG, "yess purchased*==");
                    // Play Video
                    adapter.playVideo(video, course);

                } else {
                    // Display popUp for course purchase
                    AppLogger.debug(VideoListAdapter2.TAG, "not purchased*==");
                    adapter.showPurchasePopup();
                }
            } else {
                AppLogger.debug(VideoListAdapter2.TAG, "isCoursePurchased e *== " + e);
                Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e1) {
            AppLogger.debug(VideoListAdapter2.TAG, "isCoursePurchased catch exc *== " + e1);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
