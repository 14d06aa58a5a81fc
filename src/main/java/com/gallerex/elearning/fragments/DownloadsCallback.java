/*
 * Receives the result of DownloadsFrag's course material query and switches the fragment between
 * its list and its message view. A non-empty result becomes a DownloadsListAdapter on the
 * recycler, an empty one shows the no-data message, and a query error shows a toast.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.adapters.DownloadsListAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class DownloadsCallback implements FindCallback<ParseObject> {
    final DownloadsFrag fragment;

    DownloadsCallback(DownloadsFrag downloadsFrag) {
        this.fragment = downloadsFrag;
    }

    @Override
    public void done(List<ParseObject> list, ParseException parseException) {
        try {
            // The progress bar is hidden first, so it clears on every outcome, including errors.
            this.fragment.progressBar.setVisibility(View.GONE);
            AppLogger.debug(DownloadsFrag.TAG, "O/P getDownloads e *==" + parseException);
            if (parseException == null) {
                AppLogger.debug(DownloadsFrag.TAG, "O/P getDownloads results*==" + list);
                if (list.size() > 0) {
                    this.fragment.recyclerView.setVisibility(View.VISIBLE);
                    this.fragment.msgView.setVisibility(View.GONE);
                    // The purchase flag reaches the adapter as the string "true" or "false".
                    this.fragment.recyclerView.setAdapter(new DownloadsListAdapter(list, this.fragment.context, String.valueOf(this.fragment.isCoursePurchased)));
                    return;
                }
                this.fragment.recyclerView.setVisibility(View.GONE);
                this.fragment.msgView.setVisibility(View.VISIBLE);
                this.fragment.msgView.setText(this.fragment.getString(R.string.msg_no_data_found));
                return;
            }
            // On a query error the list and message views keep whatever visibility they had
            // before.
            AppLogger.debug(DownloadsFrag.TAG, " e *== " + parseException);
            Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            if (this.fragment.isAdded()) {
                AppLogger.debug(DownloadsFrag.TAG, "getDownloads catch exc *== " + e);
                Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
