/*
 * Lists the tests inside one folder of a course, reading the course id, purchase flag and parent
 * folder id from the launching intent. loadTests builds three queries on test_TestInfo, each
 * limited to that parent folder, combines them with OR, and hands the results to
 * PerformanceFindCallback. onActivityResult passes a CourseNotPurchased status from a child screen
 * back to this screen's caller and closes this screen.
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

public class PerformanceListAct extends BaseActivity{
    static final String TAG = PerformanceListAct.class.getName();
    ImageView backArrow;
    TextView titleView;
    Context context;
    String courseId = "";
    boolean isCoursePurchased = false;
    NetworkUtils networkUtil;
    RecyclerView recyclerView;
    ProgressHelper loader;
    /**
     * Object id of the folder whose contents are listed; every query uses it as a pointer to a
     * test_TestInfo row.
     */
    String parentFolder = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_performance_list);
            backArrow = (ImageView) findViewById(R.id.ivBackArrow);
            titleView = (TextView) findViewById(R.id.tvTitle);
            recyclerView = (RecyclerView) findViewById(R.id.rvTests);
            loader = new ProgressHelper();
            loader.init(this);
            context = this;
            networkUtil = new NetworkUtils(this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);

            titleView.setText(getString(R.string.lbl_tests));
            backArrow.setOnClickListener(new PerformanceListCloseClickListener(this));

            // getExtras returns null when the intent carries no extras; the resulting exception is
            // caught below, so only a toast appears and no tests load.
            Bundle bundle = getIntent().getExtras();
            courseId = bundle.getString("courseId");
            isCoursePurchased = bundle.getBoolean("isCoursePurchased");
            parentFolder = bundle.getString("ParentFolder");
            loadTests();
        } catch (Exception ex) {
            AppLogger.error(TAG, "onCreate e *==" + ex);
            Toast.makeText(this,getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
    private void loadTests(){
        try{
            // Without a network the queries are never sent, and only a network error toast is
            // shown.
            if(NetworkUtils.isNetworkAvailable(context)) {

                ParseQuery<ParseObject> query = ParseQuery.getQuery("test_TestInfo");
                // First branch: published tests whose TestToDate is already earlier than the
                // current device time.
                query.whereLessThan("TestToDate", new Date());
                query.whereEqualTo("ParentFolder", ParseObject.createWithoutData("test_TestInfo", parentFolder));
                query.whereEqualTo("IsPublished", true);


                ParseQuery<ParseObject> folderQuery = ParseQuery.getQuery("test_TestInfo");
                // Second branch: subfolders in the same parent, with no publish or date filter.
                folderQuery.whereEqualTo("Type","Folder");
                folderQuery.whereEqualTo("ParentFolder", ParseObject.createWithoutData("test_TestInfo", parentFolder));


                ParseQuery<ParseObject> declareTestQuery = ParseQuery.getQuery("test_TestInfo");
                // Third branch: published tests whose Status equals the declared label from
                // resources, whatever their dates.
                declareTestQuery.whereEqualTo("Status", context.getString(R.string.declared));
                declareTestQuery.whereEqualTo("ParentFolder", ParseObject.createWithoutData("test_TestInfo", parentFolder));
                declareTestQuery.whereEqualTo("IsPublished", true);

                List<ParseQuery<ParseObject>> queries = new ArrayList<>();
                queries.add(query);
                queries.add(folderQuery);
                queries.add(declareTestQuery);
                // The OR query returns each row matching any branch, so a test that is both past
                // its end date and declared appears once.
                ParseQuery<ParseObject> mainQuery = ParseQuery.or(queries);


                // findInBackground returns at once, so the loader stays up after this method ends
                // while the results go to PerformanceFindCallback.
                loader.show();

                AppLogger.info(TAG, "I/P getTestsListFolderWise =*==parentFolder=" + parentFolder);
                mainQuery.findInBackground(new PerformanceFindCallback(this));


            }
            else
                Toast.makeText(context,getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            AppLogger.error(TAG, "getTestsListFolderWise e *==" + ex);
            Toast.makeText(context,getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            super.onActivityResult(requestCode, resultCode, data);
            AppLogger.info(TAG, "requestCode *==" + requestCode +", resultCode="+resultCode+", data="+data);
            // Request 103 is only logged; nothing on this screen is reloaded.
            if (requestCode == 103) {
                AppLogger.info(TAG, "TEST Submitted successfully *==");
            }else if (requestCode == 104) {
                // For request 104, only a cancelled result whose TestStatus is CourseNotPurchased
                // is acted on. Its extras are copied into this screen's own cancelled result and
                // the screen finishes, so the status reaches whichever screen started this one.
                // Every other outcome is ignored.
                if (resultCode != RESULT_OK) {
                    if(resultCode == RESULT_CANCELED) {
                        if(data != null) {
                            Bundle extras = data.getExtras();
                            if (extras != null) {
                                if (extras.containsKey("TestStatus")) {
                                    String testStatus = extras.getString("TestStatus");
                                    if (testStatus != null && !testStatus.isEmpty()) {
                                        if (testStatus.equals("CourseNotPurchased")) {
                                            Intent returnIntent = new Intent();
                                            returnIntent.putExtras(extras);
                                            setResult(RESULT_CANCELED, returnIntent);
                                            finish();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AppLogger.error(TAG, "onActivityResult e *==" + ex);
            Toast.makeText(context,getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
