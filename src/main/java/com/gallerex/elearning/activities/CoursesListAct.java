/*
 * Course catalogue screen that pages through this app's non-deleted courses ten at a time, newest
 * created first. onCreate gives the recycler view a linear layout and calls loadCourses, whose
 * background results go to a CoursesFindCallback. loadMore appends a null entry to courses as a
 * loading row; fetchMoreCourses then raises skipCount by ten and queries the next page for a
 * MoreCoursesCallback. The courses, adapter, skipCount and loading fields are package-visible
 * state that these paging steps read and change, and loadMore dereferences courses and adapter, so
 * both must be non-null before it runs.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.adapters.CourseListAdapter2;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

/*
 * Display all the courses in the list, 10 records per page
 * load more option fetches the next page
 *
 */
public class CoursesListAct extends BaseActivity {

    static final String TAG = CoursesListAct.class.getName();

    RecyclerView coursesList;
    CourseListAdapter2 adapter;
    ImageView backArrow;
    TextView title;
    Context context;

    NetworkUtils network;
    ProgressHelper progressHelper;
    /**
     * Null until the first page is stored; loadMore and fetchMoreCourses add to it and remove from
     * it in place.
     */
    List<ParseObject> courses = null;

    /**
     * Number of rows the next-page query skips; it starts at 0 and grows by 10 on each fetch, so
     * the third page uses skip 20.
     */
    int skipCount = 0;
    /**
     * Set back to false here when the network check fails during a next-page fetch.
     */
    boolean loading = false;

    private void loadCourses() {

        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseObject queryApp;
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Course");
                queryApp = ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID");
                query.whereEqualTo("AppId", queryApp);

                // whereNotEqualTo true keeps courses whose IsDeleted is false and also those where
                // the field is unset.
                query.whereNotEqualTo("IsDeleted", true);
                // No skip is set, so this query returns the first ten matching rows.
                query.setLimit(10);
                // The switch value is the literal "createddec", so courses are ordered by
                // createdAt, newest first.
                switch ("createddec") {

                    case "titleasc":
                        query.orderByAscending("CourseTitle");
                        break;
                    case "titledec":
                        query.orderByDescending("CourseTitle");
                        break;
                    case "createdasc":
                        query.orderByAscending("createdAt");
                        break;
                    case "createddec":
                        query.orderByDescending("createdAt");
                        break;
                    case "updatedasc":
                        query.orderByAscending("updatedAt");
                        break;
                    default:
                        // by default records ordered based on updated time
                        query.orderByDescending("updatedAt");
                        break;
                }

                AppLogger.info(TAG, "I/P getAllCourses =*==");

                // Only the first load shows the progress dialog; later pages show the null loading
                // row instead.
                progressHelper.show();
                query.findInBackground(new CoursesFindCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getAllCourses e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * fetch the next page of courses (10 records),
     * skipping the records already loaded
     *
     */
    private void fetchMoreCourses() {

        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseObject queryApp;
                // skipCount is raised before the query is built, so the first fetch after the
                // initial page skips 10 rows, the next skips 20, and so on.
                skipCount += 10;
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Course");

                queryApp = ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID");
                query.whereEqualTo("AppId", queryApp);

                query.whereNotEqualTo("IsDeleted", true);
                query.setSkip(skipCount);
                query.setLimit(10);

                // apply query Order
                switch ("createddec") {

                    case "titleasc":
                        query.orderByAscending("CourseTitle");
                        break;
                    case "titledec":
                        query.orderByDescending("CourseTitle");
                        break;
                    case "createdasc":
                        query.orderByAscending("createdAt");
                        break;
                    case "createddec":
                        query.orderByDescending("createdAt");
                        break;
                    case "updatedasc":
                        query.orderByAscending("updatedAt");
                        break;
                    default:
                        // by default records ordered based on updated time
                        query.orderByDescending("updatedAt");
                        break;
                }

                AppLogger.info(TAG, "I/P getMoreCourses skipRecords=*==" + skipCount);

                query.findInBackground(new MoreCoursesCallback(this));
            } else {
                // Removes the null loading row that loadMore put at the end; the notify index
                // equals the new size, so with 11 entries index 10 is removed and notified.
                courses.remove(courses.size() - 1);
                adapter.notifyItemRemoved(courses.size());
                loading = false;
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getMoreCourses e *==" + e);

            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    // only performs loading
    final void loadMore() {

        try {
            // before preforms loading , displays a loading view
            courses.add(null);
            // The placeholder is at the last index, for example 10 after a full first page, and
            // only that position is reported to the adapter.
            adapter.notifyItemInserted(courses.size() - 1);

            // load more courses from database
            fetchMoreCourses();
        } catch (Exception e) {
            AppLogger.error(TAG, "loadMore e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_courses_list);

            backArrow = findViewById(R.id.ivBackArrow);
            title = findViewById(R.id.tvTitle);

            progressHelper = new ProgressHelper();
            progressHelper.init(this);

            backArrow.setOnClickListener(new CoursesListCloseListener(this));

            coursesList = findViewById(R.id.rvCourses);
            context = this;
            network = new NetworkUtils(this);

            title.setText(getString(R.string.lbl_courses));

            //recycler view changes
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            coursesList.setLayoutManager(layoutManager);

            // get all courses from server
            loadCourses();
        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
