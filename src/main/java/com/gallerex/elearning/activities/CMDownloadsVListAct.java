/*
 * Screen that lists the course-material entries of one course, optionally limited to the children
 * of one folder. onCreate reads the courseId, isCoursePurchased and ParentFolder extras from the
 * launching intent and gives the recycler view a linear layout. It then calls loadDownloads, which
 * builds a Parse query on elearning_CourseMaterial, shows the progress loader and hands the
 * background results to a DownloadsFindCallback bound to this activity. When a screen started with
 * request code 101 returns RESULT_OK, this screen passes RESULT_OK on to its own caller and
 * finishes.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/*
 * Lists the course material downloads of a course,
 * optionally inside a parent folder
 *
 *
 */
public class CMDownloadsVListAct extends BaseActivity {

    static final String TAG = CMDownloadsVListAct.class.getName();

    RecyclerView downloadsList;
    ImageView backArrow;
    TextView title;
    Context context;
    ProgressHelper loader;
    NetworkUtils network;

    /**
     * Stays null unless the intent carries a ParentFolder extra; loadDownloads turns that null
     * into the no-parent filter.
     */
    String parentFolderId = null;

    boolean isCoursePurchased = false;
    /**
     * Filled from the courseId extra; when the extra is missing it stays empty and the query still
     * runs with that empty id.
     */
    String courseId = "";

    /*
     * get downloads and display it in recycler view.
     * get Downloads should be fetched based on 'ParentFolder' column.
     * without a parent folder id, only entries with no parent folder are fetched.
     *
     *
     */
    private void loadDownloads() {
        try {
            // Without a connection, no query is built and the loader is never shown; only the
            // network toast appears.
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseObject queryApp;
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_CourseMaterial");

                // elearning app id
                queryApp = ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID");
                // Constraints are combined with AND, so a row must belong to this app's
                // BuildConfig row and also to this course.
                query.whereEqualTo("AppId", queryApp);

                // The queryApp variable is reused here to hold the course pointer.
                queryApp = ParseObject.createWithoutData("elearning_Course", courseId);
                query.whereEqualTo("CoursePtr", queryApp);

                query.orderByDescending("updatedAt");

                // With no folder id, a plain null is passed; otherwise a pointer to the folder's
                // own elearning_CourseMaterial row is used, so folders and their contents sit in
                // the same class.
                query.whereEqualTo("ParentFolder", parentFolderId == null ? parentFolderId : ParseObject.createWithoutData("elearning_CourseMaterial", parentFolderId));

                AppLogger.info(TAG, "I/P getDownloads courseId=*==" + courseId + ", parentFolder=" + parentFolderId);


                // The loader is shown just before the background find starts, and the callback
                // receives this activity, giving it access to the loader.
                loader.show();
                query.findInBackground(new DownloadsFindCallback(this));

            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // dismiss is also reached when the failure happens before show, for example while the
            // query is being built.
            loader.dismiss();
            AppLogger.error(TAG, "getDownloads e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            AppLogger.info(TAG, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" + data);

            // Only request 101 with RESULT_OK is handled; any other request code or result leaves
            // this screen open.
            if (requestCode == 101) {
                if (resultCode == RESULT_OK) {
                    // pass the OK result back and close
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "onActivityResult e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_cm_downloads_vlist);

            backArrow = findViewById(R.id.ivBackArrow);
            title = findViewById(R.id.tvTitle);

            context = this;

            loader = new ProgressHelper();
            loader.init(context);


            backArrow.setOnClickListener(new CMDownloadsCloseListener(this));


            downloadsList = findViewById(R.id.rvDownloads);
            network = new NetworkUtils(this);

            title.setText(getString(R.string.lbl_downloads));

            // check any extras
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("courseId"))
                    courseId = extras.getString("courseId");

                if (extras.containsKey("isCoursePurchased")) {
                    String purchaseStr = extras.getString("isCoursePurchased");
                    // Null and empty values become "false" before parsing, and parseBoolean
                    // accepts only "true" in any letter case, so "TRUE" gives true while "yes"
                    // gives false.
                    purchaseStr = purchaseStr == null || purchaseStr.isEmpty() ? "false" : purchaseStr;
                    isCoursePurchased = Boolean.parseBoolean(purchaseStr);
                }

                if (extras.containsKey("ParentFolder")) {
                    parentFolderId = extras.getString("ParentFolder");
                }
            }

            //recycler view changes
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // The layout manager is set before loadDownloads runs, because a RecyclerView with no
            // layout manager lays out no rows.
            downloadsList.setLayoutManager(layoutManager);

            loadDownloads();

        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
