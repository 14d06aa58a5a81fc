/*
 * Handles the first page of free videos for VideosListAct. It stores the rows on activity.items
 * and closes the progress dialog. A non-empty result gets a VideosAdapter and a
 * VideosScrollListener for paging; an empty result or query error ends in a toast.
 * VideosScrollListener reads this callback's activity field to check the list length and loading
 * flag.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.gson.Gson;
import com.gallerex.elearning.adapters.VideosAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class FreeVideosFindCallback implements FindCallback<ParseObject> {

    final VideosListAct activity;
    FreeVideosFindCallback(VideosListAct activity) {
        this.activity = activity;
    }
    @Override
    public void done(List<ParseObject> videos, ParseException e) {
        Toast toast = null;
        try {
            activity.items = videos;
            activity.progress.dismiss();
            AppLogger.debug(VideosListAct.TAG,"O/P getAllFreeVideos e *=="+e);
            if (e == null) {

                Gson gson = new Gson();
                AppLogger.debug(VideosListAct.TAG, "O/P getAllFreeVideos listData*==" + gson.toJson(activity.items));
                if (activity.items.size() > 0) {
                    // The adapter gets the localized free label as its last argument, with false
                    // and an empty string before it.
                    activity.adapter = new VideosAdapter(activity.items, activity.context, false, "", activity.getString(R.string.lbl_free));
                    activity.videoList.setAdapter(activity.adapter);
                    // Pagination
                    activity.videoList.addOnScrollListener(new VideosScrollListener(this));
                    // Returning here skips the toast.show at the end, which only the empty and
                    // error branches reach.
                    return;
                } else {
                    toast = Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT);
                }

            } else {
                AppLogger.debug(VideosListAct.TAG, " e *== " + e);
                toast = Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception exc) {

            // A null progress at the first dismiss lands here too, hence the check before
            // dismissing again.
            if(activity.progress != null) {
                activity.progress.dismiss();
            }
            AppLogger.debug(VideosListAct.TAG, "getAllFreeVideos catch exc *== " + exc);
            toast = Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            toast.show();

        }
    }
}
