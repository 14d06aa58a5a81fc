/*
 * Receives the result of a VideosAdapter purchase query for one video and its course, and turns it
 * into playback, a purchase prompt or an error toast.
 */
package com.gallerex.elearning.adapters;

import android.widget.Toast;

import com.google.gson.Gson;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class PurchaseCheckCallback2 implements FindCallback<ParseObject> {
    final VideosAdapter controller;
    final ParseObject video;
    final ParseObject course;

    PurchaseCheckCallback2(VideosAdapter vl, ParseObject vp, ParseObject po) {
        controller = vl;
        video = vp;
        course = po;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try {
            // The adapter's loader is dismissed before any branch, so it closes whether the query
            // succeeded, failed or returned nothing.
            controller.loader.dismiss();
            AppLogger.debug(VideosAdapter.TAG, "O/P isCoursePaid e *==" + e);
            if (e == null) {
                AppLogger.debug(VideosAdapter.TAG, "O/P isCoursePurchased results*==" + new Gson().toJson(results));
                // Any matching row counts as a purchase. An empty list means no qualifying
                // purchase, and the purchase dialog is shown instead of playback.
                if (results.size() > 0) {
                    AppLogger.debug(VideosAdapter.TAG, "yess purchased*==");
                    controller.playVideo(video, course);
                } else {
                    AppLogger.debug(VideosAdapter.TAG, "not purchased*==");
                    controller.showPurchaseDialog();
                }
            } else {
                // A query error shows only the generic toast; the video is neither played nor
                // offered for purchase.
                AppLogger.debug(VideosAdapter.TAG, "isCoursePurchased e *== " + e);
                Toast.makeText(controller.context, controller.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            AppLogger.debug(VideosAdapter.TAG, "isCoursePurchased catch exc *== " + e1);
            Toast.makeText(controller.context, controller.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
