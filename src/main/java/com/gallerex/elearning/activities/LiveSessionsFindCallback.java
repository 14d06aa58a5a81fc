/*
 * Fills the live-sessions list of LiveSessionsVListAct from a query result. It closes the progress
 * indicator, binds a VideoSessionsAdapter for a non-empty result, and otherwise shows a no-data or
 * error toast. Unlike the course and video callbacks, it keeps neither the rows nor the adapter on
 * the activity and adds no scroll paging.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.gson.Gson;
import com.gallerex.elearning.adapters.VideoSessionsAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class LiveSessionsFindCallback implements FindCallback<ParseObject> {

    final LiveSessionsVListAct activity;

    LiveSessionsFindCallback(LiveSessionsVListAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> sessions, ParseException e) {
        // Every path that reaches toast.show assigns the toast first, and Java's
        // definite-assignment rules make the compiler enforce that.
        Toast toast;
        try {
            activity.progressHelper.dismiss();
            AppLogger.debug(LiveSessionsVListAct.logTag,"O/P getAllFreeSessions e *=="+e);
            if (e == null) {
                Gson gson = new Gson();
                AppLogger.debug(LiveSessionsVListAct.logTag, "O/P getAllFreeSessions results*==" + gson.toJson(sessions));
                if (sessions.size() > 0) {
                    VideoSessionsAdapter adapter = new VideoSessionsAdapter(sessions, activity.context, false);
                    activity.sessionsList.setAdapter(adapter);
                    // The return skips the shared toast.show below.
                    return;
                } else {
                    toast = Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT);
                }

            } else {
                AppLogger.debug(LiveSessionsVListAct.logTag, " e *== " + e);
                toast = Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception exc) {

            // Covers the case where progressHelper itself was null at the first dismiss.
            if(activity.progressHelper != null) {
                activity.progressHelper.dismiss();
            }
            AppLogger.debug(LiveSessionsVListAct.logTag, "getAllFreeSessions catch exc *== " + exc);
            toast = Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            toast.show();

        }
    }
}
