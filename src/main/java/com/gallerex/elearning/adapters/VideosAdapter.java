/*
 * Lists the videos and folders of a course for an activity and launches whichever one is tapped. A
 * null entry in the list is drawn as a loading row. Every other entry is drawn as a card with a
 * logo, a title, a duration or folder description, and a lock icon for "Paid" items. Each card's
 * click listener receives the item and its paid type. checkCoursePurchased shows the loader and
 * queries the customer's successful, unexpired subscriptions in the background, while playVideo
 * builds the extras and starts the list or player screen for a result.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.activities.HLSVideoPlayAct;
import com.gallerex.elearning.activities.VideoPlayAct;
import com.gallerex.elearning.activities.VideosListAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterCallback {

    static final String TAG = "com.gallerex.elearning.a.la";

    List<ParseObject> videos;
    Context context;
    /**
     * When true, the hosting activity is finished right after playVideo starts the next screen.
     */
    boolean finishOnPlay;

    /**
     * Preferences wrapper; the shown code reads only the stored customer id from it.
     */
    private com.gallerex.elearning.utils.PreferenceStore prefs;
    /**
     * Progress dialog initialised with the constructor context and shown before the purchase query
     * starts.
     */
    com.gallerex.elearning.utils.ProgressHelper loader;

    /**
     * Real entries use TYPE_VIDEO and null placeholders use TYPE_LOADING.
     */
    private final int TYPE_VIDEO = 0;
    private final int TYPE_LOADING = 1;

    /**
     * Optional topic, passed on to non-folder screens only when it is non-empty.
     */
    String topic;
    public long lastTapTime = 0;
    /**
     * The list's paid type, forwarded as "VideoPaidType" when a folder or a standard video is
     * opened.
     */
    String paidType = "";

    public VideosAdapter(List<ParseObject> videos, Context context, boolean finishOnPlay, String topic, String paidType) {
        this.context = context;
        this.videos = videos;
        this.finishOnPlay = finishOnPlay;
        prefs = new com.gallerex.elearning.utils.PreferenceStore(context);
        loader = new com.gallerex.elearning.utils.ProgressHelper();
        loader.init(context);
        this.topic = topic;
        this.paidType = paidType;
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }


    @Override
    public long getItemId(int id) {
        // The id is the position itself, so ids follow positions rather than a particular video.
        return id;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in the list is rendered as the loading row instead of a video card.
        return videos.get(position) == null ? TYPE_LOADING : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_VIDEO gets the loading layout.
        if (viewType == TYPE_VIDEO) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video, parent, false);
            return new VideoViewHolder(itemView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof VideoViewHolder) {
                final VideoViewHolder vholder = (VideoViewHolder) holder;
                ParseObject parseObject = videos.get(position);
                // Type is read only when the field exists and has been fetched; a missing, null or
                // empty value falls back to "Video".
                String type = parseObject.has("Type") && parseObject.isDataAvailable("Type") ? parseObject.getString("Type") : "";
                if (type == null || type.isEmpty()) {
                    type = "Video";
                }
                vholder.titleView.setText(parseObject.getString("VideoName"));
                vholder.durationView.setText("");
                if (type.equals("Folder")) {
                    String folderLogo = parseObject.getString("VideoLogo");
                    // With an empty logo, null is loaded, so only the folder placeholder is shown.
                    com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.with(context).load(android.text.TextUtils.isEmpty(folderLogo) ? null : folderLogo);
                    imageRequest.placeholder(R.drawable.ic_folder);
                    imageRequest.into(vholder.logoView);
                    // folders show their description in place of a duration
                    if (parseObject.has("VideoDesc") && parseObject.isDataAvailable("VideoDesc")) {
                        vholder.durationView.setText(parseObject.getString("VideoDesc"));
                    }
                } else {
                    // Non-folder rows use the app logo both as the placeholder and as the image
                    // when no logo is set.
                    String icon = parseObject.has("VideoLogo") && parseObject.isDataAvailable("VideoLogo") ? parseObject.getString("VideoLogo") : "";
                    if (icon == null) {
                        icon = "";
                    }
                    if (icon.isEmpty()) {
                        com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.with(context).load(R.drawable.app_logo);
                        imageRequest.placeholder(R.drawable.app_logo);
                        imageRequest.into(vholder.logoView);
                    } else {
                        com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.with(context).load(parseObject.getString("VideoLogo"));
                        imageRequest.placeholder(R.drawable.app_logo);
                        imageRequest.into(vholder.logoView);
                    }
                    // String.valueOf turns a missing number into the text "null". The check below
                    // skips that case, so the duration stays empty.
                    String duration = String.valueOf(parseObject.getNumber("VideoDuration"));
                    if (duration != null && !duration.isEmpty() && !duration.equals("null")) {


                        long vduration = Long.parseLong(duration);

                        // Hours are kept within the day, and minutes and seconds within the hour.
                        // E.g. 3725 seconds gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5
                        // seconds, shown as "01:02:05 sec".
                        long days = TimeUnit.SECONDS.toDays(vduration);
                        long hours = TimeUnit.SECONDS.toHours(vduration) - (days * 24);
                        long minutes = TimeUnit.SECONDS.toMinutes(vduration) - (TimeUnit.SECONDS.toHours(vduration) * 60);
                        long seconds = TimeUnit.SECONDS.toSeconds(vduration) - (TimeUnit.SECONDS.toMinutes(vduration) * 60);

                        String hms = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                        vholder.durationView.setText(hms + " sec");
                    }
                }

                // Only the exact value "Paid" shows the lock; calling equals on the constant also
                // handles a null field.
                String videoPaidType = parseObject.getString("VideoPaidType");
                if ("Paid".equals(videoPaidType)) {
                    vholder.lockView.setVisibility(View.VISIBLE);
                } else {
                    vholder.lockView.setVisibility(View.GONE);
                }

                // A new listener is set on every bind, so a recycled card never keeps the previous
                // item.
                vholder.cardView.setOnClickListener(new CourseVideoClickListener(this, parseObject, videoPaidType));
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
                bindLoading(loadingHolder, position);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, " onBindViewHolder e*== " + e);
        }
    }

    /**
     * Looks for a subscription of the stored customer to the video's course. The query uses a
     * fixed app id, requires the success status string and an end date not yet passed, and sorts
     * by newest update first. Without a network it only shows the network toast.
     */
    public void checkCoursePurchased(final ParseObject video, ParseObject course) {
        try {
            if (com.gallerex.elearning.utils.NetworkUtils.isNetworkAvailable(context)) {


                String courseId = course.getObjectId();
                ParseQuery parseQuery = ParseQuery.getQuery("elearning_Subscriptions");
                parseQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                // An empty customer id is used when none is stored.
                parseQuery.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
                parseQuery.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                parseQuery.whereEqualTo("TxnStatus", context.getString(R.string.str_success));
                parseQuery.orderByDescending("updatedAt");
                // Comparing EndDate with the current time keeps only subscriptions still running
                // when the query is made.
                parseQuery.whereGreaterThanOrEqualTo("EndDate", new Date());

                AppLogger.debug(TAG, "I/P isCoursePurchased AppId =*==YOUR_APP_ID, CLM_CUSTOMER_PTR=" + prefs.getString("CustomerId", "") + ", CLM_COURSE_PTR=" + courseId +
                        ", CLM_TXN_STATUS=" + context.getString(R.string.str_success));
                // The loader is shown before the asynchronous query. The callback keeps this
                // adapter, the video and the course for when the results arrive.
                loader.show();
                parseQuery.findInBackground(new PurchaseCheckCallback2(this, video, course));

            } else {
                Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            AppLogger.error(TAG, "isCoursePurchased e *==" + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a full-width purchase prompt that a tap outside cannot close; its view-course button
     * gets a listener holding this adapter.
     */
    final void showPurchaseDialog() {
        try {
            final Dialog purchaseDialog = new Dialog(context);
            purchaseDialog.setContentView(R.layout.popup_purchase_course);

            Window window = purchaseDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            purchaseDialog.setCanceledOnTouchOutside(false);
            purchaseDialog.show();

            Button courseButton = purchaseDialog.findViewById(R.id.btnViewCourse);

            courseButton.setOnClickListener(new ViewCourseClickListener2(this));
        } catch (Exception e) {
            AppLogger.error(TAG, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses the purchase layout but replaces the title with the course-not-exist message and the
     * button label with OK; the listener receives the dialog itself.
     */
    final void showCourseNotExistDialog() {
        try {
            final Dialog purchaseDialog = new Dialog(context);
            purchaseDialog.setContentView(R.layout.popup_purchase_course);

            Window window = purchaseDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            purchaseDialog.setCanceledOnTouchOutside(false);
            purchaseDialog.show();

            TextView title = purchaseDialog.findViewById(R.id.tvTitle);
            Button courseButton = purchaseDialog.findViewById(R.id.btnViewCourse);
            title.setText(context.getString(R.string.msg_course_not_exist));
            courseButton.setText(context.getString(R.string.lbl_ok));

            courseButton.setOnClickListener(new DismissClickListener2(this, purchaseDialog));
        } catch (Exception e) {
            AppLogger.error(TAG, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the Intent and extras for the tapped entry. Folders open a nested list carrying this
     * adapter's paid type. Videos open the standard player, and "Hlss3", "Vim" and "Original" open
     * the HLS player, each with course, subject and video details.
     */
    public void playVideo(ParseObject parseObject, ParseObject course) {
        try {
            // The subject pointer must be present, since both branches read its object id.
            ParseObject subject = parseObject.getParseObject("SubjectsPtr");

            String type = parseObject.has("Type") && parseObject.isDataAvailable("Type") ? parseObject.getString("Type") : "";
            if (type == null || type.isEmpty()) {
                type = "Video";
            }

            Intent intent = null;
            Bundle args = new Bundle();
            if (type.equals("Folder")) {
                intent = new Intent(context, VideosListAct.class);
                args.putString("courseId", course.getObjectId());
                args.putString("SubjectId", subject.getObjectId());
                args.putString("ParentFolder", parseObject.getObjectId());
                args.putString("VideoPaidType", paidType);

            } else {
                if (type.equals("Video")) {
                    intent = new Intent(context, VideoPlayAct.class);
                    args.putString("VideoPaidType", paidType);
                } else if (type.equals("Hlss3") || type.equals("Vim") || type.equals("Original")) {
                    intent = new Intent(context, HLSVideoPlayAct.class);
                    args.putString("type", type);
                    args.putString("vObjectId", parseObject.getObjectId());
                    // An empty original file URL stops the launch with the error toast before
                    // anything starts.
                    if (type.equals("Original")) {
                        String originalFileURL = parseObject.getString("OriginalFileURL");
                        if (originalFileURL.isEmpty()) {
                            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            args.putString("OriginalFileURL", originalFileURL);
                        }
                    }
                }

                args.putString("courseId", course.getObjectId());
                // Unlike the dashboard listener, this reads the course title from the course
                // object.
                args.putString("CourseTitle", course.getString("CourseTitle"));
                args.putString("SubjectId", subject.getObjectId());
                args.putString("SubjectName", subject.getString("SubjectName"));
                args.putString("VideoUrl", parseObject.getString("VideoUrl"));
                args.putString("VideoName", parseObject.getString("VideoName"));
                args.putString("VideoDesc", parseObject.getString("VideoDesc"));

                if (topic != null && !topic.isEmpty()) {
                    args.putString("topic", topic);
                }
            }

            // The context is cast to Activity so the screen can start for a result with request
            // code 100. The adapter must therefore be built with an Activity context; a failed
            // cast ends in the catch.
            intent.putExtras(args);
            ((Activity) context).startActivityForResult(intent, 100);

            // Finishing right after the launch removes this list from the back stack.
            if (finishOnPlay)
                ((Activity) context).finish();
        } catch (Exception e) {
            AppLogger.error(TAG, " callPlayVideo catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Row views for a video card, looked up once when the card is inflated.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView logoView;
        TextView titleView, durationView;
        ImageView lockView;

        public VideoViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.cvVideo);
            logoView = (ImageView) view.findViewById(R.id.ivVideoLogo);
            titleView = (TextView) view.findViewById(R.id.tvVideoName);
            durationView = (TextView) view.findViewById(R.id.tvDuration);
            lockView = (ImageView) view.findViewById(R.id.ivLocked);
        }
    }

    /**
     * Holds the progress bar of the loading row.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }

    }

    private void bindLoading(LoadingViewHolder holder, int position) {

    }
}
