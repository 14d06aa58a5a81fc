/*
 * Lists the videos of a subject as cards and hands playback off to the VideoPlayAct that hosts the
 * list. Each bound card shows the logo, name, duration in seconds and a lock for paid videos, and
 * gets a CourseClickListener2 built from this adapter, the video and its paid type. checkPurchase
 * queries the server for an active subscription to the course and passes the result to
 * PurchaseCheckCallback3. playVideo restarts the player activity for a chosen video, and
 * showPurchasePopup offers purchase through a dialog. The context must be a VideoPlayAct for
 * playVideo to work.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.activities.VideoPlayAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.PreferenceStore;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;
import java.util.List;

public class VideoListAdapter2 extends RecyclerView.Adapter<VideoListAdapter2.VideoHolder> implements AdapterCallback {

    final static String TAG = "com.gallerex.elearning.a.ta";
    /**
     * Course-level paid type from the constructor; playVideo sends this value, not the per-video
     * one, as VideoPaidType.
     */
    String paidType = "";
    List<ParseObject> videos;
    /**
     * Progress indicator initialised once with the context and shown when a purchase check starts.
     */
    com.gallerex.elearning.utils.ProgressHelper progress;
    Context context;
    /**
     * Click timestamp exposed to listeners; nothing in this class updates it.
     */
    public long lastClickTime = 0;
    private PreferenceStore prefs;
    /**
     * When true, the hosting VideoPlayAct finishes after starting the new player, so only one
     * player activity stays on the back stack.
     */
    boolean finishOnPlay;

    public VideoListAdapter2(List<ParseObject> videos, Context context, boolean finishOnPlay, String paidType) {
        this.context = context;
        this.videos = videos;
        this.finishOnPlay = finishOnPlay;
        prefs = new com.gallerex.elearning.utils.PreferenceStore(context);
        progress = new com.gallerex.elearning.utils.ProgressHelper();
        progress.init(context);
        this.paidType = paidType;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video1, parent, false);

        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {

        try {
            ParseObject videoObj = videos.get(position);
            AppLogger.debug(TAG, " videoObj ulr *== " + videoObj.getString("VideoLogo"));

            String logo = videoObj.getString("VideoLogo");
            // A null or empty logo string is passed to Picasso as null, which shows the
            // placeholder instead of attempting a load.
            com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.with(context).load(android.text.TextUtils.isEmpty(logo) ? null : logo);
            imageRequest.placeholder(R.drawable.app_logo);
            imageRequest.into(holder.logoView);
            holder.nameView.setText(videoObj.getString("VideoName"));

            // String.valueOf turns a null Number into the text "null", which the check below
            // treats as empty; a value of 95 shows "95 Sec".
            String duration = String.valueOf(videoObj.getNumber("VideoDuration"));

            if (duration != null && !duration.isEmpty() && !duration.equals("null")) {
                holder.durationView.setText(duration + " Sec");
            } else {
                holder.durationView.setText("");
            }

            String videoPaidType = videoObj.getString("VideoPaidType");
            AppLogger.debug(TAG, " videoPaidType*== " + videoPaidType);
            // Only the exact value "Paid" shows the lock; any other value hides it, which also
            // resets a recycled card.
            if (videoPaidType.equals("Paid")) {
                holder.lockedView.setVisibility(View.VISIBLE);
            } else {
                holder.lockedView.setVisibility(View.GONE);
            }

            // The listener receives this video's own paid type, unlike playVideo, which sends the
            // course-level one.
            holder.cardView.setOnClickListener(new CourseClickListener2(this, videoObj, videoPaidType));
        } catch (Exception e) {
            AppLogger.error(TAG, " onBindViewHolder e*== " + e);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Builds the player extras from the course, the video's SubjectsPtr and the video fields,
     * releases the current player, and starts a new VideoPlayAct with request code 100. A context
     * that is not a VideoPlayAct, or a null subject pointer, throws; the error is logged and shown
     * as a toast.
     */
    public void playVideo(ParseObject videoObj, ParseObject course) {

        try {
            ParseObject subject = videoObj.getParseObject("SubjectsPtr");
            Intent intent = new Intent(context, VideoPlayAct.class);
            Bundle bundle = new Bundle();

            bundle.putString("courseId", course.getObjectId());
            bundle.putString("CourseTitle", course.getString("CourseTitle"));

            bundle.putString("SubjectId", subject.getObjectId());
            bundle.putString("SubjectName", subject.getString("SubjectName"));

            bundle.putString("VideoUrl", videoObj.getString("VideoUrl"));
            bundle.putString("VideoName", videoObj.getString("VideoName"));
            bundle.putString("VideoDesc", videoObj.getString("VideoDesc"));
            bundle.putString("VideoPaidType", paidType);

            intent.putExtras(bundle);
            VideoPlayAct videoPlayAct = (VideoPlayAct) context;
            // Released before the new activity starts, so the current player is freed before the
            // next one is created.
            videoPlayAct.releasePlayer();
            videoPlayAct.startActivityForResult(intent, 100);

            if (finishOnPlay) {
                videoPlayAct.finish();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, " callPlayVideo catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void checkPurchase(final ParseObject videoObj, final ParseObject course) {
        try {
            // With no network, nothing is queried and the user sees the network error toast.
            if (com.gallerex.elearning.utils.NetworkUtils.isNetworkAvailable(context)) {
                String courseId = course.getObjectId();

                // The query keeps subscriptions for this app, the stored customer and this course
                // whose transaction status equals the success string and whose EndDate is now or
                // later, with the most recently updated first.
                final ParseQuery<ParseObject> query =
                        ParseQuery.getQuery("elearning_Subscriptions");

                query.whereEqualTo("AppId",
                        ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));

                query.whereEqualTo("CustomerPtr",
                        ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));

                query.whereEqualTo("CoursePtr",
                        ParseObject.createWithoutData("elearning_Course", courseId));

                query.whereEqualTo("TxnStatus", context.getString(R.string.str_success));
                query.orderByDescending("updatedAt");
                query.whereGreaterThanOrEqualTo("EndDate", new Date());

                com.gallerex.elearning.utils.AppLogger.debug(
                        TAG, "I/P isCoursePurchased AppId =*==YOUR_APP_ID" +
                                ", CLM_CUSTOMER_PTR=" + prefs.getString("CustomerId", "") +
                                ", CLM_COURSE_PTR=" + courseId +
                                ", CLM_TXN_STATUS=" + context.getString(R.string.str_success));

                // Shown just before the background query starts; nothing in this method hides it
                // again.
                progress.show();

                // findInBackground returns at once; the result is delivered later to
                // PurchaseCheckCallback3, which holds this adapter, the video and the course.
                query.findInBackground(new PurchaseCheckCallback3(this, videoObj, course));
            } else {
                Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            com.gallerex.elearning.utils.AppLogger.error(
                    TAG, "isCoursePurchased e *==" + e);

            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the same non-dismissible purchase layout as the downloads list, but its button uses
     * CoursePurchaseCloseListener bound to this adapter; setup failures are logged and shown as an
     * error toast.
     */
    final void showPurchasePopup() {
        // Purchase this course
        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            Button btnViewCourse = dialog.findViewById(R.id.btnViewCourse);

            btnViewCourse.setOnClickListener(new CoursePurchaseCloseListener(this));

        } catch (Exception e) {
            AppLogger.error(TAG, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the card's child views once per inflated row.
     */
    class VideoHolder extends RecyclerView.ViewHolder {

        ImageView logoView, lockedView;
        TextView nameView, durationView;
        CardView cardView;

        public VideoHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cvVideo);
            logoView = (ImageView) itemView.findViewById(R.id.ivVideoLogo);
            nameView = (TextView) itemView.findViewById(R.id.tvVideoName);
            durationView = (TextView) itemView.findViewById(R.id.tvDuration);
            lockedView = (ImageView) itemView.findViewById(R.id.ivLocked);
        }
    }

}
