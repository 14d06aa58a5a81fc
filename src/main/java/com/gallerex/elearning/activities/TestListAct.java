/*
 * Lists the tests and sub-folders inside one folder. onCreate reads courseId, isCoursePurchased
 * and ParentFolder from the intent extras, sets a vertical list layout and calls loadTests.
 * loadTests sends one OR query to test_TestInfo and hands the matching rows to TestsListCallback.
 * onActivityResult forwards a "CourseNotPurchased" cancellation from a child screen up to this
 * screen's own caller.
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TestListAct extends BaseActivity {
    static final String TAG = TestListAct.class.getName();
    ImageView backArrow = null;
    TextView titleView = null;
    RecyclerView testsList = null;
    ProgressHelper loader = null;
    Context context = null;
    NetworkUtils networkUtil = null;
    String courseId = "";
    boolean isCoursePurchased = false;
    String parentFolder = "";

    private void loadTests() {
        try {
            // With no network, no query is sent and the loader is not shown.
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("test_TestInfo");
                // The date and IsPublished filters apply only to this first query; the folder
                // query below has neither of them.
                query.whereGreaterThan("TestToDate", new Date());
                // Folders are rows of test_TestInfo themselves, so the parent is referenced as a
                // pointer into the same class.
                query.whereEqualTo("ParentFolder", ParseObject.createWithoutData("test_TestInfo", parentFolder));
                query.whereEqualTo("IsPublished", true);

                ParseQuery<ParseObject> innerQuery = ParseQuery.getQuery("test_TestInfo");
                innerQuery.whereEqualTo("Type", "Folder");
                innerQuery.whereEqualTo("ParentFolder", ParseObject.createWithoutData("test_TestInfo", parentFolder));

                // published tests that are still open, or sub-folders of the same parent
                List<ParseQuery<ParseObject>> queries = new ArrayList<ParseQuery<ParseObject>>();
                queries.add(query);
                queries.add(innerQuery);
                // A row is returned if it matches either query. For example, an unpublished row of
                // Type "Folder" under this parent is still listed, while a published test whose
                // TestToDate has already passed is left out.
                query = ParseQuery.or(queries);
                // The loader is left showing for TestsListCallback to dismiss once the background
                // find returns.
                loader.show();
                AppLogger.debug(TAG, "I/P getTestsListFolderWise =*==" + "parentFolder=" + parentFolder);
                query.findInBackground(new TestsListCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            AppLogger.error(TAG, "getTestsListFolderWise e *==" + ex);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            AppLogger.debug(TAG, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" + data);

            // Request 103 is only logged; the list is not reloaded.
            if (requestCode == 103) {
                AppLogger.debug(TAG, "TEST Submitted successfully *==");

            } else if (requestCode == 104) {
                // RESULT_OK from request 104 is deliberately ignored and the list stays open.
                if (resultCode == RESULT_OK) {
                } else if (resultCode == RESULT_CANCELED) {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null && extras.containsKey("TestStatus")) {
                            String TestStatus = extras.getString("TestStatus");
                            // Only the exact status "CourseNotPurchased" closes this screen; any
                            // other status, or none, leaves it open.
                            if (TestStatus != null && !TestStatus.isEmpty() && TestStatus.equals("CourseNotPurchased")) {
                                Intent resultIntent = new Intent();
                                // The child's extras are copied whole, so the caller receives the
                                // same TestStatus value with RESULT_CANCELED.
                                resultIntent.putExtras(extras);
                                setResult(RESULT_CANCELED, resultIntent);
                                finish();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AppLogger.error(TAG, "onActivityResult e *==" + ex);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_test_list);

            backArrow = (ImageView) findViewById(R.id.ivBackArrow);
            titleView = (TextView) findViewById(R.id.tvTitle);
            testsList = (RecyclerView) findViewById(R.id.rvTests);
            loader = new ProgressHelper();
            loader.init(this);

            context = this;
            networkUtil = new NetworkUtils(this);
            // The RecyclerView needs a layout manager before it can show any rows; this one gives
            // a vertical list.
            LinearLayoutManager llm = new LinearLayoutManager(context);
            testsList.setLayoutManager(llm);
            titleView.setText(getString(R.string.lbl_tests));
            backArrow.setOnClickListener(new TestListBackListener(this));
            Bundle extras = getIntent().getExtras();
            courseId = extras.getString("courseId");
            isCoursePurchased = extras.getBoolean("isCoursePurchased");
            // parentFolder must be set before loadTests runs, since both halves of the query
            // filter on it.
            parentFolder = extras.getString("ParentFolder");

            loadTests();

        } catch (Exception ex) {
            AppLogger.error(TAG, "onCreate e *==" + ex);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

}
