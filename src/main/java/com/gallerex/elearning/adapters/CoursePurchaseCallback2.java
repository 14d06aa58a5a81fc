/*
 * Receives the result of a background Parse query for a video's course and routes it. The
 * adapter's progress dialog is dismissed first. A non-empty result list then plays the video and
 * an empty one opens the purchase dialog. A query error or a thrown exception shows the generic
 * error toast.
 */
package com.gallerex.elearning.adapters;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class CoursePurchaseCallback2 implements FindCallback<ParseObject> {
    final ParseObject course;
    final VideoAdapter adapter;
    final ParseObject video;

    CoursePurchaseCallback2(final VideoAdapter adapter, ParseObject video, ParseObject course) {
        this.adapter = adapter;
        this.video = video;
        this.course = course;
    }

    @Override
    public void done(List<ParseObject> results, ParseException error) {
        try {
            // The dialog is dismissed before the outcome is checked, so the loader closes on every
            // path, including query errors.
            adapter.progressHelper.dismiss();
            AppLogger.debug(VideoAdapter.TAG, "O/P isCoursePaid e *==" + error);
            if (error == null) {
                AppLogger.debug(VideoAdapter.TAG, "O/P isCoursePurchased results*==" + (new com.google.gson.Gson()).toJson(results));
                // Any match at all counts as purchased; neither the number of records nor their
                // contents is checked.
                if (results.size() > 0) {
                    AppLogger.debug(VideoAdapter.TAG, "yess purchased*==");
                    adapter.playVideo(video, course);
                } else {
                    AppLogger.debug(VideoAdapter.TAG, "not purchased*==");
                    adapter.showPurchaseDialog();
                }
            } else {
                AppLogger.debug(VideoAdapter.TAG, "isCoursePurchased e *== " + error);
                Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.debug(VideoAdapter.TAG, "isCoursePurchased catch exc *== " + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }
}
