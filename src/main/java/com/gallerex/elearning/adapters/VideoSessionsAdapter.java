/*
 * RecyclerView adapter for video session cards and the hub its helper classes call back into.
 * Binding shows a logo, name, optional start time, description and a paid or free icon, and
 * attaches a VideoClickListener. For paid videos that listener calls checkCoursePurchased, which
 * shows the loader and queries the subscription table; CoursePurchaseCallback then calls playVideo
 * or asks for the purchase dialog. playVideo picks the live or interactive player from the video's
 * Type. The helpers reach the context, loader and click time through package-private fields, so
 * these must stay set for the adapter's lifetime.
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

import com.gallerex.elearning.activities.InteractiveVideoPlayAct;
import com.gallerex.elearning.activities.LiveVideoPlayAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * This class lists the video sessions
 */

public class VideoSessionsAdapter extends RecyclerView.Adapter<VideoSessionsAdapter.VideoSessionHolder>
                                    implements AdapterCallback {

    /**
     * Also used as the log tag by the listener and callback classes of this adapter.
     */
    static final String TAG = "com.gallerex.elearning.a.G";

    /**
     * Context
     */
    Context context;
    /**
     * Video sessions
     */
    List<ParseObject> videos;

    /**
     * SimpleDateFormat
     */
    SimpleDateFormat timeFormat;

    /**
     * Last Clicked Time
     */
    public long lastClickTime = 0;
    /**
     * Shown by checkCoursePurchased before the query and dismissed by CoursePurchaseCallback when
     * the result arrives.
     */
    ProgressHelper loader;

    /**
     * Supplies the CustomerId used to look up subscriptions.
     */
    private PreferenceStore sessionPrefs;
    boolean liveMode;

    /**
     * Constructor
     */
    public VideoSessionsAdapter(List<ParseObject> nVideos, Context nContext, boolean liveMode){
        context = nContext;
        videos = nVideos;

        this.liveMode = liveMode;

        // The loader is built and initialised once here, so every show and dismiss acts on the
        // same instance.
        sessionPrefs = new PreferenceStore(nContext);
        loader = new ProgressHelper();
        loader.init(context);

        // Gives 12-hour time with an AM/PM marker, weekday, day and short month, with no year.
        timeFormat = new SimpleDateFormat("hh:mm aaa, EEE, dd MMM");
    }

    // Package-level entry points for the private dialog helpers
    static void requestPurchaseDialog(VideoSessionsAdapter adapter, ParseObject course) {
        // Called from CoursePurchaseCallback when no current subscription is found.
        adapter.showPurchaseDialog(course);
    }

    static void requestMessageDialog(VideoSessionsAdapter adapter, String message) {
        // Called from VideoClickListener for the not-started and missing-course messages.
        adapter.showMessageDialog(message);
    }

    /**
     * Shows the purchase layout unchanged, with its button wired to OpenCourseListener for the
     * given course; any failure here ends in the error toast.
     */
    private void showPurchaseDialog(ParseObject course)
    {
        try
        {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);

            // Full screen width, with the height wrapped to the layout's content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Outside taps are ignored, so the dialog closes through its button or the back key.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            Button btnViewCourse = (Button) dialog.findViewById(R.id.btnViewCourse);

            btnViewCourse.setOnClickListener(new OpenCourseListener(this, dialog, course));

        } catch (Exception e) {
            AppLogger.error(TAG, " popUpPurchaseCourse catch e *== " + e);

            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reuses the purchase layout as a plain message box: the title is replaced with the message
     * and the button is relabelled OK and set only to close the dialog.
     */
    private void showMessageDialog(String message)
    {
        try
        {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
            Button btnViewCourse = (Button) dialog.findViewById(R.id.btnViewCourse);


            tvTitle.setText(message);
            btnViewCourse.setText(context.getString(R.string.lbl_ok));

            btnViewCourse.setOnClickListener(new DismissDialogListener(this,dialog));

        } catch (Exception e) {
            AppLogger.error(TAG, " popUpPurchaseCourse catch e *== " + e);

            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(final VideoSessionHolder holder, final int position) {
        try
        {
            final ParseObject video = videos.get(position);

            AppLogger.info(TAG, " videoObj ulr *== " + video.getString("VideoLogo"));

            // The placeholder shows until the logo loads; Picasso tracks the target view, so
            // loading into a recycled row replaces its earlier request.
            RequestCreator request = Picasso.with(context).load(video.getString("VideoLogo"));

            request.placeholder(R.drawable.ph_live_sessions);

            request.into(holder.logoImage);

            holder.titleText.setText(video.getString("VideoName"));

            // Cleared first so a recycled row that showed another video's start time does not keep
            // it when this video has none.
            holder.startTimeText.setText("");
            // Requires the field to be both present and fetched, so an unset or unfetched date
            // leaves the label empty instead of throwing.
            if (video.has("StartDateTime") && video.isDataAvailable("StartDateTime"))
            {
                Date startDateTime = video.getDate("StartDateTime");
                String dateStr = timeFormat.format(startDateTime);

                holder.startTimeText.setText(dateStr);
            }
            holder.descText.setText(video.getString("VideoDesc"));

            String videoPaidType = video.getString("VideoPaidType");

            AppLogger.info(TAG," videoPaidType*== "+videoPaidType);

            // Only an exact match with lbl_paid shows the lock; any other value, null included,
            // shows the free icon, while the click handler still shows an error for values
            // matching neither label.
            if (context.getString(R.string.lbl_paid).equals(videoPaidType))
            {
                holder.paidTypeIcon.setBackgroundResource(R.drawable.ic_lock_red);
            } else{
                holder.paidTypeIcon.setBackgroundResource(R.drawable.ic_free_blue);
            }

            // A new listener per bind captures this row's video and paid type.
            holder.cardView.setOnClickListener(new VideoClickListener(this,video,videoPaidType));

        } catch (Exception e) {
            // Binding errors are only logged; the row keeps whatever was set before the failure.
            AppLogger.error(TAG, " onBindViewHolder e*== " + e);
        }
    }

    /**
     * Picks the player from the video's Type: "Session" opens LiveVideoPlayAct with course,
     * subject and video details, "Interactive" opens InteractiveVideoPlayAct with VideoUrl passed
     * as videoId, and a null, empty or other type shows the error toast.
     */
    public void playVideo(ParseObject video,ParseObject courseObj)
    {
        try
        {
            String type = video.getString("Type");

            AppLogger.info(TAG,"type *=="+type);

            if (type != null && !type.isEmpty())
            {
                if (type.equals("Session")) {
                    // A Session video needs a SubjectsPtr; a null subject throws below and ends in
                    // the error toast.
                    ParseObject subject = video.getParseObject("SubjectsPtr");

                    Intent intent = new Intent(context, LiveVideoPlayAct.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", courseObj.getObjectId());
                    bundle.putString("CourseTitle", courseObj.getString("CourseTitle"));
                    bundle.putString("SubjectId", subject.getObjectId());
                    bundle.putString("SubjectName", subject.getString("SubjectName"));
                    bundle.putString("VideoUrl", video.getString("VideoUrl"));
                    bundle.putString("VideoName", video.getString("VideoName"));
                    bundle.putString("VideoDesc", video.getString("VideoDesc"));

                    intent.putExtras(bundle);

                    context.startActivity(intent);
                } else if (type.equals("Interactive")) {
                    Intent intent = new Intent(context, InteractiveVideoPlayAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("videoId", video.getString("VideoUrl"));
                    bundle.putString("VideoName", video.getString("VideoName"));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG," callPlayVideo catch e *== "+e);

            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public VideoSessionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vsession, parent, false);
        return new VideoSessionHolder(v);
    }

    /**
     * Starts an asynchronous lookup for a subscription row matching this app, the stored customer,
     * this course and the success status, with an EndDate not yet passed; CoursePurchaseCallback
     * handles the answer.
     */
    public void checkCoursePurchased(final ParseObject video,final ParseObject course) {
        try
        {
            if (NetworkUtils.isNetworkAvailable(context))
            {
                String courseObjectId = course.getObjectId();

                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Subscriptions");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID")); // ID of app
                // CustomerId is read from the preference store each time a check runs, not held in
                // the adapter.
                query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", sessionPrefs.getString("CustomerId", "")));
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseObjectId));
                query.whereEqualTo("TxnStatus", context.getString(R.string.str_success));
                // Newest update first, though CoursePurchaseCallback only checks whether the list
                // is empty.
                query.orderByDescending("updatedAt");
                // Compared with the moment the query is built, so subscriptions that ended before
                // it are excluded.
                query.whereGreaterThanOrEqualTo("EndDate", new Date());

                AppLogger.info(TAG,"I/P isCoursePurchased AppId =*==YOUR_APP_ID, CLM_CUSTOMER_PTR="+sessionPrefs.getString("CustomerId","")
                        +", CLM_COURSE_PTR="+courseObjectId+", CLM_TXN_STATUS="+context.getString(R.string.str_success));

                // Shown just before the query so CoursePurchaseCallback's dismiss closes it; the
                // offline path never shows it.
                loader.show();

                // findInBackground returns at once, and Parse runs the callback later on the main
                // thread, which lets it dismiss the loader and open dialogs.
                query.findInBackground(new CoursePurchaseCallback(this, video,course));

            } else {
                // Offline, no query is made and no loader shown; only the network toast appears.
                Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "isCoursePurchased e *==" + e);

            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Caches the card's six views once per inflated row so binding does not repeat the lookups.
     */
    class VideoSessionHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView logoImage;
        TextView titleText;
        TextView startTimeText;
        TextView descText;
        ImageView paidTypeIcon;

        public VideoSessionHolder(View itemView) {
            super(itemView);
            try
            {
                cardView = (CardView) itemView.findViewById(R.id.cvVideo);
                logoImage = (ImageView) itemView.findViewById(R.id.ivVideoLogo);
                titleText = (TextView) itemView.findViewById(R.id.tvVideoName);
                // The start time goes into the view whose id is tvDuration.
                startTimeText = (TextView) itemView.findViewById(R.id.tvDuration);
                descText = (TextView) itemView.findViewById(R.id.tvVideoDesc);
                paidTypeIcon = (ImageView) itemView.findViewById(R.id.ivVideoPaidType);
            } catch (Exception e) {
                AppLogger.error(TAG, " MyViewHolder e*== " + e);
            }

        }
    }
}
