/*
 * Binds a list of course ParseObjects to rows that show the title, a course logo and an icon for
 * free or locked. Each bind attaches a CourseOpenClickListener that gets this adapter and the
 * row's course. The public lastClickTime field is there for listeners to share a click timestamp
 * across all rows.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.parse.ParseObject;

import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.CourseViewHolder> implements AdapterCallback {

    String tag = CourseListAdapter.class.getName();

    List<ParseObject> courses;
    Context context;

    /**
     * Shared by every row's listener, so a debounce applies across the whole list rather than per
     * row.
     */
    public long lastClickTime = 0;

    public CourseListAdapter(List<ParseObject> courses, Context context) {
        this.courses = courses;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // The list is used as given. Changes to it are only seen once the adapter is notified.
        return courses.size();
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        // ParseObject fields are read by their column names, such as "CourseTitle",
        // "CoursePaidType" and "CourseLogo".
        final ParseObject course = courses.get(position);
        holder.title.setText(course.getString("CourseTitle"));

        // Only the exact string "Free" gets the free icon. Any other value, including a different
        // case such as "free", shows the lock.
        if (course.getString("CoursePaidType").equals("Free"))
            holder.paidTypeIcon.setBackgroundResource(R.drawable.ic_free_blue);
        else
            holder.paidTypeIcon.setBackgroundResource(R.drawable.ic_lock_red);

        // A new listener is set on each bind because holders are recycled. Otherwise a reused row
        // would keep the previous course.
        holder.mainLayout.setOnClickListener(new CourseOpenClickListener(this, course));
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(context).load(course.getString("CourseLogo"));
        // The app logo is shown while the image loads, and also if the load fails.
        request.placeholder(R.drawable.app_logo);
        request.into(holder.image);
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course, parent, false);

        return new CourseViewHolder(itemView);
    }


    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout mainLayout;
        public ImageView image, paidTypeIcon;

        public CourseViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_course_title);
            image = (ImageView) view.findViewById(R.id.img_course);
            mainLayout = (LinearLayout) view.findViewById(R.id.layout_main);
            paidTypeIcon = (ImageView) view.findViewById(R.id.ivCoursePaidType);
        }
    }
}
