/*
 * Opens HLSVideoPlayAct for a row of DownloadedVideosAdapter and copies course, subject and video
 * fields from the row's ParseObject into the intent extras. A row of type "Original" also needs a
 * non-empty OriginalFileURL, or the click only shows an error toast.
 */
package com.gallerex.elearning.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.activities.HLSVideoPlayAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

class VideoItemClickListener implements View.OnClickListener {
    final DownloadedVideosAdapter owner;
    final ParseObject item;

    VideoItemClickListener(DownloadedVideosAdapter adapter, ParseObject parseObject) {
        this.owner = adapter;
        this.item = parseObject;
    }

    @Override
    public void onClick(View view) {
        try {

            // Clicks within 2000 ms of the last accepted click are ignored. The timestamp lives on
            // the adapter, so all rows share it, and it is updated before the URL check, so even a
            // rejected click starts a new window.
            if (SystemClock.elapsedRealtime() - owner.lastClickTime < 2000) {
                return;
            }

            owner.lastClickTime = SystemClock.elapsedRealtime();


            Intent detail = new Intent(owner.context, HLSVideoPlayAct.class);

            final Bundle bundle = new Bundle();
            bundle.putString("courseId", item.getString("courseId"));
            bundle.putString("SubjectId", item.getString("SubjectId"));
            bundle.putString("SubjectName", item.getString("SubjectName"));
            bundle.putString("VideoUrl", item.getString("VideoUrl"));
            bundle.putString("VideoName", item.getString("VideoName"));

            // A missing or null type becomes an empty string, which is still put into the extras.
            String type = item.has("type") && item.getString("type") != null ? item.getString("type") : "";
            bundle.putString("type", type);
            if (!type.isEmpty() && type.equals("Original")) {

                if (item.getString("OriginalFileURL") != null && !item.getString("OriginalFileURL").isEmpty())
                    bundle.putString("OriginalFileURL", item.getString("OriginalFileURL"));
                else {
                    Toast.makeText(owner.context, owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // vObjectId is added only when the object has that key, and a null value is stored as
            // an empty string.
            if (item.has("vObjectId"))
                bundle.putString("vObjectId", item.getString("vObjectId") != null ? item.getString("vObjectId") : "");

            // VideoDesc is read only when the field has been fetched; otherwise an empty string is
            // passed.
            bundle.putString("VideoDesc", item.has("VideoDesc") && item.isDataAvailable("VideoDesc") ? item.getString("VideoDesc") : "");

            detail.putExtras(bundle);
            owner.context.startActivity(detail);
        } catch (Exception e) {
            AppLogger.error(DownloadedVideosAdapter.TAG, "holder.cv.setOnClickListener e*==" + e);

            Toast.makeText(owner.context, owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }

    }
}
