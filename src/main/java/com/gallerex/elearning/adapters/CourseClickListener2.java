/*
 * Handles a tap on one video row of VideoListAdapter2. It drops taps that come within two seconds
 * of the last accepted one, then uses the video's paid type to choose between the adapter's
 * purchase check and direct playback. The debounce timestamp lives on the adapter, so every row's
 * listener shares it.
 */
package com.gallerex.elearning.adapters;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

class CourseClickListener2 implements View.OnClickListener {
    final VideoListAdapter2 adapter;
    final ParseObject video;
    final String paidType;

    CourseClickListener2(VideoListAdapter2 adapter, ParseObject video, String paidType) {
        this.adapter = adapter;
        this.video = video;
        this.paidType = paidType;
    }

    @Override
    public void onClick(View view) {
        try {
            // Only accepted taps update lastClickTime. For example, after a tap accepted at 5000
            // ms, a tap at 6500 ms is dropped (1500 < 2000), and the window still ends at 7000 ms.
            if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 2000L) {
                return;
            }
            adapter.lastClickTime = SystemClock.elapsedRealtime();

            ParseObject courseObj = video.getParseObject("CoursePtr");

            // A null paidType throws here and lands in the catch, which gives the same error toast
            // as an unknown type.
            if (paidType.equals("Paid")) {
                adapter.checkPurchase(video, courseObj);
            } else if (paidType.equals("Free")) {
                adapter.playVideo(video, courseObj);
            } else {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.debug(VideoListAdapter2.TAG, " holder.cvVideo.setOnClickListener catch exc *== " + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
