/*
 * Shows dashboard items from a list of Parse objects in a RecyclerView. Each row gets the parent
 * course title, the item name, a logo loaded through Picasso, and a LessonClickListener carrying
 * the course, item type, item and title. Items typed "Folder" fall back to a folder icon; all
 * others fall back to the app logo. A separate method shows a course-not-exist dialog and hands
 * that dialog to DismissDialogListener3.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class DashboardVideoAdapter extends RecyclerView.Adapter<DashboardVideoAdapter.DashboardVideoViewHolder> implements AdapterCallback {
    static final String TAG = "com.gallerex.elearning.a.p";
    public long lastClickTime = 0;
    List<ParseObject> videos;
    Context context;

    public  DashboardVideoAdapter(List<ParseObject> videos, Context context){
        this.videos = videos;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(DashboardVideoViewHolder holder, final int position) {
        // Any exception while binding is only logged. The row keeps whatever was set before the
        // failing step.
        try {
            final ParseObject video = videos.get(position);


            ParseObject courseObj = null;
            // The pointer is read only when the field exists, so an item without a course gets a
            // null course and an empty title.
            if(video.has("CoursePtr") ){
                courseObj = video.getParseObject("CoursePtr");
            }

            String courseTitle = "";
            // Clearing the title first keeps a recycled holder from showing the previous row's
            // course name when this item has no course.
            holder.courseTitle.setText(courseTitle);
            if(courseObj != null){
               courseTitle = courseObj.getString("CourseTitle");
                holder.courseTitle.setText(courseTitle);
            }
            String videoName = video.getString("VideoName");
            holder.videoTitle.setText(videoName);

            String typeStr = "";
            // isDataAvailable skips a field whose data has not been fetched for this object. A
            // missing, unfetched, null or empty type becomes "Video" below.
            if(video.has("Type") && video.isDataAvailable("Type"))
                typeStr = video.getString("Type");

            if(typeStr == null || typeStr.isEmpty())
                typeStr = "Video";

            // The listener gets courseTitle after the course lookup. It is "" for an item without
            // a course; otherwise it is whatever the course's CourseTitle holds, which may be
            // null.
            holder.mainLayout.setOnClickListener(new LessonClickListener(this, courseObj, typeStr, video, courseTitle));

            RequestCreator imgReq;
            if (typeStr.equals("Folder")) {
                String folderLogo = video.getString("VideoLogo");
                 // An empty folder logo is passed to Picasso as null, so Picasso makes no request
                 // and shows only the folder placeholder.
                 imgReq  = Picasso.with(context).load(TextUtils.isEmpty(folderLogo) ? null : folderLogo);
                imgReq.placeholder(R.drawable.ic_folder);
                imgReq.into(holder.courseImage);
            } else {
                String videoLogoUrl = "";
                if(video.has("VideoLogo"))
                    videoLogoUrl = video.getString("VideoLogo");

                // getString gives null when the field holds no string. Normalizing it to "" sends
                // missing and empty logos alike to the bundled app logo.
                if (videoLogoUrl == null) videoLogoUrl = "";

                if (videoLogoUrl.isEmpty()) {
                    imgReq  = Picasso.with(context).load(R.drawable.app_logo);
                    imgReq.into(holder.courseImage);
                } else {
                    imgReq  = Picasso.with(context).load(videoLogoUrl);
                    imgReq.placeholder(R.drawable.app_logo);
                    imgReq.into(holder.courseImage);
                }

            }
        } catch (Exception e) {
            AppLogger.error(TAG, "onBindViewHolder e *==" + e);
        }
    }

    public class DashboardVideoViewHolder extends RecyclerView.ViewHolder {
        public TextView videoTitle, courseTitle;
        public ImageView courseImage;
        public LinearLayout mainLayout;

        public DashboardVideoViewHolder(View v){
            super(v);
            videoTitle = (TextView)  v.findViewById(R.id.tvVideoTitle);
            courseImage = (ImageView) v.findViewById(R.id.img_course);
            mainLayout = (LinearLayout) v.findViewById(R.id.layout_main);
            courseTitle = (TextView) v.findViewById(R.id.tvCourseTitle);
        }
    }

    @Override
    public DashboardVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dashboard_video, parent, false);
        return new DashboardVideoViewHolder(view);
    }

    /**
     * Reuses the purchase popup layout, replacing its title with the course-not-exist message and
     * its button label with the OK text. Touches outside the dialog do not dismiss it.
     */
    final void showCourseNotExistDialog() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
            Button btnOk = (Button) dialog.findViewById(R.id.btnViewCourse);

            tvTitle.setText(context.getString(R.string.msg_course_not_exist));

            btnOk.setText(context.getString(R.string.lbl_ok));

            btnOk.setOnClickListener(new DismissDialogListener3(this, dialog));

        } catch (Exception e) {
            AppLogger.error(TAG, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


}
