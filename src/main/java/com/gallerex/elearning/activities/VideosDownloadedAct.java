/*
 * Lists videos kept in the Parse local datastore and lets the user delete one after confirming.
 * onCreate sets up the title bar, the progress helper and the list layout, then starts a local
 * query whose results go to LocalVideosFindCallback. deleteVideo shows a yes/no dialog and passes
 * the video id and its list position to DeleteVideoDialogListener.
 */
package com.gallerex.elearning.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.adapters.DownloadedVideosAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class VideosDownloadedAct extends BaseActivity {

    static final String TAG = VideosDownloadedAct.class.getName();
    Context context;
    NetworkUtils networkUtils;
    private PreferenceStore prefs;
    ProgressHelper progressHelper;

    RecyclerView videosList;
    ImageView backArrow;
    TextView titleView;
    List<ParseObject> localVideos;
    DownloadedVideosAdapter adapter;

    private void loadVideosFromLocalDb() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
            // fromLocalDatastore reads only objects pinned on the device, so this query does not
            // need a network.
            query.fromLocalDatastore();
            query.findInBackground(new LocalVideosFindCallback(this));
        } catch (Exception e) {
            // The catch dismisses progressHelper, so this method must run only after onCreate has
            // initialized it.
            progressHelper.dismiss();
            AppLogger.error(TAG, "getVideosFromLocalDB e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void deleteVideo(String videoId, int position) {
        try {
            // One listener serves both buttons and receives the id and position, so it can act on
            // the right list entry.
            DeleteVideoDialogListener listener = new DeleteVideoDialogListener(this, videoId, position);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The dialog is not cancelable, so a back press or an outside tap does not close it;
            // only Yes or No does.
            builder.setMessage(getString(R.string.msg_want_delete))
                    .setPositiveButton(getString(R.string.btn_Yes), listener)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.btn_No), listener).show();
        } catch (Exception e) {
            AppLogger.error(TAG, "deletVideo e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_videos_downloaded);

            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            // context must be set before the preference store and the progress helper, which both
            // take it.
            context = this;
            prefs = new PreferenceStore(context);

            progressHelper = new ProgressHelper();
            progressHelper.init(context);

            backArrow.setOnClickListener(new VideosDownloadedCloseListener(this));

            videosList = findViewById(R.id.rvVideos);
            networkUtils = new NetworkUtils(this);

            titleView.setText(getString(R.string.navigation_downloaded_videos));

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            videosList.setLayoutManager(layoutManager);

            // Started last, once the layout manager is attached and progressHelper exists.
            loadVideosFromLocalDb();
        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
