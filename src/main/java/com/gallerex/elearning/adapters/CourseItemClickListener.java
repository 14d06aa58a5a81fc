/*
 * Handles a tap on a video row for VideoAdapter. Taps within two seconds of the adapter's last
 * accepted tap are ignored. Otherwise the video's "Paid" or "Free" type decides whether the
 * adapter checks a purchase first or plays at once. Any other type, or a thrown exception, shows
 * the generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

class CourseItemClickListener implements View.OnClickListener {
    final ParseObject video;
    final VideoAdapter adapter;
    final String paidType;

    CourseItemClickListener(final VideoAdapter adapter, ParseObject video, String paidType) {
        this.adapter = adapter;
        this.video = video;
        this.paidType = paidType;
    }

    @Override
    public void onClick(View view) {
        try {
            // The timestamp is stored on the adapter, so every row it binds shares one two-second
            // window; e.g. a tap at 5000 ms followed by one at 6500 ms is dropped.
            if (SystemClock.elapsedRealtime() - adapter.lastClickTime >= 2000L) {
                adapter.lastClickTime = SystemClock.elapsedRealtime();
                ParseObject coursePtr = video.getParseObject("CoursePtr");

                if (paidType.equals("Paid")) {
                    adapter.checkPurchase(video, coursePtr);
                } else {
                    if (paidType.equals("Free")) {
                        adapter.playVideo(video, coursePtr);
                    } else {
                        Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        } catch (Exception e) {
            AppLogger.debug(VideoAdapter.TAG, " holder.cvVideo.setOnClickListener catch exc *== " + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }
}
