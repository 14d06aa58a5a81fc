/*
 * Lists videos as cards showing a logo, a name, a duration in seconds and a lock icon for paid
 * videos, and gives each card a CourseItemClickListener carrying the video and its paid type.
 * checkPurchase queries Parse in the background for an active, successful subscription of the
 * stored customer to a course and passes the outcome to CoursePurchaseCallback2.
 * showPurchaseDialog opens a popup whose button closes the host activity. playVideo starts
 * LiveVideoPlayAct and casts the context to that class, so the adapter must be built with that
 * activity as its context.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.activities.LiveVideoPlayAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;
import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> implements AdapterCallback {
    static final String TAG = "com.gallerex.elearning.a.pa";
    List<ParseObject> videos;
    Context context;
    private PreferenceStore preferences;
    ProgressHelper progressHelper;
    public long lastClickTime = 0;
    /**
     * When true, playVideo also finishes the current activity after starting the new player.
     */
    boolean finishOnPlay;

    public VideoAdapter(List<ParseObject> videos, Context context, boolean finishOnPlay){
        this.context = context;
        this.videos = videos;
        this.finishOnPlay = finishOnPlay;
        this.preferences = new PreferenceStore(context);
        // Initialized once here with the adapter's context; checkPurchase shows it just before
        // starting its query.
        progressHelper = new ProgressHelper();
        progressHelper.init(context);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        try {
            final ParseObject videoObj = videos.get(position);

            String videoLogoUrl = videoObj.getString("VideoLogo");
            AppLogger.debug(TAG, " videoObj ulr *== " + videoLogoUrl);
            // A null logo URL is handed to Picasso as is, which makes no request and shows the app
            // logo placeholder.
            RequestCreator imgReq = Picasso.with(context).load(videoLogoUrl);
            imgReq.placeholder(R.drawable.app_logo);
            imgReq.into(holder.videoLogo);

            String videoTitle = videoObj.getString("VideoName");
            holder.videoName.setText(videoTitle);

            // String.valueOf on a missing number yields the text "null", which the check below
            // filters out. For example, 90 is shown as "90 Sec".
            String durationStr = String.valueOf(videoObj.getNumber("VideoDuration"));
            if(durationStr != null && !durationStr.isEmpty() && !durationStr.equals("null"))
                holder.durationText.setText(durationStr +" Sec");

            final String videoPaidType = videoObj.getString("VideoPaidType");
            AppLogger.debug(TAG, " videoPaidType*== " + videoPaidType);
            // A missing VideoPaidType throws here, and the bind ends in the catch before the click
            // listener is attached.
            if(videoPaidType.equals("Paid")){
                holder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.lockIcon.setVisibility(View.GONE);
            }

            holder.videoCard.setOnClickListener(new CourseItemClickListener(this, videoObj, videoPaidType));

        } catch (Exception e) {
            AppLogger.error(TAG, " onBindViewHolder e*== " + e);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video1, parent, false);

        return new VideoViewHolder(view);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        CardView videoCard;
        ImageView videoLogo;
        ImageView lockIcon;
        TextView videoName;
        TextView durationText;
        public VideoViewHolder(View itemView) {
            super(itemView);
            videoCard = (CardView) itemView.findViewById(R.id.cvVideo);
            videoLogo = (ImageView) itemView.findViewById(R.id.ivVideoLogo);
            videoName = (TextView) itemView.findViewById(R.id.tvVideoName);
            durationText = (TextView) itemView.findViewById(R.id.tvDuration);
            lockIcon = (ImageView) itemView.findViewById(R.id.ivLocked);
        }
    }

    public void checkPurchase(ParseObject videoObj, ParseObject courseObj) {
        try {
            // Without a network the query is not attempted, and the network error toast is shown
            // instead.
            if (NetworkUtils.isNetworkAvailable(context)) {
                String courseObjectId = courseObj.getObjectId();
                // Add Query
                ParseQuery<ParseObject> querySubscriptions = ParseQuery.getQuery("elearning_Subscriptions");
                querySubscriptions.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                querySubscriptions.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", preferences.getString("CustomerId", "")));
                querySubscriptions.whereEqualTo("CoursePtr",ParseObject.createWithoutData("elearning_Course", courseObjectId));
                querySubscriptions.whereEqualTo("TxnStatus", context.getString(R.string.str_success));
                querySubscriptions.orderByDescending("updatedAt");
                querySubscriptions.whereGreaterThanOrEqualTo("EndDate", new Date());

                AppLogger.debug(TAG, "I/P isCoursePurchased AppId =*==" + "YOUR_APP_ID" + ", CLM_CUSTOMER_PTR=" + preferences.getString("CustomerId", "") + ", CLM_COURSE_PTR=" + courseObjectId +", CLM_TXN_STATUS="+ context.getString(R.string.str_success));

                // The progress indicator is shown just before the asynchronous find. The flow then
                // continues in CoursePurchaseCallback2 with the same video and course.
                progressHelper.show();
                querySubscriptions.findInBackground(new CoursePurchaseCallback2(this, videoObj, courseObj));
            } else {
                Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            AppLogger.error(TAG, "isCoursePurchased e *==" + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Touches outside the popup do not dismiss it. Its button, through VideoPurchaseCloseListener,
     * ends the host activity with RESULT_OK.
     */
    final void showPurchaseDialog() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            Button btnCheckout = (Button) dialog.findViewById(R.id.btnViewCourse);

            btnCheckout.setOnClickListener(new VideoPurchaseCloseListener(this));

        } catch (Exception e) {
            AppLogger.error(TAG, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Packs course, subject and video fields into extras for LiveVideoPlayAct. A video without
     * SubjectsPtr, or a null course, throws and shows the error toast before anything is launched.
     */
    public void playVideo(ParseObject videoObj, ParseObject courseObj) {
        try {

            ParseObject subjectObj = videoObj.getParseObject("SubjectsPtr");

            Intent i = new Intent(context, LiveVideoPlayAct.class);
            Bundle b = new Bundle();
            b.putString("courseId", courseObj.getObjectId());
            b.putString("CourseTitle", courseObj.getString("CourseTitle"));
            b.putString("SubjectId", subjectObj.getObjectId());
            b.putString("SubjectName", subjectObj.getString("SubjectName"));
            b.putString("VideoUrl", videoObj.getString("VideoUrl"));
            b.putString("VideoName", videoObj.getString("VideoName"));
            b.putString("VideoDesc", videoObj.getString("VideoDesc"));
            i.putExtras(b);

            // Any context other than a LiveVideoPlayAct fails this cast and shows the error toast
            // without launching. The current player is released before the new activity starts
            // with request code 100.
            LiveVideoPlayAct act = (LiveVideoPlayAct) context;
            act.releasePlayer();
            act.startActivityForResult(i, 100);

            if (finishOnPlay)
                act.finish();

        } catch (Exception e) {
            AppLogger.error(TAG, " callPlayVideo catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


}
