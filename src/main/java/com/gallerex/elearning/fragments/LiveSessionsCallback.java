/*
 * Handles the live-session query result for the home fragment. While attached, it ends the
 * live-sessions shimmer. Only when at least one session came back does it make the section layout
 * visible and bind a VideoListAdapter to its list; errors go to the session-closed dialog or a
 * toast.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.adapters.VideoListAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;


import java.util.List;

class LiveSessionsCallback implements FindCallback<ParseObject> {
    final HomeFragment fragment;

    LiveSessionsCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> objectList, ParseException e) {
        try {
            if (fragment.isAdded()) {
                fragment.liveSessionsShimmer.stopShimmer();
                fragment.liveSessionsShimmer.setVisibility(View.GONE);
                if (e == null) {
                    AppLogger.debug(HomeFragment.TAG, "O/P getLiveSessions *==" + objectList);
                    if (objectList.size() > 0) {
                        // The section layout is made visible only here, so with zero results or an
                        // error its visibility stays as the fragment set it.
                        fragment.liveSessionsLayout.setVisibility(View.VISIBLE);
                        VideoListAdapter adapter = new VideoListAdapter(objectList, fragment.context);
                        fragment.liveSessionsList.setAdapter(adapter);
                    }
                } else {
                    AppLogger.debug(HomeFragment.TAG, "getLiveSessions e *== " + e);
                    if (e.getMessage().equals(fragment.context.getString(R.string.invalid_session_token))) {
                        fragment.showSessionClosedDialog();
                    } else {
                        Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception ex) {
            // Exceptions are logged and toasted only while the fragment is still attached, because
            // getString needs an attached fragment.
            if (fragment.isAdded()) {
                AppLogger.debug(HomeFragment.TAG, "getLiveSessions exc *== " + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
