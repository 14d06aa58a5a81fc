/*
 * Receives web service responses for HLSVideoPlayAct and acts only on the one named by
 * ws_getVimInfo. It parses a JSON object with a "result" array, keeps the entries whose quality is
 * "sd" in the activity's videoLinks, and starts playback through playOnlineVideo.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.webservice.ResponseCallback;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class VideoInfoCallback implements ResponseCallback {
    private final HLSVideoPlayAct activity;

    VideoInfoCallback(HLSVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String wsName, String response) {

        if (wsName.equals(activity.getString(R.string.ws_getVimInfo))) {

            try {
                AppLogger.debug(HLSVideoPlayAct.TAG, "O/P getVimInfo *==" + response);
                // The loader is dismissed first, so it closes whether or not the response is
                // usable.
                activity.loader.dismiss();
                if (response != null && !response.isEmpty()) {

                    org.json.JSONObject json = new org.json.JSONObject(response);
                    org.json.JSONArray result = json.getJSONArray("result");

                    // An empty result array leaves videoLinks unchanged and starts no playback.
                    if (result.length() > 0) {
                        // A new array replaces any earlier list; for example entries of quality
                        // hd, sd, sd leave two links, and playOnlineVideo runs even when none are
                        // sd.
                        activity.videoLinks = new org.json.JSONArray();

                        for (int i = 0; i < result.length(); i++) {
                            org.json.JSONObject res = result.getJSONObject(i);
                            if (res.getString("quality").equals("sd")) {
                                activity.videoLinks.put(res);
                            }
                        }
                        activity.playOnlineVideo();
                    }
                }

            } catch (Exception e) {
                // Parse failures, such as a missing "result" or "quality" key, land here.
                AppLogger.error(HLSVideoPlayAct.TAG, "O/P getVimInfo  e *==" + e);

                if (activity.loader != null) {
                    activity.loader.dismiss();
                }
                Toast.makeText(activity.context, activity.getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
