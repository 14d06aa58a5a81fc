/*
 * Runs at logout on video records read from the local datastore. For each record with a non-empty
 * VideoUrl, it deletes the matching .mp4 in the app's files directory, then unpins all the records
 * in the background. The progress indicator shown by LogoutClickListener is dismissed whether the
 * query fails, succeeds or throws.
 */
package com.gallerex.elearning.fragments;

import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.io.File;
import java.util.List;

class LocalVideosCallback implements FindCallback<ParseObject> {

    final LogoutClickListener logoutListener;

    LocalVideosCallback(LogoutClickListener logoutClickListener) {
        this.logoutListener = logoutClickListener;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try {
            AppLogger.debug(HomeFragment.TAG, "O/P getVideosFromLocalDB e *==" + e);
            if (e == null) {
                if (list.size() > 0) {
                    // Delete downloaded video files, then unpin their records
                    for (int i = 0; i < list.size(); i++) {
                        String videoUrl = list.get(i).getString("VideoUrl");
                        if (videoUrl != null && !videoUrl.isEmpty()) {
                            // The file name is the VideoUrl value plus .mp4; for example, abc
                            // becomes abc.mp4 under getFilesDir.
                            File videoFile = new File(logoutListener.fragment.context.getFilesDir(), videoUrl + ".mp4");
                            if (videoFile.exists()) {
                                videoFile.delete();
                            }
                        }
                    }
                    // Unpinning runs asynchronously, so the progress indicator can be dismissed
                    // before the records are actually unpinned.
                    ParseObject.unpinAllInBackground(list);
                }
            } else {
                AppLogger.debug(HomeFragment.TAG, "getVideosFromLocalDB e *== " + e);
            }
            logoutListener.fragment.progressHelper.dismiss();
        } catch (Exception ex) {
            logoutListener.fragment.progressHelper.dismiss();
            AppLogger.debug(HomeFragment.TAG, "getVideosFromLocalDB catch exc *== " + ex);
        }
    }
}
