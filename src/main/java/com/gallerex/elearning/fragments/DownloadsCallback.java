package com.gallerex.elearning.fragments;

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
            this.fragment.progressBar.setVisibility(8);
            AppLogger.debug(DownloadsFrag.TAG, "O/P getDownloads e *==" + parseException);
            if (parseException == null) {
                AppLogger.debug(DownloadsFrag.TAG, "O/P getDownloads results*==" + list);
                if (list.size() > 0) {
                    this.fragment.recyclerView.setVisibility(0);
                    this.fragment.msgView.setVisibility(8);
                    this.fragment.recyclerView.setAdapter(new DownloadsListAdapter(list, this.fragment.context, String.valueOf(this.fragment.isCoursePurchased)));
                    return;
                }
                this.fragment.recyclerView.setVisibility(8);
                this.fragment.msgView.setVisibility(0);
                this.fragment.msgView.setText(this.fragment.getString(R.string.msg_no_data_found));
                return;
            }
            AppLogger.debug(DownloadsFrag.TAG, " e *== " + parseException);
            Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), 0).show();
        } catch (Exception e) {
            if (this.fragment.isAdded()) {
                AppLogger.debug(DownloadsFrag.TAG, "getDownloads catch exc *== " + e);
                Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), 0).show();
            }

        }
    }
}
