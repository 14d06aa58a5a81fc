/*
 * Handles the free-video query result and then starts the next home-screen loads. While the
 * fragment is attached, it hides the videos shimmer and fills the video list with a
 * DashboardVideoAdapter if results exist. Errors are reported by dialog or toast, and afterwards
 * it asks the fragment to load live sessions and miscellaneous categories.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.adapters.DashboardVideoAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;


import java.util.List;

class FreeVideosCallback implements FindCallback<ParseObject> {
    final HomeFragment fragment;

    FreeVideosCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> objectList, ParseException e) {
        try {
            if (fragment.isAdded()) {
                // The shimmer is stopped before the error check, so the loading animation ends in
                // every outcome.
                fragment.videosShimmer.stopShimmer();
                fragment.videosShimmer.setVisibility(View.GONE);
                if (e == null) {
                    AppLogger.debug(HomeFragment.TAG, "O/P getFreeVideos *==" + objectList);
                    if (objectList.size() > 0) {
                        DashboardVideoAdapter adapter = new DashboardVideoAdapter(objectList, fragment.context);
                        fragment.videosList.setAdapter(adapter);
                    }
                } else {
                    AppLogger.debug(HomeFragment.TAG, "getFreeVideos e *== " + e);
                    if (e.getMessage().equals(fragment.context.getString(R.string.invalid_session_token))) {
                        fragment.showSessionClosedDialog();
                    } else {
                        Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                }
                // These two loads start after every free-video response, successful or failed, so
                // a failed video query does not hold back the later sections; an exception thrown
                // earlier in the try skips them.
                fragment.loadLiveSessions();
                fragment.loadMiscellCategories();
            }
        } catch (Exception ex) {
            if (fragment.isAdded()) {
                AppLogger.debug(HomeFragment.TAG, "getFreeVideos exc *== " + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
