/*
 * RecyclerView adapter that lists Parse video records from the caller's list, showing each
 * record's VideoName and SubjectName. Each bind attaches a VideoItemClickListener to the card and
 * a VideoDeleteListener to the delete icon; the delete listener sends the video's URL and row
 * position to the owning VideosDownloadedAct. The list is kept by reference, so changes the
 * activity makes to it show up once the adapter is notified.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.activities.VideosDownloadedAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * This class lists the downloaded videos
 */

public class DownloadedVideosAdapter extends RecyclerView.Adapter<DownloadedVideosAdapter.DownloadedVideoHolder>
                                    implements AdapterCallback {

    static final String TAG = "com.gallerex.elearning.a.B";

    /**
     * Context
     */
    Context context;
    /**
     * Downloaded videos
     */
    List<ParseObject> videos;

    /**
     * VideosDownloadedAct
     */
    VideosDownloadedAct activity;
    /**
     * SimpleDateFormat
     */
    SimpleDateFormat dateFormat;

    /**
     * Last Clicked Time
     */
    public long lastClickTime = 0;

    /**
     * Constructor
     */
    public DownloadedVideosAdapter(List<ParseObject> nVideos, Context nContext, VideosDownloadedAct activity){
        context = nContext;
        videos = nVideos;
        this.activity = activity;
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(final DownloadedVideoHolder holder, final int position) {
        try
        {
            // Any exception while binding is only logged, so the row keeps whatever was set before
            // the failure.
            final ParseObject video = videos.get(position);

            holder.nameText.setText(video.getString("VideoName"));
            holder.subjectText.setText(video.getString("SubjectName"));

            holder.cardView.setOnClickListener(new VideoItemClickListener(this, video));

            // The position is fixed at bind time; the listener reports the index this row had when
            // it was last bound.
            holder.deleteButton.setOnClickListener(new VideoDeleteListener(this, video, position));
        } catch (Exception e) {
            AppLogger.error(TAG, " onBindViewHolder e*== " + e);
        }
    }

    @Override
    public DownloadedVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hls_vid_dow_list, parent, false);
        return new DownloadedVideoHolder(v);
    }

    /**
     * Holds the four row views, looked up once when the row is inflated and reused on every bind.
     */
    class DownloadedVideoHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView nameText;
        TextView subjectText;
        ImageView deleteButton;

        public DownloadedVideoHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv);
            nameText = (TextView) itemView.findViewById(R.id.tvVidName);
            subjectText = (TextView) itemView.findViewById(R.id.tvSubName);
            deleteButton = (ImageView) itemView.findViewById(R.id.ivDelete);

        }
    }
}
