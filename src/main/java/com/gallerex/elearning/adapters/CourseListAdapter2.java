/*
 * Shows course records as cards in a RecyclerView, with a spinner row wherever the list holds a
 * null entry. getItemViewType picks the row kind from the entry at each position, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills course cards with logo,
 * title, duration and a lock icon for paid courses. The course list is held by reference, so a
 * caller that changes it must notify the adapter itself. Click handling is handed to a listener
 * built from this adapter and the bound course.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

import java.util.List;

public class CourseListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterCallback {

    final static String TAG = "com.gallerex.elearning.a.t";
    public long lastClickTime = 0;
    private final int VIEW_TYPE_COURSE = 0;
    private final int VIEW_TYPE_LOADING = 1;
    List<ParseObject> courses;
    Context context;

    public CourseListAdapter2(List<ParseObject> courses, Context context) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than VIEW_TYPE_COURSE falls through to the loading layout.
        if (viewType == VIEW_TYPE_COURSE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_course_vlist, parent, false);
            return new CourseHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);
            return new LoadingHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Exceptions while binding are logged and swallowed, so a recycled row can be left partly
        // filled with its previous course's data.
        try {

            if (viewHolder instanceof CourseHolder) {

                CourseHolder holder = (CourseHolder) viewHolder;
                ParseObject course = courses.get(position);
                // Picasso loads the logo URL asynchronously and shows the app logo until it
                // arrives.
                com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.with(context).load(course.getString("CourseLogo"));
                imageRequest.placeholder(R.drawable.app_logo);
                imageRequest.into(holder.logoView);
                holder.nameView.setText(course.getString("CourseTitle"));
                // Duration and unit are joined with a space, e.g. 6 and "Months" give "6 Months";
                // a missing number is printed as "null".
                holder.durationView.setText(
                        course.getNumber("Duration") + " " +
                                course.getString("Unit"));

                String paidType = course.getString("CoursePaidType");
                // Only the exact, case-sensitive value "Paid" shows the lock; any other value
                // hides it, which also clears a lock left over from a recycled row.
                if (paidType.equals("Paid")) {
                    holder.lockedView.setVisibility(View.VISIBLE);
                } else {
                    holder.lockedView.setVisibility(View.GONE);
                }

                holder.cardView.setOnClickListener(new CourseDetailsClickListener(this, course));

            } else if (viewHolder instanceof LoadingHolder) {
                LoadingHolder loadingHolder = (LoadingHolder) viewHolder;
                bindLoadingHolder(loadingHolder, position);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, " onBindViewHolder e*== " + e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // a null entry stands for the loading row
        return (courses.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_COURSE;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItemViewType and onBindViewHolder, which call
        // courses.get directly, are only reached when the list exists.
        return (courses == null) ? 0 : courses.size();
    }


    private void bindLoadingHolder(LoadingHolder loadingHolder, int position) {

    }

    /**
     * Holder for the spinner row; it only looks up its progress bar.
     */
    private class LoadingHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;


        public LoadingHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Looks up the card's child views once per inflated row so binding does not repeat
     * findViewById.
     */
    class CourseHolder extends RecyclerView.ViewHolder {

        ImageView logoView, lockedView;
        TextView nameView, durationView;
        CardView cardView;

        public CourseHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cvCourse);
            logoView = (ImageView) itemView.findViewById(R.id.ivCourseLogo);
            nameView = (TextView) itemView.findViewById(R.id.tvCourseName);
            durationView = (TextView) itemView.findViewById(R.id.tvDuration);
            lockedView = (ImageView) itemView.findViewById(R.id.ivLocked);
        }
    }
}
