/*
 * Click handler for a downloaded video's delete icon: it passes the video's VideoUrl and its row
 * position to the owning activity's deleteVideo, and shows the generic error toast if that call
 * throws.
 */
package com.gallerex.elearning.adapters;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

class VideoDeleteListener implements View.OnClickListener {
    final DownloadedVideosAdapter adapter;
    final ParseObject video;
    final int position;

    VideoDeleteListener(DownloadedVideosAdapter nAdapter,
                        ParseObject video,
                        int nPosition){

        adapter = nAdapter;
        this.video = video;
        position = nPosition;
    }

    @Override
    public void onClick(View view) {
        try
        {
            // The position is the one captured when the row was bound, not looked up at click
            // time.
            adapter.activity.deleteVideo(video.getString("VideoUrl"),position);

        } catch (Exception e) {
            AppLogger.error(DownloadedVideosAdapter.TAG, "holder.ivDelete.setOnClickListener e*==" + e);

            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
