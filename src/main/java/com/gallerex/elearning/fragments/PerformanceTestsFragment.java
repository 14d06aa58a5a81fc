/*
 * Lists the tests for one course, named by the courseId and isCoursePurchased arguments.
 * onCreateView reads those arguments and calls loadPerformanceTests. That method joins three
 * top-level test queries with OR and passes the combined query to TestsListCallback. The callback
 * reads this fragment's list, progress bar, message view, context and purchase flag directly to
 * show either an adapter or a no-data message. showMessage is the error path that swaps the list
 * for a text message.
 */
package com.gallerex.elearning.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PerformanceTestsFragment extends Fragment implements AdapterCallback {

    RecyclerView testsList;
    TextView messageView;
    Context context;
    ProgressBar progressBar;
    PreferenceStore preferences;
    /**
     * Read from the arguments and handed by TestsListCallback to the adapter; getBoolean yields
     * false when the argument is absent.
     */
    boolean isCoursePurchased = false;

    static final String TAG = "com.gallerex.elearning.fragments.K";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Declared outside the try, so a failed inflation returns null instead of throwing.
        View view = null;
        try {
            view = inflater.inflate(R.layout.frag_performance_list, container, false);

            progressBar = view.findViewById(R.id.prgBar);
            testsList = view.findViewById(R.id.rvTests);
            messageView = view.findViewById(R.id.tvMsg);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            testsList.setLayoutManager(linearLayoutManager);

            context = getContext();
            preferences = new PreferenceStore(context);

            // Arguments must be present; without a bundle the next line throws and the catch shows
            // the error message.
            Bundle b = getArguments();
            String courseId = b.getString("courseId");
            isCoursePurchased = b.getBoolean("isCoursePurchased");


            loadPerformanceTests(courseId);

        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "onCreateView catch e *== " + e);
                showMessage(context.getString(R.string.msg_error));
            }
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears every item so this screen shows no menu entries.
        menu.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadPerformanceTests(String courseId) {
        try {
            // Once detached, nothing is sent and no message is shown.
            if (isAdded()) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // First branch: published top-level tests whose TestToDate has already passed.
                    ParseQuery<ParseObject> pQuery1 = ParseQuery.getQuery("test_TestInfo");
                    pQuery1.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                    pQuery1.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                    pQuery1.whereLessThan("TestToDate", new Date());
                    pQuery1.whereEqualTo("ParentFolder", null);
                    pQuery1.whereEqualTo("IsPublished", true);


                    // Second branch: top-level folders of the course, with no published or date
                    // filter.
                    ParseQuery<ParseObject> pQuery2 = ParseQuery.getQuery("test_TestInfo");
                    pQuery2.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                    pQuery2.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                    pQuery2.whereEqualTo("Type", "Folder");
                    pQuery2.whereEqualTo("ParentFolder", null);

                    // Third branch: published top-level tests whose Status equals the localized
                    // declared string.
                    ParseQuery<ParseObject> pQuery3 = ParseQuery.getQuery("test_TestInfo");
                    pQuery3.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                    pQuery3.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                    pQuery3.whereEqualTo("Status", context.getString(R.string.declared));
                    pQuery3.whereEqualTo("ParentFolder", null);
                    pQuery3.whereEqualTo("IsPublished", true);

                    List<ParseQuery<ParseObject>> orQueries = new ArrayList<>();
                    orQueries.add(pQuery1);
                    orQueries.add(pQuery2);
                    orQueries.add(pQuery3);
                    // The OR query returns records matching any branch: a published test that
                    // ended yesterday, a folder, or a declared test all appear, while a published
                    // test ending tomorrow with another status does not.
                    ParseQuery<ParseObject> pQuery = ParseQuery.or(orQueries);

                    // Stays visible until TestsListCallback hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    AppLogger.debug(TAG, "I/P getTestsList =*==appId=YOUR_APP_ID, courseId=" + courseId);
                    pQuery.findInBackground(new TestsListCallback(this, courseId));
                } else {
                    Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "getPerformanceTestsList e *==" + e);
                showMessage(getString(R.string.msg_error));
            }
        }
    }

    /**
     * Shows msg in place of the list and hides the progress bar; does nothing when detached.
     */
    private void showMessage(String msg) {
        try {
            if (isAdded()) {
                messageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                testsList.setVisibility(View.GONE);

                messageView.setText(msg);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "setMsg catch e *== " + e);
        }
    }

}
