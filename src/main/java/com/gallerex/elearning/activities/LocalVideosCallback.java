/*
 * Runs after logout's local-datastore query for stored videos. It deletes each video's downloaded
 * file from app storage and unpins the records. It then dismisses the dashboard's progress dialog,
 * which LogoutClickListener showed before querying.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.io.File;
import java.util.List;

class LocalVideosCallback implements FindCallback<ParseObject> {

    final LogoutClickListener owner;

    LocalVideosCallback(LogoutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void done(List<ParseObject> objects, ParseException e) {
        try {
            AppLogger.debug(DashboardAct.CLASS_TAG, "O/P getVideosFromLocalDB e *==" + e);
            if (e == null) {
                if (objects.size() > 0) {
                    for (int i = 0; i < objects.size(); i++) {
                        ParseObject video = objects.get(i);
                        // The file is looked up in the app files directory under the VideoUrl
                        // value plus ".mp4", so "abc" maps to abc.mp4; a null or empty value is
                        // skipped.
                        String videoUrl = video.getString("VideoUrl");
                        if (videoUrl != null && !videoUrl.isEmpty()) {
                            File sourceFile = new File(owner.dashboard.context.getFilesDir(), videoUrl + ".mp4");
                            if (sourceFile.exists()) {
                                sourceFile.delete();
                            }
                        }
                    }
                    ParseObject.unpinAllInBackground(objects);
                }
            } else {
                AppLogger.debug(DashboardAct.CLASS_TAG, "getVideosFromLocalDB e *== " + e);
            }
            // The dialog is dismissed on the success path, the error path and again in the catch,
            // so it does not stay on screen.
            owner.dashboard.progressDialog.dismiss();
        } catch (Exception ex) {
            owner.dashboard.progressDialog.dismiss();
            AppLogger.debug(DashboardAct.CLASS_TAG, "getVideosFromLocalDB catch exc *== " + ex);
        }
    }
}
