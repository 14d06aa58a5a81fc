/*
 * Handles taps on a test result card by recording the tap time in the adapter's shared
 * lastClickTime field. Taps within one second of the previous recorded tap are dropped, and any
 * exception is logged and shown as a generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class ClickDebounceListener implements View.OnClickListener {

    final TestResultsAdapter adapter;

    ClickDebounceListener(TestResultsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            // The one-second window is measured on elapsedRealtime, so changes to the wall clock
            // cannot shorten or stretch it.
            if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000) {
                return;
            }
            adapter.lastClickTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            AppLogger.error(TestResultsAdapter.tag, "holder.cvTestResult.setOnClickListener e *==" + e);
            Toast toast = Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
