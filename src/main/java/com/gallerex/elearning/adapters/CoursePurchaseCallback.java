/*
 * Receives the result of the subscription query started by
 * VideoSessionsAdapter.checkCoursePurchased. It hides the adapter's loader, then plays the video
 * when the query returned at least one row, or opens the purchase dialog for the course when it
 * returned none. A query error, or any exception while handling the result, ends in the generic
 * error toast.
 */
package com.gallerex.elearning.adapters;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import com.google.gson.Gson;

import java.util.List;

class CoursePurchaseCallback implements FindCallback<ParseObject> {

    final VideoSessionsAdapter adapter;
    final ParseObject video;
    final  ParseObject course;

    CoursePurchaseCallback(VideoSessionsAdapter nAdapter, ParseObject vid, ParseObject course) {
        adapter = nAdapter;
        video = vid;
        this.course = course;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try
        {
            // Dismissed first, so the loader shown before the query closes after a success and
            // after a query error alike.
            adapter.loader.dismiss();

            AppLogger.info(VideoSessionsAdapter.TAG, "O/P isCoursePaid e *==" + e);

            if (e == null)
            {
                AppLogger.info(VideoSessionsAdapter.TAG, "O/P isCoursePurchased results*==" + new Gson().toJson(results));

                // Any non-empty list counts as purchased; the contents of the rows are not
                // inspected here.
                if (results.size() > 0)
                {
                    AppLogger.info(VideoSessionsAdapter.TAG,"yess purchased*==");
                    adapter.playVideo(video,course);
                } else {
                    AppLogger.info(VideoSessionsAdapter.TAG,"not purchased*==");
                    VideoSessionsAdapter.requestPurchaseDialog(adapter, course);
                }

            } else {

                AppLogger.info(VideoSessionsAdapter.TAG, "isCoursePurchased e *== " + e);

                Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e1) {

            AppLogger.info(VideoSessionsAdapter.TAG, "isCoursePurchased catch exc *== " + e1);

            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
